/*
 * Abstract binding for the relay_panel layout. It holds final references to that layout's views
 * and a bindable RelayDescription, and leaves setData to a subclass. Static factories either
 * inflate the layout or attach to an existing view through DataBindingUtil, using the default
 * binding component unless one is passed in.
 */
package com.ixmelia.ilock.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;

/**
 * Subclasses supply the view instances through the constructor and decide how mData is applied to
 * these views.
 */
public abstract class RelayPanelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView alarm;
    @NonNull
    public final RelativeLayout alarmLayout;
    @NonNull
    public final ImageView blind;
    @NonNull
    public final View blindOverlay5;
    @NonNull
    public final RelativeLayout blindsLayout;
    @NonNull
    public final Button change;
    @NonNull
    public final RelativeLayout doorLayout;
    @NonNull
    public final CheckBox fun1;
    @NonNull
    public final CheckBox fun2;
    @NonNull
    public final CheckBox fun3;
    @NonNull
    public final CheckBox fun4;
    @NonNull
    public final RelativeLayout garageLayout;
    @NonNull
    public final ImageView gate;
    @NonNull
    public final RelativeLayout gateLayout;
    @NonNull
    public final View gateOverlay5;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView icon2;
    @NonNull
    public final EditText name;
    @NonNull
    public final ImageView other;
    @NonNull
    public final RelativeLayout otherLayout;
    @NonNull
    public final View otherOverlay1;
    @NonNull
    public final View otherOverlay2;
    @NonNull
    public final View otherOverlay3;
    @NonNull
    public final View otherOverlay4;
    @NonNull
    public final View otherOverlay5;
    @NonNull
    public final RelativeLayout puste;
    @NonNull
    public final RelativeLayout puste2;
    @NonNull
    public final CheckBox relayActivate;
    @NonNull
    public final CheckBox relayInverse;
    @NonNull
    public final CheckBox relayNotification;
    @NonNull
    public final LinearLayout secondRow;
    @NonNull
    public final TextView textView;
    @NonNull
    public final EditText time;
    @NonNull
    public final ImageView window;
    @NonNull
    public final RelativeLayout windowLayout;
    /**
     * Set by subclasses in setData. It stays null until then, and getData returns it as is.
     */
    @Bindable
    protected RelayDescription mData;

    /**
     * The views are assigned strictly by position. Swapping two arguments of the same type, such
     * as fun1 and fun2 or two of the overlay Views, still compiles but wires the wrong views.
     */
    protected RelayPanelBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView alarm
        , RelativeLayout alarmLayout
        , ImageView blind
        , View blindOverlay5
        , RelativeLayout blindsLayout
        , Button change
        , RelativeLayout doorLayout
        , CheckBox fun1
        , CheckBox fun2
        , CheckBox fun3
        , CheckBox fun4
        , RelativeLayout garageLayout
        , ImageView gate
        , RelativeLayout gateLayout
        , View gateOverlay5
        , ImageView icon
        , ImageView icon2
        , EditText name
        , ImageView other
        , RelativeLayout otherLayout
        , View otherOverlay1
        , View otherOverlay2
        , View otherOverlay3
        , View otherOverlay4
        , View otherOverlay5
        , RelativeLayout puste
        , RelativeLayout puste2
        , CheckBox relayActivate
        , CheckBox relayInverse
        , CheckBox relayNotification
        , LinearLayout secondRow
        , TextView textView
        , EditText time
        , ImageView window
        , RelativeLayout windowLayout
    ) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.alarm = alarm;
        this.alarmLayout = alarmLayout;
        this.blind = blind;
        this.blindOverlay5 = blindOverlay5;
        this.blindsLayout = blindsLayout;
        this.change = change;
        this.doorLayout = doorLayout;
        this.fun1 = fun1;
        this.fun2 = fun2;
        this.fun3 = fun3;
        this.fun4 = fun4;
        this.garageLayout = garageLayout;
        this.gate = gate;
        this.gateLayout = gateLayout;
        this.gateOverlay5 = gateOverlay5;
        this.icon = icon;
        this.icon2 = icon2;
        this.name = name;
        this.other = other;
        this.otherLayout = otherLayout;
        this.otherOverlay1 = otherOverlay1;
        this.otherOverlay2 = otherOverlay2;
        this.otherOverlay3 = otherOverlay3;
        this.otherOverlay4 = otherOverlay4;
        this.otherOverlay5 = otherOverlay5;
        this.puste = puste;
        this.puste2 = puste2;
        this.relayActivate = relayActivate;
        this.relayInverse = relayInverse;
        this.relayNotification = relayNotification;
        this.secondRow = secondRow;
        this.textView = textView;
        this.time = time;
        this.window = window;
        this.windowLayout = windowLayout;
    }

    /**
     * Implementations are expected to store the value in mData and refresh the views.
     */
    public abstract void setData(@Nullable RelayDescription Data);
    @Nullable
    public RelayDescription getData() {
        return mData;
    }

    @NonNull
    public static RelayPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the component from
        // DataBindingUtil.getDefaultComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RelayPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root. root may be null, in
        // which case no parent layout params are applied.
        return android.databinding.DataBindingUtil.<RelayPanelBinding>inflate(inflater, R.layout.relay_panel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RelayPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component, inflating without a parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RelayPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null root and false, so the panel is created detached and the caller must add
        // it to a parent.
        return DataBindingUtil.<RelayPanelBinding>inflate(inflater, R.layout.relay_panel, null, false, bindingComponent);
    }
    public static RelayPanelBinding bind(@NonNull View view) {
        // Uses the default component. The view is expected to be the root of an inflated
        // relay_panel layout.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RelayPanelBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id is passed so the binding is resolved for relay_panel, and the result is
        // cast to this type.
        return (RelayPanelBinding)bind(bindingComponent, view, R.layout.relay_panel);
    }
}
