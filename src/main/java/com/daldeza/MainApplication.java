/*
 * Builds one DataBaseHelper when the process starts and exposes it through a static getter, which
 * returns null if construction threw IOException.
 */
package com.daldeza;

import android.app.Application;

import java.io.IOException;

public class MainApplication extends Application {

    private static DataBaseHelper mDbHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        try {

            mDbHelper = new DataBaseHelper(getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static DataBaseHelper getDatabaseHelper(){
        return mDbHelper;
    }
}
