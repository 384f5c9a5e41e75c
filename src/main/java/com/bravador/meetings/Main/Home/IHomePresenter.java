/*
 * Actions the home view asks of its presenter: the two fetches, with the caller's Paginate for the
 * meeting list, and unBind to release the view.
 */
package com.bravador.meetings.Main.Home;

import com.bravador.meetings.Models.Paginate;

public interface IHomePresenter {

    void getAvailableDatesList(String token, String language);
    void getSelectedDayMeetingList(String token, String language, String date, Paginate paginate);

    void unBind();
}
