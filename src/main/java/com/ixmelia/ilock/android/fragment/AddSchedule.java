/*
 * Builds a new lock schedule from a form and sends it to the server. Data binding draws a
 * ScheduleData object, created in onActivityCreated with today's dates and a start time of now.
 * ButterKnife binds the views that open the time and date pickers and the two schedule-type
 * checkboxes. The checkboxes act as a pair where one is ticked at a time, and ticking one sets the
 * schedule type. The save button runs the validator; on success a confirmation dialog posts the
 * ScheduleData and returns to the schedule list, and on failure an alert sends focus back to the
 * name field.
 */
package com.ixmelia.ilock.android.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.AddScheduleBinding;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.SaveInformation;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.ScheduleData;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.Calendar;
import java.util.List;

public class AddSchedule extends AbstractFragment implements Validator.ValidationListener {

    /**
     * The only validation rule in this form, so an empty name is the one way onValidationFailed is
     * reached.
     */
    @NotEmpty
    @BindView(R.id.name) EditText nameField;
    @BindView(R.id.start) TextView fromTime;
    @BindView(R.id.end) TextView endTime;
    @BindView(R.id.startDate) TextView startDate;
    @BindView(R.id.stopDate) TextView endDate;
    @BindView(R.id.checkDays) CheckBox days;
    @BindView(R.id.checkFromTo) CheckBox period;
    @BindView(R.id.days_layout) LinearLayout checkboxesLayout;

    /**
     * Set in onCreateView and handed its ScheduleData in onActivityCreated, so the layout can show
     * the defaults.
     */
    AddScheduleBinding binding;
    /**
     * Created in onActivityCreated, which runs after onCreateView, and sent as the request body on
     * save; the type listeners write into it, so they must not fire before it exists.
     */
    private ScheduleData data;
    private Validator validator;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through data binding so the layout can draw ScheduleData; ButterKnife then
        // binds the same root, so both refer to one view tree.
        binding = DataBindingUtil.inflate(inflater, R.layout.add_schedule, container, false);
        View parent = binding.getRoot();
        ButterKnife.bind(this, parent);

        // The validator reads this fragment's annotations, so nameField must already be bound when
        // validate() runs.
        validator = new Validator(this);
        validator.setValidationListener(this);

        fromTime.setClickable(true);
        fromTime.setOnClickListener(createStartTimeListener(fromTime));

        endTime.setClickable(true);
        endTime.setOnClickListener(createStopTimeListener(endTime));

