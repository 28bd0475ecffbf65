/*
 * Builds the settings binding from an inflated view tree: the static table ties each button id to
 * a slot, mapBindings walks the tree into an eleven-element array, and the private constructor
 * casts the slots into the parent's fields and the root ScrollView. The constructor's
 * invalidateAll sets the one dirty flag and asks for a rebind; the next executeBindings clears it,
 * after which hasPendingBindings reports false until invalidateAll runs again.
 */
package com.ixmelia.ilock.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixmelia.ilock.android.R;

/**
 * Has no variables and no expressions. Every view is found by id, so executeBindings only clears
 * the flags.
 */
public class SettingsBindingImpl extends SettingsBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has none to inflate.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the indexes cast in the constructor. Slot 0 is the root
        // ScrollView.
        sViewsWithIds.put(R.id.systemName, 1);
        sViewsWithIds.put(R.id.systemTime, 2);
        sViewsWithIds.put(R.id.systemLanguage, 3);
        sViewsWithIds.put(R.id.relays, 4);
        sViewsWithIds.put(R.id.relayTime, 5);
        sViewsWithIds.put(R.id.backup, 6);
        sViewsWithIds.put(R.id.updateSystem, 7);
        sViewsWithIds.put(R.id.rebootReaders, 8);
        sViewsWithIds.put(R.id.rebootSystem, 9);
        sViewsWithIds.put(R.id.clearSystem, 10);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public SettingsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is tracked by this binding.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[7]
            );
        // Clearing the root's tag and then calling setRootTag replaces the layout marker with this
        // binding, so DataBindingUtil.getBinding on the root returns this object.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag this class uses; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the value is dropped and true comes back for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
