package com.bravador.meetings.Models.MeetingListResponse;

import com.bravador.meetings.Models.BaseResponse;
import com.bravador.meetings.Models.Paginate;

import java.util.List;

/**
 * Answer to a day's meetings request: besides the value flag and msg, a data object holding one
 * page of meetings and the paging info with the total page count.
 */
public class MeetingListResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Paginate paginate;
        private List<Meeting> meetings;

        public Paginate getPaginate() {
            return paginate;
        }

        public List<Meeting> getMeetings() {
            return meetings;
        }
    }
}
