/*
 * Shows one randomly chosen pad in a fragment and lets the reader pinch to resize its text. After
 * the layout is inflated, onActivityCreated wires the views, picks a number between 1 and 2731 and
 * passes it to getPad, which queries the database helper and calls ShowContentView only when
 * exactly one row comes back. The scale listener and ShowContentView share the "TXTSIZE"
 * preference in "MyPrefs", so a size set by pinching is restored the next time a pad is shown.
 */
package com.daldeza.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.daldeza.MainApplication;
import com.daldeza.R;
import com.daldeza.businessobjects.PadMasterModel;

import java.util.ArrayList;
import java.util.Random;

public class RandomPad extends Fragment {
    View daldeZa;
    String slok, pad, no;
    private AdView mAdView;
    ArrayList<PadMasterModel> slokList = null;
    ImageView search, previous, next;
    EditText searchValue;
    TextView number, value;
    SharedPreferences.Editor edit;
    SharedPreferences sp;
    public static final String MyPREFERENCES = "MyPrefs";
    private RecyclerView recyclerView;
    private View RecyclerLayout;

    /**
     * Inclusive bounds of the random pad number, set in onActivityCreated; padNo holds the pick.
     */
    int min, max, padNo;

    public RandomPad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in daldeZa because onActivityCreated and ShowContentView look up every
        // child view through it, so both depend on this having run first.
        daldeZa = inflater.inflate(R.layout.activity_random_pad, container, false);
        return daldeZa;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        previous = daldeZa.findViewById(R.id.back_arrow);
        next = daldeZa.findViewById(R.id.fwd_arrow);
        // The arrows stay hidden because this screen shows a single pad with nothing to step
        // through.
        previous.setVisibility(View.INVISIBLE);
        next.setVisibility(View.INVISIBLE);

        // sp is read in ShowContentView and written by the scale listener, so it must be set
        // before either runs.
        sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        number = daldeZa.findViewById(R.id.number);
        value = daldeZa.findViewById(R.id.value);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "K50.ttf");
        number.setTypeface(typeface);

        final ScaleGestureDetector scaleGD = new ScaleGestureDetector(getActivity(),
                new simpleOnScaleGestureListener());

        value.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A one-finger touch is consumed here without reaching the detector, so only
                // multi-pointer events can drive scaling.
                if(motionEvent.getPointerCount()==1){
                    return true;
                }

                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Stops the parent from intercepting the gesture while the detector is
                        // fed, so a scrolling container does not take over the pinch.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        scaleGD.onTouchEvent(motionEvent);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        scaleGD.onTouchEvent(motionEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Once the gesture ends, the parent may intercept touches again.
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                return true;

            }
        });

        Random random = new Random();

        min = 1;
        max = 2731;
        // Generate random integers in range min to max
        padNo = random.nextInt((max - min) + 1) + min;
        // Passing false selects getSlokByNo rather than the Kanadi lookup.
        getPad(padNo,false);
    }

    private class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float txtSize;
            float scaleFactor = detector.getScaleFactor();

            txtSize = value.getTextSize();

            // The step is a fixed 2 px whatever the size of the factor, so 60 px becomes 62 px
            // when spreading and 58 px when pinching.
            if(scaleFactor > 1){
                txtSize = txtSize + 2;
            }else if(scaleFactor < 1){
                txtSize = txtSize - 2;
            }

            edit = sp.edit();

            // The size is kept within 40 to 150 px; for example, 38 px is raised to 40 and 152 px
            // is cut to 150.
            if(txtSize < 40){
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,40);
                edit.putFloat("TXTSIZE",40);
            }else if(txtSize > 150){
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,150);
                edit.putFloat("TXTSIZE",150);
            }else{
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
            }

            try {
                Thread.sleep(75);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The size actually applied is stored, in pixels, under "TXTSIZE", which
            // ShowContentView reads back.
            edit.putFloat("TXTSIZE",value.getTextSize());
            edit.apply();

            return true;
        }
    }

    /**
     * isKanadi chooses between the two helper queries; any exception from them produces a toast
     * and no display.
     */
    public void getPad(int pad, boolean isKanadi) {
        try {
            if(isKanadi){
                slokList = MainApplication.getDatabaseHelper().getKanadiSlokByNo(pad);
            }else{
                slokList = MainApplication.getDatabaseHelper().getSlokByNo(pad);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null or empty list means no pad was found; more than one row is treated as an error,
        // so only a single match is shown.
        if (slokList == null || slokList.size() < 1) {
            Toast.makeText(getActivity(), "No Data Found...!!!", Toast.LENGTH_SHORT).show();
            return;
        } else if (slokList.size() == 1) {
            ShowContentView();
        } else {
            Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    public void ShowContentView() {
        View contentView = daldeZa.findViewById(R.id.contentView);
        PadMasterModel slokdata = slokList.get(0);
        slok = slokdata.getPadValue();
        // A row without pad text is reported as missing data before any view is changed.
        if (slok == null) {
            Toast.makeText(getActivity(), "No Data Found...!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        no = slokdata.getPadNo();
        pad = slok;

        number.setText(no);
        value.setText(pad);

        if (sp != null) {
            // A stored 0 is the default, meaning no size has been saved yet, so 50 px is used; any
            // saved value is clamped to the same 40 to 150 px range as the scale listener.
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // Clearing first keeps items from other fragments out of this fragment's menu.
        inflater.inflate(R.menu.daldeza_pad_search_recycler_menu, menu);
    }
}
