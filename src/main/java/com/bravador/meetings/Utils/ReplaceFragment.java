package com.bravador.meetings.Utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.bravador.meetings.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts fragments into the activity's container and keeps them as a stack; one instance serves one
 * activity and is dropped once its stack is empty.
 */
public class ReplaceFragment {

    private static ReplaceFragment instance;

    private final Activity activity;
    private final List<Fragment> fragments = new ArrayList<>();

    private ReplaceFragment(Activity activity) {
        this.activity = activity;
    }

    public static ReplaceFragment getInstance(Context context) {
        if (instance == null || instance.activity != context)
            instance = new ReplaceFragment((Activity) context);
        return instance;
    }

    public void replaceFragment(Fragment fragment) {
        fragments.add(fragment);
        activity.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void popLastFragment() {
        if (!fragments.isEmpty())
            fragments.remove(fragments.size() - 1);
        if (fragments.isEmpty())
            instance = null;
    }
}
