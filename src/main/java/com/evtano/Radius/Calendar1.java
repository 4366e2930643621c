/*
 * Shows a school's event calendar: a CalendarView, a list of one month's events, a navigation
 * drawer, and an options menu for switching schools or logging out. Events are cached in a
 * CalendarDatabase. onCreate either downloads them with jsontask when the cache is empty, or reads
 * the current month straight from the cache. Picking a date in the CalendarView queries the cache
 * again for the picked month. Every display path turns a month into a "<year>-<Mon>" key, calls
 * mydb.getmonth with it, reformats each row's date and hands CalendarModel rows to CalAdapter. A
 * separate update task fetches an "updated_on" value, and the "url" preference is the prefix for
 * both requests.
 */
package com.evtano.Radius;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.evtano.Radius.Api_Helper.NetworkUtlities;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Holds the views, three database helpers and the parallel school lists for the life of the
 * screen. Everything runs on the UI thread except the doInBackground methods of the two
 * AsyncTasks, which call mydb from a background thread.
 */
public class Calendar1 extends AppCompatActivity {



    CalendarView calendarView;
    ListView calendar2listview;
    Button expandBtn;
    /**
     * Index in sName of the active school, read from the "position" preference.
     * onCreateOptionsMenu skips this index because the active school already has its own item with
     * id 1.
     */
    int position;
    TextView dateTxt,titleT;
    ExpandableRelativeLayout expandableLayout1,expandableLayout2;
    /**
     * Records which of the two expandable layouts is open: false means layout1 is expanded and
     * layout2 collapsed, true the reverse. Both the expand button and the date-change listener set
     * it, so the next button tap toggles from the state actually on screen.
     */
    Boolean expandCheck=false;
    public static String date=null;
    // SQLite database
    CalendarDatabase mydb;
    LoginDatabase mydb2;
    SchoolInfoDatabase mydb3;
    /**
     * sName, sLogo, sUrl and sStatus are filled together, one element per SchoolInfoDatabase row,
     * so one index means the same school in each list. Only sName later gets "Logout" appended,
     * which makes it one element longer than the others.
     */
    ArrayList sName=new ArrayList();
    ArrayList sLogo=new ArrayList();
    ArrayList sUrl=new ArrayList();
    ArrayList sStatus=new ArrayList();
    ImageView icon;
    /**
     * Name, logo URL and base URL of the active school, from the "radius" preferences. urlStr gets
     * "calender" or "calenderdateupdated" appended to form the two request URLs.
     */
    String nameStr,logoStr,urlStr;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private ArrayAdapter<String> mAdapter;

