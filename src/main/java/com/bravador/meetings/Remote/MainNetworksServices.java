/*
 * Declares the server requests as Retrofit calls, each answered with a body that carries the value
 * flag and msg.
 */
package com.bravador.meetings.Remote;

import com.bravador.meetings.Models.AvailableDatesResponse.AvailableDatesListResponse;
import com.bravador.meetings.Models.BaseResponse;
import com.bravador.meetings.Models.MeetingListResponse.MeetingListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * changeMeetingStatus sends no headers, unlike the two GET requests, and puts the id and status
 * into the path, for example meetings/5/accepted.
 */
public interface MainNetworksServices {

    /**
     * Only the token and language go out, as headers; the request has no query.
     */
    @GET("dates")
    Call<AvailableDatesListResponse> getAvailableDates(@Header("Authorization") String token,
                                                       @Header("Accept-Language") String language);

    /**
     * date and page go into the query string, so page 2 of a day is the same request with page=2.
     */
    @GET("meetings")
    Call<MeetingListResponse> getSelectedDayMeeting(@Header("Authorization") String token,
                                                    @Header("Accept-Language") String language,
                                                    @Query("date") String date, @Query("page") int page);

    /**
     * status is "accepted" or "refused".
     */
    @POST("meetings/{id}/{status}")
    Call<BaseResponse> changeMeetingStatus(@Path("id") int id, @Path("status") String status);
}
