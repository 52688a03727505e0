/*
 * Each test starts the app, opens screens through the options menu and reads their views. The
 * shared text size lives in the MyPrefs preferences under TXTSIZE. The size tests write TXTSIZE
 * before opening a screen and then read the size it shows. pinch feeds two-finger touch events
 * straight into a text view and collects the size after each move.
 */
package com.daldeza.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.daldeza.MainActivity;
import com.daldeza.MainApplication;
import com.daldeza.R;
import com.daldeza.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

/** The random pad, the text screens, Rate us, the options menu and pinch to resize. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void randomPadShowsAPadFromTheWholeRangeWithItsTextAndNoArrows() {
        View screen = Screens.open(Screens.start(), R.id.menu_random_pad).getView();
        String no = ((TextView) screen.findViewById(R.id.number)).getText().toString();
        int padNo = Integer.parseInt(no);
        assertTrue(padNo >= 1 && padNo <= 2731);
        // The shown text must be the database text for that same number.
        assertEquals(MainApplication.getDatabaseHelper().getSlokByNo(padNo).get(0).getPadValue(),
                ((TextView) screen.findViewById(R.id.value)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.back_arrow).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fwd_arrow).getVisibility());
    }

    @Test
    public void textScreensShowTheirTextsAtTheSavedSizeHeldTo40To150() {
        MainActivity activity = Screens.start();
        int[] items = {R.id.menu_niyam, R.id.menu_mangalacharan, R.id.menu_about_us};
        int[] texts = {R.id.txt_niyam, R.id.txt_mangalacharan, R.id.txt_about};
        String[] starts = {"Niyam:", "Mangalacharan:", "About us:"};
        // Each pair is a saved size and the size expected on screen. A saved 0 must show as 50, 30
        // is raised to the lower bound 40, and 200 is lowered to the upper bound 150.
        float[][] savedAndShown = {{0, 50}, {30, 40}, {200, 150}};
        for (float[] sizes : savedAndShown) {
            prefs().edit().putFloat("TXTSIZE", sizes[0]).commit();
            for (int i = 0; i < items.length; i++) {
                TextView text = Screens.open(activity, items[i]).getView().findViewById(texts[i]);
                assertTrue(text.getText().toString().startsWith(starts[i]));
                assertEquals(sizes[1], text.getTextSize(), 0);
            }
        }
    }

    @Test
    public void rateUsShowsItsMessage() {
        View screen = Screens.open(Screens.start(), R.id.menu_rate_us).getView();
        // The Rate us screen's root view is the TextView itself.
        assertEquals("Rate us: placeholder message.", ((TextView) screen).getText().toString());
    }

    @Test
    public void thePadSearchAndRandomScreensShowOnlyTheirOwnOptionsMenu() {
        MainActivity activity = Screens.start();
        int[] items = {R.id.menu_pad_search, R.id.menu_random_pad, R.id.menu_niyam};
        int[] shown = {7, 7, 8};
        for (int i = 0; i < items.length; i++) {
            Screens.open(activity, items[i]);
            Menu menu = new RoboMenu(activity);
            // The extra item stands for entries already in the menu. Pad search and random must
            // drop it and leave their 7 items, while Niyam keeps it, making 8.
            menu.add("left over");
            activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            assertEquals(shown[i], menu.size());
            // Either way the last item is Rate us, so the screen's items come after anything kept.
            assertEquals("Rate us", menu.getItem(shown[i] - 1).getTitle().toString());
        }
    }

    /**
     * Builds an event with two fingers centred at (400, 300), span pixels apart horizontally, so
     * the distance between them is exactly span.
     */
    private static MotionEvent twoFingers(long downTime, int action, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 400 + (i == 0 ? -span : span) / 2;
            coords[i].y = 300;
        }
        // The down and move events share downTime, so they form one gesture.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Puts two fingers on the text and moves them through the spans; gives the size shown after
     * each move, and sees it saved.
     */
    private static List<Float> pinch(TextView text, float... spans) {
        long down = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_DOWN, spans[0]));
        List<Float> sizes = new ArrayList<>();
        for (int i = 1; i < spans.length; i++) {
            text.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, spans[i]));
            sizes.add(text.getTextSize());
            assertEquals(text.getTextSize(), prefs().getFloat("TXTSIZE", 0), 0);
        }
        return sizes;
    }

    @Test
    public void aPinchStepsTheSizeBy2WithinRangeSavesItAndCarriesItOver() {
        MainActivity activity = Screens.start();
        int[] items = {R.id.menu_pad_search, R.id.menu_kanadi_pad_search, R.id.menu_random_pad,
                R.id.menu_niyam, R.id.menu_mangalacharan, R.id.menu_about_us};
        int[] texts = {R.id.value, R.id.value, R.id.value, R.id.txt_niyam, R.id.txt_mangalacharan, R.id.txt_about};
        for (int i = 0; i < items.length; i++) {
            // Each screen starts at 146, so three steps of 2 reach the 150 limit.
            prefs().edit().putFloat("TXTSIZE", 146).commit();
            View screen = Screens.open(activity, items[i]).getView();
            EditText box = screen.findViewById(R.id.search_no);
            // Only the two search screens have this box; a pad is searched first so their value
            // view holds text.
            if (box != null) {
                box.setText("1");
                screen.findViewById(R.id.search_btn).performClick();
            }
            TextView text = screen.findViewById(texts[i]);
            assertEquals(146, text.getTextSize(), 0);
            // spreading: the first move starts the gesture, then each move steps by 2 up to 150;
            // then turning inwards
            assertEquals(List.of(146f, 148f, 150f, 150f, 150f, 148f),
                    pinch(text, 400, 440, 480, 520, 560, 600, 580));
        }
        // Niyam opened afresh shows 148, the size the last pinch saved, so a pinch carries over to
        // screens opened later.
        assertEquals(148, ((TextView) Screens.open(activity, R.id.menu_niyam).getView().findViewById(R.id.txt_niyam)).getTextSize(), 0);
    }
}
