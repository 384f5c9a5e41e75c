/*
 * Callback for the retry button of the no-internet view, registered through
 * ParentFragment.setRetryClickListener.
 */
package com.bravador.meetings.Utils;

public interface IInternetUtility {

    void onRetryClick();
}
