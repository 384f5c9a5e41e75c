/*
 * Shows the home screen: creation loads the activity_home layout and puts a HomeFragment into its
 * container, and setSelectedItem lets callers mark one child of the bottom navigation row as
 * selected.
 */
package com.bravador.meetings.Home;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bravador.meetings.Main.Home.HomeFragment;
import com.bravador.meetings.R;
import com.bravador.meetings.Utils.ReplaceFragment;

public class HomeActivity extends Activity {

    ViewGroup bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        ReplaceFragment.getInstance(this).replaceFragment(new HomeFragment());
    }

    /**
     * Marks the bottom navigation's item at position as the selected one.
     */
    public void setSelectedItem(int position) {
        // Every child is set, so only the child at position ends up selected; a position outside
        // the row, for example -1, leaves none selected.
        for (int i = 0; i < bottomNavigation.getChildCount(); i++)
            bottomNavigation.getChildAt(i).setSelected(i == position);
    }
}
