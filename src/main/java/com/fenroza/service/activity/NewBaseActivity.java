/*
 * Serves as a base for activities that need the stored user and some date helpers. On creation it
 * sets the toolbar as the action bar, keeps the soft keyboard hidden, opens the "MyPrefs"
 * preferences, and copies the profile stored by DBHandler into public user fields. It also
 * prepares a wait dialog. The date helpers write into a TextView and into static fields, so every
 * activity that uses them shares and overwrites the same year, month and day.
 */
package com.fenroza.service.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenroza.service.R;
import com.fenroza.service.helpers.DBHandler;
import com.fenroza.service.models.ProfileModel;
import com.fenroza.service.utils.MyDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewBaseActivity extends AppCompatActivity {
    public Dialog fullDialog;
    private String parsedDate;
    public String userType, userId, userToken, userName, userMobile;

    public static final String MyPREFERENCES = "MyPrefs";
    public static SharedPreferences sharedPref, app_data;
    /**
     * These fields are static, so a date set on one screen is seen and overwritten by the others.
     * mMonth is zero-based while getDate opens its picker, but one-based after a pick and after
     * getInitiateCalenderDate.
     */
    public static int mYear, mMonth, mDay;
    public static int mrYear, mrMonth, mrDay;
    public static int mHour, mMinute;
    private Calendar c;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // sharedPref is static and is reassigned each time any subclass is created.
        sharedPref = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        DBHandler db = new DBHandler(this);
        // The profile is read again on every creation, so the user fields reflect what the
        // database held at that moment.
        ProfileModel profileModel = db.getAllData();
        userType = profileModel.getUserType();
        userId = profileModel.getUserId();
        userToken = profileModel.getToken();
        userName = profileModel.getUserName();
        userMobile = profileModel.getMobile();
        // The wait dialog is only built here, and nothing in this class shows it.
        fullDialog = MyDialog.getFullWaitDialog(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);

    }

    /**
     * app_data stays null until this is called, and it opens a separate preferences file named
     * "prefName".
     */
    public void initializeAppdata() {
        app_data = getSharedPreferences("prefName", MODE_PRIVATE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean isRetailer() {
        // Compares userType as loaded in onCreate, ignoring case.
        return userType.equalsIgnoreCase("retailer");
    }

    /**
     * Calendar.MONTH is zero-based, so one is added to print the current month: March (2) shows
     * as "03". The day and month are zero-padded to two digits in dd/MM/yyyy.
     */
    public void getInitiateCalenderDate(final TextView inputText) {
        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The four branches cover every mix of one- and two-digit values. For example, day 5 and
        // month 11 give "05/11/" followed by the year.
        if (mMonth < 10 && mDay < 10) {
            String mnth = "0" + mMonth;
            String days = "0" + mDay;
            inputText.setText(days + "/" + mnth + "/" + mYear);
        } else if (mMonth >= 10 && mDay >= 10) {
            String mnth = String.valueOf(mMonth);
            inputText.setText(mDay + "/" + mnth + "/" + mYear);
        } else if (mMonth >= 10 && mDay < 10) {
            String mnth = String.valueOf(mMonth);
            String days = "0" + mDay;
            inputText.setText(days + "/" + mnth + "/" + mYear);
        } else if (mDay >= 10 && mMonth < 10) {
            String mnth = "0" + mMonth;
            inputText.setText(mDay + "/" + mnth + "/" + mYear);
        }
    }

    public void getDate(final TextView dateText) {
        // Get Current Date
        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The picker opens at today's date, with the zero-based month that DatePickerDialog
        // expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // The month is one-based in the built string, which SimpleDateFormat accepts
                    // without padding. Day 1 of the third month becomes "year-3-1".
                    date = df.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    df.parse(mYear + "-" + mMonth + "-" + mDay);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat outdf = new SimpleDateFormat("dd-MM-yyyy");
                // This round trip through dd-MM-yyyy leaves parsedDate zero-padded, for example
                // "year-03-01".
                String DateString = outdf.format(date);
                try {
                    Date repoDate = (new SimpleDateFormat("dd-MM-yyyy")).parse(DateString);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    parsedDate = format.format(repoDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // After a pick, the static fields hold a one-based month. The text shows
                // year/month/day without padding, such as "year/3/1", which differs from
                // parsedDate.
                mYear = year;
                mMonth = monthOfYear + 1;
                mDay = dayOfMonth;
                dateText.setText(mYear + "/" + mMonth + "/" + mDay);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


}
