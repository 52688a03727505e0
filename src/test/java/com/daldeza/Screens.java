/*
 * start runs MainActivity through its whole start-up, and open clicks a menu item. Both then idle
 * the main looper, so the asynchronous fragment commit has taken effect before current reads the
 * container.
 */
package com.daldeza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

/** Starts the launcher activity and moves between screens through its options menu. */
public final class Screens {

    private Screens() {
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static Fragment open(MainActivity activity, int menuItemId) {
        shadowOf(activity).clickMenuItem(menuItemId);
        idle();
        return current(activity);
    }

    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
