/*
 * Keeps a relay panel layout and a RelayDescription in step in both directions. setData stores the
 * object, marks it dirty and requests a rebind. executeBindings then copies description, time and
 * the entry notification flag into the name field, the time field and the relayNotification
 * checkbox. Three inverse listeners, attached only on a full invalidation, write user edits back
 * into whatever RelayDescription is current at that moment. One dirty-flag word, guarded by the
 * instance lock, is shared by the setter, invalidateAll and executeBindings.
 */
package com.ixmelia.ilock.android.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.rest.dto.EntryNotificationWrapper;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;

public class RelayPanelBindingImpl extends RelayPanelBinding {

    /**
     * No included layouts, so mapBindings receives null for that table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each expression-free view id to its slot in the 36-entry bindings array; for example
     * R.id.alarm goes to slot 19, which the constructor passes as the first view argument. Slots 0
     * to 3 are absent: they hold the root and the three bound views name, time and
     * relayNotification, which are located through their layout tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 4);
        sViewsWithIds.put(R.id.fun1, 5);
        sViewsWithIds.put(R.id.fun2, 6);
        sViewsWithIds.put(R.id.fun3, 7);
        sViewsWithIds.put(R.id.fun4, 8);
        sViewsWithIds.put(R.id.door_layout, 9);
        sViewsWithIds.put(R.id.icon, 10);
        sViewsWithIds.put(R.id.other_overlay1, 11);
        sViewsWithIds.put(R.id.garage_layout, 12);
        sViewsWithIds.put(R.id.icon2, 13);
        sViewsWithIds.put(R.id.other_overlay2, 14);
        sViewsWithIds.put(R.id.window_layout, 15);
        sViewsWithIds.put(R.id.window, 16);
        sViewsWithIds.put(R.id.other_overlay3, 17);
        sViewsWithIds.put(R.id.alarm_layout, 18);
        sViewsWithIds.put(R.id.alarm, 19);
        sViewsWithIds.put(R.id.other_overlay4, 20);
        sViewsWithIds.put(R.id.second_row, 21);
        sViewsWithIds.put(R.id.puste, 22);
        sViewsWithIds.put(R.id.blinds_layout, 23);
        sViewsWithIds.put(R.id.blind, 24);
        sViewsWithIds.put(R.id.blind_overlay5, 25);
        sViewsWithIds.put(R.id.gate_layout, 26);
        sViewsWithIds.put(R.id.gate, 27);
        sViewsWithIds.put(R.id.gate_overlay5, 28);
        sViewsWithIds.put(R.id.other_layout, 29);
        sViewsWithIds.put(R.id.other, 30);
        sViewsWithIds.put(R.id.other_overlay5, 31);
        sViewsWithIds.put(R.id.puste2, 32);
        sViewsWithIds.put(R.id.relay_activate, 33);
        sViewsWithIds.put(R.id.relay_inverse, 34);
        sViewsWithIds.put(R.id.change, 35);
    }
    /**
     * Runs when the name text changes and copies it into description; while no RelayDescription is
     * set the edit stays only in the field.
     */
    private InverseBindingListener nameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.description
            //         is data.setDescription((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(name);
            // localize variables for thread safety
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.ixmelia.ilock.android.rest.dto.RelayDescription data = mData;


            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                data.setDescription(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Runs when relayNotification is toggled; the checked state reaches the data only if both
     * mData and its entry notification are non-null, otherwise only the checkbox changes.
     */
    private InverseBindingListener relayNotificationandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.entryNotification.notificationActivity
            //         is data.entryNotification.setNotificationActivity((boolean) callbackArg_0)
            boolean callbackArg_0 = relayNotification.isChecked();
            // localize variables for thread safety
            // data.entryNotification
            com.ixmelia.ilock.android.rest.dto.EntryNotificationWrapper dataEntryNotification = null;
            // data
            com.ixmelia.ilock.android.rest.dto.RelayDescription data = mData;
            // data.entryNotification != null
            boolean dataEntryNotificationJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;


            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                // The wrapper is fetched again on every toggle, so replacing the entry
                // notification on the data redirects later toggles to the new object.
                dataEntryNotification = data.getEntryNotification();

                dataEntryNotificationJavaLangObjectNull = (dataEntryNotification) != (null);
                if (dataEntryNotificationJavaLangObjectNull) {




                    dataEntryNotification.setNotificationActivity(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Runs when the time text changes; RelayDescription.getText turns the field's content into the
     * int passed to setTime, and nothing is stored while mData is null.
     */
    private InverseBindingListener timeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.time
            //         is data.setTime((int) callbackArg_0)
            int callbackArg_0 = RelayDescription.getText(time);
            // localize variables for thread safety
            // data
            com.ixmelia.ilock.android.rest.dto.RelayDescription data = mData;
            // data != null
            boolean dataJavaLangObjectNull = false;


            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                data.setTime(callbackArg_0);
            }
        }
    };
    /**
     * Root LinearLayout from slot 0; it has no expressions and is kept so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings scans the root into 36 slots, indexes 0 to 35, which the private constructor
     * then hands out to the fields.
     */
    public RelayPanelBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private RelayPanelBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order, each taking the slot set
        // in sViewsWithIds; for example bindings[35] is the change button. The 0 is the local
        // field count, as no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[24]
            , (android.view.View) bindings[25]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.Button) bindings[35]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.view.View) bindings[28]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[31]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.CheckBox) bindings[33]
            , (android.widget.CheckBox) bindings[34]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            );
        // Initialize
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tags are cleared once the views have been mapped into fields.
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.relayNotification.setTag(null);
        this.time.setTag(null);
        // Ties this binding to the root view so a later bind on that view finds it.
        setRootTag(root);
        // Schedules the first pass with bit 0x2, so that pass both fills the views and attaches
        // the inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x2 means full rebind, and executeBindings treats
                // it as covering both the value block and the listener block.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, for example after setData until executeBindings has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is accepted, cast to RelayDescription and passed to setData; any other id
     * returns false so the caller knows this layout lacks it. A value of the wrong type for id 1
     * throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setData((com.ixmelia.ilock.android.rest.dto.RelayDescription) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.ixmelia.ilock.android.rest.dto.RelayDescription Data) {
        // The field is written before bit 0x1 is set, so the pass that sees the bit reads the new
        // object; null is allowed and clears the views on that pass.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 1 as setVariable, then requestRebind schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Always false: nothing inside the RelayDescription is observed, so changes made directly on
     * it reach the views only after another setData or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so bits set while this pass runs start a new
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // data
        com.ixmelia.ilock.android.rest.dto.RelayDescription data = mData;
        // data.description
        java.lang.String dataDescription = null;
        // data.time
        int dataTime = 0;
        // data.entryNotification
        EntryNotificationWrapper dataEntryNotification = null;
        // data.entryNotification.notificationActivity
        boolean dataEntryNotificationNotificationActivity = false;

        // Either bit forces the values to be re-read; with data null the defaults stay, giving
        // null text, an unchecked box and time 0.
        if ((dirtyFlags & 0x3L) != 0) {


            if (data != null) {
                // read data.time
                dataTime = data.getTime();
                // read data.description
                dataDescription = data.getDescription();
                // read data.entryNotification
                dataEntryNotification = data.getEntryNotification();
            }

            // Sits outside the data check, but dataEntryNotification can only be non-null when
            // data was non-null.
            if (dataEntryNotification != null) {
                // read data.entryNotification.notificationActivity
                dataEntryNotificationNotificationActivity = dataEntryNotification.isNotificationActivity();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.name, dataDescription);
            CompoundButtonBindingAdapter.setChecked(this.relayNotification, dataEntryNotificationNotificationActivity);
            RelayDescription.setText(this.time, dataTime);
        }
        // Listeners are attached only on a full invalidation. After the constructor the flags are
        // 0x2 and both blocks run; after setData alone they are 0x1, so values are pushed and the
        // listeners already in place are left alone.
        if ((dirtyFlags & 0x2L) != 0) {

                TextViewBindingAdapter.setTextWatcher(this.name, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameandroidTextAttrChanged);
                CompoundButtonBindingAdapter.setListeners(this.relayNotification, (android.widget.CompoundButton.OnCheckedChangeListener)null, relayNotificationandroidCheckedAttrChanged);
                TextViewBindingAdapter.setTextWatcher(this.time, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, timeandroidTextAttrChanged);
        }
    }
}
