/*
 * Connects a Geolocation instance to its inflated layout. The constructor looks up each required
 * view by id under source, casts it to its field's type and assigns it. The two groups of four
 * checkboxes become lists, and string resources are copied into fields. unbind later drops the
 * view references, and it may run only once per binding.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class Geolocation_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private Geolocation target;

  @UiThread
  public Geolocation_ViewBinding(Geolocation target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the id is missing from
    // the layout or the view has another type.
    target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmented2, "field 'segmentedGroup'", SegmentedGroup
        .class);
    target.mapWrapper = Utils.findRequiredViewAsType(source, R.id.mapWrapper, "field 'mapWrapper'", RelativeLayout.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.wejscie = Utils.findRequiredViewAsType(source, R.id.wejscie_checkbox, "field 'wejscie'", CheckBox.class);
    target.wyjscie = Utils.findRequiredViewAsType(source, R.id.wyjscie_checkbox, "field 'wyjscie'", CheckBox.class);
    target.potwierdzenie = Utils.findRequiredViewAsType(source, R.id.potwierdzenie, "field 'potwierdzenie'", CheckBox
        .class);
    target.szukaj = Utils.findRequiredViewAsType(source, R.id.szukaj, "field 'szukaj'", ImageView.class);
    target.wyczysc = Utils.findRequiredViewAsType(source, R.id.wyczysc, "field 'wyczysc'", Button.class);
    target.zapisz = Utils.findRequiredViewAsType(source, R.id.zapisz, "field 'zapisz'", Button.class);
    target.przypisz = Utils.findRequiredViewAsType(source, R.id.przypisz, "field 'przypisz'", Button.class);
    target.aktywnosc = Utils.findRequiredViewAsType(source, R.id.aktywnosc_geo, "field 'aktywnosc'", CheckBox.class);
    // The list order fixes the indexes: r1 is index 0 and r4 is index 3.
    target.wejscia_r = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.wejscie_checkbox_r1, "field 'wejscia_r'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.wejscie_checkbox_r2, "field 'wejscia_r'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.wejscie_checkbox_r3, "field 'wejscia_r'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.wejscie_checkbox_r4, "field 'wejscia_r'", CheckBox.class));
    target.wyjscia_r = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.wyjscie_checkbox_r1, "field 'wyjscia_r'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.wyjscie_checkbox_r2, "field 'wyjscia_r'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.wyjscie_checkbox_r3, "field 'wyjscia_r'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.wyjscie_checkbox_r4, "field 'wyjscia_r'", CheckBox.class));

    // Strings come from the view's context resources; unbind does not clear them, since they hold
    // no views.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.uwaga = res.getString(R.string.uwaga);
    target.geo_general_info = res.getString(R.string.geo_general_info);
    target.geo_przypisanie_urzadzenia = res.getString(R.string.przypisanie_urzadzenia);
    target.odnow = res.getString(R.string.odnow);
    target.geo_active_without_security_token = res.getString(R.string.geo_active_without_security_token);
    target.geo_already_assigned = res.getString(R.string.geo_already_assigned);
    target.geo_usun = res.getString(R.string.geo_usun);
    target.geo_inactive_user = res.getString(R.string.geo_inactive_user);
    target.geo_activate_for_device = res.getString(R.string.geo_activate_for_device);
    target.geo_zalacz = res.getString(R.string.geo_zalacz);
    target.anuluj = res.getString(R.string.anuluj);
    target.ok = res.getString(R.string.ok);
  }

  @Override
  @CallSuper
  public void unbind() {
    Geolocation target = this.target;
    // The target is cleared before its fields are nulled, so after a call that succeeds any
    // further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedGroup = null;
    target.mapWrapper = null;
    target.imageView2 = null;
    target.scroll = null;
    target.wejscie = null;
    target.wyjscie = null;
    target.potwierdzenie = null;
    target.szukaj = null;
    target.wyczysc = null;
    target.zapisz = null;
    target.przypisz = null;
    target.aktywnosc = null;
    target.wejscia_r = null;
    target.wyjscia_r = null;
  }
}
