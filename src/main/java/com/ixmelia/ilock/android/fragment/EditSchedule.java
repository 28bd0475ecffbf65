/*
 * Edits one existing schedule passed in as a parcelable argument: its fields go into a
 * ScheduleData bound to the layout, and the user changes them through time and date picker dialogs
 * and two checkboxes that choose days-of-week or period. onCreateView binds views and attaches
 * listeners. onActivityCreated must then set data before checking either box, because the checkbox
 * listener writes the type into data. Saving checks only that the name is filled in, then posts
 * data to the update endpoint. Deleting calls the remove endpoint. Both send the host MainActivity
 * back to the schedule list.
 */
package com.ixmelia.ilock.android.fragment;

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
import com.ixmelia.ilock.android.databinding.EditScheduleBinding;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.SaveInformation;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.ScheduleData;
import com.ixmelia.ilock.android.rest.dto.ScheduleEntity;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.Calendar;
import java.util.List;

/**
 * Listens to Saripaar so that validate(), started by the edit button, reports back through
 * onValidationSucceeded or onValidationFailed.
 */
public class EditSchedule extends AbstractFragment implements Validator.ValidationListener {

    public static final String SCHEDULE_ID = "ilock_schdule_id";

    /**
     * Model bound into the layout and sent as the update body. The type listener and both REST
     * paths dereference it, so none of them may run before onActivityCreated assigns it.
     */
    private ScheduleData data;
    /**
     * The only validation rule on this screen: saving is blocked while the name is empty.
     */
    @NotEmpty
    @BindView(R.id.name)
    EditText nameField;
    @BindView(R.id.start)
    TextView fromTime;
    @BindView(R.id.end)
    TextView endTime;
    @BindView(R.id.startDate)
    TextView startDate;
    @BindView(R.id.stopDate)
    TextView endDate;
    @BindView(R.id.checkDays)
    CheckBox days;
    @BindView(R.id.checkFromTo)
    CheckBox period;
    /**
     * Row of weekday checkboxes, visible only while the days-of-week type is chosen.
     */
    @BindView(R.id.days_layout)
    LinearLayout checkboxesLayout;
    private EditScheduleBinding binding;
    private Validator validator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container; the binding keeps the root and later receives
        // the schedule model through setSch.
        binding = DataBindingUtil.inflate(inflater, R.layout.edit_schedule, container, false);
        View view = binding.getRoot();
        // Fields must be bound here, before the listener setup below dereferences them.
        ButterKnife.bind(this, view);
        validator = new Validator(this);
        validator.setValidationListener(this);

        fromTime.setClickable(true);
        fromTime.setOnClickListener(createStartTimeListener(fromTime));
        endTime.setClickable(true);
        endTime.setOnClickListener(createStopTimeListener(endTime));

