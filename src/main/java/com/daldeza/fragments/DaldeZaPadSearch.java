/*
 * Looks up pads through the app's database helper and shows either one numbered text or a tappable
 * list of results. Every lookup goes through getPad: the first load, the search button, keyboard
 * Done, the next and previous arrows, and show-all. getPad fills slokList, then calls
 * ShowContentView when there is one result or ShowRecyclerView when there are several. The fields
 * no, pad and slok hold the entry on screen, so next and previous step from no. The pad text can
 * be pinch-scaled, and its size is stored as "TXTSIZE" in the "MyPrefs" preferences, kept between
 * 40 and 150 pixels.
 */
package com.daldeza.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.daldeza.MainApplication;
import com.daldeza.PadListAdapter;
import com.daldeza.PadListRecyclerViewClickListener;
import com.daldeza.R;
import com.daldeza.businessobjects.PadMasterModel;

import java.util.ArrayList;

public class DaldeZaPadSearch extends Fragment {

    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * no is the shown entry's number as text; next and previous parse it, treating null or "" as
     * 0.
     */
    String no, pad, slok;

    TextView number, value;
    EditText searchValue;
    ImageView search;
    SharedPreferences sp;

    private RecyclerView recyclerView;
    ArrayList<PadMasterModel> slokList=null;
    // The list on screen: a search that finds nothing leaves it there, and its rows stay tappable.
    ArrayList<PadMasterModel> listedSloks;
    // The row listener of the list on screen, taken off before the next list adds its own.
    private PadListRecyclerViewClickListener rowListener;
    private View RecyclerLayout;

    SharedPreferences.Editor edit;

    ImageView next;
    ImageView previous;

    View daldeZa;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the views inside are looked up in
        // onActivityCreated, which needs daldeZa set here first.
        daldeZa = inflater.inflate(R.layout.activity_daldeza_pad_search, container,
                false);

