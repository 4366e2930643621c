/*
 * Shows a school's events for one month in a list under a CalendarView, reading them from a local
 * CalendarDatabase and refreshing that table from the network. onCreate reads the school name,
 * logo and base URL from SchoolInfoDatabase. When a network is up it starts update, which compares
 * the server's updated_on value with the stored one and runs jsontask again when they differ. If
 * the event table is empty, jsontask downloads every month and its onPostExecute fills the list;
 * otherwise the current month is shown at once. Each date pick queries the matching "year-Mon" key
 * and rebuilds the list through CalAdapter.
 */
package com.evtano.Radius;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.models.CalendarModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Months are looked up by a key made of the four-digit year, a hyphen and a three-letter English
 * month name. The key is built separately in onCreate, in jsontask.onPostExecute and in the date
 * listener, and all three builders must produce the same text for the same month.
 */
public class Calendar2 extends AppCompatActivity {
    CalendarView calendarView;
    ListView calendar2listview;
    /**
     * The local event store. jsontask writes it, getmonth reads it one month at a time, and it
     * also keeps the last server update stamp that update compares against.
     */
    CalendarDatabase mydb;
    public static String date=null;
    TextView name;
    ImageView logo;
    /**
     * Filled from columns 1, 2 and 3 of the first SchoolInfoDatabase row in onCreate. urlStr is a
     * prefix that endpoint paths such as "calender" are appended to by plain concatenation, so any
     * separator between host part and path has to be part of the stored value.
     */
    String nameStr,logoStr,urlStr;
    TextView logout;
    /**
     * Used only by the logout handler, which calls deletedata on it before leaving the screen.
     */
    LoginDatabase mydb2 ;
    SchoolInfoDatabase mydb3;
    /**
     * Steps run in a fixed order: image loader setup, school header, logout, network refresh and
     * first list fill, and the date listener last. The school row must be read before any request,
     * because every URL below is built from urlStr.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar2);

        // Memory and disk caching become the default options for every displayImage call. The logo
        // shown below is therefore served from a cache when one holds it, instead of being
        // downloaded on each visit.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // The ImageLoader singleton has to be initialised before displayImage is called for the
        // logo further down.
        ImageLoader.getInstance().init(config);

        mydb3=new SchoolInfoDatabase(this);
        Cursor check3=mydb3.getalldata();
        // This screen needs the first school row to exist. moveToFirst returns false on an empty
        // cursor, and getString on that cursor would then throw instead of returning a value.
        check3.moveToFirst();
        nameStr=check3.getString(1);
        logoStr=check3.getString(2);
        urlStr=check3.getString(3);

        mydb2=new LoginDatabase(this);
        logout=findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login data is removed before UserRegistration starts. finish() then takes this
                // activity off the back stack, so Back does not return to the calendar.
                mydb2.deletedata();
                Intent i = new Intent(Calendar2.this, UserRegistration.class);
                startActivity(i);
                finish();

            }
        });

        name=findViewById(R.id.n);
        // createFromAsset throws when the named file is missing from the app's assets, so renaming
        // the font file means changing this string too.
        Typeface face=Typeface.createFromAsset(getAssets(),"The Devil Net.ttf");
        name.setTypeface(face);
        logo=findViewById(R.id.l);
        name.setText(nameStr);
        // logoStr is handed to the loader as an image URI. The ImageView is filled asynchronously
        // once the image is loaded or read from cache.
        ImageLoader.getInstance().displayImage(logoStr,logo);

        calendarView=findViewById(R.id.calendar2);
        calendar2listview=findViewById(R.id.calendar2listView);
        mydb=new CalendarDatabase(this);
        // Network state is checked only once, here. Without a connection no update check runs and
        // the list shows whatever the local table already holds.
        boolean state=isInternetOn();
        if(state) {

            if(mydb.getupdatedate().getCount()==0){
                // update requests urlStr plus "calenderdateupdated". Its onPostExecute decides
                // whether a full reload is needed, so nothing is waited for here.
                new update().execute(urlStr+"calenderdateupdated");

            }
            else {
               new update().execute(urlStr+"calenderdateupdated");
            }

        }
        // An empty table means nothing has been downloaded yet, or a download cleared the table
        // and then failed. In that case a full load starts, and the list is filled later by
        // jsontask.onPostExecute rather than in this method.
        if (mydb.getalldata().getCount()==0){
            Toast.makeText(this,"Please Wait Loading",Toast.LENGTH_LONG).show();
                // AsyncTask.execute queues tasks on one shared background thread. This load
                // therefore starts its network work only after the update request queued just
                // above has finished its background part.
                new jsontask().execute(urlStr+"calender");
        }
        else {

            // Today's month key comes from the device clock in the default time zone and locale
            // calendar.
            Calendar calendar=Calendar.getInstance();
            int thisMonth=calendar.get(Calendar.MONTH);
            int thisday=calendar.get(Calendar.DAY_OF_MONTH);
            int thisyear=calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so March gives 2. Adding one makes it 3, which the
            // chain below maps to the year followed by "-Mar".
            thisMonth=thisMonth+1;
            String month=null;
            // Exactly one of these twelve tests matches, because thisMonth is 1 to 12 after the
            // increment.
            if(thisMonth==1){month=Integer.toString(thisyear)+"-Jan";}
            if(thisMonth==2){ month=Integer.toString(thisyear)+"-Feb";}
            if(thisMonth==3){ month=Integer.toString(thisyear)+"-Mar";}
            if(thisMonth==4){ month=Integer.toString(thisyear)+"-Apr";}
            if(thisMonth==5){ month=Integer.toString(thisyear)+"-May";}
            if(thisMonth==6){ month=Integer.toString(thisyear)+"-Jun";}
            if(thisMonth==7){ month=Integer.toString(thisyear)+"-Jul";}
            if(thisMonth==8){ month=Integer.toString(thisyear)+"-Aug";}
            if(thisMonth==9){ month=Integer.toString(thisyear)+"-Sep";}
            if(thisMonth==10){month=Integer.toString(thisyear)+"-Oct";}
            if(thisMonth==11){ month=Integer.toString(thisyear)+"-Nov";}
            if(thisMonth==12){ month=Integer.toString(thisyear)+"-Dec";}

            // getmonth returns the rows stored under this key. With zero rows only a toast appears
            // and no adapter is set, so the list stays empty on first display.
            Cursor databasemonth=mydb.getmonth(month);
            if (databasemonth.getCount()==0){
                Toast.makeText(this,"No Events ",Toast.LENGTH_LONG).show();
            }
            else {

                // A fresh cursor sits before its first row, so moveToFirst is needed before
                // reading. The loop then reads one row per pass and advances with moveToNext,
                // running exactly getCount times.
                databasemonth.moveToFirst();

                List<CalendarModel> calendarModelList = new ArrayList<>();
                for (int j = 0; j < databasemonth.getCount(); j++) {
                    // Column 1 is parsed as yyyy-MM-dd and re-printed as dd MMM, yyyy. For
                    // example, day 05 of month 03 is shown as "05 Mar, " followed by the year.
                    String date = databasemonth.getString(1);
                    // Neither SimpleDateFormat is given a locale, so the default locale is used.
                    // The month name in the shown date follows the device language, while the
                    // month key above always uses English abbreviations.
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                    Date newdate = null;
                    try {
                        newdate = inputFormat.parse(date);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    String outputDateStr = outputFormat.format(newdate);

                    // Column 4 is shown unchanged as the row's event text.
                    String events = databasemonth.getString(4);
                    CalendarModel calendarModel = new CalendarModel();
                    calendarModel.setCaldate(outputDateStr);
                    calendarModel.setCalevents(events);
                    calendarModelList.add(calendarModel);
                    databasemonth.moveToNext();
                }
                // A new CalAdapter wraps a freshly built list. setAdapter replaces whatever the
                // list showed before.
                CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                calendar2listview.setAdapter(adapter);
                // The list is scrolled to position day minus one, so on the 15th it asks for row
                // 14. That row is today's event only when the month's cursor holds one row per day
                // in date order.
                calendar2listview.setSelection(thisday-1);
            }
        }
        // The listener repeats the row-reading steps of onCreate for whichever month is picked.
        // Its key uses the picked year, not the current one, so other years can be browsed.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar=Calendar.getInstance();
                calendar.get(Calendar.MONTH);
                calendar.get(Calendar.DAY_OF_MONTH);
                int thisyear=calendar.get(Calendar.YEAR);

                // The twelve blocks differ only in the month abbreviation. Any change to how rows
                // are read, formatted or shown has to be made in every block, in onCreate and in
                // jsontask.onPostExecute alike.
                if (month==0){
                    String months=year+"-Jan";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();

                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        // Picking day 20 asks the list for row 19. The row under the cursor
                        // matches the picked day only under the same one-row-per-day condition as
                        // in onCreate.
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                if (month==1){
                    String months=year+"-Feb";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                if (month==2){
                    String months=year+"-Mar";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                // As in every block, the cursor is read from its first row onward, so the order
                // getmonth returns rows in is the order they appear in the list.
                if (month==3){
                    String months=year+"-Apr";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                if (month==4){
                    String months=year+"-May";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                if (month==5){
                    String months=year+"-Jun";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                if (month==6){
                    String months=year+"-Jul";
                    Cursor databasemonth=mydb.getmonth(months);
                    // A month with no rows shows a toast but leaves the previous adapter in place.
                    // The list keeps showing the last month that had events while the calendar
                    // points at the empty one.
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                // Each pick builds a new adapter, which resets the scroll position before
                // setSelection moves it to the picked day.
                if (month==7){
                    String months=year+"-Aug";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                if (month==8){
                    String months=year+"-Sep";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                if (month==9){
                    String months=year+"-Oct";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                if (month==10){
                    // Integer.toString(year) yields the same digits as concatenating the int
                    // directly, so this key has the same form as the other eleven months.
                    String months=Integer.toString(year)+"-Nov";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }
                if (month==11){
                    // December is month 11 in this zero-based callback. A pick there can never
                    // fall into another block.
                    String months=year+"-Dec";
                    Cursor databasemonth=mydb.getmonth(months);
                    if (databasemonth.getCount()==0){
                        Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();

                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date = databasemonth.getString(1);
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String outputDateStr = outputFormat.format(newdate);

                            String events = databasemonth.getString(4);
                            CalendarModel calendarModel = new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);

                    }
                }

            }
        });
    }
    /**
     * Downloads every month's events, replaces the local table with them, then shows the current
     * month. It is started from onCreate when the table is empty and from update.onPostExecute
     * when the server stamp changed; both pass the full URL as the only argument.
     */
    public class jsontask extends AsyncTask<String,String,String> {
        String txt;
        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            // The table is cleared on the background thread before the request even opens. If the
            // request or the parse fails later, the table is left empty or holds only the rows
            // inserted before the failure, and the next onCreate then sees the state it leaves.
            mydb.deletedata();

