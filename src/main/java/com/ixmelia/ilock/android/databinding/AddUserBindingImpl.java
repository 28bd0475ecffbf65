/*
 * Keeps the add-user form and an AddUserRequest in two-way sync. setReq stores the request, sets
 * dirty bit 0x1 and asks for a rebind. executeBindings then copies the request's login, names,
 * mail, password, comment and four relay flags into the text fields and check boxes. On a pass
 * where bit 0x2 is set by invalidateAll, it also attaches one InverseBindingListener per input,
 * and each listener copies the view's new value back into whatever request mReq holds at that
 * moment. mDirtyFlags, read and written while synchronized on this, is the state shared between
 * the setters and the binding pass.
 */
package com.ixmelia.ilock.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixmelia.ilock.android.R;

public class AddUserBindingImpl extends AddUserBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the layout ids of views that have no bound expression to slots 11 to 21 of the
        // array mapBindings fills. Slot 0 is the root, and slots 1 to 10 are the ten bound inputs,
        // which mapBindings finds by their layout tags instead of through this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView, 11);
        sViewsWithIds.put(R.id.user_layout, 12);
        sViewsWithIds.put(R.id.password_layout, 13);
        sViewsWithIds.put(R.id.password_second_layout, 14);
        sViewsWithIds.put(R.id.password_second, 15);
        sViewsWithIds.put(R.id.checkBox_log, 16);
        sViewsWithIds.put(R.id.checkBox_admin, 17);
        sViewsWithIds.put(R.id.checkBox_notification, 18);
        sViewsWithIds.put(R.id.text, 19);
        sViewsWithIds.put(R.id.visibilityPanel1, 20);
        sViewsWithIds.put(R.id.save_changes, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener commentEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs on each text change of the comment field once executeBindings has registered it. It
        // reads the text with getTextString and stores it in the request currently held by mReq.
        @Override
        public void onChange() {
            // Inverse of req.comment
            //         is req.setComment((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(comment);
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;

            // While mReq is null the edit is dropped. A later setReq then rebinds the field from
            // the new request and overwrites what was typed.
            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {



                reqJavaLangObjectNull1.setComment(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener fun1androidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Relay 1 check box: reads isChecked and stores it through the request's relays object.
        @Override
        public void onChange() {
            // Inverse of req.relays.relay1
            //         is req.relays.setRelay1((boolean) callbackArg_0)
            boolean callbackArg_0 = fun1.isChecked();
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;
            // req.relays
            com.ixmelia.ilock.android.rest.dto.UserRelays reqRelays = null;
            // req.relays != null
            boolean reqRelaysJavaLangObjectNull = false;

            // Both the request and its relays object must be non-null. If either is missing the
            // toggle is not recorded, so a request whose getRelays returns null never receives
            // relay changes from the form.
            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {


                reqRelays = reqJavaLangObjectNull1.getRelays();

                reqRelaysJavaLangObjectNull = (reqRelays) != (null);
                if (reqRelaysJavaLangObjectNull) {




                    reqRelays.setRelay1(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener fun2androidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Same as the relay 1 listener, for the second check box and setRelay2, with the same two
        // null guards.
        @Override
        public void onChange() {
            // Inverse of req.relays.relay2
            //         is req.relays.setRelay2((boolean) callbackArg_0)
            boolean callbackArg_0 = fun2.isChecked();
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;
            // req.relays
            com.ixmelia.ilock.android.rest.dto.UserRelays reqRelays = null;
            // req.relays != null
            boolean reqRelaysJavaLangObjectNull = false;

            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {


                reqRelays = reqJavaLangObjectNull1.getRelays();

                reqRelaysJavaLangObjectNull = (reqRelays) != (null);
                if (reqRelaysJavaLangObjectNull) {




                    reqRelays.setRelay2(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener fun3androidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Same as the relay 1 listener, for the third check box and setRelay3.
        @Override
        public void onChange() {
            // Inverse of req.relays.relay3
            //         is req.relays.setRelay3((boolean) callbackArg_0)
            boolean callbackArg_0 = fun3.isChecked();
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;
            // req.relays
            com.ixmelia.ilock.android.rest.dto.UserRelays reqRelays = null;
            // req.relays != null
            boolean reqRelaysJavaLangObjectNull = false;

            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {


                reqRelays = reqJavaLangObjectNull1.getRelays();

                reqRelaysJavaLangObjectNull = (reqRelays) != (null);
                if (reqRelaysJavaLangObjectNull) {




                    reqRelays.setRelay3(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener fun4androidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Same as the relay 1 listener, for the fourth check box and setRelay4.
        @Override
        public void onChange() {
            // Inverse of req.relays.relay4
            //         is req.relays.setRelay4((boolean) callbackArg_0)
            boolean callbackArg_0 = fun4.isChecked();
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;
            // req.relays
            com.ixmelia.ilock.android.rest.dto.UserRelays reqRelays = null;
            // req.relays != null
            boolean reqRelaysJavaLangObjectNull = false;

            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {


                reqRelays = reqJavaLangObjectNull1.getRelays();

                reqRelaysJavaLangObjectNull = (reqRelays) != (null);
                if (reqRelaysJavaLangObjectNull) {




                    reqRelays.setRelay4(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener mailandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Copies the mail field's text into the request through setMail; it is dropped while mReq
        // is null.
        @Override
        public void onChange() {
            // Inverse of req.mail
            //         is req.setMail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mail);
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;

            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {



                reqJavaLangObjectNull1.setMail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener nameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // The view called name feeds setLastName. executeBindings fills the same view from
        // getLastName, so the two directions must be changed together.
        @Override
        public void onChange() {
            // Inverse of req.lastName
            //         is req.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(name);
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;

            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {



                reqJavaLangObjectNull1.setLastName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener passwordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Stores the password field's text, as returned by getTextString, into the request through
        // setPass.
        @Override
        public void onChange() {
            // Inverse of req.pass
            //         is req.setPass((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(password);
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;

            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {



                reqJavaLangObjectNull1.setPass(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener surnameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // The view called surname feeds setFirstName, which matches executeBindings filling it
        // from getFirstName.
        @Override
        public void onChange() {
            // Inverse of req.firstName
            //         is req.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(surname);
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;

            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {



                reqJavaLangObjectNull1.setFirstName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener useranroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Copies the user field's text into the request's login through setLogin.
        @Override
        public void onChange() {
            // Inverse of req.login
            //         is req.setLogin((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(user);
            // req != null
            boolean reqJavaLangObjectNull = false;
            // req
            com.ixmelia.ilock.android.rest.dto.AddUserRequest reqJavaLangObjectNull1 = mReq;

            reqJavaLangObjectNull = (reqJavaLangObjectNull1) != (null);
            if (reqJavaLangObjectNull) {



                reqJavaLangObjectNull1.setLogin(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public AddUserBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 22 covers the root at slot 0, the ten bound inputs at 1 to 10 and the
        // eleven id-mapped views at 11 to 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private AddUserBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast assumes mapBindings put a view of exactly that class in that slot; if a widget
        // type in the layout changes, this constructor throws ClassCastException. The 0 registers
        // no observable fields, which matches onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.EditText) bindings[4]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (com.wrapp.floatlabelededittext.FloatLabeledEditText) bindings[13]
            , (android.widget.EditText) bindings[15]
            , (com.wrapp.floatlabelededittext.FloatLabeledEditText) bindings[14]
            , (android.widget.Button) bindings[21]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[5]
            , (com.wrapp.floatlabelededittext.FloatLabeledEditText) bindings[12]
            , (android.support.v7.widget.GridLayout) bindings[20]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.comment.setTag(null);
        this.fun1.setTag(null);
        this.fun2.setTag(null);
        this.fun3.setTag(null);
        this.fun4.setTag(null);
        this.mail.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.password.setTag(null);
        this.surname.setTag(null);
        this.user.setTag(null);
        // Associates this binding with the root view. invalidateAll then schedules the first pass
        // with bit 0x2, so the listeners are attached and the fields start empty while no request
        // is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is replaced by 0x2. Nothing is
                // lost, because executeBindings copies values whenever either bit of 0x3 is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is waiting for executeBindings, which clears them under the
        // same lock.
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
        // Only id 4 maps to req; any other id returns false and stores nothing. For id 4, a value
        // that is not an AddUserRequest makes the cast throw ClassCastException, while null passes
        // and clears the request.
        if (4 == variableId) {
            setReq((com.ixmelia.ilock.android.rest.dto.AddUserRequest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReq(@Nullable com.ixmelia.ilock.android.rest.dto.AddUserRequest Req) {
        // Null is accepted. The next pass then shows null text and unchecked boxes, because the
        // locals in executeBindings keep their null and false defaults.
        this.mReq = Req;
        synchronized(this) {
            // OR-ing keeps a pending 0x2, so a first pass that has not run yet still attaches the
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        // Reports property id 4, the same id setVariable accepts for req.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0 in the constructor). Changes made to the
        // request object outside the form therefore reach the views only after setReq or
        // invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the flags and clears them under the lock. A setReq arriving during this pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String reqFirstName = null;
        java.lang.String reqLastName = null;
        com.ixmelia.ilock.android.rest.dto.UserRelays reqRelays = null;
        com.ixmelia.ilock.android.rest.dto.AddUserRequest req = mReq;
        java.lang.String reqComment = null;
        boolean reqRelaysRelay2 = false;
        boolean reqRelaysRelay1 = false;
        boolean reqRelaysRelay4 = false;
        boolean reqRelaysRelay3 = false;
        java.lang.String reqMail = null;
        java.lang.String reqLogin = null;
        java.lang.String reqPass = null;

        // The mask 0x3 matches either a new request (0x1) or a full refresh (0x2); both reread
        // every field. Example: right after the constructor the flags are 0x2, so values are
        // copied and the listeners below are attached. A later setReq leaves 0x1, so values are
        // copied and the listeners stay as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null request every local keeps its default, so all six text fields get
                // null and all four boxes are unchecked.
                if (req != null) {
                    // read req.firstName
                    reqFirstName = req.getFirstName();
                    // read req.comment
                    reqComment = req.getComment();
                    // read req.relays
                    reqRelays = req.getRelays();
                    // read req.mail
                    reqMail = req.getMail();
                    // read req.login
                    reqLogin = req.getLogin();
                    // read req.pass
                    reqPass = req.getPass();
                    // read req.lastName
                    reqLastName = req.getLastName();
                }


                // This is checked separately because getRelays may return null even when req is
                // set; the four relay boxes then show unchecked.
                if (reqRelays != null) {
                    // read req.relays.relay2
                    reqRelaysRelay2 = reqRelays.isRelay2();
                    // read req.relays.relay1
                    reqRelaysRelay1 = reqRelays.isRelay1();
                    // read req.relays.relay4
                    reqRelaysRelay4 = reqRelays.isRelay4();
                    // read req.relays.relay3
                    reqRelaysRelay3 = reqRelays.isRelay3();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Once the listeners are attached, these writes can also trigger them, which stores
            // the values just read back into the same request.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.comment, reqComment);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fun1, reqRelaysRelay1);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fun2, reqRelaysRelay2);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fun3, reqRelaysRelay3);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fun4, reqRelaysRelay4);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mail, reqMail);
            // The last name goes to the view called name and the first name to the one called
            // surname, mirroring the inverse listeners above.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, reqLastName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.password, reqPass);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.surname, reqFirstName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.user, reqLogin);
        }
        // Only bit 0x2 attaches the listeners, so they are registered on the first pass or after
        // invalidateAll, not on every setReq.
        if ((dirtyFlags & 0x2L) != 0) {

            // Passing null for the before, on and after callbacks leaves only the inverse listener
            // to receive text changes.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.comment, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, commentEditTextandroidTextAttrChanged);
            // No plain checked-change listener is passed; only the inverse listener reacts to
            // toggles.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.fun1, (android.widget.CompoundButton.OnCheckedChangeListener)null, fun1androidCheckedAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.fun2, (android.widget.CompoundButton.OnCheckedChangeListener)null, fun2androidCheckedAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.fun3, (android.widget.CompoundButton.OnCheckedChangeListener)null, fun3androidCheckedAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.fun4, (android.widget.CompoundButton.OnCheckedChangeListener)null, fun4androidCheckedAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mail, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mailandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.surname, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, surnameandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.user, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, useranroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): req
        flag 1 (0x2L): null
    flag mapping end*/
}
