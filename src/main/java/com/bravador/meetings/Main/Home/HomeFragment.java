/*
 * Drives the home screen: a collapsible calendar tagged with the days that have meetings, and a
 * paged list of the meetings on the chosen day. On creation it asks the presenter for the
 * available dates; that response tags the calendar and, if today is among them, loads today's
 * meetings. Picking a day resets the paging state and loads page one, and dragging to the end of
 * the list asks for the next page with the same Paginate object, which the presenter advances on
 * each success. Activity results then patch the list or the calendar in place.
 */
package com.bravador.meetings.Main.Home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravador.meetings.Home.HomeActivity;
import com.bravador.meetings.Main.AccetOrRefuceMeeting.AcceptOrRefuseMeetingActivity;
import com.bravador.meetings.Main.Adapter.MeetingsListAdapter;
import com.bravador.meetings.Main.Chat.ChatActivity;
import com.bravador.meetings.Main.FinshedMeeting.FinshedMeetingActivity;
import com.bravador.meetings.Models.MeetingListResponse.Meeting;
import com.bravador.meetings.Models.Paginate;
import com.bravador.meetings.R;
import com.bravador.meetings.Utils.IInternetUtility;
import com.bravador.meetings.Utils.ParentClass;
import com.bravador.meetings.Utils.ParentFragment;
import com.bravador.meetings.Utils.ReplaceFragment;
import com.shrikanthravi.collapsiblecalendarview.data.Day;
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends ParentFragment implements IHomeView {

    /**
     * Request code passed when opening the accept-or-refuse screen for a result.
     */
    public final static int MEETING_STATUS_CHANGED_REQUEST_CODE = 100;
    /**
     * Request code onActivityResult matches to receive a created meeting together with its date.
     */
    public final static int CREATE_MEETING_REQUEST_CODE = 202;

    HomePresenter mPresenter;

    View view;

    MeetingsListAdapter mMeetingsListAdapter;
    /**
     * Backing list handed to the adapter; a day change clears it in place, so the adapter keeps
     * the same list object.
     */
    List<Meeting> mSelectedDayMeetingsList;
    /**
     * Year-month-day strings from the last successful dates response; empty until that response
     * arrives.
     */
    List<String> mAvailableDatesList = new ArrayList<>();
    /**
     * Zero-padded year-month-day of the day on screen, the form of the server's dates.
     */
    String selectedDate;
    /**
     * Set when the user starts dragging and cleared once a next-page request is sent, so at most
     * one page request follows each drag.
     */
    private boolean Loading;

    @BindView(R.id.rv_homeMeetingsList)
    RecyclerView rv_homeMeetingsList;

    @BindView(R.id.collapsibleCalendar)
    CollapsibleCalendar collapsibleCalendar;

    @BindView(R.id.v_emptyMeeting)
    View v_emptyMeeting;

    @BindView(R.id.tv_noDataMessage)
    TextView tv_noDataMessage;


    LinearLayoutManager mLinearLayoutManager;

    @Override
    public void onResume() {
        // The cast means this fragment must be hosted by HomeActivity; it marks the first
        // navigation item as selected.
        super.onResume();
        ((HomeActivity)getActivity()).setSelectedItem(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        setupUI();
        // setupUI must run first, because it creates the presenter this call uses.
        mPresenter.getAvailableDatesList(token, language);
        return view;
    }

    @Override
    public void setupUI() {
        super.setupUI();
        // Only registers the retry listener; its callback reads mPresenter later, so creating the
        // presenter after this line still works.
        onRetryClick();
        mPresenter = new HomePresenter(this);
        initMeetingsRv();
        handleOnRVItemClick();
        setOnDateSelectedListener();

        tv_noDataMessage.setText(getString(R.string.no_meetings_for_selected));
    }

    private void initMeetingsRv() {
        mSelectedDayMeetingsList = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mMeetingsListAdapter = new MeetingsListAdapter(mSelectedDayMeetingsList);
        rv_homeMeetingsList.setHasFixedSize(true);
        rv_homeMeetingsList.setLayoutManager(mLinearLayoutManager);
        rv_homeMeetingsList.setAdapter(mMeetingsListAdapter);
        rv_homeMeetingsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    Loading = true;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // load the next page once the user drags to the end of the list
                if (dy >= 0) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int pastVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                    // Worked case: 5 rows visible from position 15 of 20 gives 20 >= 20, so the
                    // end is reached. After page 1 of 3 loads, currentPage is 2 and total is 3, so
                    // the request goes out; after page 3, currentPage 4 exceeds 3 and paging
                    // stops.
                    if (Loading)
                        if ((visibleItemCount + pastVisibleItem) >= totalItemCount)
                            if (mPaginate.getCurrentPage() <= mPaginate.getTotal_pages()) {
                                mPresenter.getSelectedDayMeetingList(token, language, selectedDate, mPaginate);
                                Loading = false;
                            }
                }
            }
        });

    }


    /**
     * Routes a tap by the meeting's state: finished meetings open the finished-meeting screen,
     * default invitations open the accept-or-refuse screen, accepted invitations open chat once
     * their start time has passed, and any other type only shows the refused message.
     */
    private void handleOnRVItemClick() {
        mMeetingsListAdapter.setClickListener(new MeetingsListAdapter.MeetingsListClickListener() {
            @Override
            public void onItemClick(int position) {
                Meeting meeting = mSelectedDayMeetingsList.get(position);
                if (meeting.getStatus().equals(MeetingsListAdapter.STATUS_FINISHED_MEETING)) {
                    Log.d("ddddddd", "openFinishedMeetingActivity");
                    openFinishedMeetingActivity(position);
                }
                else if (meeting.getType().equals(MeetingsListAdapter.TYPE_INVITATION_DEFAULT)) {
                    Log.d("ddddddd", "openAcceptOrRefuseMeetingActivity");
                    openAcceptOrRefuseMeetingActivity(position);
                }
                else {
                    if (meeting.getType().equals(MeetingsListAdapter.TYPE_INVITATION_ACCEPT)) {
                        // Meeting time is 12-hour with an AM/PM marker in US locale; a time that
                        // does not parse counts as not started.
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
                        Date date = null;
                        try {
                            // The meeting's date field supplies only the time, so it is joined to
                            // the shown day; selectedDate plus "09:30 PM" parses as that day at
                            // 21:30.
                            date = parser.parse(selectedDate + " " + meeting.getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A start time exactly equal to the current millisecond opens chat; only a
                        // later start shows the not-started message.
                        if (date == null || date.getTime() > ParentClass.getCurrentDateInMillis())
                            Toast.makeText(getContext(), R.string.the_meeting_has_not_started_yet, Toast.LENGTH_SHORT).show();
                        else
                            openChatActivity(position);

                    } else
                        Toast.makeText(getContext(), R.string.you_refused_the_invitation, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each opener passes the meeting id and channel name under the keys "id" and "channelName";
     * position must be a valid index into mSelectedDayMeetingsList.
     */
    private void openChatActivity(int position) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("id", mSelectedDayMeetingsList.get(position).getId());
        intent.putExtra("channelName", mSelectedDayMeetingsList.get(position).getChannel_name());
        startActivity(intent);
    }

    private void openAcceptOrRefuseMeetingActivity(int position) {
        Intent intent = new Intent(getActivity(), AcceptOrRefuseMeetingActivity.class);
        intent.putExtra("id", mSelectedDayMeetingsList.get(position).getId());
        intent.putExtra("channelName", mSelectedDayMeetingsList.get(position).getChannel_name());
        // Started for a result, so the accept or refuse outcome comes back through
        // onActivityResult.
        startActivityForResult(intent, MEETING_STATUS_CHANGED_REQUEST_CODE);
    }

    private void openFinishedMeetingActivity(int position) {
        Intent intent = new Intent(getActivity(), FinshedMeetingActivity.class);
        intent.putExtra("id", mSelectedDayMeetingsList.get(position).getId());
        intent.putExtra("channelName", mSelectedDayMeetingsList.get(position).getChannel_name());
        startActivity(intent);
    }




    /**
     * Every day tap discards the old list and paging state, then requests page one. Total pages
     * starts at 0, so the scroll listener's currentPage <= total check fails until the first
     * page's response sets the real total.
     */
    private void setOnDateSelectedListener() {
        collapsibleCalendar.setCalendarListener(new CollapsibleCalendar.CalendarListener() {
            @Override
            public void onDaySelect() {
                Day day = collapsibleCalendar.getSelectedDay();
                // The calendar month is 0-based, hence the +1; parts are zero-padded.
                selectedDate = String.format(Locale.US, "%d-%02d-%02d", day.getYear(), day.getMonth() + 1, day.getDay());

                mPaginate = new Paginate();
                mPaginate.setTotal_pages(0);
                mPaginate.setCurrentPage(1);
                mSelectedDayMeetingsList.clear();
                mMeetingsListAdapter.notifyDataSetChanged();

                mPresenter.getSelectedDayMeetingList(token, language, selectedDate, mPaginate);
            }

            // The remaining calendar callbacks are left empty.
            @Override
            public void onItemClick(@NonNull View view) {

            }

            @Override
            public void onDataUpdate() {

            }

            @Override
            public void onMonthChange() {

            }

            @Override
            public void onWeekChange(int i) {

            }
        });
    }


// ......................................... GET AVAILABLE DATES SERVICE ..............................

    @Override
    public void onAvailableDatesListResponse(boolean status, List<String> datesList, String message) {

        // Dismisses the dialog the presenter showed before the request, for success and failure
        // alike.
        hideProgressDialog();

        if (status) {
            // Kept so that a created meeting's date can later be checked against the tagged days.
            mAvailableDatesList = datesList;

            addEventsToAvailableDatesList(datesList);

            getCurrentDayMeetings(datesList);
        } else {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void addEventsToAvailableDatesList(List<String> datesList) {
        for (int i = 0; i < datesList.size(); i++) {
            // Each entry must be three dash-separated integers; the month part is lowered by one
            // for the calendar's 0-based months, so "03" tags month index 2.
            String[] dateItem = datesList.get(i).split("-");
            collapsibleCalendar.addEventTag(Integer.parseInt(dateItem[0]), Integer.parseInt(dateItem[1]) - 1,
                    Integer.parseInt(dateItem[2]),
                    getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Also sets selectedDate to today, so later page loads and the accepted-meeting time check use
     * today. Today's meetings are requested only when the server listed today; otherwise the empty
     * view is shown and no request is made.
     */
    private void getCurrentDayMeetings(List<String> datesList) {
        String date = new SimpleDateFormat("yyyy-MM-dd", new Locale("en")).format(new Date());
        selectedDate = date;
        boolean getCurrentDayMeetings = false;

        for (String d : datesList) {
            if (date.equals(d))
                getCurrentDayMeetings = true;
        }
        if (getCurrentDayMeetings) {
            mPresenter.getSelectedDayMeetingList(token, language, date, mPaginate);
            v_emptyMeeting.setVisibility(View.GONE);
        } else {
            v_emptyMeeting.setVisibility(View.VISIBLE);
        }
    }






// ......................................... GET SELECTED DAY MEETING LIST .............................

    @Override
    public void onSelectedDayMeetingListResponse(boolean status, List<Meeting> meetingList, String message) {

        // Clears both indicators, since the presenter shows the full loading dialog for page one
        // and the load-more progress for later pages.
        hideLoadingDialog();
        hideLoadMoreProgress();

        if (status) {

            // Rows are appended, so successive pages build up the day's list; a null or empty page
            // shows the empty view.
            if (meetingList != null && meetingList.size() > 0) {
                v_emptyMeeting.setVisibility(View.GONE);
                mMeetingsListAdapter.addMeetingList(meetingList);

            } else {
                v_emptyMeeting.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Status result: without the notification flag the change is applied locally, accepted
        // turning the meeting into an accepted invitation and refused removing it; with the flag
        // the shown day is reloaded from page one.
        if (resultCode == MEETING_STATUS_CHANGED_REQUEST_CODE && data != null) {
            int meetingId = data.getIntExtra("meetingId", 0);
            String status = data.getStringExtra("status");
            boolean isNotification = data.getBooleanExtra("isNotification", false);

            if (!isNotification) {

                if (status.equals("accepted")) {

                    mMeetingsListAdapter.changeMeetingTypeToAccepted(meetingId);

                } else if (status.equals("refused")) {

                    mMeetingsListAdapter.removeMeeting(meetingId);

                    // The empty view appears only when the refused meeting was the last one in the
                    // list.
                    if (mSelectedDayMeetingsList.size() == 0) {
                        v_emptyMeeting.setVisibility(View.VISIBLE);
                    }
                }
            } else {

                // Same reset as a day tap, applied to the current selectedDate.
                mPaginate.setCurrentPage(1);
                mPaginate.setTotal_pages(0);
                mSelectedDayMeetingsList.clear();
                mMeetingsListAdapter.notifyDataSetChanged();
                mPresenter.getSelectedDayMeetingList(token, language, selectedDate, mPaginate);
            }
        }
        // A meeting on an untagged day only gets a calendar tag, drawn without the color used for
        // server dates, and mAvailableDatesList is not extended. On an already tagged day it is
        // added to the list only when that day is the one on screen.
        if (requestCode == CREATE_MEETING_REQUEST_CODE && data != null) {

            Meeting meeting = (Meeting) data.getSerializableExtra("meeting");
            String date = data.getStringExtra("date");

            boolean meetingDateIsInAvailableDates = false;

            for (int i = 0; i < mAvailableDatesList.size(); i++) {
                if (date.equals(mAvailableDatesList.get(i))) {
                    meetingDateIsInAvailableDates = true;
                }
            }

            if (!meetingDateIsInAvailableDates) {
                String[] dateItem = date.split("-");
                collapsibleCalendar.addEventTag(Integer.parseInt(dateItem[0]), Integer.parseInt(dateItem[1]) - 1,
                        Integer.parseInt(dateItem[2]));
            } else {
                if (date.equals(selectedDate)) {
                    mMeetingsListAdapter.addMeeting(meeting);
                    v_emptyMeeting.setVisibility(View.GONE);

                }
            }
        }
    }







    /**
     * Registers with the parent the retry action for the no-internet view: hide it and request the
     * dates again, which restarts the whole load chain.
     */
    public void onRetryClick() {
        super.setRetryClickListener(new IInternetUtility() {
            @Override
            public void onRetryClick() {
                v_noInternet.setVisibility(View.GONE);
                mPresenter.getAvailableDatesList(token, language);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unBind drops the view and cancels pending calls, whose failure callbacks then return
        // early; the fragment is then popped from ReplaceFragment's stack.
        mPresenter.unBind();
        ReplaceFragment.getInstance(getContext()).popLastFragment();
    }
}
