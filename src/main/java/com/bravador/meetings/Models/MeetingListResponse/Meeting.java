package com.bravador.meetings.Models.MeetingListResponse;

import java.io.Serializable;

/**
 * One meeting as parsed from JSON, its field names matching the server's keys; Serializable so it
 * can be put into an Intent extra.
 */
public class Meeting implements Serializable {
    private int id;
    /**
     * The start time of day, "hh:mm aa" (for example "09:30 AM").
     */
    private String date;
    private String channel_name;
    private String status;
    private String type;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * The only setter, letting an invitation's type be changed in place, for example to accepted.
     */
    public void setType(String type) {
        this.type = type;
    }
}
