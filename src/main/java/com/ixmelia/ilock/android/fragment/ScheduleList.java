/*
 * Lists every schedule fetched from the server as a clickable row and opens the edit or assign
 * screen for the tapped one. The mode comes from the SCHEDULE_TYPE argument that ScheduleMenu
 * sets, and it is read in onActivityCreated before the download starts. The response handler turns
 * the body into ScheduleEntity objects, and addSchedules appends one inflated row per schedule to
 * scheduleList. A click compares the stored mode with ScheduleMenu's SCHEDULE_EDIT and
 * SCHEDULE_ASSIGN constants.
 */
package com.ixmelia.ilock.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.ScheduleData;
import com.ixmelia.ilock.android.rest.dto.ScheduleEntity;
import com.ixmelia.ilock.android.util.Option;

import java.util.List;

public class ScheduleList extends AbstractFragment {


    /**
     * Bundle key under which the tapped schedule is passed, as a Parcelable, to the next screen.
     */
    public static final String SCHEDULE_ITEM = "schedule_item";
    /**
     * Stays empty until onActivityCreated; a value matching neither mode makes row clicks do
     * nothing.
     */
    private String type = "";
    private String empty;

    @BindString(R.string.fromTo)
    String fromTo;
    @BindString(R.string.days)
    String days;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback label for schedules whose name is null.
        empty = getString(R.string.reader_empty);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_list, container, false);

        // Fills scheduleList and the two strings; the rows added after the download depend on
        // them.
        ButterKnife.bind(this, view);

        return view;
    }

    @BindView(R.id.scheduleListLayout)
    LinearLayout scheduleList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before the download starts, so rows added later see the mode.
        type = getArguments().getString(ScheduleMenu.SCHEDULE_TYPE);
        downloadSchedulers();
    }

    private void downloadSchedulers() {
        RestService.get("schedule/all",
                new AbstractResponseHandler(getActivity(), this) {
                    @Override
                    public void onSucc(int statusCode, Header[] headers, byte[] response) {
                        // When toList yields no value, the list stays empty and no message is
                        // shown.
                        Option<List<ScheduleEntity>> schedules = Util.toList(response, ScheduleEntity.class);
                        if (schedules.isPresent()) {
                            addSchedules(schedules.getValue());
                        }
                    }

                });
    }


    private void addSchedules(List<ScheduleEntity> schedules) {
        LayoutInflater inflate = getActivity().getLayoutInflater();

        for (final ScheduleEntity schedule : schedules) {
            // Inflated without a parent; the row is attached only by the addView at the end of the
            // loop.
            View view = inflate.inflate(R.layout.user_item, null);

            TextView scheduleName = (TextView) view.findViewById(R.id.user);
            scheduleName.setClickable(true);
            scheduleName.setText(schedule.getName() == null ? empty : schedule.getName());
            scheduleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The loop variable is final and captured per iteration, so each row passes
                    // its own schedule.
                    bundle.putParcelable(SCHEDULE_ITEM, schedule);

                    // The two checks are separate ifs, but type can equal at most one constant, so
                    // at most one screen opens.
                    if (ScheduleMenu.SCHEDULE_EDIT.equals(type))
                        ((MainActivity) getActivity()).changeView(FragmentType.SCHEDULE_EDIT, bundle);

                    if (ScheduleMenu.SCHEDULE_ASSIGN.equals(type))
                        ((MainActivity) getActivity()).changeView(FragmentType.SCHEDULE_ASSIGN, bundle);

                }
            });
            TextView scheduleType = (TextView) view.findViewById(R.id.comment);
            // DAYSOFWEEK schedules get the days label; any other type, including null, shows
            // fromTo.
            scheduleType.setText(ScheduleData.ScheduleType.DAYSOFWEEK.equals(schedule.getType()) ? days : fromTo);

            scheduleList.addView(view);
        }
    }


}
