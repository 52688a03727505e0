/*
 * Copies a prebuilt SQLite database shipped in the app's assets into the app's databases
 * directory, then runs read-only lookups that turn rows of two tables into PadMasterModel lists.
 * The constructor checks whether the file exists. If it does but the version saved in default
 * SharedPreferences differs from DATABASE_VERSION, it deletes the file, copies it again, and opens
 * it. Each query method reopens the shared myDataBase field and fills the shared cursor field,
 * then closes both in its finally block, so no connection stays open between calls. Lookups that
 * match nothing, or that throw, return null rather than an empty list.
 */
package com.daldeza;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.daldeza.businessobjects.PadMasterModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;


public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Used both as the asset file name to copy from and as the file name inside the databases
     * directory.
     */
    private static String DB_NAME = "DaldeZa.sqlite";
    private String DB_PATH;
    public SQLiteDatabase myDataBase;
    private final Context mycontext;

    /**
     * Compared only with the "db_ver" preference. It is separate from the version 1 given to
     * SQLiteOpenHelper, so raising it forces the installed copy to be replaced on the next
     * construction.
     */
    private static final int DATABASE_VERSION = 11;
    private static final String SP_KEY_DB_VER = "db_ver";
    private String PAD_NO = "PAD_NO";
    private String PAD_VALUE = "PAD_VALUE";
    private String PAD_NAME_ENGLISH = "PAD_NAME_ENGLISH";
    private String PAD_MASTER = "PAD_MASTER";
    private String KANADI_PAD_MASTER = "KANADI_PAD_MASTER";
    /**
     * Shared by all query methods; each call overwrites it and closes it before returning.
     */
    private Cursor cursor;

    public DataBaseHelper(Context context) throws IOException {

        // onCreate and onUpgrade are empty, so the framework's version handling never changes the
        // copied file.
        super(context, DB_NAME, null, 1);
        this.mycontext = context;
        // The trailing slash lets DB_NAME be appended directly to form the full file path.
        DB_PATH = mycontext.getApplicationInfo().dataDir + "/databases/";
        boolean dbExist = checkdatabase();
        if (dbExist) {
            // Replace the bundled database when the stored version differs
            if (DATABASE_VERSION != PreferenceManager.getDefaultSharedPreferences(mycontext).getInt(SP_KEY_DB_VER, 1)) {


                // Deleting first makes checkdatabase report false inside createdatabase; otherwise
                // createdatabase would skip the copy and keep the stale file. A missing preference
                // defaults to 1, so an existing file with no stored version is also replaced.
                mycontext.deleteDatabase(DB_NAME);

                createdatabase();
            }
            try {

                // The query methods call opendatabase again themselves, so this connection is
                // replaced on the first query.
                opendatabase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        } else {
            createdatabase();
        }
    }

    /**
     * Copies only when the file is absent, so calling it on an existing database does nothing.
     */
    public void createdatabase() {
        boolean dbexist = checkdatabase();

        if (!dbexist) {
            // getReadableDatabase creates an empty database file, and with it the databases
            // directory, so the FileOutputStream in copydatabase has a folder to write into. close
            // releases that empty file before it is overwritten.
            this.getReadableDatabase();
            this.close();

            try {
                copydatabase();
            } catch (Exception e) {
                e.printStackTrace();
                // Any copy failure becomes an Error. The constructor's catch clauses and
                // MainApplication's IOException handler do not catch it.
                throw new Error("Error coping database");
            }
        }
    }

    /**
     * Tests only that the file exists on disk; it does not check that the file is a readable
     * database.
     */
    public boolean checkdatabase() {
        boolean checkdb1 = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            File dbfile = new File(myPath);
            checkdb1 = dbfile.exists();
        } catch (SQLiteException e) {
            e.printStackTrace();
            System.out.println("Database doesn't exist");
        }

        return checkdb1;
    }

    /**
     * Streams the asset into the databases directory in 1024-byte chunks. The version preference
     * is written only after both streams are closed, so an exception part-way through leaves the
     * stored version unchanged.
     */
    public void copydatabase() throws IOException {
        InputStream myinput = mycontext.getAssets().open(DB_NAME);

        String outfilename = DB_PATH + DB_NAME;
        OutputStream myoutput = new FileOutputStream(outfilename);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myinput.read(buffer)) > 0) {
            myoutput.write(buffer, 0, length);
        }
        myoutput.flush();
        myoutput.close();
        myinput.close();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mycontext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SP_KEY_DB_VER, DATABASE_VERSION);
        // apply saves the preference in the background, without blocking the caller.
        editor.apply();


    }

    public void opendatabase() throws SQLException {

        String mypath = DB_PATH + DB_NAME;

        // Opens an existing file read-write without a create flag. Each call assigns a new
        // connection to myDataBase.
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);

    }


    @Override
    public synchronized void close() {
        // myDataBase is opened directly rather than through getReadableDatabase, so super.close
        // alone would not close it.
        if (myDataBase != null)
            myDataBase.close();
        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Gets the sloks whose value or English name matches the search text,
     * or all sloks for "ALL". Returns null when nothing matches or on error.
     */
    public ArrayList<PadMasterModel> getSlokByName(String name) {
        try {
            ArrayList<PadMasterModel> padList;
            String selectQuery;
            String[] selectionArgs = null;
            // "ALL" is an exact, case-sensitive marker that returns the whole table ordered by
            // number.
            if (name.equals("ALL")) {
                selectQuery = "select * from " + PAD_MASTER + " order by PAD_NO";
            } else {
                String[] value = name.split(" ");
                // Fewer than three space-separated words gives a prefix search. For example, "Om"
                // is bound as "Om%", "A-Om%", "B-Om%", "\"Om%" and "\" Om%" against PAD_VALUE, and
                // as "Om%", "A-Om%" and "B-Om%" against PAD_NAME_ENGLISH. Three or more words give
                // a substring search such as "%a b c%".
                if (value.length < 3) {
                    selectQuery = "select * from "
                            + PAD_MASTER + " where "
                            + PAD_VALUE + " like (?) or "
                            + PAD_VALUE + " like (?) or "
                            + PAD_VALUE + " like (?) or "
                            + PAD_VALUE + " like (?) or "
                            + PAD_VALUE + " like (?) or "
                            + PAD_NAME_ENGLISH + " like (?) or "
                            + PAD_NAME_ENGLISH + " like (?) or "
                            + PAD_NAME_ENGLISH + " like (?) order by PAD_VALUE";
                    // The search text is bound as arguments, not spliced into the SQL, but any %
                    // or _ it contains still act as LIKE wildcards.
                    selectionArgs = new String[]{
                            name + "%", "A-" + name + "%", "B-" + name + "%",
                            "\"" + name + "%", "\" " + name + "%",
                            name + "%", "A-" + name + "%", "B-" + name + "%"};

                } else {
                    selectQuery = "select * from "
                            + PAD_MASTER + " where "
                            + PAD_VALUE + " like (?) or "
                            + PAD_NAME_ENGLISH + " like (?) order by PAD_VALUE";
                    selectionArgs = new String[]{"%" + name + "%", "%" + name + "%"};

                }

            }

            opendatabase();
            // Columns are read by position 0 to 3, so this relies on the table's column order
            // under "select *".
            cursor = myDataBase.rawQuery(selectQuery, selectionArgs);
            padList = new ArrayList<>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PadMasterModel padModel = new PadMasterModel();
                    padModel.setPadNo(cursor.getString(0));
                    padModel.setPadNameEnglish(cursor.getString(1));
                    padModel.setPadValue(cursor.getString(2));
                    padModel.setPadMeaning(cursor.getString(3));
                    // padStart is the first four space-separated words of PAD_VALUE; for example,
                    // "a b c d e" gives "a b c d". A value with fewer than four words throws an
                    // index exception, which is caught, and the whole method then returns null.
                    String[] padStart = padModel.getPadValue().split(" ");
                    padModel.setPadStart(padStart[0] + " " + padStart[1] + " " + padStart[2] + " " + padStart[3]);
                    padList.add(padModel);
                    cursor.moveToNext();
                }

            } else {
                // No matching rows gives null rather than an empty list, so callers must check for
                // null.
                padList = null;
            }
            return padList;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // Closes the connection after every query; the next call reopens it through
            // opendatabase.
            myDataBase.close();

        }
        // Reached only after an exception was caught above.
        return null;

    }


    /**
     * Gets the slok with the given number. Returns null when not found or on error.
     */
    public ArrayList<PadMasterModel> getSlokByNo(int no) {
        try {
            ArrayList<PadMasterModel> padList;
            String selectQuery;

            // The number is concatenated into the SQL; as an int it can only add digits and a
            // minus sign. Rows are gathered in a loop, so more than one row with that number would
            // all be returned.
            selectQuery = "select * from " + PAD_MASTER + " where " + PAD_NO + " = " + no;

            opendatabase();
            cursor = myDataBase.rawQuery(selectQuery, null);
            padList = new ArrayList<>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PadMasterModel padModel = new PadMasterModel();
                    padModel.setPadNo(cursor.getString(0));
                    padModel.setPadNameEnglish(cursor.getString(1));
                    padModel.setPadValue(cursor.getString(2));
                    padModel.setPadMeaning(cursor.getString(3));
                    String[] padStart = padModel.getPadValue().split(" ");
                    padModel.setPadStart(padStart[0] + " " + padStart[1] + " " + padStart[2] + " " + padStart[3]);
                    padList.add(padModel);
                    cursor.moveToNext();
                }

            } else {
                padList = null;
            }
            return padList;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            myDataBase.close();

        }
        return null;

    }


    /**
     * Same matching rules as getSlokByName, including the "ALL" marker and the three-word
     * threshold, but run against KANADI_PAD_MASTER.
     */
    public ArrayList<PadMasterModel> getKanadiSlokByName(String name) {
        try {
            ArrayList<PadMasterModel> padList;
            String selectQuery;
            String[] selectionArgs = null;
            if (name.equals("ALL")) {
                selectQuery = "select * from " + KANADI_PAD_MASTER + " order by PAD_NO";
            } else {
                String[] value = name.split(" ");
                if (value.length < 3) {
                    selectQuery = "select * from "
                            + KANADI_PAD_MASTER + " where "
                            + PAD_VALUE + " like (?) or "
                            + PAD_VALUE + " like (?) or "
                            + PAD_VALUE + " like (?) or "
                            + PAD_VALUE + " like (?) or "
                            + PAD_VALUE + " like (?) or "
                            + PAD_NAME_ENGLISH + " like (?) or "
                            + PAD_NAME_ENGLISH + " like (?) or "
                            + PAD_NAME_ENGLISH + " like (?) order by PAD_VALUE";
                    selectionArgs = new String[]{
                            name + "%", "A-" + name + "%", "B-" + name + "%",
                            "\"" + name + "%", "\" " + name + "%",
                            name + "%", "A-" + name + "%", "B-" + name + "%"};


                } else {
                    selectQuery = "select * from "
                            + KANADI_PAD_MASTER + " where "
                            + PAD_VALUE + " like (?) or "
                            + PAD_NAME_ENGLISH + " like (?) order by PAD_VALUE";
                    selectionArgs = new String[]{"%" + name + "%", "%" + name + "%"};


                }

            }


            opendatabase();
            cursor = myDataBase.rawQuery(selectQuery, selectionArgs);
            padList = new ArrayList<>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PadMasterModel padModel = new PadMasterModel();
                    padModel.setPadNo(cursor.getString(0));
                    padModel.setPadNameEnglish(cursor.getString(1));
                    padModel.setPadValue(cursor.getString(2));
                    padModel.setPadMeaning(cursor.getString(3));
                    String[] padStart = padModel.getPadValue().split(" ");
                    padModel.setPadStart(padStart[0] + " " + padStart[1] + " " + padStart[2] + " " + padStart[3]);
                    padList.add(padModel);
                    cursor.moveToNext();
                }

            } else {
                padList = null;
            }
            return padList;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            myDataBase.close();

        }
        return null;

    }

    /**
     * Same as getSlokByNo but reads from KANADI_PAD_MASTER.
     */
    public ArrayList<PadMasterModel> getKanadiSlokByNo(int no) {
        try {
            ArrayList<PadMasterModel> padList;
            String selectQuery;

            selectQuery = "select * from " + KANADI_PAD_MASTER + " where " + PAD_NO + " = " + no;

            opendatabase();
            cursor = myDataBase.rawQuery(selectQuery, null);
            padList = new ArrayList<>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PadMasterModel padModel = new PadMasterModel();
                    padModel.setPadNo(cursor.getString(0));
                    padModel.setPadNameEnglish(cursor.getString(1));
                    padModel.setPadValue(cursor.getString(2));
                    padModel.setPadMeaning(cursor.getString(3));
                    String[] padStart = padModel.getPadValue().split(" ");
                    padModel.setPadStart(padStart[0] + " " + padStart[1] + " " + padStart[2] + " " + padStart[3]);
                    padList.add(padModel);
                    cursor.moveToNext();
                }

            } else {
                padList = null;
            }
            return padList;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            myDataBase.close();

        }
        return null;

    }
}