        return daldeZa;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);

        // Taken from this screen's own view: the activity may still hold the screen it replaces.
        searchValue = daldeZa.findViewById(R.id.search_no);

        search=daldeZa.findViewById(R.id.search_btn);

        previous=daldeZa.findViewById(R.id.back_arrow);
        next = daldeZa.findViewById(R.id.fwd_arrow);

        sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        number = daldeZa.findViewById(R.id.number);
        value = daldeZa.findViewById(R.id.value);

        // The asset font is applied to the number only; the pad text keeps its layout font.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "K50.ttf");
        number.setTypeface(font);

        // The first load lists every pad: "ALL" is passed as the name to getSlokByName.
        getPad("ALL", null);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty checkValue with a null paravalue sends getPad to the branch that reads
                // the search field.
                getPad("", null);
            }
        });

        searchValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getPad("", null);
                }
                // Returning false leaves the editor's own Done handling in place as well.
                return false;
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPad("", "NEXT");
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPad("", "PREVIOUS");
            }
        });

        // The detector only sees events that the touch listener on value passes to it.
        final ScaleGestureDetector scaleGD = new ScaleGestureDetector(getActivity(), new simpleOnScaleGestureListener());


        value.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only events with more than one pointer reach the detector, and while they do,
                // the parent is asked not to intercept so it does not take the pinch; returning
                // true consumes every touch on value, one-finger ones included.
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

        daldeZa.findViewById(R.id.showAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPad("ALL",null);
            }
        });
    }

    /**
     * Picks the query from the arguments: a non-empty paravalue steps from no, checkValue "ALL"
     * loads everything, and otherwise the search field is read. Any exception from the query shows
     * a toast and returns before anything on screen changes. For example, with no = "12", "NEXT"
     * asks for 13 and "PREVIOUS" for 11; with no unset, they ask for 1 and -1.
     */
    public void getPad(String checkValue, String paravalue){
        if(paravalue != null && !paravalue.equals("")){
            if (paravalue.equals("NEXT")){
                try{
                    if(no == null || no.equals("")){
                        no = "0";
                    }
                    slokList = MainApplication.getDatabaseHelper().getSlokByNo(Integer.parseInt(no)+1);
                }catch(Exception e){
                    Toast.makeText(getActivity(), "Something went wrong, please try again",Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                try{
                    if(no == null || no.equals("")){
                        no = "0";
                    }
                    slokList = MainApplication.getDatabaseHelper().getSlokByNo(Integer.parseInt(no)-1);
                }catch(Exception e){
                    Toast.makeText(getActivity(), "Something went wrong, please try again",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }else{

            if(checkValue.equals("ALL")){
                try{
                    slokList = MainApplication.getDatabaseHelper().getSlokByName(checkValue);
                }catch(Exception e){
                    Toast.makeText(getActivity(), "Something went wrong, please try again",Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                if(!(String.valueOf(searchValue.getText())==null || (searchValue.getText()).toString().equals(""))){
                    // matches() must cover the whole text, so 1 to 4 digits ("7", "0420", "9999")
                    // search by number, while "12345" or "12a" search by name.
                    if((String.valueOf(searchValue.getText())).matches("^[0-9]{1,4}")){

                        try{
                            if(String.valueOf(searchValue.getText())==null || String.valueOf(searchValue.getText()).equals("")){
                                Toast.makeText(getActivity(), "Please enter a valid number to search",Toast.LENGTH_SHORT).show();
                                return ;
                            }
                            slokList = MainApplication.getDatabaseHelper().getSlokByNo(Integer.parseInt(String.valueOf(searchValue.getText())));
                        }catch(Exception e){
                            Toast.makeText(getActivity(), "Please enter a valid number to search",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else{
                        try{
                            if(String.valueOf(searchValue.getText())==null || String.valueOf(searchValue.getText()).equals("")){
                                Toast.makeText(getActivity(), "Please enter a valid pad to search",Toast.LENGTH_SHORT).show();
                                return ;
                            }
                            slokList = MainApplication.getDatabaseHelper().getSlokByName(String.valueOf(searchValue.getText()));
                        }catch(Exception e){
                            Toast.makeText(getActivity(), "Please enter a valid pad to search",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }else{
                    Toast.makeText(getActivity(), "Please enter value to search",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // On a null or empty result only the toast shows and the screen keeps its current content.
        if(slokList != null && slokList.size() >= 1){
            if(slokList.size()==1){
                ShowContentView();
            }else{
                ShowRecyclerView();
            }
            // The keyboard is hidden only when something was found.
            hideKeyboard(getActivity());
        }else{
            Toast.makeText(getActivity(), "No Data Found...!!!",Toast.LENGTH_SHORT).show();
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void ShowContentView(){

        // The list is hidden and its adapter cleared before the single entry is shown.
        recyclerView = daldeZa.findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setAdapter(null);

        RecyclerLayout = daldeZa.findViewById(R.id.recycler_layout_view);
        RecyclerLayout.setVisibility(View.INVISIBLE);

        daldeZa.findViewById(R.id.contentView).setVisibility(View.VISIBLE);

        // One-result path: the first and only element of slokList is shown.
        PadMasterModel model = slokList.get(0);
        slok = model.getPadValue();
        // On a null text the list is already hidden but no is left unchanged, so next and previous
        // still step from the earlier number.
        if(slok == null){
            Toast.makeText(getActivity(), "No Data Found...!!!",Toast.LENGTH_SHORT).show();
            return;
        }
        no = model.getPadNo();

        // The previous arrow is hidden on entry "1"; nothing here hides the next arrow.
        if(no.equals("1")){
            previous.setVisibility(View.INVISIBLE);
        }else{
            previous.setVisibility(View.VISIBLE);
        }

        pad = slok;

        number.setText(no);
        value.setText(pad);

        if(sp != null) {
            // A stored 0 means no size was saved yet and gives 50 px; below 40 gives 40 and above
            // 150 gives 150. For example, 30 becomes 40, 90 stays 90 and 200 becomes 150.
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

    public void ShowRecyclerView (){
        // Several-result path: the single-entry view is removed from layout and the list is shown.
        daldeZa.findViewById(R.id.contentView).setVisibility(View.GONE);
        RecyclerLayout = daldeZa.findViewById(R.id.recycler_layout_view);
        RecyclerLayout.setVisibility(View.VISIBLE);
        recyclerView = daldeZa.findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);

        PadListAdapter mAdapter = new PadListAdapter(slokList);
        // Rows are read from listedSloks, so taps still index the list on screen after a later
        // search that finds nothing.
        listedSloks = slokList;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Removing the previous listener first keeps one listener on the view; otherwise each new
        // list would add another, and one tap would run every one of them.
        recyclerView.removeOnItemTouchListener(rowListener);
        recyclerView.addOnItemTouchListener(rowListener = new PadListRecyclerViewClickListener(getActivity().getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position is a row index in the adapter's list, which is the same list as
                // listedSloks.
                PadMasterModel selectedItem = listedSloks.get(position);

                recyclerView = daldeZa.findViewById(R.id.recycler_view);
                recyclerView.setVisibility(View.INVISIBLE);
                RecyclerLayout.setVisibility(View.INVISIBLE);

                daldeZa.findViewById(R.id.contentView).setVisibility(View.VISIBLE);

                // Setting no from the tapped row makes next and previous step from that entry;
                // slok is not updated on this path.
                no = selectedItem.getPadNo();

                if(no.equals("1")){
                    previous.setVisibility(View.INVISIBLE);
                }else{
                    previous.setVisibility(View.VISIBLE);
                }

                pad=selectedItem.getPadValue();

                number.setText(no);
                value.setText(pad);

                // Same size rule as in ShowContentView: unset gives 50, and the size is held to
                // 40–150 px.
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

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items already in the menu are dropped so only this screen's menu shows.
        menu.clear();
        inflater.inflate(R.menu.daldeza_pad_search_recycler_menu, menu);
    }

    /**
     * Row tap callbacks that the list's touch listener calls with the tapped position.
     */
    public interface ClickListener extends com.daldeza.ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Turns pinch steps on the pad text into size changes and stores each new size.
     */
    private class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public simpleOnScaleGestureListener(){
        }

        public boolean onScale(ScaleGestureDetector detector) {
            float txtSize = value.getTextSize();
            float factor = detector.getScaleFactor();

            // Each callback moves the size by a fixed 2 px, whatever the pinch distance: factor
            // 1.3 takes 60 px to 62, 0.8 takes it to 58, and exactly 1 leaves it unchanged.
            float newSize = txtSize + (factor > 1 ? 2 : (factor < 1 ? -2 : 0));

            edit = sp.edit();

            // Keeps the size between 40 and 150: 38 becomes 40, 152 becomes 150.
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
                // Pauses 75 ms on each scale step, which limits how many 2 px steps happen per
                // second.
                Thread.sleep(75);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Saves the size shown.
            edit.putFloat("TXTSIZE", value.getTextSize());
            // apply() writes the preferences in the background without waiting for the disk.
            edit.apply();
            // Returning true tells the detector the step was used, so the next scale factor is
            // measured from this point.
            return true;

        }
    }
}
