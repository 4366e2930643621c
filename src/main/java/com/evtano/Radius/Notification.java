/*
 * Shows the notices of the active school in a list and offers navigation to other screens and
 * schools. onCreate reads the saved schools from SchoolInfoDatabase into parallel lists and reads
 * the active school's name, logo, base URL and list position from the "radius" preferences. It
 * then starts jsontask on the base URL plus "notice". jsontask downloads and parses the notices
 * off the UI thread and hands them to NotificationAdapter on the list view. The options menu is
 * built from the same school lists: picking an entry marks that school and opens Dashboard1, and
 * the last entry leads to the logout dialog.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.evtano.Radius.models.NotificationModel;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends AppCompatActivity {

    String nameStr,logoStr,urlStr;
    TextView titleT;
    ImageView icon;
    private ListView lvnotification;
    /**
     * Index of the active school within sName; onCreateOptionsMenu leaves this index out of the
     * school entries.
     */
    int position;
    /**
     * Parallel lists filled row by row from SchoolInfoDatabase, so index i in each refers to the
     * same school, except that sName gets one extra trailing "Logout" entry.
     */
    ArrayList sName = new ArrayList(),sLogo = new ArrayList(),sUrl = new ArrayList(),sStatus = new ArrayList();
    LoginDatabase mydb2;
    SchoolInfoDatabase mydb3;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private String mActivityTitle;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer's open and closed states;
        // syncState makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        mDrawerList = findViewById(R.id.navList);
        mActivityTitle = getTitle().toString();
        addDrawerItems();

        // The shared ImageLoader is initialised here with memory and disk caching, before
        // displayImage loads the school logo further down.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);

        mydb3 = new SchoolInfoDatabase(this);
        Cursor check3;
        // Column 1 is the school name, with each "/" turned into "'" and trimmed, and columns 2 to
        // 4 are logo, URL and status; an empty table leaves all four lists empty.
        check3=mydb3.getalldata();
        check3.moveToFirst();
        while(!check3.isAfterLast()){
            String edit=check3.getString(1).replaceAll("/", "'").trim();
            sName.add(edit);
            sLogo.add(check3.getString(2));
            sUrl.add(check3.getString(3));
            sStatus.add(check3.getString(4));
            check3.moveToNext();
        }
        check3.close();

        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        nameStr=sp.getString("name","");
        logoStr=sp.getString("logo","");
        urlStr = sp.getString("url","");
        // The saved "position" must be a decimal integer string, because Integer.parseInt throws
        // on anything else, including the "" default.
        position=Integer.parseInt(sp.getString("position",""));
        sp.edit().commit();

        // Appending after the loop puts "Logout" at index sStatus.size(), so sName is one longer
        // than the other lists; onOptionsItemSelected relies on that.
        sName.add(sName.size(),"Logout");
        mydb2 = new LoginDatabase(this);

        icon=findViewById(R.id.icon);
        titleT=findViewById(R.id.title);
        ImageLoader.getInstance().displayImage(logoStr,icon);
        titleT.setText("Notification");

        lvnotification = findViewById(R.id.notificationlistView);
        // The notice request is only sent when a connection is reported; otherwise the list keeps
        // no adapter and a message is shown.
        if (NetworkUtlities.isConnected(this)) {
            new jsontask().execute(urlStr + "notice");
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int i=0;
        // Ids 0 and 1 are fixed: "Add new School" and the active school marked "(Active)".
        menu.add(Menu.NONE,i,i,"Add new School");
        menu.add(Menu.NONE,i+1,i+1,nameStr+"(Active)");
        // School entries are offset by 2 so their ids map back to sName indices
        for(int j=0;j<sName.size();j++) {
            // The active school already appears as id 1, so its own entry is skipped, while its id
            // j+2 stays reserved.
            if (j != position)
                menu.add(Menu.NONE, j + i + 2, j + i + 2, sName.get(j).toString());
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Worked example with three schools: sName holds indices 0 to 2 plus "Logout" at 3, so the
        // school ids are 2 to 4 and Logout is 5, which equals sStatus.size() + 2.
        if (id == 0) {
            Intent intent = new Intent(this, Schoolcode.class);
            startActivity(intent);
        }else if(id==1){
            Toast.makeText(getApplicationContext(),"You are Already In this School",Toast.LENGTH_LONG).show();
        }
        else if(item.getItemId()==sStatus.size()+2){
            logOut();
        }else{
            // The id minus 2 gives back the sName index; that school name is passed to updatedata,
            // and Dashboard1 is then opened.
            mydb3.updatedata((String)sName.get(item.getItemId()-2));
            Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
            startActivity(intent);
            Log.i("checkingActive", sName+"  "+sStatus);
            Log.i("checkingAc", ""+sName.get(item.getItemId() - 2));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the drawer with "Home" followed by the labels stored as the string set "key" in the
     * "radius" preferences, so that set must exist. HashSet order is not fixed, so the order of
     * the entries can differ between runs.
     */
    private void addDrawerItems() {
        HashSet<String> set = new HashSet();
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);


        Set<String> set1 = new HashSet();
        set1 = sp.getStringSet("key", null);


        final List<String> list = new ArrayList(set1);
        list.add(0, "Home");
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
                // The clicked label is handed unchanged to NextPage.goTopage, and this screen then
                // finishes so it does not stay under the new one.
                NextPage nextPage = new NextPage(Notification.this);
                nextPage.goTopage(list.get(position));
                Notification.this.finish();
            }
        });
    }

    /**
     * Back goes through the normal handling and then explicitly opens Dashboard1 with custom
     * transition animations before this activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        this.finish();
    }

    /**
     * Asks for confirmation first. Only the Logout button clears the login data through
     * deletedata, opens UserRegistration and closes this screen; Cancel just closes the dialog.
     */
    public void logOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.myDialog));
        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to Logout??");
        builder.setIcon(R.drawable.cross);
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mydb2.deletedata();
                dialog.dismiss();
                Intent i = new Intent(getApplicationContext(), UserRegistration.class);
                startActivity(i);
                Notification.this.finish();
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

    /**
     * Binds each NotificationModel to a row of notificationrow showing its message and date; the
     * list it gets is read by position and is not copied here.
     */
    public class NotificationAdapter extends ArrayAdapter {
        private List<NotificationModel> notificationModelList;
        private int resource;
        private LayoutInflater inflater;
        public NotificationAdapter(Context context, int resource, List<NotificationModel> objects) {
            super(context, resource, objects);
            notificationModelList = objects;
            this.resource = resource;
            inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when there is nothing to recycle. The ViewHolder kept as the
            // view's tag spares a findViewById lookup on every later bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.notificationrow, null);
                holder.noticedate = convertView.findViewById(R.id.noticedate);
                holder.noticemsg = convertView.findViewById(R.id.noticemsg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.noticemsg.setText(notificationModelList.get(position).getMessage());
            holder.noticedate.setText(notificationModelList.get(position).getDate());

            return convertView;
        }

        class ViewHolder {
            private TextView noticemsg,noticedate;

        }

    }


    /**
     * Downloads and parses the notice list. Any failure makes doInBackground return null instead
     * of a partial list, and onPostExecute always ends with an adapter on the list.
     */
    public class jsontask extends AsyncTask<String, String, List<NotificationModel>> {


        ProgressDialog pdLoading;
        List<NotificationModel> notificationModelList = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            pdLoading = new ProgressDialog(Notification.this);
            pdLoading.setMessage("\tFetching Data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }



        @Override
        protected List<NotificationModel> doInBackground(String... params) {

            HttpURLConnection connection = null;
            BufferedReader reader = null;


            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();

                String line = "";


                // Lines are joined without separators, which is enough for JSON text.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }


                String finaljson = buffer.toString();

                // The body must be an object with a "data" array whose items each carry "message",
                // "sequence" (an int) and "date"; a missing key or a wrong type raises
                // JSONException and gives a null result.
                JSONObject parentobjt = new JSONObject(finaljson);
                JSONArray parentarry = parentobjt.getJSONArray("data");



                for (int i = 0; i < parentarry.length(); i++) {

                    JSONObject finalobject = parentarry.getJSONObject(i);
                    NotificationModel notificationModel = new NotificationModel();
                    notificationModel.setMessage(finalobject.getString("message"));
                    notificationModel.setSequence(finalobject.getInt("sequence"));
                    notificationModel.setDate(finalobject.getString("date"));
                    notificationModelList.add(notificationModel);}

                return notificationModelList;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure alike, so the connection and the reader are
                // released before either result is returned.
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
            return null;
        }


        @Override
        protected void onPostExecute(List<NotificationModel> result) {
            super.onPostExecute(result);
            pdLoading.dismiss();

            // A failed request is told as such, with an empty list.
            if (result == null) {
                Toast.makeText(Notification.this, NetworkUtlities.noNetworkConnectionMessage, Toast.LENGTH_LONG).show();
                result = new ArrayList<>();
            } else if (result.size() == 0) {

                Toast.makeText(Notification.this, "No data", Toast.LENGTH_LONG).show();
            }

            // With an empty list the adapter simply shows no rows.
            NotificationAdapter adapter = new NotificationAdapter(getApplicationContext(),R.layout.notificationrow, result);

            lvnotification.setAdapter(adapter);
        }
    }
}
