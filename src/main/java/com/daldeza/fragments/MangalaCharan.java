/*
 * Shows the mangalacharan string in one text view and lets the user resize it by pinching, keeping
 * the size in the shared "MyPrefs" preferences under "TXTSIZE". onCreateView inflates the layout
 * and stores the activity; onActivityCreated opens the preferences, applies the stored size
 * clamped to 40–150 px and routes multi-finger touches on the text to a scale detector. Each scale
 * event moves the size 2 px and saves it, so a change made here also shows up in the other
 * fragments reading that key.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.daldeza.R;

public class MangalaCharan extends Fragment {

    // Sharedpref file name
    public static final String MyPREFERENCES = "MyPrefs";
    TextView value;
    Activity currentActivity;
    ImageView previous,next;
    TextView number;
    SharedPreferences.Editor edit;
    /**
     * Set in onActivityCreated; onScale edits it directly, so the detector must not run before
     * then.
     */
    SharedPreferences sp;
    View rootView;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_mangalacharan, container, false);
        // Captured here because onActivityCreated uses it as the context for the preferences and
        // the detector.
        currentActivity = getActivity();
        TextView aboutus = rootView.findViewById(R.id.txt_mangalacharan);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sp = currentActivity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // set LayoutParams (LinearLayout.LayoutParams: a subclass of ViewGroup.LayoutParams)
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // width
                LinearLayout.LayoutParams.WRAP_CONTENT); // height

        llp.weight = 3;
        llp.height = 150;


        value=rootView.findViewById(R.id.txt_mangalacharan);
        value.setText(R.string.stringMangalacharan);
        if(sp != null){
            // An unset size reads 0 and shows 50 px; 25 becomes 40, 180 becomes 150, 90 stays 90.
            if(sp.getFloat("TXTSIZE",0)== 0){
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,50);
            }else if(sp.getFloat("TXTSIZE",0)<40){
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,40);
            } else if(sp.getFloat("TXTSIZE",0) > 150){
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,150);
            }else{
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp.getFloat("TXTSIZE",0) );
            }
        }

        ScaleGestureDetector scaleGD = new ScaleGestureDetector(currentActivity, new simpleOnScaleGestureListener());

        value.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Single-finger events are consumed without action; two or more pointers go to the
                // detector.
                if(event.getPointerCount() != 1){
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            // While the pinch is down or moving, the parent is asked not to
                            // intercept, so it cannot claim the gesture; ACTION_UP lets it
                            // intercept again.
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
        if(sp != null){
            if(sp.getFloat("TXTSIZE",0)== 0){
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,50);
            }else if(sp.getFloat("TXTSIZE",0)<40){
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,40);
            } else if(sp.getFloat("TXTSIZE",0) > 150){
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,150);
            }else{
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp.getFloat("TXTSIZE",0) );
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
            // Only the sign of the factor matters: 100 px with factor 0.9 becomes 98, with 1.5
            // becomes 102, and exactly 1 leaves it unchanged.
            if (factor > 1) {
                factor = 2;
            } else if (factor < 1 ) {
                factor = -2;
            }else{
                factor = 0;
            }
            txtSize=txtSize+factor;
            edit = sp.edit();
            // Results below 40 or above 150 are shown and stored at the bound.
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
                // Pauses the thread that delivered the event for 75 ms before saving, slowing
                // repeated steps.
                Thread.sleep(75);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The size read back from the view replaces any bound put above, so the saved value is
            // the one displayed; apply() saves asynchronously.
            edit.putFloat("TXTSIZE",value.getTextSize());
            edit.apply();
            // True tells the detector the step was used, so the next factor is measured from the
            // current span.
            return true;
        }
    }
}
