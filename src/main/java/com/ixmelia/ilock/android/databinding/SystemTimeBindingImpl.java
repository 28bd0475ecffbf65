package com.ixmelia.ilock.android.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixmelia.ilock.android.R;

/**
 * Binds data's four strings one way to the time and zone TextViews. The two buttons are only
 * exposed, not bound.
 */
public class SystemTimeBindingImpl extends SystemTimeBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 are the bound TextViews, found by their binding_N tags. The buttons have no
        // expression and are found by id.
        sViewsWithIds.put(R.id.updateTime, 5);
        sViewsWithIds.put(R.id.changeTimeZone, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SystemTimeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root, the four bound views and the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SystemTimeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[5]
            );
        this.appTime.setTag(null);
        this.appZone.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.systemTime.setTag(null);
        this.systemZone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 1 is the id of data. Any other id returns false and changes nothing.
        if (1 == variableId) {
            setData((com.ixmelia.ilock.android.fragment.binding.Times) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Times is not observable, so the views are refreshed only when setData is called again.
     */
    @Override
    public void setData(@Nullable com.ixmelia.ilock.android.fragment.binding.Times Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.ixmelia.ilock.android.fragment.binding.Times data = mData;
        java.lang.String dataSystemTime = null;
        java.lang.String dataSystemZone = null;
        java.lang.String dataAppTime = null;
        java.lang.String dataAppZone = null;

        // A null data leaves the four views with null text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.systemTime
                    dataSystemTime = data.getSystemTime();
                    // read data.systemZone
                    dataSystemZone = data.getSystemZone();
                    // read data.appTime
                    dataAppTime = data.getAppTime();
                    // read data.appZone
                    dataAppZone = data.getAppZone();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.appTime, dataAppTime);
            TextViewBindingAdapter.setText(this.appZone, dataAppZone);
            TextViewBindingAdapter.setText(this.systemTime, dataSystemTime);
            TextViewBindingAdapter.setText(this.systemZone, dataSystemZone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
