/*
 * Shows a screen where the user picks one class from a spinner and opens Assdetails with it,
 * inside the toolbar, drawer and school menu frame used by the other screens. onCreate loads every
 * stored school from SchoolInfoDatabase. It then reads the active school's name, logo, base URL,
 * menu index and class list from the "radius" preferences, and fills the toolbar icon and the
 * spinner. The options menu lists the schools by index so that a chosen item id can be mapped back
 * to sName, with the entry after the last school reserved for logout. The drawer lists the
 * preference string set under "key" plus Home, and hands the tapped label to NextPage.
 */
package com.evtano.Radius;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Assignment extends AppCompatActivity   {
    ImageView icon;
    TextView titleT,t;
    SchoolInfoDatabase mydb;
    LoginDatabase mydb2;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String mActivityTitle;
    private ArrayAdapter<String> mAdapter;
    ArrayList classlist;
    ArrayList sName = new ArrayList();
    ArrayList sLogo = new ArrayList();
    ArrayList sUrl = new ArrayList();
    ArrayList sStatus = new ArrayList();
    String nameStr,logoStr,urlStr;
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment);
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
        // Images are cached in memory and on disk; the loader has to be initialised here, before
        // displayImage is called for the toolbar icon further down.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
        mydb = new SchoolInfoDatabase(this);
        Cursor check = mydb.getalldata();
        check.moveToFirst();

            // These first-row values are replaced below by the values stored in preferences, so
            // the toolbar and menu show the preference values.
            nameStr = check.getString(1);
            logoStr = check.getString(2);
            urlStr = check.getString(3);
            check.close();

        mydb = new SchoolInfoDatabase(this);
        Cursor check3 = mydb.getalldata();
        check3.moveToFirst();
        // Copies every school row into four parallel lists, one index per school: column 1 is the
        // name with slashes turned into apostrophes and trimmed, then logo, URL and status. An
        // index in sName equals a school's menu id minus two.
        while(check3.isAfterLast() == false) {
            String edit = check3.getString(1).replaceAll("/","'").trim();
            sName.add(edit);
            sLogo.add(check3.getString(2));
            sUrl.add(check3.getString(3));
            sStatus.add(check3.getString(4));
            check3.moveToNext();
        }
        check3.close();

        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        nameStr=sp.getString("name", "");
        logoStr = sp.getString("logo","");
        urlStr = sp.getString("url","");
        // position is the sName index of the active school; the options menu skips it because that
        // school is already shown as item 1.
        position = Integer.parseInt(sp.getString("position",""));

        classlist = new ArrayList();

        // The class list is stored as a bracketed, comma separated string: "[6A, 7B]" becomes "6A,
        // 7B" and splits into "6A" and " 7B". The leading space stays in the list and is only
        // removed when a selection is trimmed.
        String classListDb = sp.getString("classList","").replace("[", "").replace("]", "");
        classlist =new ArrayList(Arrays.asList(classListDb.split(",")));

        sp.edit().commit();

        // Logout is appended after the last school, so its index equals sStatus.size();
        // onOptionsItemSelected relies on this to recognise it by id.
        sName.add(sName.size(),"Logout");
        mydb2 = new LoginDatabase(this);
        icon = findViewById(R.id.icon);
        titleT = findViewById(R.id.title);

        ImageLoader.getInstance().displayImage(logoStr,icon);
        titleT.setText("Assingment");

        Typeface face = Typeface.createFromAsset(getAssets(),"The Devil Net.ttf");


        t = findViewById(R.id.textView);
        t.setTypeface(face);

        // A one element array lets the anonymous spinner listener store the selection where the
        // button's click handler can read it.
        final String[] classdetail = new String[1];
        Spinner assignspinner = findViewById(R.id.assignspinner);
        ArrayAdapter<String> Assadptr = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, classlist);
        Assadptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assignspinner.setAdapter(Assadptr);
        assignspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The row view can be cast to TextView because the adapter uses a built-in single
                // text layout.
                TextView txt = (TextView) view;
                classdetail[0] = txt.getText().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Button click = findViewById(R.id.assbtn);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the trimmed class text under the key "detail"; BookInfo reads its class
                // filter from the same key.
                Intent i = new Intent(Assignment.this,Assdetails.class);
                int pos = 0;
                String detail = classdetail[pos];
                i.putExtra("detail", detail);
                startActivity(i);
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 0 and 1 are fixed, and school i gets id i+2. With sName A, B, C, Logout and position
        // 1, A gets id 2, C gets 4 and Logout gets 5, while item 1 shows nameStr as active.
        menu.add(Menu.NONE, 0, 0, "Add new School");
        menu.add(Menu.NONE, 1, 1, nameStr+"(Active)");
        for(int i=0;i<sName.size();i++){
            if (i!=position){
                menu.add(Menu.NONE, i+2, i+2, sName.get(i).toString());
            }
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id==0){
            Intent intent = new Intent(this, Schoolcode.class);
            startActivity(intent);
        }else if (id==1){
            Toast.makeText(getApplicationContext(), "You are Already In this School", Toast.LENGTH_LONG).show();
        }
        else if (id==sStatus.size()+2) {
            logOut();
        }else{
            // Any other id is a school: id-2 recovers its sName index, that name is passed to
            // updatedata, and Dashboard1 is opened.
            mydb.updatedata((String) sName.get(item.getItemId()-2));
            Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
            startActivity(intent);
            Log.i("checkingActive", sName + "  " + sStatus);
            Log.i("checkingAc", "" + sName.get(item.getItemId() - 2));
        }
        return super.onOptionsItemSelected(item);
    }

    private void addDrawerItems() {
        // initlisize and create HashSet
        Set<String> set = new HashSet<String>();
        SharedPreferences sp=getSharedPreferences("radius", MODE_PRIVATE);
        Set<String> set1 = new HashSet<String>();
        set1 = sp.getStringSet("key", null);
        // The drawer lists the strings saved under "key" in the set's iteration order; only Home
        // has a fixed place, at the top.
        final List<String> list = new ArrayList<String>(set1);
        list.add(0,"Home");
        Log.i("checkingSet", "" + list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                NextPage nextPage = new NextPage(Assignment.this);
                // The tapped label itself is passed to NextPage.goTopage, and this activity then
                // finishes so it is removed from the back stack.
                nextPage.goTopage(list.get(position));

                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, Dashboard1 is started with the custom activity_in and
        // activity_out animations.
        Intent intent = new Intent(getApplicationContext(),Dashboard1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

    }
    public void logOut() {
        // Asks for confirmation in a dialog themed with myDialog. Only the Logout button calls
        // deletedata on the login database, opens UserRegistration and finishes this screen;
        // Cancel just closes the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to Logout??");
        builder.setIcon(R.drawable.cross);
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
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
