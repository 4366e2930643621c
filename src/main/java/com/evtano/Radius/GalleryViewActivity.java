/*
 * Shows a school's photo albums as a two-column grid, with a navigation drawer and an options menu
 * for switching schools or logging out. onCreate loads every stored school into the index-aligned
 * lists sName, sLogo, sUrl and sStatus. It then takes the active school's name, logo and base URL
 * from the "radius" shared preferences and, when a connection exists, starts GalleryViewAsync on
 * that base URL plus "gallery". The task reads the response off the main thread and parses it in
 * onPostExecute into album ids, titles and URL lists, which it hands to GalleryViewAdapter. Menu
 * item ids are built from indexes into sName, so onCreateOptionsMenu and onOptionsItemSelected
 * depend on the same list order.
 */
package com.evtano.Radius;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryViewActivity extends AppCompatActivity {
    RecyclerView galleryRecyclerView;
    String galleryApi = "";
    ImageView icon;
    TextView titleT;
    ViewPager viewPager;
    ArrayList imageUrls;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private String mActivityTitle;
    private ArrayAdapter<String> mAdapter;
    private ListView mDrawerList;
    /**
     * Two SchoolInfoDatabase handles are opened; mydb3 is the one kept for updatedata when the
     * user switches school from the menu.
     */
    SchoolInfoDatabase mydb;
    LoginDatabase mydb2;
    String nameStr, logoStr, urlStr;
    /**
     * Index in sName of the active school, read from preferences; that entry is left out of the
     * menu because item 1 already stands for it.
     */
    int position;
    /**
     * sName, sLogo, sUrl and sStatus hold one entry per database row at the same index; only sName
     * later gets an extra trailing "Logout" entry.
     */
    ArrayList sName = new ArrayList();
    ArrayList sLogo = new ArrayList();
    ArrayList sUrl = new ArrayList();
    ArrayList sStatus = new ArrayList();
    SchoolInfoDatabase mydb3;
    TextView noresult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        mDrawerList = findViewById(R.id.navList);
        mActivityTitle = getTitle().toString();
        setTitle("Gallery");

        addDrawerItems();
        noresult=findViewById(R.id.norecord);
        mydb = new SchoolInfoDatabase(GalleryViewActivity.this);
        // Reads columns 1 to 3 of the first row. These values are replaced by the preference
        // values below. At least one school row must exist, because getString on an empty cursor
        // throws.
        Cursor check2 = mydb.getalldata();
        check2.moveToFirst();
        nameStr = check2.getString(1);
        logoStr = check2.getString(2);
        urlStr = check2.getString(3);
        check2.close();

        mydb3 = new SchoolInfoDatabase(GalleryViewActivity.this);
        Cursor check3 = mydb3.getalldata();
        check3.moveToFirst();
        while (!check3.isAfterLast()) {
            // Slashes become apostrophes and surrounding spaces are trimmed, so a stored " St/Mary
            // " is shown and later passed to updatedata as "St'Mary".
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
        // Integer.parseInt of the default "" throws NumberFormatException, so "position" must
        // already be saved in preferences before this screen opens.
        position = Integer.parseInt(sp.getString("position", ""));
        boolean result = sp.edit().commit();
        // "Logout" goes last, at index sStatus.size(). Its menu id is therefore sStatus.size() +
        // 2, which is the value onOptionsItemSelected compares against.
        sName.add(sName.size(), "Logout");

        mydb2 = new LoginDatabase(GalleryViewActivity.this);
        Typeface tf22 = Typeface.createFromAsset(getAssets(), "The Devil Net.ttf");

        icon = findViewById(R.id.icon);
        titleT = findViewById(R.id.title);

        // The ImageLoader singleton must already be initialised, as Login.onCreateView does,
        // before displayImage is called here.
        ImageLoader.getInstance().displayImage(logoStr, icon);
        titleT.setText("Gallery");
        galleryRecyclerView = findViewById(R.id.galleryRecyclerView);
        NetworkUtlities networkUtlities = new NetworkUtlities();
        if (NetworkUtlities.isConnected(GalleryViewActivity.this)) {
            // The endpoint is plain concatenation, so urlStr must end with its own separator; a
            // base ending in "api/" yields "api/gallery".
            new GalleryViewAsync().execute(urlStr + "gallery");
            Log.i("checkapi ", " =" + urlStr);
        } else {
            Toast.makeText(GalleryViewActivity.this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fixed ids 0 and 1 are reserved. Each other entry gets id = its sName index + 2, so the
        // ids never collide with them.
        menu.add(Menu.NONE, 0, 0, "Add new School");
        menu.add(Menu.NONE, 1, 1, nameStr + "(Active)");
        // Worked case: sName ["A","B","Logout"] with position 0 adds id 3 "B" and id 4 "Logout";
        // "A" is skipped because item 1 already represents it.
        for (int i = 0; i < sName.size(); i++) {
            if (i != position) {
                menu.add(Menu.NONE, i + 2, i + 2, sName.get(i).toString());
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 0) {
            Intent i = new Intent(this, Schoolcode.class);
            startActivity(i);
        } else if (id == 1) {
            Toast.makeText(getApplicationContext(), "You are Already In this School", Toast.LENGTH_LONG).show();
        } else if (id == sStatus.size() + 2) {
            logOut();
        } else {
            // Subtracting 2 turns the item id back into the sName index. The name at that index is
            // marked through updatedata, and Dashboard1 is opened.
            mydb3.updatedata(sName.get(item.getItemId() - 2) + "");
            Intent j = new Intent(getApplicationContext(), Dashboard1.class);
            startActivity(j);
            Log.i("checkingActive", sName + "  " + sStatus);
            Log.i("checkingAc", sName.get(item.getItemId() - 2) + "");
        }
        return super.onOptionsItemSelected(item);
    }

    private void addDrawerItems() {
        Set<String> set = new HashSet<String>();
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        Set<String> set1 = new HashSet<String>();
        // The default is null, and new ArrayList(null) throws, so the "key" string set must
        // already be saved. A HashSet has no fixed order, so the drawer entries after "Home" can
        // appear in any order.
        set1 = sp.getStringSet("key", null);
        final List<String> list = new ArrayList<String>(set1);
        // "Home" is placed at index 0, so click positions line up with the indexes in list.
        list.add(0, "Home");
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                NextPage nextpage = new NextPage(GalleryViewActivity.this);
                // The clicked label is passed to NextPage, and this activity is then finished so
                // it does not stay on the back stack.
                nextpage.goTopage(list.get(position));
                GalleryViewActivity.this.finish();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. Dashboard1 is then started
        // explicitly with the custom transition animations.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), Dashboard1.class);
        startActivity(i);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }
    public void logOut(){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to Logout??");
        builder.setIcon(R.drawable.cross);
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Confirming clears the stored login through LoginDatabase, opens
                // UserRegistration, and finishes this screen.
                mydb2.deletedata();
                dialog.dismiss();
                Intent i = new Intent(getApplicationContext(), UserRegistration.class);
                GalleryViewActivity.this.startActivity(i);
                GalleryViewActivity.this.finish();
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
    public class GalleryViewAsync extends AsyncTask<String, String, String> {
        /**
         * The dialog is built when the task object is created on the UI thread. It is shown in
         * onPreExecute and dismissed in onPostExecute; it cannot be cancelled, so the screen stays
         * blocked until the request ends.
         */
        ProgressDialog pdLoading = new ProgressDialog(GalleryViewActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tPlease Wait...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }



        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            String response = null;
            try {
                url = new URL(strings[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // This string parses as a JSON object because org.json accepts single quotes.
                // Since it has no "data" key, onPostExecute catches a JSONException, builds no
                // albums, and shows the no-record view.
                return "{'status':'exception'}";
            }
            try {
                URLConnection conn = url.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Lines are joined with no separator between them, which is harmless for a JSON
                // body.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                return sb.toString();
            } catch (IOException e) {
                // On an IOException, execution falls through and returns response, which is still
                // null; onPostExecute treats that as a network failure.
                e.printStackTrace();
            }


            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();
            // null: the request failed.
            if (s == null) {
                Toast.makeText(GalleryViewActivity.this, NetworkUtlities.noNetworkConnectionMessage, Toast.LENGTH_LONG).show();
                return;
            }
            ArrayList albumTitleList = new ArrayList();
            // albumMap links album_id to that album's URL list. albumId keeps the response order,
            // and albumTitleList is aligned with it by index.
            HashMap<String, List> albumMap = new HashMap();
            ArrayList albumId = new ArrayList();

            try {
                JSONObject jsonObject = new JSONObject(s);
                // "data" is turned back into text and parsed again as an array, so it must be a
                // JSON array.
                JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    ArrayList urlList = new ArrayList<String>();
                    JSONObject insideObject = jsonArray.getJSONObject(i);
                    String id = insideObject.get("album_id").toString();
                    albumTitleList.add(insideObject.get("album_title"));
                    albumId.add(id);
                    JSONArray urlArray = insideObject.getJSONArray("url");
                    for (int j = 0; j < urlArray.length(); j++) {
                        urlList.add(urlArray.get(j));
                    }
                    // If an album_id repeats, the map keeps only the later URL list, but albumId
                    // holds both entries, so both grid cells show the later album.
                    albumMap.put(id, urlList);
                }
            } catch (JSONException e) {
                pdLoading.dismiss();
                e.printStackTrace();
            }

            GalleryViewAdapter adapter = new GalleryViewAdapter(GalleryViewActivity.this, albumMap, albumId, albumTitleList);
            galleryRecyclerView.setHasFixedSize(true);
            // Span count 2 lays the albums out in two columns.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            galleryRecyclerView.setLayoutManager(layoutManager);
            galleryRecyclerView.setAdapter(adapter);
            // An empty album list, including after a parse failure, shows the "no record" view
            // instead of an empty grid.
            if (albumId.isEmpty() || albumId == null){
                noresult.setVisibility(View.VISIBLE);
            }else {
                noresult.setVisibility(View.GONE);
            }
        }

    }
}