        // One Calendar is read when the view is made and shared by both date pickers. It is never
        // moved to a picked date, so each picker opens on the day this view was created.
        final Calendar c = Calendar.getInstance();
        startDate.setClickable(true);
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStartDate(c);
            }
        });
        endDate.setClickable(true);

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStopDate(c);
            }
        });

        view.findViewById(R.id.edit).setOnClickListener(createEditClickListener());
        view.findViewById(R.id.delete).setOnClickListener(createDeleteClickListener());
        // Each listener is given the other box so it can clear it. The last argument says whether
        // the type uses a date range: checking days hides the date rows, and checking period shows
        // them.
        days.setOnCheckedChangeListener(createTypeListener(period, ScheduleData.ScheduleType.DAYSOFWEEK, false));
        period.setOnCheckedChangeListener(createTypeListener(days, ScheduleData.ScheduleType.PERIOD, true));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle arguments = getArguments();
        // The caller must supply the schedule under this key; without it the code below fails on a
        // null.
        final ScheduleEntity schedule = arguments.getParcelable("schedule_item");
        // data is assigned before either box is checked, because setChecked fires the type
        // listener, which calls data.setType.
        data = ScheduleData.of(schedule, getString(R.string.empty));

        binding.setSch(data);
        data.setScheduleID(schedule.getId());
        // setChecked(true) runs the days listener, which clears period, sets the type and hides
        // the date rows. Disabling period afterwards stops the saved type being switched on this
        // screen.
        if (schedule.getType().equals(ScheduleData.ScheduleType.DAYSOFWEEK)) {
            days.setChecked(true);
            period.setEnabled(false);
            days.setClickable(false);
        }
        // Same for a period schedule, which shows the date rows and hides the weekdays. A type
        // matching neither leaves both boxes unchecked and the rows as the layout declares them.
        if (schedule.getType().equals(ScheduleData.ScheduleType.PERIOD)) {
            period.setChecked(true);
            days.setEnabled(false);
            period.setClickable(false);
        }
    }

    /**
     * The listener handed to SaveInformation sends a REST delete by schedule id. Its onSucc shows
     * a notice whose OK makes the host, which must be a MainActivity, switch to the schedule list.
     */
    private View.OnClickListener createDeleteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveInformation.createDeleteInformation(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RestService.delete("schedule/remove/" + data.getScheduleID(),
                                new AbstractResponseHandler(getActivity(), EditSchedule.this) {
                                    @Override
                                    public void onSucc(int statusCode, Header[] headers, byte[] response) {
                                        new AlertDialog.Builder(getActivity()).setMessage(
                                                R.string.deleted_schedule).setPositiveButton(
                                                R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ((MainActivity) getActivity()).changeView(FragmentType.SCHEDULE, new Bundle());
                                                    }
                                                }).setTitle(R.string.info).show();
                                    }
                                });
                    }
                });
            }
        };
    }

    /**
     * Runs the annotation checks; the outcome arrives in onValidationSucceeded or
     * onValidationFailed.
     */
    private View.OnClickListener createEditClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validator.validate();
            }
        };
    }

    /**
     * Only the checked event acts; unchecking, including the setChecked(false) issued here on
     * otherCheckbox, does nothing. The checked box is made unclickable, so it cannot be cleared by
     * tapping and clears only when the other box is checked.
     */
    private CompoundButton.OnCheckedChangeListener createTypeListener(final CheckBox otherCheckbox, final ScheduleData
            .ScheduleType type, final boolean dates) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    otherCheckbox.setChecked(false);
                    otherCheckbox.setClickable(true);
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
     * Each view's parent must be a RelativeLayout or the cast throws. Setting both the parent and
     * the view hides or shows the whole container around each date field.
     */
    private void setVisibilityWithParent(int visibility, View... views) {
        for (View view : views) {
            ((RelativeLayout) view.getParent()).setVisibility(visibility);
            view.setVisibility(visibility);
        }
    }

    /**
     * Writes the picked date as text into the start field; the dialog opens on the shared
     * calendar's date.
     */
    private void pickStartDate(Calendar c) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date = createDate(year, monthOfYear, dayOfMonth);
                startDate.setText(date);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Same as pickStartDate, but the text goes into the end-date field.
     */
    private void pickStopDate(Calendar c) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date = createDate(year, monthOfYear, dayOfMonth);
                endDate.setText(date);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    // monthOfYear comes from the date picker and is zero-based
    private String createDate(int year, int monthOfYear, int dayOfMonth) {
        // Zero-pads each part and joins them with dashes, year first. For example, monthOfYear 0
        // and day 7 end in "-01-07".
        return String.format("%04d", year) + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format
                ("%02d", dayOfMonth);
    }

    private View.OnClickListener createStartTimeListener(final TextView textView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createStartTimePickerDialog(textView).show();
            }
        };
    }

    @NonNull
    private TimePickerDialog createStartTimePickerDialog(final TextView textView) {
        // Hour and minute are read fresh each time the dialog is built, so it opens on the current
        // time in 24-hour mode (last argument true).
        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        return new TimePickerDialog(
                getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                setupStartTime(hourOfDay, minute, textView);
            }
        }, mHour, mMinute, true);
    }

    private void setupStartTime(int hourOfDay, int minute, TextView textView) {
        // Zero-pads both parts, so hour 9 and minute 5 show as "09:05".
        textView.setText(String.format("%02d", hourOfDay) + ":" +
                String.format("%02d", minute));
    }

    private View.OnClickListener createStopTimeListener(final TextView textView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createStopTimePickerDialog(textView).show();
            }
        };
    }

    @NonNull
    private TimePickerDialog createStopTimePickerDialog(final TextView textView) {
        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        return new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                setupStopTime(hourOfDay, minute, textView);
            }
        }, mHour, mMinute, true);
    }

    private void setupStopTime(int hourOfDay, int minute, TextView textView) {
        textView.setText(String.format("%02d", hourOfDay) + ":" +
                String.format("%02d", minute));
    }

    /**
     * Reached only when the name is not empty. The listener handed to SaveInformation posts the
     * whole model to the update endpoint for this schedule id. onSucc stops the progress indicator
     * and returns to the schedule list.
     */
    @Override
    public void onValidationSucceeded() {
        SaveInformation.createSaveInformation(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RestService.post("schedule/update/" + data.getScheduleID(),
                        data,
                        new AbstractResponseHandler(getActivity(), EditSchedule.this) {
                            @Override
                            public void onSucc(int statusCode, Header[] headers, byte[] response) {
                                Util.stopProgress(getActivity());
                                ((MainActivity) getActivity()).changeView(FragmentType.SCHEDULE, new Bundle());
                            }
                        });
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Since the name is the only checked field, a fixed empty-field message is enough, and OK
        // moves focus back to the name.
        new AlertDialog.Builder(getActivity()).setMessage(
                R.string.empty_field).setPositiveButton(
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nameField.requestFocus();
                    }
                }).setTitle(R.string.info).show();
    }
}
