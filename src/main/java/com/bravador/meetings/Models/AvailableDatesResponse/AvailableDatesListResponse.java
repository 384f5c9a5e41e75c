package com.bravador.meetings.Models.AvailableDatesResponse;

import com.bravador.meetings.Models.BaseResponse;

import java.util.List;

/**
 * Server answer to the dates request: the value flag and msg plus the strings of its dates field.
 */
public class AvailableDatesListResponse extends BaseResponse {
    /**
     * Zero-padded year-month-day strings.
     */
    private List<String> dates;

    public List<String> getDatesList() {
        return dates;
    }
}
