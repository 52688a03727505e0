/*
 * Lets the user browse pads from the database: list them all, search by number or by name, step to
 * the next or previous number, and pinch to resize the pad text. The search button, the keyboard's
 * Done action, show-all, next and previous all go through getPad, which runs one query into
 * slokList and then hands a single result to ShowContentView or several to ShowRecyclerView. Those
 * paths set the field no to the pad now shown, and next and previous compute their query from it.
 * The text size is read from and written to the "TXTSIZE" key of the "MyPrefs" preferences,
 * clamped to 40–150 px.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.daldeza.KanadiPadListRecyclerViewClickListener;
import com.daldeza.MainApplication;
import com.daldeza.PadListAdapter;
import com.daldeza.R;
import com.daldeza.businessobjects.PadMasterModel;

import java.util.ArrayList;

public class KanadiPadSearch extends Fragment {

    // Sharedpref file name
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Result of the last query.
     */
    ArrayList<PadMasterModel> slokList = null;
    // The list on screen: a search that finds nothing leaves it there, and its rows stay tappable.
    ArrayList<PadMasterModel> listedSloks;
    // The row listener of the list on screen, taken off before the next list adds its own.
    private KanadiPadListRecyclerViewClickListener rowListener;
    /**
     * Root view from onCreateView; onActivityCreated and the show methods look up every child view
     * through it, so it must be set first.
     */
    View kanadiPad;
    LayoutInflater inflater;
    ViewGroup container;
    /**
     * no holds the number of the pad on screen as text, null until one is shown; pad and slok hold
     * its text.
     */
    String pad, slok,no;
    TextView value;
    /**
     * previous is hidden while pad "1" is shown, so it cannot ask for number 0 from there.
     */
    ImageView previous, next;
    SharedPreferences.Editor edit;
    SharedPreferences sp;
    private AdView mAdView;
    EditText search_no;
    ImageView search;
    TextView number;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        kanadiPad = inflater.inflate(R.layout.activity_kanadi_pad_search, container, false);
        return kanadiPad;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        search_no = kanadiPad.findViewById(R.id.search_no);
        search = kanadiPad.findViewById(R.id.search_btn);
        previous = kanadiPad.findViewById(R.id.back_arrow);
        next = kanadiPad.findViewById(R.id.fwd_arrow);
        sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        number = kanadiPad.findViewById(R.id.number);
        value = kanadiPad.findViewById(R.id.value);


        // Loads the K50.ttf asset font on each onActivityCreated and applies it to the number view
        // only; the pad text keeps its default face.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "K50.ttf");
        number.setTypeface(face);

        // Starts with the full list, so the screen is filled before any search.
        getPad("ALL", null);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty type with no button action means: search by the text in search_no.
                getPad("", null);
            }
        });

        search_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getPad("", null);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for Done still runs after the search.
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


        ScaleGestureDetector scaleGD = new ScaleGestureDetector(getActivity(), new simpleOnScaleGestureListener());

        value.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Same pinch handling as the other text fragments: multi-pointer events feed the
                // detector while the parent is kept from intercepting, and every event is
                // consumed.
                if (event.getPointerCount() != 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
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

        /**
         * add click listener to show all
         */
        kanadiPad.findViewById(R.id.showAll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPad("ALL", null);
            }
        });
    }

    /**
     * Loads pads from the database: all of them, by the searched number or name,
     * or the next/previous one relative to the current pad.
     *
     * @param type "ALL" to load all pads, anything else to search by the entered text
     * @param btnAction "NEXT", "PREVIOUS", or null/empty for a search
     */
    public void getPad(String type, String btnAction) {
        // A null or empty btnAction selects a query from type and the search text; "NEXT" steps
        // forward; any other value steps backward.
        if((btnAction == null) || (btnAction.equals(""))) {
                if (!type.equals("ALL")) {
                    if (String.valueOf(search_no.getText()) == null || String.valueOf(search_no.getText()).equals("")) {
                        Toast.makeText(getActivity(), "Please enter value to search", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (String.valueOf(search_no.getText()).matches("^[0-9]{1,4}")) {
                        try {
                            if (String.valueOf(search_no.getText()) == null || String.valueOf(search_no.getText()).equals("")) {
                                Toast.makeText(getActivity(), "Please enter a valid number to search", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Four digits at most keeps parseInt within int range; any exception
                            // from the lookup shows the invalid-number toast and leaves slokList
                            // as it was.
                            slokList = MainApplication.getDatabaseHelper().getKanadiSlokByNo(Integer.parseInt(String.valueOf(search_no.getText())));
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Please enter a valid number to search", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        try {
                            if (String.valueOf(search_no.getText()) == null || String.valueOf(search_no.getText()).equals("")) {
                                Toast.makeText(getActivity(), "Please enter a valid pad to search", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The raw text goes to the name lookup; typing ALL here makes the same
                            // call as the show-all path.
                            slokList = MainApplication.getDatabaseHelper().getKanadiSlokByName(String.valueOf(search_no.getText()));
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Please enter a valid pad to search", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    try {
                        slokList = MainApplication.getDatabaseHelper().getKanadiSlokByName("ALL");
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

        else if (btnAction.equals("NEXT")) {
            try {
                // With no pad shown yet, no becomes "0", so the first Next asks for number 1; with
                // no at "7" it asks for 8.
                if (no == null || no.equals("")) {
                    no = "0";
                }
                slokList = MainApplication.getDatabaseHelper().getKanadiSlokByNo(Integer.parseInt(no) + 1);
            }catch (Exception e) {
                Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            try {
                    // Previous from no "7" asks for 6; with nothing shown it asks for -1.
                    if (no == null || no.equals("")) {
                        no = "0";
                    }
                    slokList = MainApplication.getDatabaseHelper().getKanadiSlokByNo(Integer.parseInt(no) -1);
                } catch (Exception e) {
                    // A failed parse or lookup ends here with slokList unchanged and nothing
                    // redrawn.
                    Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
        }

        // An empty or null result only shows a toast: the current pad or list stays on screen and
        // the keyboard stays open, while slokList now holds that result.
        if (slokList == null || slokList.size() < 1) {
            Toast.makeText(getActivity(), "No Data Found...!!!", Toast.LENGTH_SHORT).show();
        } else {
            // Exactly one row opens it directly; two or more show the list.
            if (slokList.size() == 1) {
                ShowContentView();
            } else {
                ShowRecyclerView();
            }
            // Hiding the keyboard only after a non-empty result leaves it up for another try when
            // nothing was found.
            hideKeyboard(getActivity());
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Method to show the slok when the result holds a single pad
     */
    public void ShowContentView() {

        // Hides the list and drops its adapter before showing the content view, so the single pad
        // replaces any list left from an earlier query.
        recyclerView = kanadiPad.findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setAdapter(null);

        kanadiPad.findViewById(R.id.contentView).setVisibility(View.VISIBLE);


        PadMasterModel selectedItem = slokList.get(0);
        slok = selectedItem.getPadValue();
        // A null pad text stops here after the views have already switched, leaving number, value
        // and no from the previous pad.
        if (slok == null) {
            Toast.makeText(getActivity(), "No Data Found...!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Updating no here is what the next and previous buttons step from.
        no = selectedItem.getPadNo();
        if (no.equals("1")) {
            previous.setVisibility(View.INVISIBLE);
        } else {
            previous.setVisibility(View.VISIBLE);
        }
        pad = slok;

        number.setText(no);
        value.setText(pad);


        // Same 40–150 px clamp as elsewhere: an unset size gives 50, 30 gives 40, 200 gives 150.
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
     * Method to show the list of pads when the result holds several
     */
    public void ShowRecyclerView() {
        // GONE rather than INVISIBLE, so the content view takes no space while the list fills the
        // screen.
        kanadiPad.findViewById(R.id.contentView).setVisibility(View.GONE);
        recyclerView = kanadiPad.findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);

        PadListAdapter adapter = new PadListAdapter(slokList);
        // Set together with the adapter, so the rows the click handler indexes are the rows the
        // adapter draws.
        listedSloks = slokList;
        // Application context for the layout manager; a new manager and adapter are made on every
        // call.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The handler reads the list on screen when the item is clicked, and position indexes
        // into it directly.
        recyclerView.removeOnItemTouchListener(rowListener);
        // Assigning the new listener to rowListener lets the next call remove it; without that
        // removal, listeners from earlier lists would stack and one tap would run several
        // handlers.
        recyclerView.addOnItemTouchListener(rowListener = new KanadiPadListRecyclerViewClickListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // position indexes listedSloks directly, e.g. the third row opens
                // listedSloks.get(2).
                PadMasterModel selectedItem = listedSloks.get(position);

                recyclerView = kanadiPad.findViewById(R.id.recycler_view);
                // The list is only made invisible and keeps its adapter; it comes back only
                // through the next query that returns several rows.
                recyclerView.setVisibility(View.INVISIBLE);

                kanadiPad.findViewById(R.id.contentView).setVisibility(View.VISIBLE);
                // Sets no so next and previous step from the tapped pad, and hides previous on pad
                // "1" as ShowContentView does.
                no = selectedItem.getPadNo();
                if (no.equals("1")) {
                    previous.setVisibility(View.INVISIBLE);
                } else {
                    previous.setVisibility(View.VISIBLE);
                }
                pad = selectedItem.getPadValue();

                number.setText(no);
                value.setText(pad);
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

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Interface to implement click event listener for recycler view item
     */
    public interface ClickListener extends com.daldeza.ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    /**
     * Listener for pinch to zoom.
     */
    private class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {


        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Same 2 px step as the other pinch listeners; since the key and preference file are
            // shared, zooming here also changes the size the other text fragments load.
            float txtSize = value.getTextSize();
            float factor = detector.getScaleFactor();
            if (factor > 1) {
                factor = 2;
            } else if (factor < 1 ) {
                factor = -2;
            }else{
                factor = 0;
            }
            txtSize=txtSize+factor;
            edit = sp.edit();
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
                    // Blocks the calling thread 75 ms per scale event, slowing how fast the steps
                    // accumulate.
                    Thread.sleep(75);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            // Stores the size actually shown, replacing the bound written in the branches above.
            edit.putFloat("TXTSIZE", value.getTextSize());
            edit.apply();
            return true;
        }
    }
}
