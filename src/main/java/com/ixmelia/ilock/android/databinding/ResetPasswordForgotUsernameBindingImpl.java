/*
 * Keeps the mail field of the forgot-username layout in step with the mail of an AddUserRequest.
 * setReq stores the request, sets a dirty bit and schedules executeBindings, which writes the mail
 * into the field. On a full invalidation the pass also attaches a listener that writes typed text
 * back to the current request. The setter, invalidateAll and executeBindings all share one
 * dirty-flag word guarded by the instance lock.
 */
package com.ixmelia.ilock.android.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ixmelia.ilock.android.R;

public class ResetPasswordForgotUsernameBindingImpl extends ResetPasswordForgotUsernameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 4 hold the views with no expressions; slot 0 is the root and slot 1 the mail
     * field.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.text, 3);
        sViewsWithIds.put(R.id.send_mail, 4);
    }
    /**
     * Sends each text change of the mail field to mReq.setMail; ignored while no request is set.
     */
    private InverseBindingListener mailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of req.mail
            //         is req.setMail((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mail);
            // localize variables for thread safety
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.ixmelia.ilock.android.rest.dto.AddUserRequest data = mReq;


            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                data.setMail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Five slots, 0 to 4, as read by the private constructor.
     */
    public ResetPasswordForgotUsernameBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ResetPasswordForgotUsernameBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the parent constructor: mail, send button, text, then
        // textView.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Initialize
        this.mail.setTag(null);
        // The super constructor has already stored mail, so clearing its tag before the root is
        // assigned works.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2 so the first pass fills the field and attaches the listener.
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
        // Accepts only id 4, passed to setReq; other ids return false and are left unset.
        if (4 == variableId) {
            setReq((com.ixmelia.ilock.android.rest.dto.AddUserRequest) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReq(@Nullable com.ixmelia.ilock.android.rest.dto.AddUserRequest Req) {
        // Stored before bit 0x1 is set so the pass that sees the bit reads this request; null
        // empties the field on that pass.
        this.mReq = Req;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Nothing inside the request is observed, so direct changes to its mail appear only after
     * setReq or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock so bits set during the pass trigger another
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // req
        com.ixmelia.ilock.android.rest.dto.AddUserRequest req = mReq;
        // req.mail
        java.lang.String reqMail = null;


        // For example, after setReq alone the flags are 0x1: this block and the next run, and the
        // listener block is skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                if (req != null) {
                    // read req.mail
                    reqMail = req.getMail();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mail, reqMail);
        }
        if ((dirtyFlags & 0x2L) != 0) {

                TextViewBindingAdapter.setTextWatcher(this.mail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mailandroidTextAttrChanged);
        }
    }
}
