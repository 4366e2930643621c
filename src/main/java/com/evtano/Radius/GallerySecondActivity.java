/*
 * Shows a two-column grid of images whose URLs arrive in the "list" intent extra, under a heading
 * taken from the "titel" extra. onCreate fills per-school lists from SchoolInfoDatabase and reads
 * the active school and its index from the "radius" preferences. The options menu and drawer rely
 * on these to switch school, add one or log out. The grid is built only when NetworkUtlities
 * reports a connection; otherwise a toast is shown and the grid stays empty.
 */
package com.evtano.Radius;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GallerySecondActivity extends Activity {

    RecyclerView galleryRecyclerView;
    String nameStr, logoStr, urlStr,titel;
    SchoolInfoDatabase mydb,mydb3;
    LoginDatabase mydb2;
    ImageView icon;
    /**
     * sName, sLogo, sUrl and sStatus are parallel per-school lists; imageUrls comes from the
     * intent and stays null until the connected branch sets it.
     */
    ArrayList imageUrls,sName = new ArrayList(),sLogo = new ArrayList(),sUrl = new ArrayList();
    TextView titleT,titleT1;
    private String mActivityTitle;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    /**
     * Active school's index in sName, from preferences; the menu omits this index.
     */
    int position;
    ArrayList sStatus = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_second);
        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        mDrawerList = findViewById(R.id.navList);
        mActivityTitle = getTitle().toString();

        // Uses mDrawerList, so it must follow the findViewById above.
        addDrawerItems();
        mydb = new SchoolInfoDatabase(this);
        Cursor check = mydb.getalldata();
        check.moveToFirst();
        nameStr = check.getString(1);
        logoStr = check.getString(2);
        urlStr = check.getString(3);
        check.close();
        mydb3= new SchoolInfoDatabase(this);
        Cursor check3 = mydb3.getalldata();
        check3.moveToFirst();
        // Collects every school row, turning slashes in names into apostrophes.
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
        position = Integer.parseInt(sp.getString("position", ""));
        sp.edit().commit();
        // Placed last so its index equals sStatus.size(), which onOptionsItemSelected maps to menu
        // id sStatus.size() + 2.
        sName.add(sName.size(), "Logout");
        mydb2=new LoginDatabase(this);
        icon = findViewById(R.id.icon);
        titleT1 = findViewById(R.id.title1);
        ImageLoader.getInstance().displayImage(logoStr, icon);
        titleT1.setText("Gallery");
        Typeface.createFromAsset(getAssets(),"The Devil Net.ttf");
        galleryRecyclerView = findViewById(R.id.galleryRecyclerView);

        titleT = findViewById(R.id.title);
        if (NetworkUtlities.isConnected(GallerySecondActivity.this)) {
            // Re-reads the first database row, so when online nameStr, logoStr and urlStr hold
            // that row's values rather than the preference values; the logo has already been
            // displayed by then.
            mydb = new SchoolInfoDatabase(this);
            Cursor check1 = mydb.getalldata();
            check1.moveToFirst();
            nameStr = check1.getString(1);
            logoStr = check1.getString(2);
            urlStr = check1.getString(3);
            check1.close();


            Intent in = getIntent();
            // Image URLs passed by the launching screen; GallerySecondAdapter receives this list
            // as it is.
            imageUrls = in.getStringArrayListExtra("list");
            titel = in.getStringExtra("titel");
            Log.i("checkapi ", " =" + urlStr);
            titleT.setText(titel);
            GallerySecondAdapter adapter = new GallerySecondAdapter(GallerySecondActivity.this,imageUrls);
            galleryRecyclerView.setHasFixedSize(true);
            // Two images per grid row.
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),2);
            galleryRecyclerView.setLayoutManager(layoutManager);
            galleryRecyclerView.setAdapter(adapter);

        }
        else{
            Toast.makeText(this,"Please Check Your Internet Connection.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, 0, "Add new School");
        // When online, nameStr here is the first database row's name set in onCreate; offline it
        // is the stored preference name.
        menu.add(Menu.NONE, 1, 1, nameStr + "(Active)");
        for (int i = 0; i < sName.size(); i++) {

            if (i != position) {
                // Entry i gets id i + 2, so ids 0 and 1 stay reserved.
                menu.add(Menu.NONE, i + 2, i + 2, sName.get(i).toString());
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == 0) {

            Intent in = new Intent(GallerySecondActivity.this, Schoolcode.class);
            startActivity(in);

        }

        else if (id == 1) {

            Toast.makeText(getApplicationContext(),"You are Already In this School",Toast.LENGTH_LONG).show();

        }else  if(id==sStatus.size()+2)
        {
            logOut();
        }

        else {
            // Maps the id back to sName index id - 2 and passes that school name to updatedata
            // before Dashboard1 opens.
            mydb3.updatedata(sName.get(item.getItemId() - 2).toString());

            Intent in = new Intent(getApplicationContext(), Dashboard1.class);

            startActivity(in);
            Log.i("checkingActive", sName + "  " + sStatus);
            Log.i("checkingAc", sName.get(item.getItemId() - 2) + "");

        }

        return super.onOptionsItemSelected(item);
    }
    private void addDrawerItems() {
        final Set<String> set = new HashSet<String>();
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        final Set<String> set1= new HashSet<String>();
        Set<String> set2 = sp.getStringSet("key", null);

        // Drawer entries are "Home" followed by the stored "key" string set.
        final List<String> list = new ArrayList(set1);
        list.addAll(set2);



        list.add(0,"Home");
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is not closed here; the label goes to NextPage and this activity
                // finishes right after.
                NextPage goTo=new NextPage(GallerySecondActivity.this);
                goTo.goTopage(list.get(position));
                finish();

            }
        });

    }
    /**
     * Only the Logout button clears login data through mydb2.deletedata and moves to
     * UserRegistration; Cancel just closes the dialog.
     */
    public void logOut() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        alertDialogBuilder.setTitle("Warning");
        alertDialogBuilder.setMessage("Are you sure want to Logout??");
        alertDialogBuilder.setIcon(R.drawable.cross);
        alertDialogBuilder.setPositiveButton("Logout",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mydb2.deletedata();
                        dialog.dismiss();
                        Intent i = new Intent(getApplicationContext(), UserRegistration.class);
                        startActivity(i);
                        finish();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.show();
    }
}
