/*
 * Robolectric checks of start-up and navigation. The application must have stored db_ver 11 and
 * serve all 2731 pads. The launcher must open on the full pad list, and each menu item must reach
 * its screen. The installed database file must be replaced only when the stored version is not 11.
 */
package com.daldeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.daldeza.fragments.AboutUs;
import com.daldeza.fragments.DaldeZaPadSearch;
import com.daldeza.fragments.KanadiPadSearch;
import com.daldeza.fragments.MangalaCharan;
import com.daldeza.fragments.Niyam;
import com.daldeza.fragments.RandomPad;
import com.daldeza.fragments.RateUs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startCopiesTheDatabaseAndOpensOnThePadSearchListingAllPads() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // 0 is the fallback, so this fails if start-up never wrote a version.
        assertEquals(11, PreferenceManager.getDefaultSharedPreferences(app).getInt("db_ver", 0));
        // ALL is the search word that lists every pad; 2731 is the row count of the bundled pad
        // table.
        assertEquals(2731, MainApplication.getDatabaseHelper().getSlokByName("ALL").size());

        MainActivity activity = Screens.start();
        assertTrue(Screens.current(activity) instanceof DaldeZaPadSearch);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2731, list.getAdapter().getItemCount());
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        MainActivity activity = Screens.start();
        // The pad search comes last, so the loop also proves that switching back to the launch
        // screen works.
        int[] items = {R.id.menu_kanadi_pad_search, R.id.menu_random_pad, R.id.menu_niyam,
                R.id.menu_mangalacharan, R.id.menu_about_us, R.id.menu_rate_us, R.id.menu_pad_search};
        Class<?>[] screens = {KanadiPadSearch.class, RandomPad.class, Niyam.class,
                MangalaCharan.class, AboutUs.class, RateUs.class, DaldeZaPadSearch.class};
        for (int i = 0; i < items.length; i++) {
            assertSame(screens[i], Screens.open(activity, items[i]).getClass());
        }
    }

    @Test
    public void anInstalledDatabaseIsReplacedOnlyWhenItsStoredVersionDiffers() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        String path = app.getDatabasePath("DaldeZa.sqlite").getPath();
        // With stored 11, onCreate must leave the edited file alone, so pad 1 stays deleted. With
        // stored 10, onCreate must overwrite the file, so pad 1 returns and 11 is written back.
        for (int stored : new int[]{11, 10}) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // Deleting pad 1 marks the installed copy, so a replacement shows up as pad 1 coming
            // back.
            db.execSQL("delete from PAD_MASTER where PAD_NO = 1");
            db.close();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("db_ver", stored).commit();

            app.onCreate();

            if (stored == 11) {
                assertNull(MainApplication.getDatabaseHelper().getSlokByNo(1));
            } else {
                assertNotNull(MainApplication.getDatabaseHelper().getSlokByNo(1));
                assertEquals(11, PreferenceManager.getDefaultSharedPreferences(app).getInt("db_ver", 0));
            }
        }
    }
}