            try {
                // Only urls[0] is read; any further arguments are ignored.
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // readLine drops line breaks, so the lines are joined with nothing between them.
                // The JSON text stays valid because JSON does not depend on those breaks.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                String finaljson = buffer.toString();

                // The body must be an object whose "data" member maps each key to an array of
                // events. Each event needs string members message, date, day and month; a missing
                // member makes getJSONObject, getJSONArray or getString throw JSONException, which
                // ends the loop.
                JSONObject parentobjt = new JSONObject(finaljson);
                JSONObject data = parentobjt.getJSONObject("data");
                Iterator<?> keys = data.keys();

                // Every key's array is inserted. The key text itself is not stored; only each
                // event's own month field goes into the row.
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONArray month = data.getJSONArray(key);

                    for (int i = 0; i < month.length(); i++) {
                        JSONObject finaldata = month.getJSONObject(i);
                        String message = finaldata.getString("message");
                        String date = finaldata.getString("date");
                        String day = finaldata.getString("day");
                        String months = finaldata.getString("month");
                        // Arguments go in the order date, day, month, message, and each array
                        // element becomes one row.
                        mydb.insertData(date,day,months,message);
                    }
                }
                // Success and every caught failure both return null. onPostExecute cannot tell
                // them apart and shows "Loading done" in both cases.
                return null;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;

        }

