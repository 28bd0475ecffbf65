/*
 * Keeps a ScheduleData object ("sch") and a schedule form in sync in both directions: its name,
 * start and end dates, start and end times, and seven weekday flags. setSch stores the object,
 * sets dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the dirty bits
 * under the lock and copies the twelve values into the text views and checkboxes. On a pass that
 * carries bit 0x2, which invalidateAll sets, it also installs the inverse listeners, and these
 * write each user edit back into whatever mSch holds at that moment. mSch and mDirtyFlags are
 * shared by all of these paths, and the flags are read and written only inside synchronized(this).
 */
package com.ixmelia.ilock.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixmelia.ilock.android.R;

public class AddScheduleBindingImpl extends AddScheduleBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has nothing to resolve
     * from here.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These five ids belong to views that have no binding expressions; mapBindings puts each
        // one in the given slot of the bindings array, and the private constructor reads them back
        // from there, so R.id.add ends up at bindings[17] and is passed on as the Button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView, 13);
        sViewsWithIds.put(R.id.checkDays, 14);
        sViewsWithIds.put(R.id.checkFromTo, 15);
        sViewsWithIds.put(R.id.days_layout, 16);
        sViewsWithIds.put(R.id.add, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener endandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.endTime
            //         is mSch.setEndTime((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(end);
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            // mSch was read once into a local, so the null check and the setter below act on the
            // same reference even if setSch replaces the field in between.
            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setEndTime(callbackArg_0);
            }
        }
    };
    /**
     * Installed on the friday checkbox; each toggle copies isChecked() into mSch.setFriday, and
     * nothing is written while no schedule is set.
     */
    private android.databinding.InverseBindingListener fridayandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.friday
            //         is mSch.setFriday((boolean) callbackArg_0)
            boolean callbackArg_0 = friday.isChecked();
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setFriday(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for monday: the checkbox state goes to setMonday only when mSch is non-null.
     */
    private android.databinding.InverseBindingListener mondayandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.monday
            //         is mSch.setMonday((boolean) callbackArg_0)
            boolean callbackArg_0 = monday.isChecked();
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setMonday(callbackArg_0);
            }
        }
    };
    /**
     * Copies the name field's text into mSch.setName on every text change, so the object always
     * holds what is on screen without a separate save step.
     */
    private android.databinding.InverseBindingListener nameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.name
            //         is mSch.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(name);
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;
            // mSch != null
            boolean mSchJavaLangObjectNull = false;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setName(callbackArg_0);
            }
        }
    };
    /**
     * Mirrors the saturday checkbox into mSch.setSaturday whenever a schedule object is present.
     */
    private android.databinding.InverseBindingListener saturdayandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.saturday
            //         is mSch.setSaturday((boolean) callbackArg_0)
            boolean callbackArg_0 = saturday.isChecked();
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setSaturday(callbackArg_0);
            }
        }
    };
    /**
     * Writes the start view's text into mSch.setStartTime.
     */
    private android.databinding.InverseBindingListener startandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.startTime
            //         is mSch.setStartTime((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(start);
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setStartTime(callbackArg_0);
            }
        }
    };
    /**
     * Writes the startDate view's text into mSch.setStartDate.
     */
    private android.databinding.InverseBindingListener startDateandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.startDate
            //         is mSch.setStartDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(startDate);
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setStartDate(callbackArg_0);
            }
        }
    };
    /**
     * The stopDate view feeds mSch.setEndDate, matching executeBindings, which fills stopDate from
     * getEndDate.
     */
    private android.databinding.InverseBindingListener stopDateandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.endDate
            //         is mSch.setEndDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(stopDate);
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setEndDate(callbackArg_0);
            }
        }
    };
    /**
     * Mirrors the sunday checkbox into mSch.setSunday; like the other listeners, it takes mSch at
     * call time, so it follows a later setSch.
     */
    private android.databinding.InverseBindingListener sundayandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.sunday
            //         is mSch.setSunday((boolean) callbackArg_0)
            boolean callbackArg_0 = sunday.isChecked();
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setSunday(callbackArg_0);
            }
        }
    };
    /**
     * Mirrors the thursday checkbox into mSch.setThursday.
     */
    private android.databinding.InverseBindingListener thursdayandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.thursday
            //         is mSch.setThursday((boolean) callbackArg_0)
            boolean callbackArg_0 = thursday.isChecked();
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setThursday(callbackArg_0);
            }
        }
    };
    /**
     * Mirrors the tuesday checkbox into mSch.setTuesday.
     */
    private android.databinding.InverseBindingListener tuesdayandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.tuesday
            //         is mSch.setTuesday((boolean) callbackArg_0)
            boolean callbackArg_0 = tuesday.isChecked();
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setTuesday(callbackArg_0);
            }
        }
    };
    /**
     * Mirrors the wednesday checkbox into mSch.setWednesday.
     */
    private android.databinding.InverseBindingListener wednesdayandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSch.wednesday
            //         is mSch.setWednesday((boolean) callbackArg_0)
            boolean callbackArg_0 = wednesday.isChecked();
            // mSch != null
            boolean mSchJavaLangObjectNull = false;
            // mSch
            com.ixmelia.ilock.android.rest.dto.ScheduleData mSch = AddScheduleBindingImpl.this.mSch;



            mSchJavaLangObjectNull = (mSch) != (null);
            if (mSchJavaLangObjectNull) {




                mSch.setWednesday(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the view tree under root and fills an array of 18 slots (0 to 17): tagged
     * bound views fill the low slots, and the ids in sViewsWithIds fill slots 13 to 17.
     */
    public AddScheduleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AddScheduleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange can simply return false. The order of the casts must match the base class
        // constructor's parameters, or views land in the wrong fields or fail the cast.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[17]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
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
        // Once mapBindings has found the bound views by their tags, the tags are reset to null so
        // those views no longer carry them.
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
        // Attaches this binding to the root view, so a later bind on the same root can find it.
        setRootTag(root);
        // Sets bit 0x2 so the first executeBindings both fills the views and installs the inverse
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending 0x1 bit is dropped, which loses nothing
                // because a 0x2 pass also passes the 0x3 mask and rewrites every value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; this layout has no child
            // bindings to consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 2 (sch) is known. Any other id returns false so the caller can tell that the
        // variable was not applied, while a non-ScheduleData value passed with id 2 fails the
        // cast.
        boolean variableSet = true;
        // 2 is the id of the "sch" variable
        if (2 == variableId) {
            setSch((com.ixmelia.ilock.android.rest.dto.ScheduleData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSch(@Nullable com.ixmelia.ilock.android.rest.dto.ScheduleData Sch) {
        // The field is written outside the lock; only the dirty bit needs it, because
        // executeBindings reads the flags under the same monitor.
        this.mSch = Sch;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of the binding's sch property, then schedules
        // executeBindings to push the new values into the views.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered (local field count 0), so no
        // field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means that a setSch arriving during
        // this pass sets a fresh bit and causes another pass, instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable sch
        com.ixmelia.ilock.android.rest.dto.ScheduleData Sch = mSch;
        // read sch.wednesday
        boolean schWednesday = false;
        // read sch.endTime
        java.lang.String schEndTime = null;
        // read sch.name
        java.lang.String schName = null;
        // read sch.tuesday
        boolean schTuesday = false;
        // read sch.monday
        boolean schMonday = false;
        // read sch.sunday
        boolean schSunday = false;
        // read sch.startDate
        java.lang.String schStartDate = null;
        // read sch.thursday
        boolean schThursday = false;
        // read sch.friday
        boolean schFriday = false;
        // read sch.startTime
        java.lang.String schStartTime = null;
        // read sch.saturday
        boolean schSaturday = false;
        // read sch.endDate
        java.lang.String schEndDate = null;
        // sch != null
        boolean SchJavaLangObjectNull = false;



        SchJavaLangObjectNull = (Sch) != (null);
        // The 0x3 mask covers both a new sch and a full invalidate. When sch is null, the defaults
        // above stay in place: null strings and false.
        if ((dirtyFlags & 0x3L) != 0 && SchJavaLangObjectNull) {




            schWednesday = Sch.isWednesday();
            schEndTime = Sch.getEndTime();
            schName = Sch.getName();
            schTuesday = Sch.isTuesday();
            schMonday = Sch.isMonday();
            schSunday = Sch.isSunday();
            schStartDate = Sch.getStartDate();
            schThursday = Sch.isThursday();
            schFriday = Sch.isFriday();
            schStartTime = Sch.getStartTime();
            schSaturday = Sch.isSaturday();
            schEndDate = Sch.getEndDate();
        }
        // Runs even for a null sch, so, for example, setSch(null) followed by a rebind empties the
        // five text views and unchecks all seven weekday boxes.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.end, schEndTime);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.friday, schFriday);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.monday, schMonday);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, schName);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.saturday, schSaturday);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.start, schStartTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startDate, schStartDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stopDate, schEndDate);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sunday, schSunday);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.thursday, schThursday);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tuesday, schTuesday);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.wednesday, schWednesday);
        }
        // The watchers and checked listeners are attached only on passes with bit 0x2, meaning
        // after invalidateAll. A plain setSch does not reattach them, and it does not need to,
        // because each listener looks up mSch when it fires.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.end, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, endandroidTextAttrChanged);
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
