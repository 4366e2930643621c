/*
 * Shows a school's dashboard screen. It reads the saved schools from a local database, picks the
 * first one marked "active" (or the first row), and stores its name, logo and base URL in the
 * "radius" preferences. When a connection is present, two background tasks fetch that school's
 * module list, which fills an icon grid and the navigation drawer, and its class list, which is
 * saved to preferences. The options menu adds a school, switches the active school or starts
 * logout. Parallel school lists and the chosen index are filled in onCreate and read later by the
 * menu handlers.
 */
package com.evtano.Radius;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.evtano.Radius.models.DashboardModel;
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
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the dashboard layout; the school lists and position must be filled by onCreate
 * before the options menu is built.
 */
public class Dashboard1 extends AppCompatActivity {

    GridView dashgridview;
    String logoStr, nameStr, urlStr;
    TextView titleT;
    ImageView icon;
    /**
     * Filled by jsontask.onPostExecute with every parsed module; the grid adapter and the grid
     * click handler both index into it by grid position.
     */
    List<DashboardModel> dashActiveList;
    LoginDatabase mydb2;
    SchoolInfoDatabase mydb3;


    /**
     * Parallel lists, one entry per database row, so index i in each describes the same school;
     * sName alone gains a trailing "Logout" entry and is one longer than the others.
     */
    ArrayList sName = new ArrayList();
    ArrayList sLogo = new ArrayList();
    ArrayList sUrl = new ArrayList();
    ArrayList sStatus = new ArrayList();

    /**
     * Index of the first row whose status is "active"; stays 0 when no row matches.
     */
    int position=0;

    String status = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        mDrawerList = findViewById(R.id.navList);
        mActivityTitle = getTitle().toString();


        // Images are cached in memory and on disk; the loader must be initialised here before
        // displayImage is called below or by the grid adapter.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);

        mydb3 = new SchoolInfoDatabase(this);

        // Columns are read by index: 1 name, 2 logo URL, 3 base URL, 4 status. The rest of
        // onCreate expects at least one row, because the lists are read at position.
        Cursor check3 = mydb3.getalldata();
        check3.moveToFirst();


        while (!check3.isAfterLast()) {
            // Every "/" in the stored name becomes an apostrophe, so this display form is what
            // later goes back to mydb3.updatedata when switching schools.
            String edit=check3.getString(1).replaceAll("/","'").trim();
            sName.add(edit);
            sLogo.add(check3.getString(2));
            sUrl.add(check3.getString(3));
            sStatus.add(check3.getString(4));
            check3.moveToNext();
        }

        check3.close();

        // Only the first "active" row counts; later rows with the same status are ignored.
        for(int i =0;i<sStatus.size();i++){
            if(sStatus.get(i).equals("active")){
                position=i;
                break;
            }
        }

        Log.i("checkingActiveBefore", sName + "  " + sStatus+" "+position);

        // Appended after the search for the active row, so position never points at "Logout". Its
        // index equals sStatus.size(), which the menu turns into item id sStatus.size()+2.
        sName.add(sName.size(), "Logout");

        nameStr = sName.get(position).toString();
        logoStr = sLogo.get(position).toString();
        urlStr = sUrl.get(position).toString();
        status = sStatus.get(position).toString();

