/*
 * Starts the MeetingsServer on port 8080 with the data file, opens HomeActivity under Robolectric
 * with native graphics and gives its network replies about two seconds to arrive. It then prints
 * the visible texts and saves a PNG of the whole screen; it asserts nothing.
 */
package com.bravador.meetings;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravador.meetings.Home.HomeActivity;
import com.bravador.meetings.stub.MeetingsServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start (not part of the test run): HomeActivity against the stub server on port 8080.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStart {

    @Test
    public void start() throws Exception {
        // Port 8080 matches ApiUtils' default base URL, so no meetings.server property is needed.
        MeetingsServer.start(8080, "stubs/meetings.json");
        View screen = Robolectric.setupActivity(HomeActivity.class).getWindow().getDecorView();
        // 40 rounds of 50 ms, about 2 seconds, in which the main looper runs the Retrofit
        // callbacks posted to it.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must exist under the working directory, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The visible texts, a horizontal row on one line. */
    private String texts(View view) {
        // A hidden view drops its whole subtree, so GONE or INVISIBLE panels add no text.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        // Texts in a horizontal LinearLayout are joined with spaces onto one line; children
        // showing A and B give "A B" and a newline.
        boolean row = view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL;
        return row ? texts.toString().trim().replace('\n', ' ') + "\n" : texts.toString();
    }
}
