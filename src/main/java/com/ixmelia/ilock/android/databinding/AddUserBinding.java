/*
 * Base binding for the add_user layout: it holds final references to the layout's views, handed in
 * by a concrete subclass's constructor, and a bindable AddUserRequest in mReq. The static inflate
 * and bind factories build an instance through DataBindingUtil and cast it to this type. Storing
 * the request and refreshing the views is left to the subclass's setReq, while getReq simply
 * returns the stored field.
 */
package com.ixmelia.ilock.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AddUserBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox checkBoxAdmin;
    @NonNull
    public final android.widget.CheckBox checkBoxLog;
    @NonNull
    public final android.widget.CheckBox checkBoxNotification;
    @NonNull
    public final android.widget.EditText comment;
    @NonNull
    public final android.widget.CheckBox fun1;
    @NonNull
    public final android.widget.CheckBox fun2;
    @NonNull
    public final android.widget.CheckBox fun3;
    @NonNull
    public final android.widget.CheckBox fun4;
    @NonNull
    public final android.widget.EditText mail;
    @NonNull
    public final android.widget.EditText name;
    @NonNull
    public final android.widget.EditText password;
    @NonNull
    public final com.wrapp.floatlabelededittext.FloatLabeledEditText passwordLayout;
    @NonNull
    public final android.widget.EditText passwordSecond;
    @NonNull
    public final com.wrapp.floatlabelededittext.FloatLabeledEditText passwordSecondLayout;
    @NonNull
    public final android.widget.Button saveChanges;
    @NonNull
    public final android.widget.EditText surname;
    @NonNull
    public final android.widget.TextView text;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.EditText user;
    @NonNull
    public final com.wrapp.floatlabelededittext.FloatLabeledEditText userLayout;
    @NonNull
    public final android.support.v7.widget.GridLayout visibilityPanel1;
    @Bindable
    protected com.ixmelia.ilock.android.rest.dto.AddUserRequest mReq;

    /**
     * _localFieldCount is forwarded unchanged to ViewDataBinding and sets how many observable
     * fields the subclass tracks. Each view argument is assigned to the final field of the same
     * name.
     */
    protected AddUserBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkBoxAdmin
        , android.widget.CheckBox checkBoxLog
        , android.widget.CheckBox checkBoxNotification
        , android.widget.EditText comment
        , android.widget.CheckBox fun1
        , android.widget.CheckBox fun2
        , android.widget.CheckBox fun3
        , android.widget.CheckBox fun4
        , android.widget.EditText mail
        , android.widget.EditText name
        , android.widget.EditText password
        , com.wrapp.floatlabelededittext.FloatLabeledEditText passwordLayout
        , android.widget.EditText passwordSecond
        , com.wrapp.floatlabelededittext.FloatLabeledEditText passwordSecondLayout
        , android.widget.Button saveChanges
        , android.widget.EditText surname
        , android.widget.TextView text
        , android.widget.TextView textView
        , android.widget.EditText user
        , com.wrapp.floatlabelededittext.FloatLabeledEditText userLayout
        , android.support.v7.widget.GridLayout visibilityPanel1
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBoxAdmin = checkBoxAdmin;
        this.checkBoxLog = checkBoxLog;
        this.checkBoxNotification = checkBoxNotification;
        this.comment = comment;
        this.fun1 = fun1;
        this.fun2 = fun2;
        this.fun3 = fun3;
        this.fun4 = fun4;
        this.mail = mail;
        this.name = name;
        this.password = password;
        this.passwordLayout = passwordLayout;
        this.passwordSecond = passwordSecond;
        this.passwordSecondLayout = passwordSecondLayout;
        this.saveChanges = saveChanges;
        this.surname = surname;
        this.text = text;
        this.textView = textView;
        this.user = user;
        this.userLayout = userLayout;
        this.visibilityPanel1 = visibilityPanel1;
    }
    /**
     * The subclass stores the request in mReq and schedules a rebind, so the view values come from
     * the new object.
     */
    public abstract void setReq(@Nullable com.ixmelia.ilock.android.rest.dto.AddUserRequest Req);
    @Nullable
    public com.ixmelia.ilock.android.rest.dto.AddUserRequest getReq() {
        return mReq;
    }
    @NonNull
    public static AddUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent that DataBindingUtil holds; the four-argument
        // overload does the actual inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AddUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates add_user into the given parent (attaching it only when attachToRoot is true)
        // and casts the binding that DataBindingUtil creates for that layout.
        return (AddUserBinding)DataBindingUtil.<AddUserBinding>inflate(inflater, com.ixmelia.ilock.android.R.layout.add_user, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AddUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AddUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // hierarchy itself.
        return (AddUserBinding)DataBindingUtil.<AddUserBinding>inflate(inflater, com.ixmelia.ilock.android.R.layout.add_user, null, false, bindingComponent);
    }
    public static AddUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AddUserBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Builds the binding for a view tree already inflated from add_user, by way of
        // ViewDataBinding's static bind with the layout id.
        return (AddUserBinding)bind(bindingComponent, view, com.ixmelia.ilock.android.R.layout.add_user);
    }
}
