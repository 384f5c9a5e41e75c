/*
 * Holds a static helper giving the current wall-clock time in milliseconds since the epoch.
 */
package com.bravador.meetings.Utils;

public class ParentClass {

    public static long getCurrentDateInMillis() {
        return System.currentTimeMillis();
    }
}