        // One Calendar is captured here and shared by both date pickers, so each picker opens on
        // the date this view was created, not on a date picked earlier.
        final Calendar calendar = Calendar.getInstance();
        startDate.setClickable(true);
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStartDate(calendar);
            }
        });

        endDate.setClickable(true);
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStopDate(calendar);
            }
        });

        parent.findViewById(R.id.add).setOnClickListener(createAddClickListener());
        // Each box's listener is given the other box, so ticking days unticks period and the
        // reverse; the last flag chooses whether the date rows or the weekday boxes are shown.
        days.setOnCheckedChangeListener(createTypeListener(period, ScheduleData.ScheduleType.DAYSOFWEEK, false));
        period.setOnCheckedChangeListener(createTypeListener(days, ScheduleData.ScheduleType.PERIOD, true));

        return parent;
     }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be assigned before days.setChecked(true) below, because that call can fire the type
        // listener, which writes the type into data.
        data = new ScheduleData();
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Calendar.MONTH is zero-based; createDate adds one before formatting.
        String date = createDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        data.setEndDate(date);
        data.setStartDate(date);
        // The end time defaults to one hour after the start. For example, at 09:30 the start is
        // "09:30" and the end is "10:30"; at 23:30 the end is "00:30".
        data.setStartTime(createTime(hour, minute));
        data.setEndTime(createTime((hour + 1) % 24, minute));
        // The binding gets data only after it is filled, so the layout first draws it with these
        // defaults.
        binding.setSch(data);

        // The form starts in days-of-week mode; when this changes the box state, its listener sets
        // DAYSOFWEEK and hides the date rows.
        days.setChecked(true);
        period.setEnabled(true);
        days.setClickable(false);
    }

    private View.OnClickListener createStartTimeListener(final TextView textView) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                createStartTimePickerDialog(textView).show();
            }
        };
    }

    private View.OnClickListener createAddClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        };
    }

    /**
     * Opens at the current time in 24-hour mode; the picked time is written only into the given
     * text view, through setupStartTime.
     */
    @NonNull
    private TimePickerDialog createStartTimePickerDialog(final TextView textView) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        return new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setupStartTime(hourOfDay, minute, textView);
            }
        }, hour, minute, true);
    }

    private void setupStartTime(int hourOfDay, int minute, TextView view) {
        // Uses the same HH:MM format as createTime, so hour 9 and minute 5 give "09:05".
        view.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
    }

    private View.OnClickListener createStopTimeListener(final TextView textView) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                createStopTimePickerDialog(textView).show();
            }
        };
    }

    /**
     * Like the start picker, this opens at the current time; the result goes into the given text
     * view through setupStopTime and createTime.
     */
    @NonNull
    private TimePickerDialog createStopTimePickerDialog(final TextView textView) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        return new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setupStopTime(hourOfDay, minute, textView);
            }
        }, hour, minute, true);
    }

    private void setupStopTime(int hourOfDay, int minute, TextView view) {
        view.setText(createTime(hourOfDay, minute));
    }

    /**
     * Each part is zero-padded to two digits, so hour 0 and minute 7 give "00:07".
     */
    private String createTime(int hourOfDay, int minute) {
        return String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
    }

    // Checking one schedule type unchecks the other and shows either the date range or the weekday boxes.
    private CompoundButton.OnCheckedChangeListener createTypeListener(final CheckBox box, final ScheduleData.ScheduleType type,
                                                                      final boolean dates) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a tick acts. Unticking the other box from here calls its listener with
                // false, which does nothing, so the two listeners cannot loop.
                if (isChecked) {
                    box.setChecked(false);
                    // The ticked box becomes unclickable, so the user cannot untick it and leave
                    // neither box ticked; the other box becomes clickable so the user can switch.
                    box.setClickable(true);
                    buttonView.setClickable(false);
                    data.setType(type);
                    if (dates) {
                        setVisibilityWithParent(View.VISIBLE, endDate, startDate);
                        checkboxesLayout.setVisibility(View.GONE);
                    } else {
                        setVisibilityWithParent(View.GONE, endDate, startDate);
                        checkboxesLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Precondition: each view's parent is a RelativeLayout, or the cast throws ClassCastException.
     * The parent's visibility is set too, so the whole row holding the view appears or disappears
     * with it.
     */
    private void setVisibilityWithParent(int viewMode, View... views)
    {
        for (View view : views) {
            ((RelativeLayout)view.getParent()).setVisibility(viewMode);
            view.setVisibility(viewMode);
        }
    }

    private void pickStartDate(Calendar calendar)
    {
        // The picked date, formatted by createDate, is written only into the startDate text view.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date = createDate(year, monthOfYear, dayOfMonth);
                startDate.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    /**
     * Zero-pads to YYYY-MM-DD; monthOfYear is zero-based, as the date picker and Calendar give it.
     * Year 5 becomes "0005".
     */
    private String createDate(int year, int monthOfYear, int dayOfMonth) {
        return String.format("%04d", year) + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
    }

    private void pickStopDate(Calendar calendar)
    {
        // Works like the start picker, but the result goes into endDate.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date = createDate(year, monthOfYear, dayOfMonth);
                endDate.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    @Override
    public void onValidationSucceeded() {
        // Kept in a final local because the dialog and response callbacks run later and need the
        // activity that started them.
        final Activity activity = getActivity();
        SaveInformation.createSaveInformation(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Runs only after the user confirms the save dialog. It posts the bound
                // ScheduleData and, on success, switches MainActivity to the schedule list with an
                // empty Bundle.
                RestService.post("schedule/add", data, new AbstractResponseHandler(activity, AddSchedule.this) {
                    @Override
                    public void onSucc(int statusCode, Header[] headers, byte[] response) {
                        ((MainActivity)activity).changeView(FragmentType.SCHEDULE, new Bundle());
                    }
                });
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // The name field carries the only rule, so every failure means it is empty; confirming the
        // alert moves focus there.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.empty_field)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                nameField.requestFocus();
                            }
                        })
                .setTitle(R.string.info)
                .show();
    }
}
