/*
 * Offers three schedule actions: add a schedule, or open the schedule list in edit or assign mode.
 * The mode reaches the list as the SCHEDULE_TYPE string in the bundle. Each action casts the host
 * activity to MainActivity and asks it to change views.
 */
package com.ixmelia.ilock.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;

public class ScheduleMenu extends AbstractFragment {


    /**
     * Bundle key for the list mode; SCHEDULE_EDIT and SCHEDULE_ASSIGN are the values this fragment
     * puts under it.
     */
    public static final String SCHEDULE_TYPE = "ilock_schedule_TYPE";
    public static final String SCHEDULE_EDIT = "ilock_schedule_edit";
    public static final String SCHEDULE_ASSIGN = "ilock_schedule_ASSIGN";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_menu, container, false);
        // Attaches the three click handlers below; without this call the buttons do nothing.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Adding needs no mode, so an empty bundle is passed.
     */
    @OnClick(R.id.add)
    public void addSchedule() {
        ((MainActivity) getActivity()).changeView(FragmentType.SCHEDULE_ADD, new Bundle());
    }


    @OnClick(R.id.edit)
    public void editSchedule() {
        MainActivity mainActivity = (MainActivity) getActivity();
        Bundle bundle = new Bundle();
        bundle.putString(SCHEDULE_TYPE, SCHEDULE_EDIT);
        mainActivity.changeView(FragmentType.SCHEDULE_LIST, bundle);
    }

    @OnClick(R.id.assign)
    public void assignSchedule() {

        MainActivity mainActivity = (MainActivity) getActivity();
        Bundle bundle = new Bundle();
        bundle.putString(SCHEDULE_TYPE, SCHEDULE_ASSIGN);
        mainActivity.changeView(FragmentType.SCHEDULE_LIST, bundle);
    }


}