        /**
         * Runs on the main thread after doInBackground, which is why views and toasts can be
         * touched here. It rebuilds today's month the same way onCreate does, and also shows a
         * toast with the row count.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Toast.makeText(getApplicationContext(),"Loading done",Toast.LENGTH_LONG).show();
            Calendar calendar=Calendar.getInstance();
            int thisMonth=calendar.get(Calendar.MONTH);
            int thisday=calendar.get(Calendar.DAY_OF_MONTH);
            int thisyear=calendar.get(Calendar.YEAR);
            thisMonth=thisMonth+1;
            String month=null;
            if(thisMonth==1){month=Integer.toString(thisyear)+"-Jan";}
            if(thisMonth==2){ month=Integer.toString(thisyear)+"-Feb";}
            if(thisMonth==3){ month=Integer.toString(thisyear)+"-Mar";}
            if(thisMonth==4){ month=Integer.toString(thisyear)+"-Apr";}
            if(thisMonth==5){ month=Integer.toString(thisyear)+"-May";}
            if(thisMonth==6){ month=Integer.toString(thisyear)+"-Jun";}
            if(thisMonth==7){ month=Integer.toString(thisyear)+"-Jul";}
            if(thisMonth==8){ month=Integer.toString(thisyear)+"-Aug";}
            if(thisMonth==9){ month=Integer.toString(thisyear)+"-Sep";}
            if(thisMonth==10){month=Integer.toString(thisyear)+"-Oct";}
            if(thisMonth==11){ month=Integer.toString(thisyear)+"-Nov";}
            if(thisMonth==12){ month=Integer.toString(thisyear)+"-Dec";}

            Cursor databasemonth=mydb.getmonth(month);
            if (databasemonth.getCount()==0){
                Toast.makeText(Calendar2.this,"No Events ",Toast.LENGTH_LONG).show();
            }
            else {

                // The count covers only the current month's rows, not everything downloaded.
                Toast.makeText(Calendar2.this, "Total Events-" + databasemonth.getCount(), Toast.LENGTH_LONG).show();
                databasemonth.moveToFirst();

                List<CalendarModel> calendarModelList = new ArrayList<>();
                for (int j = 0; j < databasemonth.getCount(); j++) {
                    String date = databasemonth.getString(1);
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                    Date newdate = null;
                    try {
                        newdate = inputFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String outputDateStr = outputFormat.format(newdate);

                    String events = databasemonth.getString(4);
                    CalendarModel calendarModel = new CalendarModel();
                    calendarModel.setCaldate(outputDateStr);
                    calendarModel.setCalevents(events);
                    calendarModelList.add(calendarModel);
                    databasemonth.moveToNext();
                }
                CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                calendar2listview.setAdapter(adapter);
                calendar2listview.setSelection(thisday - 1);
            }
        }
    }
    /**
     * Fetches the server's update stamp. When the stamp differs from the stored one, it saves the
     * new stamp and starts a fresh jsontask.
     */
    public class update extends AsyncTask<String,String,String>{
        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection=null;
            BufferedReader reader=null;
            try {

                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                String finaljson = buffer.toString();
                JSONObject data = new JSONObject(finaljson);
                // Only data.updated_on is read. It is compared as plain text, so any change in its
                // characters counts as an update, not just a later value.
                String updateddate = data.getJSONObject("data").getString("updated_on");
                return updateddate;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
// This line is reached only after a caught exception, because the try block returns the stamp on
// success.
return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed check (null) leaves the stored date and the events as they are.
            if (result == null) {
                return;
            }
            // The stored stamp is kept in CalendarDatabase separately from the events and is read
            // with getupdatedate.
            Cursor check2=mydb.getupdatedate();

            if(check2.getCount()==0){
                // The first stamp seen is only stored, and no reload starts from here. A missing
                // event table is handled by the empty-table check in onCreate instead.
                mydb.insertUpdatedateData(result);

            }
            else {
                check2.moveToFirst();
                // Column 1 of the first stamp row is taken as the stored value.
                String currentdate=check2.getString(1);

               if (!currentdate.equals(result)){
                   Toast.makeText(Calendar2.this,"Taking Update",Toast.LENGTH_LONG).show();
                   // The stamp is replaced before the reload starts. If that reload then fails,
                   // the next check sees equal stamps and does not reload again, although an empty
                   // event table still makes onCreate start a full load.
                   mydb.deleteupdatedatedata();
                   mydb.insertUpdatedateData(result);

                   // This reload uses the "api/calendernew" path, while the first load in onCreate
                   // uses "calender". Both responses go through the same parsing in jsontask.
                   new jsontask().execute(urlStr+"api/calendernew");
               }
            }

        }
    }

