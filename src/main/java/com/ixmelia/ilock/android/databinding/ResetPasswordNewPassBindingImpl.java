/*
 * Binds the reset-password layout, which declares no variables. The constructor lets mapBindings
 * find the root LinearLayout and the four views with ids, hands them to the base class and
 * requests one rebind. The dirty flags only record that a rebind is pending, and executeBindings
 * just clears them, since there are no expressions to evaluate.
 */
package com.ixmelia.ilock.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixmelia.ilock.android.R;

public class ResetPasswordNewPassBindingImpl extends ResetPasswordNewPassBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The numbers are slots in the bindings array that mapBindings fills. Slot 0 is the root,
        // so the array needs 5 slots.
        sViewsWithIds.put(R.id.token, 1);
        sViewsWithIds.put(R.id.password_reset, 2);
        sViewsWithIds.put(R.id.password_reset2, 3);
        sViewsWithIds.put(R.id.reset_pass_button, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ResetPasswordNewPassBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ResetPasswordNewPassBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the base constructor's parameter order, which differs from slot
        // order: slots 2, 3, 4, then 1.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 (0x1L) exists. Setting it replaces the all-ones start value and
                // marks the whole binding for the rebind requested next.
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
        // No variable ids are checked, so every call reports the variable as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock makes hasPendingBindings return false
        // afterwards. There are no views to update here.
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
