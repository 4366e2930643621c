/*
 * Shows one news item, with its title, description and image taken from the "title", "description"
 * and "img" intent extras. It also carries the same drawer, school-switch menu and logout dialog
 * as the other screens. onCreate builds the drawer first and then does all other setup only when
 * NetworkUtlities reports a connection. That setup covers image-loader init, loading school rows
 * into parallel lists, reading the active school from the "radius" preferences, and filling the
 * views. When offline only a toast is shown, so the school lists stay empty and the news views
 * keep their layout defaults.
 */
package com.evtano.Radius;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsDetails extends AppCompatActivity{

    /**
     * Parallel lists with one entry per school row at the same index. sName alone gains a trailing
     * "Logout" entry.
     */
    ArrayList sName = new ArrayList();
    ArrayList sLogo = new ArrayList();
    ArrayList sUrl = new ArrayList();
    ArrayList sStatus = new ArrayList();
    LoginDatabase mydb2;
    SchoolInfoDatabase mydb3;
    String nameStr, logoStr, urlStr;
    TextView titleT;
    ImageView icon;
    /**
     * Index into sName of the active school, which is omitted from the options menu.
     */
    int position;
    /******************Navigation*****************************/
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private ArrayAdapter<String> mAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private String mActivityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsdetails);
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
        // Everything from here to the else branch runs only with a connection, including the
        // database and preference reads that the options menu depends on.
        if (NetworkUtlities.isConnected(this)) {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // This must run before either displayImage call below. Images are cached in memory and on
        // disk.
        ImageLoader.getInstance().init(config);

        /*****************************get school name*********************/
            mydb3 = new SchoolInfoDatabase(this);
            mydb3 = new SchoolInfoDatabase(this);
            Cursor check3 = mydb3.getalldata();
            check3.moveToFirst();
            // Reads every school row, so an empty table leaves the lists empty apart from
            // "Logout".
            while (!check3.isAfterLast()) {
                // Each slash in the stored name becomes an apostrophe before trimming.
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
            position = Integer.parseInt(sp.getString("position", ""));
            sp.edit().commit();
            // "Logout" sits at index sStatus.size(), which is why onOptionsItemSelected checks for
            // id sStatus.size()+2.
            sName.add(sName.size(), "Logout");

            mydb2 = new LoginDatabase(this);
            icon = findViewById(R.id.icon);
            titleT = findViewById(R.id.title);
            ImageLoader.getInstance().displayImage(logoStr, icon);
            titleT.setText("News");
            ImageView img = findViewById(R.id.newdetalsimageView);
            TextView title = findViewById(R.id.newsdetailstitle);
            TextView description = findViewById(R.id.newsdetailsdescription);
            Intent a = getIntent();
            String des = a.getStringExtra("description");
            // the server sends the literal text "null" for a missing description
            if (des.equals("null")) {
                des = "";
                description.setText(des);
            } else {
                description.setText(des);
            }
            title.setText(a.getStringExtra("title"));
            // The image URL comes straight from the intent and is loaded through the loader
            // initialised above.
            ImageLoader.getInstance().displayImage(a.getStringExtra("img"), img);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // ids 0 and 1 are fixed entries; school entries start at id 2
        menu.add(Menu.NONE, 0, 0, "Add new School");
        menu.add(Menu.NONE, 1, 1, nameStr+"(Active)");
        // Menu ids are the sName index plus two, with the active school skipped. For example, with
        // schools A, B and position 0, the ids are B=3 and Logout=4.
        for (int i = 0; i < sName.size(); i++) {
            if(i!=position){
                menu.add(Menu.NONE, i + 2, i + 2, sName.get(i).toString());}
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 0) {
            Intent intent = new Intent(this, Schoolcode.class);
            startActivity(intent);
        } else if (id == 1) {
            Toast.makeText(getApplicationContext(), "You are Already In this School", Toast.LENGTH_LONG).show();
        } else if (id == sStatus.size() + 2) {
            logOut();
        }
        else {
            // The menu id minus two gives the sName index, and that school's name is handed to
            // updatedata before Dashboard1 opens.
            mydb3.updatedata((String)sName.get(item.getItemId()-2));
            Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
            startActivity(intent);
            Log.i("checkingActive", sName+"  "+sStatus);
            Log.i("checkingAc", ""+sName.get(item.getItemId()-2));
        }
        return super.onOptionsItemSelected(item);
    }

    private void addDrawerItems(){
        Set<String> set = new HashSet<String>();
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        Set<String> set1 = new HashSet<String>();
        // Drawer labels come from the "key" string set. Because it is a set, the entries after
        // "Home" follow its iteration order.
        set1 = sp.getStringSet("key", null);
        List<String> list = new ArrayList<String>(set1);
        list.add(0, "Home");

        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
                mDrawer.closeDrawer(Gravity.START);
                NextPage nextPage = new NextPage(NewsDetails.this);
                // The listener's position parameter shadows the field and indexes the drawer list.
                // The chosen label goes to NextPage, and then this screen finishes.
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
            public void onClick(DialogInterface dialog, int id) {
                // Confirming removes the stored login, opens UserRegistration and finishes this
                // screen. Cancel only closes the dialog.
                mydb2.deletedata();
                dialog.dismiss();
                Intent i = new Intent(getApplicationContext(), UserRegistration.class);
                startActivity(i);
                finish();
            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();


    }
}
