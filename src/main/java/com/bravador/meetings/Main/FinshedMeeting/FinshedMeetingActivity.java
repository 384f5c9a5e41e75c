package com.bravador.meetings.Main.FinshedMeeting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The finished meeting given by the extras "id" and "channelName".
 */
public class FinshedMeetingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView channelName = new TextView(this);
        channelName.setText(getIntent().getStringExtra("channelName"));
        setContentView(channelName);
    }
}
