package com.bravador.meetings.Models;

/**
 * Every server answer carries its own success flag and, when it is false, a message.
 */
public class BaseResponse {
    private boolean value;
    private String msg;

    public boolean getValue() {
        return value;
    }

    public String getMsg() {
        return msg;
    }
}
