/*
 * Shows two clocks side by side: the device's local time and UTC offset, and the time and zone
 * reported by the system over REST, both held in a data-bound Times object. onCreateView binds the
 * layout and calls getFullTimeInfo, which fills the device fields at once and the system fields
 * when "system/getFullTimeInfo" answers. The update button and each zone dialog send a request
 * and, on success, call getFullTimeInfo again to refresh. When SystemVersions.isLessVersion is
 * true for the stored system, the zone is chosen from GMT offsets and sent as a path segment.
 * Otherwise it is chosen from named zones and posted as a TimezoneName. appZoneStr and
 * timeZoneName keep the last shown zone so each dialog opens on it.
 */
package com.ixmelia.ilock.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.SystemTimeBinding;
import com.ixmelia.ilock.android.fragment.binding.Times;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemVersions;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.TimeData;
import com.ixmelia.ilock.android.rest.dto.TimeZoneFull;
import com.ixmelia.ilock.android.rest.dto.TimezoneName;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SystemTime extends AbstractFragment {

  /**
   * The single model handed to binding.setData; every setter call is followed by setData so the
   * layout shows the change.
   */
  private final Times times = new Times();
  @BindView(R.id.systemTime)
  TextView systemTime;
  @BindView(R.id.appTime)
  TextView appTime;
  @BindView(R.id.systemZone)
  TextView systemZone;
  @BindView(R.id.appZone)
  TextView appZone;
  /**
   * Offset labels for the old dialog. An entry must equal appZoneStr exactly to be preselected,
   * and its first four characters are cut off before sending.
   */
  @BindArray(R.array.time_zones)
  String[] gmts;
  /**
   * Zone names for the new dialog; the picker index maps back into this array, and timeZoneName is
   * looked up in it.
   */
  @BindArray(R.array.time_zones_names)
  String[] timeZones;
  private SystemTimeBinding binding;
  /**
   * Default until getFullTimeInfo overwrites it with the device offset.
   */
  private String appZoneStr = "GMT 0";
  /**
   * Default kept until a server reply carries an extended zone.
   */
  private String timeZoneName = "Europe/Warsaw";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.system_time, container, false);
    View view = binding.getRoot();
    // ButterKnife and data binding share the same root; ButterKnife.bind fills the @BindView and
    // @BindArray fields.
    ButterKnife.bind(this, view);
    binding.setData(times);

    // The request starts before the view is returned; system fields are filled only when the reply
    // arrives.
    getFullTimeInfo();
    return view;

  }

  /**
   * Fallback for strings valueOf rejects: the first character is read as a sign, so "+0200" gives
   * 200 and "-0530" gives -530. Any other first character is dropped, and the rest throws again if
   * it is not numeric.
   */
  private int parseInt(String value) {
    try {
      return Integer.valueOf(value);
    } catch (NumberFormatException e) {
      Integer result = Integer.valueOf(value.substring(1));
      if ("-".equals(value.substring(0, 1))) {
        result = -result;
      }
      return result;
    }
  }

  private void getFullTimeInfo() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdfzone = new SimpleDateFormat("Z");
    Date now = new Date();
    String strDate = sdf.format(now);
    times.setAppTime(strDate + " " + "(Android)");
    // The "Z" pattern gives sign plus hhmm. "+0530" parses to 530 and integer division gives 5,
    // dropping the half hour; "-0800" gives -8.
    int appZoneFl = parseInt(sdfzone.format(now)) / 100;

    // Gives "GMT +5" or "GMT -8"; a zero offset becomes "GMT +0", not the field's "GMT 0" default.
    appZoneStr = (appZoneFl < 0 ? "GMT -" : "GMT +") + Math.abs(appZoneFl);
    times.setAppZone(appZoneStr + " (Android)");
    binding.setData(times);
    RestService.get("system/getFullTimeInfo", new AbstractResponseHandler(getActivity(), this) {
      @Override
      public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
        Log.d("time", new String(responseBody));
        // If the body does not parse into TimeData, the system fields keep their previous text.
        Option<TimeData> timeData = Util.toObject(responseBody, TimeData.class);
        if (timeData.isPresent()) {
          TimeData data = timeData.getValue();
          String timeString = data.getTimeString();

          // Replacing "T" with a space keeps the length, so length - 4 cuts exactly the last four
          // characters of the received string; a string shorter than four throws.
          times.setSystemTime(timeString.replace("T", " ").substring(0, timeString.length() - 4)
              + " " + "(iLock)");
          times.setSystemZone("GMT " + getTimeZone(data).replace("_", " ") + " (iLock)");
          binding.setData(times);
        }
      }
    });

  }

  /**
   * Prefers the extended zone and returns its offset and name, recording the name for the new
   * dialog's preselection. Without it, the plain timezone string is returned and timeZoneName
   * stays as it was.
   */
  private String getTimeZone(TimeData data) {
    TimeZoneFull full = data.getTimezoneExtended();
    if (full == null) {
      return data.getTimezone();
    }
    timeZoneName = full.getTimeZoneName();
    return full.getOffset() + " " + full.getTimeZoneName();
  }

  @OnClick(R.id.updateTime)
  public void updateTime() {
    RestService.get("system/updateTime", new AbstractResponseHandler(getActivity(), this) {
      @Override
      public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
        getFullTimeInfo();
      }
    });
  }

  @OnClick(R.id.changeTimeZone)
  public void updateTimeZone() {
    // Picks the dialog variant from the version stored for the current device id.
    if (SystemVersions.isLessVersion(DB.getInstance(getActivity()).getSystem(ConstData.DEVICE_ID))) {
      updateTimeZoneOld();
    } else {
      updateTimeZoneNew();
    }
  }

  public void updateTimeZoneNew() {
    List<String> tsc = Arrays.asList(timeZones);
    // A name missing from timeZones yields -1, which goes to picker.setValue unchanged.
    int selection = tsc.indexOf(timeZoneName);
    List<String> fixedTimeZone = new LinkedList<String>();
    for (String tz : tsc) {
      // Only the displayed copies lose underscores; the chosen index reads the original name from
      // timeZones, which is what gets posted.
      fixedTimeZone.add(tz.replace("_", " "));
    }

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    final NumberPicker picker = getNumberPicker(selection, builder, fixedTimeZone.toArray(new String[
        tsc.size()]));
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {


      @Override
      public void onClick(DialogInterface dialog, int which) {
        int val = picker.getValue();
        // Displayed list and timeZones share one order, so the picker value indexes both.
        String tz = timeZones[val];
        RestService.post("system/setTimezoneWithDST", new TimezoneName(tz),
            new AbstractResponseHandler(getActivity(), SystemTime.this) {
              @Override
              public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                getFullTimeInfo();
              }
            });
      }
    });
    buildAlert(builder);
  }

  public void updateTimeZoneOld() {
    // Preselects the entry equal to the current device offset label, -1 if none matches.
    int selection = Arrays.asList(gmts).indexOf(appZoneStr);

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    final NumberPicker picker = getNumberPicker(selection, builder, gmts);
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {


      @Override
      public void onClick(DialogInterface dialog, int which) {
        int val = picker.getValue();
        // Drops the first four characters and any plus sign: an entry such as "GMT +5" becomes
        // "5", and "GMT -8" becomes "-8".
        String tz = gmts[val].substring(4).replace("+", "").trim();
        RestService.get("system/setTimezone/" + tz,
            new AbstractResponseHandler(getActivity(), SystemTime.this) {
              @Override
              public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                getFullTimeInfo();
              }
            });
      }
    });
    buildAlert(builder);
  }

  @NonNull
  private NumberPicker getNumberPicker(int selection,
                                       AlertDialog.Builder builder, String[] timeZonesL) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View view = inflater.inflate(R.layout.language_picker, null);
    NumberPicker picker = (NumberPicker) view.findViewById(R.id.picker);
    // The range is set to the array length before the labels are applied, so the picker's range
    // and displayed values match.
    picker.setMaxValue(timeZonesL.length - 1);
    picker.setMinValue(0);
    picker.setDisplayedValues(timeZonesL);
    picker.setWrapSelectorWheel(true);
    picker.setValue(selection);
    // The dialog hosts the inflated view; callers then read the returned picker's value in their
    // OK handler.
    builder.setView(view);
    return picker;
  }

  private void buildAlert(AlertDialog.Builder builder) {
    // Cancel does nothing beyond the dialog's default dismissal.
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener
        () {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // User cancelled the dialog
      }
    });
    builder.setTitle(R.string.select_timezone);
    builder.show();
  }
}
