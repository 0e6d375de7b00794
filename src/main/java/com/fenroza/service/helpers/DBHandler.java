/*
 * Keeps the logged-in profile in one SQLite table of seven text columns. addProfileData inserts a
 * row, deleteProfileData empties the table and getAllData reads one row back into a ProfileModel.
 * Nothing here replaces an earlier row, so callers keep a single profile by deleting before
 * adding.
 */
package com.fenroza.service.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenroza.service.models.ProfileModel;

/**
 * Local store of the one logged-in profile.
 */
public class DBHandler extends SQLiteOpenHelper {
    private static final String TABLE = "profile";
    /**
     * Query order for getAllData, which reads the cursor by these indexes; reordering here must be
     * matched there.
     */
    private static final String[] COLUMNS = {"userType", "userId", "token", "userName", "mobile", "mobile_session_key", "walletBalance"};

    public DBHandler(Context context) {
        // Database version 1; raising it makes onUpgrade run on existing installs.
        super(context, "profile.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (userType TEXT, userId TEXT, token TEXT, userName TEXT, mobile TEXT, mobile_session_key TEXT, walletBalance TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table rather than migrating it, so any stored profile is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public long addProfileData(ProfileModel model) {
        ContentValues values = new ContentValues();
        values.put("userType", model.getUserType());
        values.put("userId", model.getUserId());
        values.put("token", model.getToken());
        values.put("userName", model.getUserName());
        values.put("mobile", model.getMobile());
        values.put("mobile_session_key", model.getMobile_session_key());
        values.put("walletBalance", model.getWalletBalance());
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public int deleteProfileData() {
        // A null where clause removes every row; the return value is how many were removed.
        return getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * The stored profile, or an empty ProfileModel (all fields null) when none is stored.
     */
    public ProfileModel getAllData() {
        ProfileModel model = new ProfileModel();
        // The limit "1" reads at most one row, and try-with-resources closes the cursor even when
        // a getter throws.
        try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null, "1")) {
            if (c.moveToFirst()) {
                model.setUserType(c.getString(0));
                model.setUserId(c.getString(1));
                model.setToken(c.getString(2));
                model.setUserName(c.getString(3));
                model.setMobile(c.getString(4));
                model.setMobile_session_key(c.getString(5));
                model.setWalletBalance(c.getString(6));
            }
        }
        return model;
    }
}
