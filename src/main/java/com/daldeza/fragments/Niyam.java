/*
 * Shows a fixed string resource in a text view whose size can be pinched larger or smaller. The
 * size comes from the "TXTSIZE" float in the "MyPrefs" preferences: 50 px when unset, otherwise
 * held to 40–150 px. Each pinch step writes the new size back. onCreateView keeps rootView and
 * currentActivity, and onActivityCreated relies on both.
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

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.daldeza.R;

public class Niyam extends Fragment {

    Activity currentActivity;

    SharedPreferences sp;
    public static final String MyPREFERENCES = "MyPrefs" ;

    SharedPreferences.Editor edit;

    TextView value;

    View rootView;

    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_niyam,
                container, false);

        // Kept for the preferences lookup and the gesture detector in onActivityCreated.
        currentActivity = getActivity();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // DaldeZaPadSearch reads the same file and key, so a size set on either screen carries
        // over to the other.
        sp = currentActivity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParam.weight = 3.0f;
        txtParam.height = 150;

        value = rootView.findViewById(R.id.txt_niyam);
        value.setText(R.string.stringNiyam);

        if(sp != null) {
            // Stored 0 means no size yet and gives 50 px; for example, a stored 200 shows at 150
            // and a stored 20 at 40.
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
        final ScaleGestureDetector scaleGD = new ScaleGestureDetector(currentActivity, new simpleOnScaleGestureListener());

        value.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Pinches with more than one pointer go to the detector while the parent is asked
                // not to intercept; every touch on the text is consumed.
                if(event.getPointerCount() != 1){
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            (v.getParent()).requestDisallowInterceptTouchEvent(true);
                            scaleGD.onTouchEvent(event);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            (v.getParent()).requestDisallowInterceptTouchEvent(true);
                            scaleGD.onTouchEvent(event);
                            break;
                        case MotionEvent.ACTION_UP:
                            (v.getParent()).requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Reapplies the saved size with the same 40–150 rule; it needs sp and value, which
     * onActivityCreated sets.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if(sp != null) {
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
     * Changes the text size by 2 px per scale callback, kept between 40 and 150, and saves it.
     */
    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public simpleOnScaleGestureListener(){
        }

        public boolean onScale(ScaleGestureDetector detector) {
            float txtSize = value.getTextSize();

            float factor = detector.getScaleFactor();
            // Growing the pinch adds 2 px and shrinking it takes 2 away; for example, 148 becomes
            // 150 and 41 becomes 39, which is then raised to 40.
            float newSize = txtSize + (factor > 1 ? 2 : (factor < 1 ? -2 : 0));

            edit = sp.edit();

            if(newSize < 40) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
                edit.putFloat("TXTSIZE", 40);
            }else if(newSize > 150){
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150);
                edit.putFloat("TXTSIZE", 150);
            } else {
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            }
            try {
                // Pauses 75 ms on each step, slowing how fast the size changes.
                Thread.sleep(75);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Saves the size shown.
            edit.putFloat("TXTSIZE", value.getTextSize());
            // The saved size is read the next time this screen or the pad search screen applies
            // it.
            edit.apply();
            return true;
        }
    }

}
