/*
 * Runs each scenario on both the pad search and the Kanadi search, taken from SCREENS. open keeps
 * the root view in screen for the helpers. Results are read back through the views: number and
 * value for a single pad, the recycler list for several matches, and toasts for an empty box or no
 * match.
 */
package com.daldeza.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldeza.MainActivity;
import com.daldeza.R;
import com.daldeza.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Drives both pad search screens as a user would, on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class PadSearchTest {

    private static final int[] SCREENS = {R.id.menu_pad_search, R.id.menu_kanadi_pad_search};

    private View screen;

    private View open(int menuItem) {
        MainActivity activity = Screens.start();
        // After start the pad search is already current, so only the Kanadi screen needs a menu
        // click.
        screen = (kanadi(menuItem) ? Screens.open(activity, menuItem) : Screens.current(activity)).getView();
        return screen;
    }

    private static boolean kanadi(int menuItem) {
        return menuItem == R.id.menu_kanadi_pad_search;
    }

    private void search(String text) {
        ((EditText) screen.findViewById(R.id.search_no)).setText(text);
        screen.findViewById(R.id.search_btn).performClick();
        // Runs whatever the click posted to the main looper before the checks read the views.
        Screens.idle();
    }

    private String shown() {
        assertTrue(screen.findViewById(R.id.value).isShown());
        return ((TextView) screen.findViewById(R.id.number)).getText() + ": "
                + ((TextView) screen.findViewById(R.id.value)).getText();
    }

    private RecyclerView list() {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(list.isShown());
        // A list result requires the single-pad content to be hidden at the same time.
        assertFalse(screen.findViewById(R.id.contentView).isShown());
        return list;
    }

    private static String row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so only rows near the
        // top can be read or tapped.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.padNoList)).getText() + ": "
                + ((TextView) row.findViewById(R.id.padStartList)).getText();
    }

    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Aims at the row's centre in the list's coordinates. A down and an up 20 ms apart at the
        // same point count as a single tap for the row click listener's GestureDetector.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle();
    }

    @Test
    public void aNumberShowsThatPadFromTheButtonOrTheKeyboardsDone() {
        for (int menuItem : SCREENS) {
            open(menuItem);
            search("12");
            assertEquals(kanadi(menuItem) ? "12: kavya12 kanadi verse 12 end" : "12: word12 pad text 12 line", shown());
            assertEquals("K50.ttf", shadowOf(((TextView) screen.findViewById(R.id.number)).getTypeface()).getFontDescription().getFamilyName());

            EditText box = screen.findViewById(R.id.search_no);
            box.setText("400");
            // Fires the keyboard's Done action directly, which must search just as the button
            // does.
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(kanadi(menuItem) ? "400: ekla400 kanadi verse 400 end" : "400: \" word0 pad text 400 line", shown());
        }
    }

    @Test
    public void wordsShowAListOfSeveralMatchesOrTheOnePad() {
        for (int menuItem : SCREENS) {
            open(menuItem);
            search(kanadi(menuItem) ? "kavya12" : "word12");
            RecyclerView list = list();
            assertEquals(kanadi(menuItem) ? 10 : 27, list.getAdapter().getItemCount());
            // The first row is pad 1412, not 12, which pins the order the word search returns;
            // each row shows only the opening words of the pad.
            assertEquals(kanadi(menuItem) ? "172: \" kavya12 kanadi verse" : "1412: \" word12 pad text", row(list, 0));

            // A word that matches exactly one pad skips the list and opens that pad.
            search(kanadi(menuItem) ? "ekla395" : "solo2705");
            assertEquals(kanadi(menuItem) ? "395: \" ekla395 kanadi verse 395 end" : "2705: B-solo2705 pad text 2705 line", shown());
        }
    }

    @Test
    public void aTappedRowShowsItsPadAndTheArrowsStepFromIt() {
        for (int menuItem : SCREENS) {
            open(menuItem);
            tap(list(), 0);
            assertEquals(kanadi(menuItem) ? "1: kavya1 kanadi verse 1 end" : "1: word1 pad text 1 line", shown());
            if (!kanadi(menuItem)) {
                assertFalse(screen.findViewById(R.id.recycler_layout_view).isShown());
            }
            View back = screen.findViewById(R.id.back_arrow);
            // At pad 1 the back arrow is hidden, as there is no earlier pad.
            assertEquals(View.INVISIBLE, back.getVisibility());

            screen.findViewById(R.id.fwd_arrow).performClick();
            assertTrue(shown().startsWith("2: "));
            assertEquals(View.VISIBLE, back.getVisibility());
            back.performClick();
            assertTrue(shown().startsWith("1: "));
            assertEquals(View.INVISIBLE, back.getVisibility());

            screen.findViewById(R.id.showAll).performClick();
            assertEquals(kanadi(menuItem) ? 400 : 2731, list().getAdapter().getItemCount());
        }
    }

    @Test
    public void anEmptyBoxOrNoMatchShowsAToastAndKeepsTheScreen() {
        for (int menuItem : SCREENS) {
            open(menuItem);
            search("");
            assertEquals("Please enter value to search", ShadowToast.getTextOfLatestToast());
            // 2732 is past the last pad and zzz matches no text. The reset makes sure the toast
            // read comes from this search.
            for (String nothing : new String[]{"2732", "zzz"}) {
                ShadowToast.reset();
                search(nothing);
                assertEquals("No Data Found...!!!", ShadowToast.getTextOfLatestToast());
            }
            // Tapping afterwards shows that the failed searches left the list in place; position 1
            // opens pad 2.
            tap(list(), 1);
            assertTrue(shown().startsWith("2: "));
        }
    }

    @Test
    public void padSearchReadsItsOwnBoxAfterTheKanadiScreen() {
        // Visiting Kanadi first checks that the pad search reads the box of the screen now shown
        // and queries the pad table.
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.menu_kanadi_pad_search);
        screen = Screens.open(activity, R.id.menu_pad_search).getView();
        search("12");
        assertEquals("12: word12 pad text 12 line", shown());
    }
}
