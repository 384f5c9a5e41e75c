/*
 * Callbacks the presenter uses to drive the home screen: a progress dialog, a loading dialog and a
 * load-more indicator, result handlers for the dates and meeting list requests, and an error hook.
 */
package com.bravador.meetings.Main.Home;

import com.bravador.meetings.Models.MeetingListResponse.Meeting;

import java.util.List;

public interface IHomeView {

    void setupUI();

    void showLoadMoreProgress();
    void hideLoadMoreProgress();


    void onAvailableDatesListResponse(boolean status, List<String> datesList, String message);


    void onSelectedDayMeetingListResponse(boolean status, List<Meeting> meetingList, String message);

    void showProgressDialog();

    void hideProgressDialog();

    void showLoadingDialog();

    void hideLoadingDialog();


    /**
     * status_code is null for network failures and set for HTTP errors; showToast is true only for
     * pages after the first.
     */
    void getErrorMessage(String error, Throwable throwable, Integer status_code, Boolean showToast);
}