    /**
     * Reports true when the mobile network or Wi-Fi is connected or still connecting, using the
     * per-type NetworkInfo states from ConnectivityManager. A connecting state already counts as
     * online, so a request started right after can still fail; the tasks' own catch blocks handle
     * that.
     */
    public final boolean isInternetOn() {

        // Starts false and is set to true only by the first condition below.
        boolean connected = false;

        ConnectivityManager connec = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio has no TYPE_MOBILE network; it counts as disconnected.
        NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
                ? NetworkInfo.State.DISCONNECTED : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

        // The four states are tested left to right: mobile connected, mobile connecting, Wi-Fi
        // connecting, Wi-Fi connected. The first one that holds makes the result true.
        if (mobile == NetworkInfo.State.CONNECTED ||
                mobile == NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

            connected = true;
        } else if (
                mobile == NetworkInfo.State.DISCONNECTED ||
                        connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {

        }
        return connected;
    }
/**
 * Binds each CalendarModel to one calendarrow view, showing its formatted date and its event text.
 * Being an inner class of the activity, it can call the activity's getSystemService to obtain an
 * inflater.
 */
public class CalAdapter extends ArrayAdapter {
    private List<CalendarModel> calendarModelList;
    private int resource;
    private LayoutInflater inflater;

    /**
     * getCount comes from ArrayAdapter, while getView reads calendarModelList directly. Both are
     * given the same objects list here, so positions from the ListView index into it.
     */
    public CalAdapter(Context context, int resource, List<CalendarModel> objects){
        super(context,resource,objects);
        calendarModelList=objects;
        this.resource=resource;
        // The inflater comes from the activity context, not from the context argument, which
        // callers here pass as the application context.
        inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            // With a null parent, the layout parameters on the row's root element in the XML are
            // not applied against the list.
            convertView=inflater.inflate(R.layout.calendarrow,null);
            holder.caldate=convertView.findViewById(R.id.caldate);
            holder.calmsg=convertView.findViewById(R.id.calevent);
            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }
        // position indexes calendarModelList directly and must stay below its size. The ListView
        // keeps it in range through the adapter's count.
        holder.caldate.setText(calendarModelList.get(position).getCaldate());
        holder.calmsg.setText(calendarModelList.get(position).getCalevents());
        return convertView;
    }
    /**
     * Holds the date and event TextViews of one inflated row, so a recycled row skips findViewById
     * on every bind.
     */
    class ViewHolder{
        private TextView caldate;
        private TextView calmsg;

    }
}
}
