/*
 * Binds the edit_schedule views to a ScheduleData in both directions. Forward: setSch sets dirty
 * bit 0x1 and requests a rebind, and executeBindings then reads every schedule getter and writes
 * the values into the text views and day checkboxes. Backward: the inverse listeners are
 * registered once, from the 0x2 bit that invalidateAll sets in the constructor, and they copy each
 * user edit back into mSch through its setter. The dirty flags are the shared state between the
 * setters and the binding pass, and every read or write of them is guarded by synchronized(this).
 */
package com.ixmelia.ilock.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.ixmelia.ilock.android.R;

/**
 * Holds the concrete binding for the edit_schedule layout and is built from its root view.
 */
public class EditScheduleBindingImpl extends EditScheduleBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the view ids of views that have an id but no binding expression to their slots in the
     * bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 13 to 18 belong to views found by id. Slots 0 to 12 are the root and the views
        // with expressions, which are found by their tags. That is why the constructor clears
        // those tags afterwards.
        sViewsWithIds.put(R.id.textView, 13);
        sViewsWithIds.put(R.id.checkDays, 14);
        sViewsWithIds.put(R.id.checkFromTo, 15);
        sViewsWithIds.put(R.id.days_layout, 16);
        sViewsWithIds.put(R.id.edit, 17);
        sViewsWithIds.put(R.id.delete, 18);
    }
    /**
     * The root LinearLayout, slot 0 of the bindings array.
     */
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener endandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.endTime
            //         is sch.setEndTime((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(end);
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            // Reading mSch once means the check and the setter act on the same object. If no
            // schedule is set, the edit is dropped and stored nowhere.
            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setEndTime(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Two-way link for Friday: it copies the box's checked state into the schedule's Friday flag.
     */
    private InverseBindingListener fridayandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.friday
            //         is sch.setFriday((boolean) callbackArg_0)
            boolean callbackArg_0 = friday.isChecked();
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setFriday(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as Friday, for the monday box and setMonday.
     */
    private InverseBindingListener mondayandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.monday
            //         is sch.setMonday((boolean) callbackArg_0)
            boolean callbackArg_0 = monday.isChecked();
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setMonday(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the text of the name field into the schedule's name.
     */
    private InverseBindingListener nameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.name
            //         is sch.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(name);
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as Friday, for the saturday box and setSaturday.
     */
    private InverseBindingListener saturdayandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.saturday
            //         is sch.setSaturday((boolean) callbackArg_0)
            boolean callbackArg_0 = saturday.isChecked();
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setSaturday(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the start view's text into the schedule's start time.
     */
    private InverseBindingListener startandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.startTime
            //         is sch.setStartTime((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(start);
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setStartTime(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the startDate view's text into the schedule's start date.
     */
    private InverseBindingListener startDateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.startDate
            //         is sch.setStartDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(startDate);
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setStartDate(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * The view is named stopDate, but its text goes to the schedule's end date through setEndDate.
     */
    private InverseBindingListener stopDateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.endDate
            //         is sch.setEndDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(stopDate);
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setEndDate(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as Friday, for the sunday box and setSunday.
     */
    private InverseBindingListener sundayandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.sunday
            //         is sch.setSunday((boolean) callbackArg_0)
            boolean callbackArg_0 = sunday.isChecked();
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setSunday(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as Friday, for the thursday box and setThursday.
     */
    private InverseBindingListener thursdayandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.thursday
            //         is sch.setThursday((boolean) callbackArg_0)
            boolean callbackArg_0 = thursday.isChecked();
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setThursday(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as Friday, for the tuesday box and setTuesday.
     */
    private InverseBindingListener tuesdayandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.tuesday
            //         is sch.setTuesday((boolean) callbackArg_0)
            boolean callbackArg_0 = tuesday.isChecked();
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setTuesday(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as Friday, for the wednesday box and setWednesday.
     */
    private InverseBindingListener wednesdayandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of sch.wednesday
            //         is sch.setWednesday((boolean) callbackArg_0)
            boolean callbackArg_0 = wednesday.isChecked();
            // localize variables for thread safety
            // sch
            com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
            // sch != null
            boolean schJavaLangObjectNull = false;



            schJavaLangObjectNull = (sch) != (null);
            if (schJavaLangObjectNull) {




                sch.setWednesday(((boolean) (callbackArg_0)));
            }
        }
    };
    // End of Inverse Binding Event Handlers

    public EditScheduleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sizes the bindings array at 19 slots, indices 0 to 18: the root, 12 views with
        // expressions, and the 6 views registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the views that mapBindings collected, indexed by slot.
     */
    private EditScheduleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false. The slot order here must follow the parent
        // constructor's parameter order. For example, delete is slot 18 and edit is slot 17, so
        // slot 18 is passed before slot 17.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            );
        // Clears the lookup tags on the views with expressions, now that they have been found.
        this.end.setTag(null);
        this.friday.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.monday.setTag(null);
        this.name.setTag(null);
        this.saturday.setTag(null);
        this.start.setTag(null);
        this.startDate.setTag(null);
        this.stopDate.setTag(null);
        this.sunday.setTag(null);
        this.thursday.setTag(null);
        this.tuesday.setTag(null);
        this.wednesday.setTag(null);
        // Tags the root view with this binding so the same binding can be found again from that
        // view.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass. That pass fills the views
        // and installs the inverse listeners.
        invalidateAll();
    }

    /**
     * Requests a full refresh of the values and the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial all-ones value with just 0x2. In
                // executeBindings, 0x2 & 0x3 = 0x2 and 0x2 & 0x2 = 0x2, both nonzero, so both the
                // value block and the listener block run.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports whether a binding pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether 0x1 or 0x2, means there is work still to apply.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used when the variable is chosen by id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id this binding uses for sch, the same id setSch passes to
        // notifyPropertyChanged. Any other id is ignored and returns false.
        if (2 == variableId) {
            // A value that is not a ScheduleData makes this cast throw ClassCastException.
            setSch((com.ixmelia.ilock.android.rest.dto.ScheduleData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the shown schedule. The views change on the next binding pass, not inside this
     * call.
     */
    public void setSch(@Nullable com.ixmelia.ilock.android.rest.dto.ScheduleData Sch) {
        this.mSch = Sch;
        synchronized(this) {
            // ORs in 0x1 so that a pending 0x2 from invalidateAll is kept and the listeners still
            // get installed.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the sch property, id 2, changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so changes made inside a ScheduleData object do not
     * reach the views. They appear only after setSch or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs a binding pass. It takes a snapshot of the dirty bits and applies only the work those
     * bits require.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setSch call that lands during this
        // pass sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every getter below uses the same schedule object.
        com.ixmelia.ilock.android.rest.dto.ScheduleData sch = mSch;
        // These defaults are what the views receive when sch is null: empty text and unchecked
        // boxes.
        java.lang.String schStartTime = null;
        boolean schIsFriday = false;
        boolean schIsWednesday = false;
        java.lang.String schEndTime = null;
        java.lang.String androidSchName = null;
        boolean schIsTuesday = false;
        boolean schIsMonday = false;
        boolean schIsSunday = false;
        java.lang.String schStartDate = null;
        boolean schIsThursday = false;
        boolean schIsSaturday = false;
        java.lang.String schEndDate = null;

        // Mask 0x3 matches a new schedule (0x1) or a full invalidation (0x2). For example, after
        // setSch alone the flags are 0x1, and 0x1 & 0x3 = 0x1, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // Without a schedule, no getter is called and the defaults above stay.
                if (sch != null) {
                    // read sch.startTime
                    schStartTime = sch.getStartTime();
                    // read sch.isFriday()
                    schIsFriday = sch.isFriday();
                    // read sch.isWednesday()
                    schIsWednesday = sch.isWednesday();
                    // read sch.endTime
                    schEndTime = sch.getEndTime();
                    // read sch.name
                    androidSchName = sch.getName();
                    // read sch.isTuesday()
                    schIsTuesday = sch.isTuesday();
                    // read sch.isMonday()
                    schIsMonday = sch.isMonday();
                    // read sch.isSunday()
                    schIsSunday = sch.isSunday();
                    // read sch.startDate
                    schStartDate = sch.getStartDate();
                    // read sch.isThursday()
                    schIsThursday = sch.isThursday();
                    // read sch.isSaturday()
                    schIsSaturday = sch.isSaturday();
                    // read sch.endDate
                    schEndDate = sch.getEndDate();
                }
        }
        // Pushes the values under the same condition they were read under.
        if ((dirtyFlags & 0x3L) != 0) {

            // The library's setText and setChecked adapters leave a view alone when it already
            // shows the value, so the views are not rewritten while they already match the
            // schedule.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.end, schEndTime);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.friday, schIsFriday);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.monday, schIsMonday);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, androidSchName);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.saturday, schIsSaturday);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.start, schStartTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startDate, schStartDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stopDate, schEndDate);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sunday, schIsSunday);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.thursday, schIsThursday);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tuesday, schIsTuesday);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.wednesday, schIsWednesday);
        }
        // Only the 0x2 bit from invalidateAll reaches this block. A setSch alone sets 0x1, so the
        // listeners are installed once, not on every schedule change.
        if ((dirtyFlags & 0x2L) != 0) {

            // Passes null for the before, on and after text callbacks, so the only watcher action
            // is the inverse listener that writes the end time.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.end, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, endandroidTextAttrChanged);
            // Passes null for the plain checked-change listener, so toggling the box only triggers
            // the inverse listener.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.friday, (android.widget.CompoundButton.OnCheckedChangeListener)null, fridayandroidCheckedAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.monday, (android.widget.CompoundButton.OnCheckedChangeListener)null, mondayandroidCheckedAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameandroidTextAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.saturday, (android.widget.CompoundButton.OnCheckedChangeListener)null, saturdayandroidCheckedAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.start, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, startandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.startDate, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, startDateandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.stopDate, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, stopDateandroidTextAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.sunday, (android.widget.CompoundButton.OnCheckedChangeListener)null, sundayandroidCheckedAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.thursday, (android.widget.CompoundButton.OnCheckedChangeListener)null, thursdayandroidCheckedAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.tuesday, (android.widget.CompoundButton.OnCheckedChangeListener)null, tuesdayandroidCheckedAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.wednesday, (android.widget.CompoundButton.OnCheckedChangeListener)null, wednesdayandroidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sch
        flag 1 (0x2L): null
    flag mapping end*/
}
