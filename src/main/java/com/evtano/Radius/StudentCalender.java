/*
 * Shows a school calendar screen. On creation it loads the saved schools from a local database and
 * from preferences, builds a navigation drawer and a school-switching options menu, then fetches
 * calendar entries over HTTP in a background task. That task parses the JSON reply into coloured
 * events on a CompactCalendarView. It also installs a day-click listener that replaces the
 * calendar with a list of that day's titles and descriptions. The lists sName, sLogo, sUrl and
 * sStatus are filled row by row and stay index-aligned, and menu item ids are derived from those
 * indexes, so menu creation and selection depend on the same ordering.
 */
package com.evtano.Radius;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.evtano.Radius.models.CalendarModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentCalender extends AppCompatActivity {
    SchoolInfoDatabase mydb;
    LoginDatabase mydb2;
    TextView titleT, backT, dateShowT, listDateT,monthTxt;
    ListView listView;
    ImageView icon;
    CompactCalendarView compactCalendarView;
    /**
     * Month header format: the abbreviated month name, a dash and the four-digit year. It is
     * applied at start-up and again on every month scroll.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy", Locale.getDefault());
    /**
     * Format for the header that names the tapped day in onDayClick.
     */
    private SimpleDateFormat dateFormatForDisplaying1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    /**
     * Flipped by the listener from getCalendarShowLis; true means the next click shows the
     * calendar and false means it hides it.
     */
    private boolean shouldShow = false;
    /**
     * One Calendar shared by every parsed event. set(year, month, day) leaves the time-of-day
     * fields untouched, so each event timestamp carries the time of day at which this activity was
     * created.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    long timeInMillis;
    String nameStr, logoStr, urlStr;
    /**
     * Index in sName of the active school, read from preferences; the options menu leaves that
     * entry out because it is already shown as the active item.
     */
    int position;
    /**
     * Each database row adds one entry to each of these four lists, so they stay parallel; sName
     * alone later gets "Logout" appended, making it one entry longer.
     */
    ArrayList sName = new ArrayList();
    ArrayList sLogo = new ArrayList();
    ArrayList sUrl = new ArrayList();
    ArrayList sStatus = new ArrayList();
    RelativeLayout relativeLayout;
    Button ani1, ani2,preBtn,nextBtn;
    TextView t;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private String mActivityTitle;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_calender);
        backT = findViewById(R.id.listDateT);
        dateShowT = findViewById(R.id.dateShowT);
        listDateT = findViewById(R.id.listDateT);
        compactCalendarView = findViewById(R.id.compactcalendar_view);
        listView = findViewById(R.id.listView);
        relativeLayout = findViewById(R.id.linerLay);
        // The initial month label comes from the view's first day of the current month, before any
        // events arrive.
        dateShowT.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        mDrawerList = findViewById(R.id.navList);
        mActivityTitle = getTitle().toString();

        addDrawerItems();
        // The image loader is initialised here, with memory and disk caching, before the
        // displayImage call further down uses it.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);

        mydb = new SchoolInfoDatabase(this);
        Cursor check3 = mydb.getalldata();
        check3.moveToFirst();
        // Cursor columns 1 to 4 hold name, logo, url and status; slashes in names become
        // apostrophes. The loop stops at isAfterLast, so an empty cursor leaves all four lists
        // empty.
        while (check3.isAfterLast() == false) {
            String edit = check3.getString(1).replaceAll("/", "'").trim();
            sName.add(edit);
            sLogo.add(check3.getString(2));
            sUrl.add(check3.getString(3));
            sStatus.add(check3.getString(4));
            check3.moveToNext();
        }
        check3.close();
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        nameStr = sp.getString("name", "");
        logoStr = sp.getString("logo", "");
        urlStr = sp.getString("url", "");
        // The stored "position" must be an integer string; a missing entry gives "" and
        // Integer.parseInt throws NumberFormatException, ending onCreate.
        position = Integer.parseInt(sp.getString("position", ""));
        sp.edit().commit();
        // Appended after the loop, so the index of Logout equals the row count, which is
        // sStatus.size(); onOptionsItemSelected relies on this.
        sName.add(sName.size(), "Logout");
        mydb2 = new LoginDatabase(this);
        icon = findViewById(R.id.icon);
        titleT = findViewById(R.id.title);
        ImageLoader.getInstance().displayImage(logoStr, icon);
        titleT.setText("Calender");
        if (NetworkUtlities.isConnected(this)) {
            CalenderAsync calenderAsync = new CalenderAsync();
            // The endpoint is the stored school url with "calender" concatenated directly, with no
            // separator added.
            calenderAsync.execute(urlStr + "calender");
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, Menu.NONE, "Add new School");
        menu.add(Menu.NONE, 1, 1, nameStr + "(Active)");
        // Ids 0 and 1 are taken, so each sName index i gets id i + 2, and the active school at
        // position is skipped. Example: with three schools and position 1, sName is four long and
        // the ids are 2, 4 and 5, where 5 is Logout.
        for (int i = 0; i < sName.size(); i++) {
            if (i == position) {

            } else {
                menu.add(Menu.NONE, i + 2, i + 2, sName.get(i).toString());
            }
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == 0) {
            Intent intent = new Intent(this, Schoolcode.class);
            startActivity(intent);
        } else if (id == 1) {
            Toast.makeText(getApplicationContext(), "You are Already In this School", Toast.LENGTH_LONG).show();
        } else if (id == sStatus.size() + 2) {
            logOut();

        } else {
            // Subtracting 2 turns the id back into the sName index; the name passed on is the
            // version with slashes replaced, built in onCreate.
            mydb.updatedata(sName.get(item.getItemId() - 2).toString());

            Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
            startActivity(intent);
            Log.i("checkingActive", sName + "  " + sStatus);
            Log.i("checkingAc", "" + sName.get(item.getItemId() - 2));
        }

        return super.onOptionsItemSelected(item);
    }
    private void addDrawerItems() {
        Set<String> checkSet = new HashSet<String>();
        SharedPreferences prefsm = getSharedPreferences("radius", Context.MODE_PRIVATE);
        Set<String> set1 = new HashSet<String>();
        // getStringSet returns null when "key" was never stored, and the ArrayList copy on the
        // next line then throws NullPointerException, so this set must exist before the screen
        // opens.
        set1 = prefsm.getStringSet("key", null);
        // Copying into a list gives the adapter indexes; the entries keep the HashSet iteration
        // order, with "Home" forced to index 0.
        final List<String> list = new ArrayList<String>(set1);
        list.add(0, "Home");
        Log.i("checkingSet", "" + list);

        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);
                NextPage nextPage = new NextPage(StudentCalender.this);
                // The clicked label itself is handed to NextPage, and this activity then finishes.
                nextPage.goTopage(list.get(position));
                finish();
            }
        });
    }
    public void logOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to Logout??");
        builder.setIcon(R.drawable.cross);
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Confirming clears the login rows, opens registration and finishes this screen;
                // Cancel only closes the dialog.
                mydb2.deletedata();
                dialog.dismiss();
                Intent i = new Intent(getApplicationContext(), UserRegistration.class);
                startActivity(i);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, Dashboard1 is started explicitly and this activity is
        // finished, so back always leads to the dashboard with the custom transition.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in,
                R.anim.activity_out);
        finish();
    }

    /**
     * Downloads the calendar JSON off the UI thread. onPreExecute and onPostExecute run on the UI
     * thread, so the progress dialog is shown before the request and dismissed after it.
     */
    public class CalenderAsync extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading;
        URL url;
        URLConnection conn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading = new ProgressDialog(StudentCalender.this);
            pdLoading.setMessage("\tFetching data...");
            // Not cancelable, so the screen stays blocked until the request completes.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String apiUrl = params[0];
            try {
                //Constructs a new URL
                url = new URL(apiUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A malformed URL returns this fixed string instead of null. It has no "data"
                // object, so the parse in onPostExecute throws JSONException, which is caught, and
                // the calendar stays empty with no network toast.
                return "{'status':'exception'}";
            }
            try {
                //Opens a connection to this Url and returns a Url connection.
                conn = url.openConnection();
                //a BufferedStream wraps an existing stream and buffers the input.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // Only the first line of the response is read, so the JSON must arrive on one
                // line; anything after the first line break is dropped, and an empty body yields
                // "", which then fails to parse.
                String line = reader.readLine();
                if (line != null) {
                    sb.append(line);
                }
                reader.close();
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                pdLoading.dismiss();
            }
            // null reaches onPostExecute only after an IOException, and there it triggers the
            // no-network toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();
            Log.i("jsonCheckCalender", "" + " =" + s);
            // null: the request failed.
            if (s == null) {
                Toast.makeText(StudentCalender.this, NetworkUtlities.noNetworkConnectionMessage, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Expected shape: a "data" object whose keys each map to an array of entries; the
                // keys are visited in the JSONObject's iteration order.
                JSONObject data = jsonObject.getJSONObject("data");
                Iterator<?> keys = data.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONArray month = data.getJSONArray(key);
                    for (int i = 0; i < month.length(); i++) {
                        JSONObject finaldata = month.getJSONObject(i);
                        // getString throws JSONException when a field is absent. The catch sits
                        // outside the key loop, so one bad entry stops all remaining parsing,
                        // while events already added stay on the calendar.
                        String message = finaldata.getString("message");
                        String date = finaldata.getString("date");
                        String day = finaldata.getString("day");
                        String month1 = finaldata.getString("month");
                        String titel = finaldata.getString("title");
                        String type = finaldata.getString("type").trim();

                        // Only the title and the message go into the event payload, stored as JSON
                        // text that onDayClick parses back.
                        JSONObject jsonMessage = new JSONObject();
                        jsonMessage.put("title", titel);
                        jsonMessage.put("desc", message);

                        // The date must be year-month-day with numeric parts; fewer than three
                        // parts or a non-number throws an exception that the JSONException catch
                        // does not handle.
                        String[] spiltDate = date.split("-");
                        Log.i("checkingDateJs", "=" + spiltDate[0] + " ," + spiltDate[1] + " ," + spiltDate[2]);
                        // Calendar months are zero-based, so a month part of 3 becomes 2 (March);
                        // the year and day are passed through unchanged.
                        currentCalender.set(Integer.parseInt(spiltDate[0]), Integer.parseInt(spiltDate[1]) - 1, Integer.parseInt(spiltDate[2]));


                        timeInMillis = currentCalender.getTimeInMillis();

                        Event ev1 = null;
                        // After trimming, "activity" is drawn green and "holiday" red. Other types
                        // are not shown.
                        if (type.equals("activity")) {
                            ev1 = new Event(Color.GREEN, timeInMillis, jsonMessage + "");
                        } else if (type.equals("holiday")) {
                            ev1 = new Event(Color.RED, timeInMillis, jsonMessage + "");
                        }
                        // Each entry gets its own list; when the type matches neither case the
                        // list is empty, so addEvents receives nothing.
                        List<Event> events = new ArrayList<>();
                        if (ev1 != null) {
                            events.add(ev1);
                        }
                        compactCalendarView.addEvents(events);
                    }
                    // Installed inside the key loop, so the listener is set only when "data" has
                    // at least one key, and each later key installs it again.
                    compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
                        @Override
                        public void onDayClick(Date dateClicked) {
                            ArrayList<Event> eventList = (ArrayList<Event>) compactCalendarView.getEvents(dateClicked);
                            ArrayList titleList = new ArrayList();
                            ArrayList descList = new ArrayList();
                            // The header always shows the tapped day, even when that day has no
                            // events.
                            listDateT.setText(dateFormatForDisplaying1.format(dateClicked));
                            // With no events the calendar stays visible. Otherwise the calendar
                            // and month label are hidden, and the list and the container holding
                            // the date header take their place.
                            if (eventList.size() > 0) {
                                for (int i = 0; i < eventList.size(); i++) {
                                    Event event = eventList.get(i);
                                    try {
                                        // Parses back the payload written when the event was
                                        // built. A payload that fails here is skipped, and
                                        // titleList and descList stay aligned because both adds
                                        // run only after both reads succeed.
                                        JSONObject json = new JSONObject(event.getData() + "");
                                        String titleEv = json.getString("title");
                                        String descEv = json.getString("desc");
                                        titleList.add(titleEv);
                                        descList.add(descEv);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.i("checkEvent", titleList + "  " + descList);
                                CalAdapter adapter = new CalAdapter(StudentCalender.this, R.layout.calender_influter, titleList, descList);
                                listView.setVisibility(View.VISIBLE);
                                compactCalendarView.setVisibility(View.GONE);
                                dateShowT.setVisibility(View.GONE);
                                relativeLayout.setVisibility(View.VISIBLE);
                                listView.setAdapter(adapter);

                            }
                        }
                        @Override
                        public void onMonthScroll(Date firstDayOfNewMonth) {
                            dateShowT.setText(dateFormatForMonth.format(firstDayOfNewMonth));
                        }
                    });
                    // Tapping the date header starts a fresh instance of this activity and
                    // finishes the current one, which brings back the calendar view and runs the
                    // fetch again.
                    listDateT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(StudentCalender.this,StudentCalender.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in,
                                    R.anim.activity_out);
                            finish();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @NonNull
        private View.OnClickListener getCalendarShowLis() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!compactCalendarView.isAnimating()) {
                        if (shouldShow) {
                            compactCalendarView.showCalendar();
                        } else {
                            compactCalendarView.hideCalendar();
                        }
                        shouldShow = !shouldShow;
                    }
                }
            };
        }

        /**
         * Lists one day's events from two parallel lists; super is given no items, so getCount is
         * overridden to report the size of titleList.
         */
        public class CalAdapter extends ArrayAdapter {
            private List<CalendarModel> calendarModelList;
            private int resource;
            private LayoutInflater inflater;
            ArrayList titleList = new ArrayList();
            ArrayList descList = new ArrayList();

            public CalAdapter(Context context, int resource, ArrayList titleList, ArrayList descList) {
                super(context, resource);
                this.titleList = titleList;
                this.descList = descList;
                this.resource = resource;
                // The inflater comes from the enclosing activity's system services.
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Always inflates calender_influter regardless of the resource argument. A
                    // recycled view reuses the holder stored in its tag, which skips the
                    // findViewById lookups.
                    convertView = inflater.inflate(R.layout.calender_influter, null);
                    holder.titleT = convertView.findViewById(R.id.titleT);
                    holder.descT = convertView.findViewById(R.id.descT);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The same position indexes both lists, so they must be the same length.
                holder.titleT.setText(titleList.get(position).toString());
                holder.descT.setText(descList.get(position).toString());

                return convertView;
            }

            /**
             * Caches a row's two text views so that recycled rows can be filled without looking
             * the views up again.
             */
            class ViewHolder {
                private TextView titleT;
                private TextView descT;
            }
        }
    }
}
