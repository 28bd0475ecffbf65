/*
 * Binds the reset_password layout's user field to the mail of an AddUserRequest in both
 * directions. setReq stores the request and requests a rebind, and executeBindings then writes the
 * mail into the field. A text-change listener, attached only on a full invalidation, writes edits
 * back into the current request. A dirty-flag word, read and cleared under the instance lock,
 * decides which of these steps each pass performs.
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

public class ResetPasswordBindingImpl extends ResetPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 5 hold the views without expressions; slot 0 is the root and slot 1 the user
     * field.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.text, 3);
        sViewsWithIds.put(R.id.forgot_username, 4);
        sViewsWithIds.put(R.id.send_mail, 5);
    }
    /**
     * Copies the user field's text into mReq.setMail on each change; with no request set the edit
     * stays only in the field.
     */
    private InverseBindingListener userandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of req.mail
            //         is req.setMail((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(user);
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
     * Six slots, 0 to 5, matching the indexes read by the private constructor.
     */
    public ResetPasswordBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ResetPasswordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        // Initialize
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.user.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2 so the first pass both fills the field and attaches the listener.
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
        // Only id 4 is handled and routed to setReq; any other id returns false.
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
        // Stored before bit 0x1 is set so the next pass reads this request; a null request empties
        // the field on that pass.
        this.mReq = Req;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Returns false because nothing inside the request is observed; changing its mail directly
     * shows only after another setReq or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock so bits set while binding start a fresh pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // req
        com.ixmelia.ilock.android.rest.dto.AddUserRequest req = mReq;
        // req.mail
        java.lang.String reqMail = null;


        if ((dirtyFlags & 0x3L) != 0) {



                if (req != null) {
                    // read req.mail
                    reqMail = req.getMail();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.user, reqMail);
        }
        // Only a full invalidation attaches the text watcher; a pass triggered by setReq alone
        // (flags 0x1) updates the text and leaves the existing watcher in place.
        if ((dirtyFlags & 0x2L) != 0) {

                TextViewBindingAdapter.setTextWatcher(this.user, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, userandroidTextAttrChanged);
        }
    }
}
