/*
 * Two-way binding between an edit-user form and two model objects: an AddUserRequest for the text
 * fields and the admin and notification check boxes, and a UserRelays for four relay check boxes.
 * setData and setFun store the model, set a dirty bit and request a rebind. executeBindings later
 * takes and clears the bits, copies values into the views for whichever model changed, and on the
 * first pass attaches listeners. Each listener reads its view when the user edits it and writes
 * the value back to whatever model is current then. The bits in mDirtyFlags are shared between
 * these paths and are read and written only while synchronized on this.
 */
package com.ixmelia.ilock.android.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.rest.dto.AddUserRequest;
import com.ixmelia.ilock.android.rest.dto.UserRelays;

/**
 * Concrete binding for the edit-user layout. The view fields and mData/mFun are not declared here,
 * so they come from EditUserBinding; this class only fills them, tracks dirtiness and moves values
 * in both directions.
 */
public class EditUserBindingImpl extends EditUserBinding {

    /**
     * Passing null to mapBindings means no included sub-layouts are mapped.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that have no binding expression.
     * Slots 0 to 13 hold the bound views, which mapBindings finds by their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView, 14);
        sViewsWithIds.put(R.id.user_layout, 15);
        sViewsWithIds.put(R.id.password_layout, 16);
        sViewsWithIds.put(R.id.password_second_layout, 17);
        sViewsWithIds.put(R.id.checkBox_log, 18);
        sViewsWithIds.put(R.id.text, 19);
        sViewsWithIds.put(R.id.visibilityPanel1, 20);
        sViewsWithIds.put(R.id.edit_fingers, 21);
        sViewsWithIds.put(R.id.modify_codes, 22);
        sViewsWithIds.put(R.id.delete_user, 23);
        sViewsWithIds.put(R.id.change_pass, 24);
        // Slot 25 is the highest slot, which is why the public constructor asks mapBindings for an
        // array of 26.
        sViewsWithIds.put(R.id.save_changes, 25);
    }

    /**
     * Root LinearLayout from slot 0. It is kept only so that its tag can be cleared.
     */
    @NonNull
    private final LinearLayout boundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener checkBoxAdminandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the admin check box changes and copies isChecked into data.admin.
        @Override
        public void onChange() {
            // Inverse of data.admin
            boolean checkBoxAdminandroidChecked = ((android.widget.CheckBox) checkBoxAdmin).isChecked();
            // data
            AddUserRequest dataGet = mData;

            // If no AddUserRequest is bound, the click is recorded nowhere, and the next rebind
            // with data overwrites the box.
            boolean dataJavaLangObjectNull = false;

            // data != null
            dataJavaLangObjectNull = (((dataGet) != (null)));
            if (dataJavaLangObjectNull) {

                dataGet.setAdmin(((boolean) (checkBoxAdminandroidChecked)));
            }
        }
    };
    private InverseBindingListener checkBoxNotificationandroidCheckedAttrChanged = new InverseBindingListener() {
        // Same pattern as the admin listener, for the notification flag.
        @Override
        public void onChange() {
            // Inverse of data.notification
            boolean checkBoxNotificationandroidChecked = ((android.widget.CheckBox) checkBoxNotification).isChecked();
            // data
            AddUserRequest dataGet = mData;

            boolean dataJavaLangObjectNull = false;

            // data != null
            dataJavaLangObjectNull = (((dataGet) != (null)));
            if (dataJavaLangObjectNull) {

                dataGet.setNotification(((boolean) (checkBoxNotificationandroidChecked)));
            }
        }
    };
    private InverseBindingListener commentandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on every text change in the comment field, so the model is updated as the user
        // types, not only when the field loses focus.
        @Override
        public void onChange() {
            // Inverse of data.comment
            String commentandroidText = TextViewBindingAdapter.getTextString(comment);
            // data
            AddUserRequest dataGet = mData;

            boolean dataJavaLangObjectNull = false;

            // data != null
            dataJavaLangObjectNull = (((dataGet) != (null)));
            if (dataJavaLangObjectNull) {

                dataGet.setComment(((String) (commentandroidText)));
            }
        }
    };
    /**
     * The relay listeners write to mFun, the UserRelays, not to mData. Each box maps to one relay:
     * fun1 to relay1 and so on up to fun4 to relay4.
     */
    private InverseBindingListener fun1androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fun.relay1
            boolean fun1androidChecked = ((android.widget.CheckBox) fun1).isChecked();
            // fun
            UserRelays funGet = mFun;
            // A null UserRelays drops the change, just as a null AddUserRequest does for the data
            // listeners.
            boolean funJavaLangObjectNull = false;

            // fun != null
            funJavaLangObjectNull = (((funGet) != (null)));
            if (funJavaLangObjectNull) {

                funGet.setRelay1((boolean) (fun1androidChecked));
            }
        }
    };
    private InverseBindingListener fun2androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fun.relay2
            boolean fun2androidChecked = ((android.widget.CheckBox) fun2).isChecked();
            // fun
            UserRelays funGet = mFun;
            boolean funJavaLangObjectNull = false;

            // fun != null
            funJavaLangObjectNull = (((funGet) != (null)));
            if (funJavaLangObjectNull) {

                funGet.setRelay2((boolean) (fun2androidChecked));
            }
        }
    };
    private InverseBindingListener fun3androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fun.relay3
            boolean fun3androidChecked = ((android.widget.CheckBox) fun3).isChecked();
            // fun
            UserRelays funGet = mFun;
            boolean funJavaLangObjectNull = false;

            // fun != null
            funJavaLangObjectNull = (((funGet) != (null)));
            if (funJavaLangObjectNull) {

                funGet.setRelay3((boolean) (fun3androidChecked));
            }
        }
    };
    private InverseBindingListener fun4androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fun.relay4
            boolean fun4androidChecked = ((android.widget.CheckBox) fun4).isChecked();
            // fun
            UserRelays funGet = mFun;
            boolean funJavaLangObjectNull = false;

            // fun != null
            funJavaLangObjectNull = (((funGet) != (null)));
            if (funJavaLangObjectNull) {

                funGet.setRelay4((boolean) (fun4androidChecked));
            }
        }
    };
    private InverseBindingListener mailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.mail
            String mailandroidText = TextViewBindingAdapter.getTextString(mail);
            // data
            AddUserRequest dataGet = mData;

            boolean dataJavaLangObjectNull = false;

            // data != null
            dataJavaLangObjectNull = (((dataGet) != (null)));
            if (dataJavaLangObjectNull) {

                dataGet.setMail(((String) (mailandroidText)));
            }
        }
    };
    private InverseBindingListener nameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.firstName
            String nameandroidText = TextViewBindingAdapter.getTextString(name);
            // data
            AddUserRequest dataGet = mData;

            boolean dataJavaLangObjectNull = false;

            // data != null
            dataJavaLangObjectNull = (((dataGet) != (null)));
            if (dataJavaLangObjectNull) {

                dataGet.setFirstName(((String) (nameandroidText)));
            }
        }
    };
    /**
     * pass and pass2 are stored independently. Nothing in this class compares them.
     */
    private InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.pass
            String passwordandroidText = TextViewBindingAdapter.getTextString(password);
            // data
            AddUserRequest dataGet = mData;

            boolean dataJavaLangObjectNull = false;

            // data != null
            dataJavaLangObjectNull = (((dataGet) != (null)));
            if (dataJavaLangObjectNull) {

                dataGet.setPass(((String) (passwordandroidText)));
            }
        }
    };
    private InverseBindingListener passwordSecondandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.pass2
            String passwordSecondandroidText = TextViewBindingAdapter.getTextString(passwordSecond);
            // data
            AddUserRequest dataGet = mData;

            boolean dataJavaLangObjectNull = false;

            // data != null
            dataJavaLangObjectNull = (((dataGet) != (null)));
            if (dataJavaLangObjectNull) {

                dataGet.setPass2(((String) (passwordSecondandroidText)));
            }
        }
    };
    private InverseBindingListener surnameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.lastName
            String surnameandroidText = TextViewBindingAdapter.getTextString(surname);
            // data
            AddUserRequest dataGet = mData;

            boolean dataJavaLangObjectNull = false;

            // data != null
            dataJavaLangObjectNull = (((dataGet) != (null)));
            if (dataJavaLangObjectNull) {

                dataGet.setLastName(((String) (surnameandroidText)));
            }
        }
    };
    private InverseBindingListener userandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.login
            String userandroidText = TextViewBindingAdapter.getTextString(user);
            // data
            AddUserRequest dataGet = mData;

            boolean dataJavaLangObjectNull = false;

            // data != null
            dataJavaLangObjectNull = (((dataGet) != (null)));
            if (dataJavaLangObjectNull) {

                dataGet.setLogin(((String) (userandroidText)));
            }
        }
    };
    // End of Inverse Binding Event Handlers

    public EditUserBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree under root and fills a 26-slot array, using binding
        // tags for slots 0 to 13 and sViewsWithIds for slots 14 to 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private EditUserBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields are registered. The casts must follow
        // the base constructor's parameter order, not the slot order. For example, the first
        // Button is slot 24, which sViewsWithIds maps to change_pass.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[24]
                , (android.widget.CheckBox) bindings[8]
                , (android.widget.CheckBox) bindings[18]
                , (android.widget.CheckBox) bindings[9]
                , (android.widget.EditText) bindings[4]
                , (android.widget.Button) bindings[23]
                , (android.widget.Button) bindings[21]
                , (android.widget.CheckBox) bindings[10]
                , (android.widget.CheckBox) bindings[11]
                , (android.widget.CheckBox) bindings[12]
                , (android.widget.CheckBox) bindings[13]
                , (android.widget.EditText) bindings[3]
                , (android.widget.Button) bindings[22]
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[6]
                , (com.wrapp.floatlabelededittext.FloatLabeledEditText) bindings[16]
                , (android.widget.EditText) bindings[7]
                , (com.wrapp.floatlabelededittext.FloatLabeledEditText) bindings[17]
                , (android.widget.Button) bindings[25]
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[14]
                , (android.widget.EditText) bindings[5]
                , (com.wrapp.floatlabelededittext.FloatLabeledEditText) bindings[15]
                , (android.support.v7.widget.GridLayout) bindings[20]
        );
        // Clears the binding tags that mapBindings used to find these views, which leaves the tag
        // slot free for other uses.
        this.checkBoxAdmin.setTag(null);
        this.checkBoxNotification.setTag(null);
        this.comment.setTag(null);
        this.fun1.setTag(null);
        this.fun2.setTag(null);
        this.fun3.setTag(null);
        this.fun4.setTag(null);
        this.mail.setTag(null);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.name.setTag(null);
        this.password.setTag(null);
        this.passwordSecond.setTag(null);
        this.surname.setTag(null);
        this.user.setTag(null);
        // Links root to this binding, so a later lookup or bind of the same root view can find the
        // existing instance.
        setRootTag(root);
        // The first pass needs every bit set: 0x4 attaches the listeners, and because 0x4 & 0x5
        // and 0x4 & 0x6 are both nonzero, it also pushes both models into the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR. Any pending 0x1 or 0x2 bits are replaced,
                // which is fine because 0x4 already covers both models.
                mDirtyFlags = 0x4L;
        }
        // Only schedules the work. The views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pending rebind. The field starts with all bits set, and the
            // constructor then narrows it to 0x4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 1 match the values setFun and setData pass to notifyPropertyChanged. Any other
        // id changes nothing and returns false.
        if (3 == variableId) {
            setFun((com.ixmelia.ilock.android.rest.dto.UserRelays) variable);
        }
        else if (1 == variableId) {
            setData((com.ixmelia.ilock.android.rest.dto.AddUserRequest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFun(@Nullable com.ixmelia.ilock.android.rest.dto.UserRelays Fun) {
        // The model is stored before the bit is set, so the rebind that follows reads the new
        // object.
        this.mFun = Fun;
        synchronized(this) {
            // OR keeps bits already pending. For example, setData then setFun gives 0x3, so both
            // models are refreshed in one pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding that id 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.ixmelia.ilock.android.rest.dto.AddUserRequest Data) {
        this.mData = Data;
        synchronized(this) {
            // Sets bit 0x2, which selects the data branches (mask 0x6) in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No model fields are observed, so edits made in code to an already-bound AddUserRequest
        // or UserRelays do not reach the views. Only calling setData, setFun or invalidateAll
        // again marks them dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock. A setter that runs during binding sets
        // fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null model produces: empty text via null strings, and
        // unchecked boxes.
        java.lang.String dataLogin = null;
        java.lang.String dataMail = null;
        boolean funRelay1 = false;
        boolean funRelay2 = false;
        java.lang.String dataPass = null;
        com.ixmelia.ilock.android.rest.dto.UserRelays fun = mFun;
        java.lang.String dataLastName = null;
        boolean dataNotification = false;
        java.lang.String dataPass2 = null;
        boolean funRelay3 = false;
        boolean funRelay4 = false;
        boolean dataAdmin = false;
        com.ixmelia.ilock.android.rest.dto.AddUserRequest data = mData;
        java.lang.String dataFirstName = null;
        java.lang.String dataComment = null;

        // 0x5 is the fun bit 0x1 plus the first-pass bit 0x4. After setFun alone the flags are
        // 0x1: 0x1 & 0x5 is nonzero, so the relays are read, while 0x1 & 0x6 is 0, so the data
        // fields are left alone.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null UserRelays leaves all four values false, so the relay boxes end up
                // unchecked.
                if (fun != null) {
                    // read fun.relay2
                    funRelay2 = fun.isRelay2();
                    // read fun.relay3
                    funRelay3 = fun.isRelay3();
                    // read fun.relay4
                    funRelay4 = fun.isRelay4();
                    // read fun.relay1
                    funRelay1 = fun.isRelay1();
                }
        }
        // 0x6 is the data bit 0x2 plus the first-pass bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null AddUserRequest leaves every string null and both flags false, which
                // clears the form.
                if (data != null) {
                    // read data.notification
                    dataNotification = data.isNotification();
                    // read data.login
                    dataLogin = data.getLogin();
                    // read data.comment
                    dataComment = data.getComment();
                    // read data.pass2
                    dataPass2 = data.getPass2();
                    // read data.firstName
                    dataFirstName = data.getFirstName();
                    // read data.admin
                    dataAdmin = data.isAdmin();
                    // read data.pass
                    dataPass = data.getPass();
                    // read data.mail
                    dataMail = data.getMail();
                    // read data.lastName
                    dataLastName = data.getLastName();
                }
        }
        // On the first pass these values are written before the listeners are attached below, so
        // the initial fill does not call back into the model. On later passes a changed view fires
        // its listener, which writes the same value back into mData.
        if ((dirtyFlags & 0x6L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBoxAdmin, dataAdmin);
            CompoundButtonBindingAdapter.setChecked(this.checkBoxNotification, dataNotification);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.comment, dataComment);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mail, dataMail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, dataFirstName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.password, dataPass);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordSecond, dataPass2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.surname, dataLastName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.user, dataLogin);
        }
        // This runs only after invalidateAll. The listeners stay attached after that and read
        // mData or mFun at event time, so replacing a model needs no re-attachment.
        if ((dirtyFlags & 0x4L) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.checkBoxAdmin, (CompoundButton.OnCheckedChangeListener)null, checkBoxAdminandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.checkBoxNotification, (CompoundButton.OnCheckedChangeListener)null, checkBoxNotificationandroidCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.comment, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, commentandroidTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.fun1, (CompoundButton.OnCheckedChangeListener)null, fun1androidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.fun2, (CompoundButton.OnCheckedChangeListener)null, fun2androidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.fun3, (CompoundButton.OnCheckedChangeListener)null, fun3androidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.fun4, (CompoundButton.OnCheckedChangeListener)null, fun4androidCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.name, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.password, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordSecond, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordSecondandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.surname, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, surnameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.user, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, userandroidTextAttrChanged);
        }
        // The relays run after the listener block, so even on the first pass a box that changes
        // state fires its fun listener, which writes the same value back into mFun.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fun1, funRelay1);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fun2, funRelay2);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fun3, funRelay3);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fun4, funRelay4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fun
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
