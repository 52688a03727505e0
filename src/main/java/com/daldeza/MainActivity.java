/*
 * Swaps whole screens in and out of R.id.container: onCreate inflates the layout and shows the pad
 * search. onOptionsItemSelected maps each menu id to a new fragment and passes it to show. No
 * screen instance is reused, so each menu choice builds its screen afresh.
 */
package com.daldeza;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daldeza.fragments.AboutUs;
import com.daldeza.fragments.DaldeZaPadSearch;
import com.daldeza.fragments.KanadiPadSearch;
import com.daldeza.fragments.MangalaCharan;
import com.daldeza.fragments.Niyam;
import com.daldeza.fragments.RandomPad;
import com.daldeza.fragments.RateUs;

/**
 * The launcher: hosts one screen at a time in its container, the pad search first. Each item of
 * the options menu replaces it with that item's screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped when the activity is recreated, because the fragment manager restores the saved
        // screen itself; showing here too would replace it with a new pad search.
        if (savedInstanceState == null) {
            show(new DaldeZaPadSearch());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.daldeza_pad_search_recycler_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_pad_search: show(new DaldeZaPadSearch()); return true;
            case R.id.menu_kanadi_pad_search: show(new KanadiPadSearch()); return true;
            case R.id.menu_random_pad: show(new RandomPad()); return true;
            case R.id.menu_niyam: show(new Niyam()); return true;
            case R.id.menu_mangalacharan: show(new MangalaCharan()); return true;
            case R.id.menu_about_us: show(new AboutUs()); return true;
            case R.id.menu_rate_us: show(new RateUs()); return true;
            // Ids not listed go to the framework's default handling.
            default: return super.onOptionsItemSelected(item);
        }
    }

    private void show(Fragment screen) {
        // replace drops whatever fragment the container holds before adding the new one. commit is
        // asynchronous, so the new screen appears only after the main looper runs, which is why
        // the tests idle it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
    }
}