        // The active school's details are saved so other screens can read "name", "logo", "url"
        // and "position" from the "radius" file.
        SharedPreferences sp= getSharedPreferences("radius", MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        sp.edit().clear();

        edit.putString("name", nameStr);
        edit.putString("logo", logoStr);
        edit.putString("url", urlStr);
        edit.putString("position", ""+position);
        edit.commit();


        dashgridview = findViewById(R.id.dashgridView);

        // Logout needs mydb2 whether or not the screen opened online.
        mydb2 = new LoginDatabase(this);
        // The network tasks, icon and titleT are only set up when a connection is present.
        if (NetworkUtlities.isConnected(this)) {
            // Both request URLs are the saved base URL with a path suffix appended directly, so
            // urlStr is expected to end with a separator.
            new jsontask().execute(urlStr + "modules");
            new ClassAsync().execute(urlStr+"class_list");

            icon = findViewById(R.id.icon);
            titleT = findViewById(R.id.title);

            // The toolbar icon shows the active school's logo, while the title text stays fixed.
            ImageLoader.getInstance().displayImage(logoStr, icon);
            titleT.setText("Radius");

        }
        else {
            Toast.makeText(this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
        }


    }

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String mActivityTitle;

    private ArrayAdapter<String> mAdapter;

    /**
     * Drawer labels: the distinct module names plus "Home" at index 0. It is set inside jsontask's
     * background step and is read only after that task succeeds.
     */
    ArrayList item1;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Ids 0 and 1 are fixed entries, and schools use id = list index + 2. Example: schools [A,
        // B, C] with B active gives ids 1 "B(Active)", 2 A, 4 C, 5 Logout; id 3 is skipped.
        menu.add(Menu.NONE, 0, 0,"Add new School");

        menu.add(Menu.NONE, 1, 1,nameStr + "(Active)");
        for(int i=0;i<sName.size();i++){

// Skipping the active index keeps it from appearing twice, since it already has the fixed id 1
// entry.
if(i!=position){
    menu.add(Menu.NONE, i+2, i+2,sName.get(i).toString());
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
        }

        // "Logout" is the entry appended after all schools
        else if(item.getItemId()==sStatus.size()+2) {
            logOut();
        }

        else{
            // The id is turned back into a list index by subtracting 2 (id 4 gives sName index 2
            // in the example above). The chosen school's name is handed to updatedata, and a new
            // instance of this same activity is started, so onCreate runs again and rereads the
            // database.
            mydb3.updatedata((String) sName.get(item.getItemId()-2));
            Intent intent = new Intent(getApplicationContext(),getClass());
            startActivity(intent);
            Log.i("checkingActive", sName + "  " + sStatus);
            Log.i("checkingAc", ""+sName.get(item.getItemId()-2));
        }

        // The menu event is still passed to the superclass after it has been handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run only after item1 has been set; jsontask.onPostExecute calls it only when the module
     * list came back non-empty.
     */
    private void addDrawerItems() {
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, item1);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                 DrawerLayout drawer = findViewById(R.id.drawer_layout);
                 drawer.closeDrawer(Gravity.START);
                 // The tapped drawer label, such as "Home" or a module name, is passed on to
                 // NextPage, and this activity is then finished.
                 NextPage page = new NextPage(Dashboard1.this);
                 page.goTopage((String) item1.get(position));
                 finish();

            }
        });
    }

    /**
     * Armed by the first back press and cleared again 2000 ms later by a delayed Runnable.
     */
    private Boolean exit = false;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

            // Two presses are needed to leave. Example: a press at 0 ms shows the toast and sets
            // exit; a second press at 1500 ms saves the school and finishes; a second press at
            // 2500 ms finds exit reset and only shows the toast again.
            if (exit) {

                // Writes name, logo and url again before finishing, but not "position".
                SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                sp.edit().clear();
                edit.putString("name", nameStr);
                edit.putString("logo", logoStr);
                edit.putString("url", urlStr);
                edit.commit();

                finish();
            } else {
                Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
                exit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit = false;
                    }
                }, 2000);
            }
    }


    /**
     * Shows a confirmation dialog; the login data is removed only if the user confirms and the
     * device is online.
     */
    public void logOut() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));

        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to Logout??");
        builder.setIcon(R.drawable.cross);
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Connectivity is checked again on confirm, because it may have changed since the
                // screen opened; when offline nothing is deleted and the dialog simply closes.
                if(NetworkUtlities.isConnected(Dashboard1.this)){
                    // Uses mydb2, which onCreate creates in both the online and offline branches,
                    // so logout also works on a screen that opened offline.
                    mydb2.deletedata();
                    dialog.dismiss();
                    // The registration screen gets the current school's name, logo and URL as
                    // extras, and the same three values are also written to preferences.
                    Intent i = new Intent(Dashboard1.this, UserRegistration.class);
                    i.putExtra("name", nameStr);
                    i.putExtra("logo", logoStr);
                    i.putExtra("url", urlStr);

                    SharedPreferences sp= getSharedPreferences("radius", MODE_PRIVATE);
                    SharedPreferences.Editor edit=sp.edit();
                    sp.edit().clear();
                    edit.putString("name", nameStr);
                    edit.putString("logo", logoStr);
                    edit.putString("url", urlStr);
                    edit.commit();

                    startActivity(i);
                    edit.commit();

                    finish();
                }
                else{
                    Toast.makeText(Dashboard1.this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
                }

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Downloads the module list for the active school. The background step builds the models, the
     * drawer labels and a saved string set; the UI step fills the grid and drawer.
     */
    public class jsontask extends AsyncTask<String, String, List<DashboardModel>> {

        ProgressDialog pdLoading;

        List<DashboardModel> dashboardModelList = new ArrayList<>();
        ArrayList itemList = new ArrayList<>();
        /**
         * Collects module names so that duplicates collapse to one drawer entry; HashSet order is
         * unspecified, so drawer order can differ from the server order.
         */
        Set<String> hashset = new HashSet<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading = new ProgressDialog(Dashboard1.this);
            pdLoading.setMessage("\tFetching data...");
            pdLoading.setCancelable(false);
            // Non-cancelable, so the user can't touch the screen until onPostExecute dismisses it.
            pdLoading.show();
        }

        @Override
        protected List<DashboardModel> doInBackground(String... param) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(param[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";
                // The whole body is read line by line and joined without line breaks before it is
                // parsed as a single JSON object.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                String finaljson = buffer.toString();
                JSONObject parentobjt = new JSONObject(finaljson);

                // The response must be an object holding a "data" array whose items each carry id,
                // module_icon, module_name and status; a missing key throws JSONException and the
                // task yields null.
                JSONArray data = parentobjt.getJSONArray("data");

                for (int k = 0; k < data.length(); k++) {
                    JSONObject finalobject = data.getJSONObject(k);
                    DashboardModel dashboardModel = new DashboardModel();

                    dashboardModel.setId(finalobject.getString("id"));
                    dashboardModel.setModule_icon(finalobject.getString("module_icon"));
                    dashboardModel.setModule_name(finalobject.getString("module_name"));
                    dashboardModel.setStatus(finalobject.getString("status"));

                    hashset.add(finalobject.getString("module_name"));

                    dashboardModelList.add(dashboardModel);

                }

                // Built from the set, so a name repeated in the response appears once. Example:
                // [News, Gallery, News] becomes two names, and then three labels once "Home" is
                // put in front.
                item1 = new ArrayList<String>(hashset);

                item1.add(0,"Home");

                SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                sp.edit().clear();

                // The distinct module names are stored under "key"; the read back just after is
                // used only for the log line.
                edit.putStringSet("key", hashset);
                edit.commit();

                Set<String> set = new HashSet<String>();
                set = sp.getStringSet("key", null);

                Log.i("checking", "" + set);

                return dashboardModelList;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure alike, so the connection is released and the
                // reader closed in both cases.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached after any caught URL, I/O or JSON error; onPostExecute then only dismisses
            // the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(List<DashboardModel> result) {
            super.onPostExecute(result);

            pdLoading.dismiss();
            dashActiveList = new ArrayList<>();

            // A null or empty result leaves the grid without an adapter and the drawer without
            // items.
            if (result != null && result.size() != 0) {

                for (int k = 0; k < result.size(); k++) {
                    DashboardModel dashboardModel = result.get(k);
                    dashActiveList.add(dashboardModel);
                }
                addDrawerItems();

                dashgridview.setAdapter(new dashAdapter(Dashboard1.this, dashActiveList));
                dashgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        DashboardModel temp = dashActiveList.get(position);
                        // Module names are matched exactly, case included; a name with no match
                        // does nothing. "Notice" and "Notification" both open the same
                        // Notification screen.
                        if (temp.getModule_name().equals("Assignments")) {
                            Intent intent = new Intent(Dashboard1.this, Assignment.class);
                            startActivity(intent);
                        }if (temp.getModule_name().equals("Gallery")) {
                            Intent intent = new Intent(Dashboard1.this, GalleryViewActivity.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("News")) {
                            Intent intent = new Intent(Dashboard1.this, MainActivity.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("modelQA")) {
                            Intent intent = new Intent(Dashboard1.this, ModelQA.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Notice")) {
                            Intent intent = new Intent(Dashboard1.this, Notification.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Syllabus")) {
                            Intent intent = new Intent(Dashboard1.this, Syllabus.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("About")) {
                            Intent intent = new Intent(Dashboard1.this, About.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Calender")) {
                            Intent intent = new Intent(Dashboard1.this, StudentCalender.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Contact Form")) {
                            Intent intent = new Intent(Dashboard1.this, ContactForm.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Diary")) {
                            Intent intent = new Intent(Dashboard1.this, StudentDairyActivity.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Exam Routine")) {
                            Intent intent = new Intent(Dashboard1.this, StudentExamRoutineSelect.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Facts")) {
                            Intent intent = new Intent(Dashboard1.this, Facts.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Books Info")) {
                            Intent intent = new Intent(Dashboard1.this, BookInfoSelect.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Notification")) {
                            Intent intent = new Intent(Dashboard1.this, Notification.class);
                            startActivity(intent);
                        }
                        if (temp.getModule_name().equals("Time Table")) {
                            Intent intent = new Intent(Dashboard1.this, StudentTimetableActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Grid adapter that shows one module icon per cell, using a view holder kept in each row's tag
     * to avoid repeated findViewById calls.
     */
    class dashAdapter extends BaseAdapter {

        Context context;
        List<DashboardModel> dashList;

        dashAdapter(Context context, List<DashboardModel> dashList) {
            this.context = context;
            this.dashList = dashList;
        }

        @Override
        public int getCount() {
            return dashList.size();
        }

        @Override
        public Object getItem(int position) {
            return dashList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, which matches how the grid click handler looks up
            // dashActiveList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            dashAdapter.Viewholder holder = null;
            // A new cell is inflated only when the grid has no recycled view; a recycled view
            // keeps its holder in its tag.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.dashboard_cell, parent, false);
                holder = new dashAdapter.Viewholder(row);
                row.setTag(holder);
            } else {
                holder = (dashAdapter.Viewholder) row.getTag();
            }

            DashboardModel temp = dashList.get(position);
            // module_icon is treated as an image URI and loaded into the cell's image view by the
            // shared ImageLoader set up in onCreate.
            ImageLoader.getInstance().displayImage(temp.getModule_icon(), holder.gridcell);
            return row;
        }

        class Viewholder {
            ImageView gridcell;

            Viewholder(View v) {
                gridcell = v.findViewById(R.id.dashcell);
            }
        }
    }

    /**
     * Holds the single image id passed to its constructor.
     */
    class icon {
        int imageID;

        icon(int imageId) {
            this.imageID = imageId;
        }

    }

    /**
     * Fetches the class list for the active school and stores the class names as one string in
     * preferences.
     */
    public class ClassAsync extends AsyncTask<String, String, String> {

        URL url;
        URLConnection conn;
        /**
         * Created together with the task object, so the task must be constructed on the UI thread
         * with this activity alive.
         */
        ProgressDialog pdLoading = new ProgressDialog(Dashboard1.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tPlease Wait...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                url = new URL(strings[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // This fallback text holds no "data" array, so onPostExecute's getJSONArray call
                // throws JSONException, which is caught and logged, and nothing is stored.
                return "{'status':'exception'}";
            }
            try {
                conn = url.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // only the first line of the response is read
                String line = reader.readLine();
                if (line != null) {
                    sb.append(line);
                }
                reader.close();
                // Only the first response line is used, so a JSON body spread over several lines
                // would reach the parser incomplete.
                return sb.toString();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // An I/O failure returns null, and onPostExecute then stops right after dismissing the
            // dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {

                pdLoading.dismiss();
                // The dialog is dismissed before this check, so it closes even when the request
                // failed.
                if (s == null) {
                    return;
                }
                ArrayList classList1 = new ArrayList();

                JSONObject jsonObject = new JSONObject(s);
                // The "data" array is copied by reparsing its text; each item must hold a "class"
                // string.
                JSONArray jsonArray = new JSONArray(jsonObject.getJSONArray("data").toString());

                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    Log.i("checkingone", ""+jsonObject2.getString("class"));
                    classList1.add(jsonObject2.getString("class"));

                }
                Log.i("dyanamicClass111", "="+classList1);

                SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                sp.edit().clear();

                // The list is saved in its toString form. Example: classes "One" and "Two" are
                // stored as the text "[One, Two]", not as a JSON array or a string set.
                edit.putString("classList",classList1.toString());
                edit.commit();



            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
