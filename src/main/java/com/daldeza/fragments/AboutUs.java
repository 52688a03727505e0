/*
 * Shows the introduction text in one text view that the user can resize by pinching, and remembers
 * the size. onCreateView inflates the layout and keeps the activity; onActivityCreated then opens
 * the "MyPrefs" preferences, applies the stored "TXTSIZE" clamped to 40–150 px, and routes
 * multi-finger touches to a scale detector. Each scale event steps the size by 2 px and writes it
 * back under the same file and key the other text fragments read.
 */
package com.daldeza.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.daldeza.R;

public class AboutUs extends Fragment {

    // Sharedpref file name
    public static final String MyPREFERENCES = "MyPrefs";
    TextView value;
    Activity currentActivity;
    SharedPreferences.Editor edit;
    /**
     * Opened in onActivityCreated; onScale calls edit() on it with no check, so pinches depend on
     * that having run first.
     */
    SharedPreferences sp;
    View rootView;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_about, group, false);
        // Kept for onActivityCreated, which needs it as the context for the preferences and the
        // scale detector.
        currentActivity = getActivity();
        TextView aboutus = rootView.findViewById(R.id.txt_about);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sp = currentActivity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // set LayoutParams (LinearLayout.LayoutParams: a subclass of ViewGroup.LayoutParams)
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        llp.weight = 3;
        llp.height = 150;


        value = rootView.findViewById(R.id.txt_about);
        value.setText(R.string.introduction);
        if (sp != null) {
            // Stored sizes are pixels clamped to 40–150: a missing key reads as 0 and gives 50, 30
            // becomes 40, 200 becomes 150, and 72 is used as is.
            if (sp.getFloat("TXTSIZE", 0) == 0) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
            } else if (sp.getFloat("TXTSIZE", 0) < 40) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
            } else if (sp.getFloat("TXTSIZE", 0) > 150) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150);
            } else {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp.getFloat("TXTSIZE", 0));
            }
        }

        ScaleGestureDetector scaleGD = new ScaleGestureDetector(currentActivity, new simpleOnScaleGestureListener());

        value.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only events with two or more pointers reach the detector; returning true
                // consumes every event, so single-finger touches on the text do nothing.
                if (event.getPointerCount() != 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Stops the parent from intercepting while the pinch runs, so an
                            // enclosing view cannot take over the gesture; ACTION_UP releases it
                            // again.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            scaleGD.onTouchEvent(event);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            scaleGD.onTouchEvent(event);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }
        });
    }


    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        onRestoreInstanceState(savedInstanceState);
        if (sp != null) {
            if (sp.getFloat("TXTSIZE", 0) == 0) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
            } else if (sp.getFloat("TXTSIZE", 0) < 40) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
            } else if (sp.getFloat("TXTSIZE", 0) > 150) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150);
            } else {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp.getFloat("TXTSIZE", 0));
            }
        }
    }

    /**
     * Listener for pinch to zoom.
     */
    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float txtSize = value.getTextSize();
            float factor = detector.getScaleFactor();
            // Only the direction of the scale factor is used: each event moves the size by a fixed
            // 2 px, so 60 px with a factor of 1.3 becomes 62, not 78.
            if (factor > 1) {
                factor = 2;
            } else if (factor < 1) {
                factor = -2;
            } else {
                factor = 0;
            }
            txtSize = txtSize + factor;
            edit = sp.edit();
            // Out-of-range results snap to the bound: 41 px shrinking gives 39, which is shown and
            // stored as 40.
            if (txtSize < 40) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
                edit.putFloat("TXTSIZE", 40);
            } else if (txtSize > 150) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150);
                edit.putFloat("TXTSIZE", 150);
            } else {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            }
            try {
                // Sleeps the calling thread 75 ms on every scale event, which slows how quickly
                // successive 2 px steps pile up during a pinch.
                Thread.sleep(75);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Replaces whatever was put above with the size actually shown, so the stored value
            // matches the view; apply() writes asynchronously.
            edit.putFloat("TXTSIZE", value.getTextSize());
            edit.apply();
            // Returning true marks the event handled, so the detector measures the next factor
            // from the current span.
            return true;
        }
    }
}