    private String mActivityTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testcal);

        Toolbar toolbar = findViewById(R.id.toolbar);
           setSupportActionBar(toolbar);



        // The toggle links the toolbar's navigation button to the drawer, and syncState makes the
        // icon match the drawer's current open or closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // mDrawerList must be assigned before addDrawerItems runs, because that method sets the
        // list's adapter and click listener.
        mDrawerList = findViewById(R.id.navList);



        mActivityTitle = getTitle().toString();
        addDrawerItems();
        ImageLoaderConfiguration config;
        // The shared ImageLoader is set up with memory and disk caching, and initialised here
        // before displayImage loads the school logo further down.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
        mydb3 = new SchoolInfoDatabase(Calendar1.this);

        // Reads every school row: column 1 is the name, 2 the logo, 3 the URL and 4 the status.
        // For an empty table moveToFirst fails and isAfterLast is already true, so the loop does
        // not run and the lists stay empty.
        Cursor check3 = mydb3.getalldata();
        check3.moveToFirst();
        while (!check3.isAfterLast()) {
            String edit=check3.getString(1);
            // Each "/" in the stored name becomes an apostrophe and surrounding spaces are
            // trimmed; for example " A/B " becomes "A'B".
            String result=edit.replaceAll("/","'").trim();
            sName.add(result);
            sLogo.add(check3.getString(2));
            sUrl.add(check3.getString(3));
            sStatus.add(check3.getString(4));
            check3.moveToNext();
        }
        check3.close();



        // Holds the active school's name, logo, base URL and position; each getString returns an
        // empty string when its key is absent.
        SharedPreferences sp=getSharedPreferences("radius",MODE_PRIVATE);
        nameStr=sp.getString("name","");
        logoStr=sp.getString("logo","");
        urlStr=sp.getString("url","");
        // The "position" value must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException for anything else, including the empty default.
        position=Integer.parseInt(sp.getString("position",""));
        sp.edit().commit();
        // "Logout" goes after all the school rows, so its index in sName equals sStatus.size(),
        // and onOptionsItemSelected uses that to recognise it. Example: three schools fill indices
        // 0 to 2, Logout takes index 3, and its menu id becomes 5.
        sName.add(sName.size(),"Logout");

        mydb2=new LoginDatabase(Calendar1.this);
        Typeface.createFromAsset(getAssets(),"The Devil Net.ttf");

        icon=findViewById(R.id.icon);
        titleT=findViewById(R.id.title);
        ImageLoader.getInstance().displayImage(logoStr,icon);
        // The title is fixed text; the logo above is loaded asynchronously by ImageLoader into the
        // icon view.
        titleT.setText("Calendar");

        expandableLayout1 = findViewById(R.id.expandableLayout1);
        expandableLayout2 = findViewById(R.id.expandableLayout2);
        calendarView=findViewById(R.id.calendar2);
        calendar2listview=findViewById(R.id.calendar2listView);
        expandBtn=findViewById(R.id.expandBtn);
        dateTxt=findViewById(R.id.date_txt);

        // Toggles the two layouts. With layout1 open, it collapses layout1 and expands layout2
        // with close position 20. Otherwise it expands layout1 again and collapses layout2 with
        // close position 0. expandCheck stores which state was entered.
        expandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!expandCheck){
                    expandableLayout1.collapse();
                    expandableLayout2.setClosePosition(20);
                    expandableLayout2.expand();
                    expandCheck=true;
                }
                else {
                    expandableLayout1.expand();
                    expandableLayout2.setClosePosition(0);
                    expandableLayout2.collapse();
                    expandCheck=false;
                }
            }
        });
        mydb=new CalendarDatabase(Calendar1.this);
        // isInternetOn only decides whether to request the server's "updated_on" value. The result
        // is stored later by update.onPostExecute, not here.
        boolean state=isInternetOn();
       if(state)
        {
            // Both outcomes of the count check start the same request, so this cursor is only
            // opened and closed here. Whether the result is written is decided in
            // update.onPostExecute.
            Cursor check2=mydb.getupdatedate();
            if(check2.getCount()==0)
            {
                new update().execute(urlStr+"calenderdateupdated");
            }
            else {
                new update().execute(urlStr+"calenderdateupdated");
            }
            check2.close();
        }
        // An empty event table leads to a full download, and jsontask.onPostExecute then shows the
        // current month. Otherwise the cached rows are shown at once and no download starts here.
        Cursor check=mydb.getalldata();
        if(check.getCount()==0)
        {
       // This branch checks connectivity with NetworkUtlities.isConnected rather than
       // isInternetOn. Without a connection only a toast is shown and the list gets no adapter.
       if(NetworkUtlities.isConnected(Calendar1.this)) {
           Toast.makeText(Calendar1.this, "Please Wait Loading", Toast.LENGTH_LONG).show();
           new jsontask().execute(urlStr+"calender");
       }
            else
       {
           Toast.makeText(Calendar1.this,"Please Check Your Internet Connection.",Toast.LENGTH_LONG).show();
       }
        }
        else {
            // Calendar.MONTH is zero-based, so it is raised to the range 1 to 12 before being
            // mapped to a three-letter key. Example: in the tenth month MONTH returns 9,
            // this_month becomes 10, and m becomes the year followed by "-Oct".
            Calendar calendar= Calendar.getInstance();
            int this_month=calendar.get(Calendar.MONTH);
            int day=calendar.get(Calendar.DAY_OF_MONTH);
            int year=calendar.get(Calendar.YEAR);

            // this_month is always between 1 and 12 after the increment, so exactly one branch
            // below assigns m.
            String m=null;
            this_month=this_month+1;
            if(this_month==1) {
                m = Integer.toString(year) + "-Jan";

            }
            if(this_month==2)
            {
                m = Integer.toString(year) + "-Feb";

            }
            if(this_month==3) {
                m = Integer.toString(year) + "-Mar";

            }
            if(this_month==4) {
                m = Integer.toString(year) + "-Apr";

            }
            if(this_month==5) {
                m = Integer.toString(year) + "-May";

            }
            if(this_month==6) {
                m = Integer.toString(year) + "-Jun";

            }
            if(this_month==7) {
                m = Integer.toString(year) + "-Jul";

            }
            if(this_month==8) {
                m = Integer.toString(year) + "-Aug";

            }
            if(this_month==9) {
                m = Integer.toString(year) + "-Sep";

            }
            if(this_month==10) {
                m = Integer.toString(year) + "-Oct";

            }
            if(this_month==11) {
                m = Integer.toString(year) + "-Nov";

            }
            if(this_month==12) {
                m = Integer.toString(year) + "-Dec";

            }

            Cursor databasemonth=null;
            // getmonth returns the rows for key m. An empty cursor only produces a toast, and the
            // list is left without an adapter.
            databasemonth=mydb.getmonth(m);
            if(databasemonth.getCount()==0){
                Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_LONG).show();
            }
            else {
                databasemonth.moveToFirst();
                List<CalendarModel> calendarModelList = new ArrayList<>();
                // Column 1 holds the date as "yyyy-MM-dd" and column 4 holds the event text. Each
                // date is rewritten as "dd MMM, yyyy" using the default locale, so in an English
                // locale the fifth of March becomes "05 Mar," followed by the year.
                for (int j = 0; j < databasemonth.getCount(); j++) {
                    String date=databasemonth.getString(1);

                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                    Date newdate = null;
                    try {
                        newdate = inputFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String outputDateStr = outputFormat.format(newdate);

                    String events=databasemonth.getString(4);

                    CalendarModel calendarModel=new CalendarModel();
                    calendarModel.setCaldate(outputDateStr);
                    calendarModel.setCalevents(events);
                    calendarModelList.add(calendarModel);
                    databasemonth.moveToNext();
                }
                // The adapter gets a list of CalendarModel objects rather than the cursor, which
                // is why the cursor can be closed right after this block.
                CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                calendar2listview.setAdapter(adapter);
                // Scrolls to row day minus one; for example, on the 15th row index 14 is selected.
                calendar2listview.setSelection(day-1);
            }
            databasemonth.close();
        }
        check.close();
        // CalendarView reports a zero-based month, 0 being January, and the picked year. Exactly
        // one of the twelve branches below matches each value from 0 to 11. Every branch does the
        // same steps: query that month, rebuild the list, scroll to the picked day, switch to the
        // layout2-open state, and show a date label.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar= Calendar.getInstance();
                int month1=calendar.get(Calendar.MONTH);
                int day=calendar.get(Calendar.DAY_OF_MONTH);
                int thisyear=calendar.get(Calendar.YEAR);

                if(month==0)
                {
                    // The key uses the picked year, not the current one, so browsing to a January
                    // in another year queries that year's rows.
                    String m=year+"-Jan";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        // Selects row dayOfMonth minus one of the rebuilt list, so picking the 1st
                        // selects row 0.
                        calendar2listview.setSelection(dayOfMonth-1);
                        // Leaves the layouts in the same state as the expand button's first tap,
                        // and sets expandCheck to true so the next button tap restores layout1.
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        expandCheck=true;
                        // The label is the unpadded day, the full month name and the picked year,
                        // e.g. picking the 5th gives "5-January-" followed by the year.
                        dateTxt.setText(""+dayOfMonth+"-January-"+year);
                    }
                }
                // February: key is the picked year plus "-Feb"; the steps and the label format are
                // the same as for January.
                if(month==1)
                {
                    String m=year+"-Feb";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        expandCheck=true;
                        dateTxt.setText(""+dayOfMonth+"-February-"+year);
                    }
                }
                // March: key is the picked year plus "-Mar", and the label uses "March".
                if(month==2)
                {
                    String m=year+"-Mar";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        expandCheck=true;
                        dateTxt.setText(""+dayOfMonth+"-March-"+year);
                    }
                }
                // April: key is the picked year plus "-Apr", and the label uses "April".
                if(month==3)
                {
                    String m=year+"-Apr";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        expandCheck=true;
                        dateTxt.setText(""+dayOfMonth+"-April-"+year);
                    }
                }
                // May: key is the picked year plus "-May", and the label uses "May".
                if(month==4)
                {
                    String m=year+"-May";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        expandCheck=true;
                        dateTxt.setText(""+dayOfMonth+"-May-"+year);
                    }
                }
                // June: key is the picked year plus "-Jun". This branch sets the label before
                // expandCheck, which does not change the result.
                if(month==5)
                {
                    String m=year+"-Jun";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        dateTxt.setText(""+dayOfMonth+"-June-"+year);
                        expandCheck=true;
                    }
                }
                // July: key is the picked year plus "-Jul", and the label uses "July".
                if(month==6)
                {
                    String m=year+"-Jul";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_LONG).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        expandCheck=true;
                        dateTxt.setText(""+dayOfMonth+"-July-"+year);
                    }
                }
                // August: key is the picked year plus "-Aug". From this branch on, the "No Events"
                // toast uses LENGTH_SHORT instead of LENGTH_LONG.
                if(month==7)
                {
                    String m=year+"-Aug";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        dateTxt.setText(""+dayOfMonth+"-August-"+year);
                        expandCheck=true;
                    }
                }
                // September: key is the picked year plus "-Sep", and the label uses "September".
                if(month==8)
                {
                    String m=year+"-Sep";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        dateTxt.setText(""+dayOfMonth+"-September-"+year);
                        expandCheck=true;
                    }
                }
                // October: key is the picked year plus "-Oct", and the label uses "October".
                if(month==9)
                {
                    String m=year+"-Oct";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        dateTxt.setText(""+dayOfMonth+"-October-"+year);
                        expandCheck=true;
                    }
                }
                if(month==10)
                {
                    // Integer.toString(year) + "-Nov" builds the same string as the year + "-Nov"
                    // form used in the other branches.
                    String m= Integer.toString(year) + "-Nov";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        dateTxt.setText(""+dayOfMonth+"-November-"+year);
                        expandCheck=true;
                    }
                }
                // December: key is the picked year plus "-Dec", and the label uses "December".
                if(month==11)
                {
                    String m=year+"-Dec";
                    Cursor databasemonth=mydb.getmonth(m);
                    if(databasemonth.getCount()==0){
                        Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        databasemonth.moveToFirst();
                        List<CalendarModel> calendarModelList = new ArrayList<>();
                        for (int j = 0; j < databasemonth.getCount(); j++) {
                            String date=databasemonth.getString(1);

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                            Date newdate = null;
                            try {
                                newdate = inputFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String outputDateStr = outputFormat.format(newdate);

                            String events=databasemonth.getString(4);

                            CalendarModel calendarModel=new CalendarModel();
                            calendarModel.setCaldate(outputDateStr);
                            calendarModel.setCalevents(events);
                            calendarModelList.add(calendarModel);
                            databasemonth.moveToNext();
                        }
                        CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                        calendar2listview.setAdapter(adapter);
                        calendar2listview.setSelection(dayOfMonth-1);
                        expandableLayout1.collapse();
                        expandableLayout2.setClosePosition(20);
                        expandableLayout2.expand();
                        dateTxt.setText(""+dayOfMonth+"-December-"+year);
                        expandCheck=true;
                    }
                }

            }
        });
    }




    //===================================check internet connection=================================================
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) getBaseContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without a mobile radio has no TYPE_MOBILE network; it counts as disconnected.
        android.net.NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
                ? android.net.NetworkInfo.State.DISCONNECTED : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        // Check for network connections
        if (mobile ==
                android.net.NetworkInfo.State.CONNECTED ||
                mobile ==
                        android.net.NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                        android.net.NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                        android.net.NetworkInfo.State.CONNECTED) {

            // if connected with internet
            return true;

        } else if (
                mobile ==
                        android.net.NetworkInfo.State.DISCONNECTED ||
                        connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                                android.net.NetworkInfo.State.DISCONNECTED) {

            // Any state other than CONNECTED or CONNECTING on both networks ends in false, through
            // either this branch or the final return.
            return false;

        }
        // Reached only when neither network is connected or connecting and neither reports
        // DISCONNECTED, for example both SUSPENDED or UNKNOWN; this still counts as offline.
        return false;
    }
    /**
     * Downloads all events for the active school, replaces the cached rows in mydb with them, and
     * then shows the current month. doInBackground returns nothing useful, so onPostExecute reads
     * everything back from the database.
     */
    public class jsontask extends AsyncTask<String,String,String>{
        String txt;
        /**
         * Created in onPreExecute and dismissed in onPostExecute. Because doInBackground catches
         * its own errors, onPostExecute runs and dismisses the dialog even when the download
         * fails.
         */
        ProgressDialog pdLoading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading = new ProgressDialog(Calendar1.this);


            pdLoading.setMessage("\tFetching data...");
            // The dialog cannot be cancelled by back or by touching outside, so it blocks the
            // screen until onPostExecute dismisses it.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... url1) {


            HttpURLConnection connection = null;
            BufferedReader br = null;
            // The old rows are deleted before the request is made. If the request or the parsing
            // fails, the table keeps only the rows inserted before the failure, possibly none.
            mydb.deletedata();

            try {
                URL url = new URL(url1[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();
                br = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line ="";

                // readLine drops the line breaks while the lines are joined, which does not change
                // JSON structure outside string values.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }

                String finaljson = buffer.toString();
                // Expects a top-level "data" object whose values are arrays. Each array element is
                // an object with "message", "date", "day" and "month" strings. The keys of "data"
                // are not stored; each element becomes one insertData call. A missing field throws
                // JSONException and stops the loop at that element.
                JSONObject parentobjt=new JSONObject(finaljson);
                JSONObject data=parentobjt.getJSONObject("data");
                Iterator<?>Keys=data.keys();

                while (Keys.hasNext()) {
                    String key= (String) Keys.next();
                    JSONArray month=data.getJSONArray(key);
                    for (int i=0;i<month.length();i++){
                        JSONObject finaldata=month.getJSONObject(i);
                        String message=finaldata.getString("message");
                        String date=finaldata.getString("date");
                        String day=finaldata.getString("day");
                        String months=finaldata.getString("month");
                        // Arguments go in the order date, day, month, message. The display code
                        // later reads column 1 as the date and column 4 as the event text.
                        mydb.insertData(date,day,months,message);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                // Runs after success and after failure alike, disconnecting the connection and
                // closing the reader if they were opened.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (br != null)
                        br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Always null; onPostExecute does not use the value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();
            Toast.makeText(getApplicationContext(),"Loading done",Toast.LENGTH_SHORT).show();
            // Uses the same month-key mapping as the cached path in onCreate, based on the
            // device's current date.
            Calendar calendar= Calendar.getInstance();
            int this_month=calendar.get(Calendar.MONTH);
            int day=calendar.get(Calendar.DAY_OF_MONTH);
            int year=calendar.get(Calendar.YEAR);
            String m=null;
            this_month=this_month+1;
            if(this_month==1) {
                m = Integer.toString(year) + "-Jan";

            }
            if(this_month==2)
            {
                m = Integer.toString(year) + "-Feb";

            }
            if(this_month==3) {
                m = Integer.toString(year) + "-Mar";

            }
            if(this_month==4) {
                m = Integer.toString(year) + "-Apr";

            }
            if(this_month==5) {
                m = Integer.toString(year) + "-May";

            }
            if(this_month==6) {
                m = Integer.toString(year) + "-Jun";

            }
            if(this_month==7) {
                m = Integer.toString(year) + "-Jul";

            }
            if(this_month==8) {
                m = Integer.toString(year) + "-Aug";

            }
            if(this_month==9) {
                m = Integer.toString(year) + "-Sep";

            }
            if(this_month==10) {
                m = Integer.toString(year) + "-Oct";

            }
            if(this_month==11) {
                m = Integer.toString(year) + "-Nov";

            }
            if(this_month==12) {
                m = Integer.toString(year) + "-Dec";

            }

            // Reads back the rows just inserted for the current month's key, so the list reflects
            // what doInBackground managed to store.
            Cursor databasemonth=mydb.getmonth(m);
            if(databasemonth.getCount()==0){
                Toast.makeText(Calendar1.this,"No Events ",Toast.LENGTH_SHORT).show();
            }
            else {
                // Unlike the cached path in onCreate, this path also reports the month's row
                // count, e.g. "Total Events-4" for four rows.
                Toast.makeText(Calendar1.this,"Total Events-"+databasemonth.getCount(),Toast.LENGTH_SHORT).show();

                databasemonth.moveToFirst();
                List<CalendarModel> calendarModelList = new ArrayList<>();
                for (int j = 0; j < databasemonth.getCount(); j++) {
                    String date=databasemonth.getString(1);

                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                    Date newdate = null;
                    try {
                        newdate = inputFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String outputDateStr = outputFormat.format(newdate);

                    String events=databasemonth.getString(4);

                    CalendarModel calendarModel=new CalendarModel();
                    calendarModel.setCaldate(outputDateStr);
                    calendarModel.setCalevents(events);
                    calendarModelList.add(calendarModel);
                    databasemonth.moveToNext();
                }
                CalAdapter adapter=new CalAdapter(getApplicationContext(),R.layout.calendarrow,calendarModelList);
                calendar2listview.setAdapter(adapter);
                // As in onCreate, row day minus one is selected, so on the 1st the list starts at
                // row 0.
                calendar2listview.setSelection(day-1);
            }
            databasemonth.close();
        }
    }
    /**
     * Binds each CalendarModel to a calendarrow view, showing getCaldate in the caldate text and
     * getCalevents in the calevent text. getView reads the list it was given by position.
     */
    public class CalAdapter extends ArrayAdapter{

        /**
         * Keeps a row's two TextViews, so findViewById runs only when a row is first inflated and
         * not on every reuse.
         */
        class ViewHolder {

            private TextView caldate;
            private TextView calmsg;
        }

        private List<CalendarModel> calendarModelList;
        private int resource;
        private LayoutInflater inflater;

        public CalAdapter(Context context, int resource, List<CalendarModel> objects) {
            super(context, resource, objects);
            calendarModelList=objects;
            this.resource=resource;
            // Because CalAdapter is an inner class, getSystemService here is the enclosing
            // activity's method.
            inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A null convertView means there is no row to recycle, so one is inflated and a new
            // holder is stored as its tag. A recycled view instead carries the holder from its
            // first inflation.
            if (convertView==null){

                holder=new ViewHolder();
                convertView=inflater.inflate(R.layout.calendarrow,null);
                holder.caldate=convertView.findViewById(R.id.caldate);
                holder.calmsg=convertView.findViewById(R.id.calevent);
                convertView.setTag(holder);
            }
            else
                holder=(ViewHolder)convertView.getTag();

            // Both texts are set on every call, including for recycled views, so a reused row
            // never shows the previous item's text.
            holder.caldate.setText(calendarModelList.get(position).getCaldate());
            holder.calmsg.setText(calendarModelList.get(position).getCalevents());

            return convertView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 0 and 1 are fixed. School items use their sName index plus 2, so they never clash
        // with 0 or 1, and onOptionsItemSelected gets the index back by subtracting 2. The order
        // value equals the id, so items appear in sName order.
        menu.add(Menu.NONE, 0, 0,"Add new School");
        menu.add(Menu.NONE, 1, 1,nameStr+"(Active)");
        for (int i=0;i<sName.size();i++){
            // Skips the active school, which is already item 1 under nameStr. Example: sName [A,
            // B, C, Logout] with position 1 gives ids 2 for A, 4 for C and 5 for Logout.
            if (i!=position) {
                menu.add(Menu.NONE, i + 2, i + 2, sName.get(i).toString());
            }
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Id 0 opens Schoolcode, and id 1, the active school, only shows a toast.
        if(id==0){
            Intent i=new Intent(this,Schoolcode.class);
            startActivity(i);
        }

        else if (id==1){
            Toast.makeText(getApplicationContext(),"You are Already In this School",Toast.LENGTH_LONG).show();
        }
        else if (id==sStatus.size()+2){
            // Logout sits at sName index sStatus.size() because sName has the extra entry, so its
            // id is sStatus.size() plus 2; three schools give id 5.
            logOut();
        }
        else {
            // Any other id is a school: id minus 2 is its index in sName, and that name is passed
            // to mydb3.updatedata before Dashboard1 starts. Example: id 4 passes sName.get(2).
            mydb3.updatedata((String) sName.get(item.getItemId() - 2));
            Intent i=new Intent(getApplicationContext(),Dashboard1.class);
            startActivity(i);
            Log.i("checkingActive",sName+"  "+sStatus);
            Log.i("checkingAc",""+sName.get(item.getItemId()-2));
        }

        // The superclass is called for every id, including those already handled above.
        return super.onOptionsItemSelected(item);
    }

    //=============navbar==========================
    private void addDrawerItems() {
        Set<String> defaultList=new HashSet<>();
        SharedPreferences sp= getSharedPreferences("radius",MODE_PRIVATE);


        Set<String> setdata=new HashSet<>();
        // Expects the "key" string set to be present in the "radius" preferences; copying it into
        // the list below needs a non-null set.
        setdata =sp.getStringSet("key",null);

        // The stored set has no defined order, so saved entries appear in arbitrary order, but
        // always after "Home", which is inserted at index 0.
        final List<String> list = new ArrayList<>(setdata);
        list.add(0,"Home");

        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);

                // The tapped label, such as "Home", goes unchanged to NextPage.goTopage. finish()
                // then removes this screen so it is not left under the page that opens.
                NextPage nextpage=new NextPage(Calendar1.this);
                String pagevalue=list.get(position);

                nextpage.goTopage(pagevalue);

                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and Dashboard1 is then started, so
        // back from this screen leads there.
        super.onBackPressed();
        Intent i=new Intent(getApplicationContext(),Dashboard1.class);
        startActivity(i);
    }



    /**
     * Asks for confirmation first; nothing changes unless the Logout button is pressed.
     */
    public void logOut(){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.myDialog));
        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to Logout??");
        builder.setIcon(R.drawable.cross);
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirmation, mydb2.deletedata() runs, UserRegistration starts, and this
                // activity finishes so back does not return to it.
                mydb2.deletedata();
                dialog.dismiss();
                Intent i=new Intent(getApplicationContext(),UserRegistration.class);
                startActivity(i);
                finish();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
                // Cancel only closes the dialog and leaves the login data and the screen as they
                // were.
                dialog.cancel();

            }
        });
        builder.show();
    }
    /**
     * Fetches the calendar's "updated_on" string and passes it to onPostExecute. There it is
     * written to mydb only when no update date is stored yet and the fetch succeeded.
     */
    public class update extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... url1) {


            HttpURLConnection connection = null;
            BufferedReader br = null;

            // Stays null if any step fails, which onPostExecute treats as nothing to store.
            String updatedon=null;
            try {
                URL url = new URL(url1[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();
                br = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line ="";
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                String finaljson = buffer.toString();



                JSONObject parentobjt=new JSONObject(finaljson);
                // Expects a top-level "data" object with an "updated_on" string; if either is
                // missing, JSONException is thrown and updatedon stays null.
                JSONObject data=parentobjt.getJSONObject("data");
                updatedon=data.getString("updated_on");




            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                // Runs whether or not the request succeeded, disconnecting the connection and
                // closing the reader if they were opened.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (br != null)
                        br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Either the server's value or null; onPostExecute receives it as s.
            return updatedon;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Cursor check2=mydb.getupdatedate();
            // Only the first value ever received is stored. Once a row exists, later results are
            // ignored. s is null when the request or the JSON parsing failed, and is not stored.
            if(check2.getCount()==0 && s!=null)
            {

               mydb.insertUpdatedateData(s);
            }
            check2.close();
        }
    }

}
