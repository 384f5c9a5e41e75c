/*
 * Fetches the home screen's data through the app's Retrofit service and turns each reply into a
 * view callback. Available dates are requested as a whole; the meeting list is requested one page
 * at a time, reading and advancing the caller's Paginate, which the fragment also reads to decide
 * when to ask for more. Both requests answer the same way: HTTP errors and network failures go to
 * getErrorMessage, and a body whose value flag is false goes to the result callback with its
 * message.
 */
package com.bravador.meetings.Main.Home;

import android.util.Log;

import com.bravador.meetings.Models.AvailableDatesResponse.AvailableDatesListResponse;
import com.bravador.meetings.Models.MeetingListResponse.MeetingListResponse;
import com.bravador.meetings.Models.Paginate;
import com.bravador.meetings.Remote.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the home screen's two requests and reports to the view; keeps the latest call of each kind
 * so unBind can cancel it, and a new meeting list call cancels the one it replaces.
 */
public class HomePresenter implements IHomePresenter {

    private static final String TAG = "HomePresenter";

    private Call<AvailableDatesListResponse> availableDatesListCall;
    private Call<MeetingListResponse> selectedDayMeetingListCall;

    IHomeView mView;

    public HomePresenter(IHomeView mView) {
        this.mView = mView;
        Log.v(TAG, "HomePresenter created");
    }

    @Override
    public void getAvailableDatesList(String token, String language) {
        Log.v(TAG, "Requesting available dates list");

        mView.showProgressDialog();

        availableDatesListCall = ApiUtils.MainNetworksServices().getAvailableDates(token, language);
        availableDatesListCall.enqueue(new Callback<AvailableDatesListResponse>() {
            @Override
            public void onResponse(Call<AvailableDatesListResponse> call, Response<AvailableDatesListResponse> response) {
                Log.v(TAG, "available dates list response data arrived");

                // An HTTP error passes the status code and never asks for a toast.
                if (response.isSuccessful()) {

                    // A successful HTTP reply can still carry a false value flag; then its msg is
                    // reported as a failed result instead of the dates.
                    if (response.body().getValue())
                        mView.onAvailableDatesListResponse(true, response.body().getDatesList(), null);
                    else
                        mView.onAvailableDatesListResponse(false, null, response.body().getMsg());

                } else mView.getErrorMessage(response.message(), null, response.code(), false);
            }

            @Override
            public void onFailure(Call<AvailableDatesListResponse> call, Throwable t) {
                // Reads the field, so a failure is dropped once the latest dates call has been
                // cancelled, as unBind does.
                if (availableDatesListCall.isCanceled())
                    return;
                Log.v(TAG, "available dates list response data exception :" + t.getMessage());

                mView.getErrorMessage(t.getMessage(), t, null, false);
            }
        });
    }

    @Override
    public void getSelectedDayMeetingList(String token, String language,
                                          String date, Paginate paginate) {

        Log.v(TAG, "Requesting meeting list with date " + date + "and with page = " +
                paginate.getCurrentPage());

        boolean isToast;
        // Page one uses the loading dialog and reports errors without a toast; later pages show
        // the load-more progress and ask for a toast.
        if(paginate.getCurrentPage() == 1) {
            isToast = false;
            mView.showLoadingDialog();
        }else {
            isToast = true;
            mView.showLoadMoreProgress();
        }

        // Only the newest list request reports; the replaced call is cancelled, and its failure
        // callback returns at the canceled check.
        if (selectedDayMeetingListCall != null)
            selectedDayMeetingListCall.cancel();
        selectedDayMeetingListCall = ApiUtils.MainNetworksServices().getSelectedDayMeeting(
                token, language, date, paginate.getCurrentPage());
        selectedDayMeetingListCall.enqueue(new Callback<MeetingListResponse>() {
            @Override
            public void onResponse(Call<MeetingListResponse> call, Response<MeetingListResponse> response) {
                Log.v(TAG, "Meeting list response data arrived");

                if (response.isSuccessful()) {

                    if (response.body().getValue()) {
                        // Advances the caller's Paginate in place, page 1 becoming 2, and stores
                        // the server's total pages; the fragment's scroll listener reads both.
                        paginate.increasePage();
                        paginate.setTotal_pages(response.body().getData().getPaginate().getTotal_pages());
                        mView.onSelectedDayMeetingListResponse(true, response.body().getData().getMeetings(), null);
                    } else
                        mView.onSelectedDayMeetingListResponse(false, null, response.body().getMsg());

                } else mView.getErrorMessage(response.message(), null, response.code(),isToast);
            }

            @Override
            public void onFailure(Call<MeetingListResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                Log.v(TAG, "Meeting list response data exception :" + t.getMessage());

                mView.getErrorMessage(t.getMessage(), t, null,isToast);
            }
        });
    }

    @Override
    public void unBind() {
        // The view reference is released first; calls already started are then cancelled, and
        // their failure callbacks return before using it.
        mView = null;
        if (selectedDayMeetingListCall != null && selectedDayMeetingListCall.isExecuted())
            selectedDayMeetingListCall.cancel();
        if (availableDatesListCall != null && availableDatesListCall.isExecuted())
            availableDatesListCall.cancel();
    }
}
