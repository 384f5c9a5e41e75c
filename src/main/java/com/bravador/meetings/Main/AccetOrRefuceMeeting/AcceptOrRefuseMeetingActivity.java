/*
 * Builds its screen in code: the invitation's channel name above an accept and a refuse button. A
 * tap posts the matching status for the meeting id to the server. A successful answer whose value
 * flag is true returns the id and status to the caller and finishes; any failure is appended under
 * the channel name and the screen stays open for another try.
 */
package com.bravador.meetings.Main.AccetOrRefuceMeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravador.meetings.Main.Home.HomeFragment;
import com.bravador.meetings.Models.BaseResponse;
import com.bravador.meetings.R;
import com.bravador.meetings.Remote.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the invitation given by the extras "id" and "channelName"; accepting or refusing it tells
 * the server and ends with the new status as the result.
 */
public class AcceptOrRefuseMeetingActivity extends Activity {

    /**
     * Holds the channel name and, below it, every error line appended by showError.
     */
    TextView tv_invitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        tv_invitation = new TextView(this);
        tv_invitation.setText(getIntent().getStringExtra("channelName"));
        layout.addView(tv_invitation);
        layout.addView(statusButton(R.string.accept, "accepted"));
        layout.addView(statusButton(R.string.refuse, "refused"));
        setContentView(layout);
    }

    private Button statusButton(int text, String status) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> changeMeetingStatus(status));
        return button;
    }

    private void changeMeetingStatus(String status) {
        // 0 stands in when the extra is missing and goes into the request path unchanged.
        int id = getIntent().getIntExtra("id", 0);
        ApiUtils.MainNetworksServices().changeMeetingStatus(id, status).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A non-2xx reply shows its HTTP status message; a 2xx reply whose value flag is
                // false shows the server's msg instead.
                if (!response.isSuccessful())
                    showError(response.message());
                else if (!response.body().getValue())
                    showError(response.body().getMsg());
                else {
                    // The request code constant is passed as the result code; the caller reads
                    // meetingId and status from the extras, with isNotification set to false.
                    setResult(HomeFragment.MEETING_STATUS_CHANGED_REQUEST_CODE, new Intent()
                            .putExtra("meetingId", id)
                            .putExtra("status", status)
                            .putExtra("isNotification", false));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showError(t.getMessage());
            }
        });
    }

    private void showError(String error) {
        // Appending keeps earlier errors, so repeated failures pile up one per line.
        tv_invitation.append("\n" + error);
    }
}
