/*
 * Shows a spinner of the user's classes and, when the button is pressed, opens Faq with the chosen
 * class name in the "detail" extra. onCreate sets up the toolbar drawer and the shared image
 * loader, loads every school row from SchoolInfoDatabase into four parallel lists, and reads the
 * active school, its menu position and the class list from the "radius" preferences. The options
 * menu is built from those lists, so onCreateOptionsMenu and onOptionsItemSelected rely on
 * onCreate having filled them with "Logout" as the last entry. The drawer and Back both open
 * another screen and finish this one, and the logout dialog deletes the stored login.
 */
package com.evtano.Radius;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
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

public class ModelQA extends AppCompatActivity{

    /******************Navigation*****************************/
    private String mActivityTitle;
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private ArrayAdapter<String> mAdapter;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The four lists run in parallel: index i of each comes from the same school row. Only sName
     * gets one extra entry, "Logout", appended at the end of onCreate.
     */
    ArrayList sName = new ArrayList();
    ArrayList sLogo = new ArrayList();
    ArrayList sUrl = new ArrayList();
    ArrayList sStatus = new ArrayList();
    LoginDatabase mydb2;
    SchoolInfoDatabase mydb3;
    String nameStr, logoStr, urlStr;
    /**
     * Index into sName of the active school. onCreateOptionsMenu skips that index because the
     * active school already appears at id 1.
     */
    int position;
    TextView t,titleT;
    ImageView icon;
    /**
     * Class names for the spinner, split out of the "classList" preference string.
     */
    ArrayList classlist;
    SchoolInfoDatabase mydb;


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

        // The ImageLoader singleton must be initialised before displayImage is called further
        // down. Here it is set to cache images in memory and on disk.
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
        nameStr = check.getString(1);
        logoStr = check.getString(2);
        urlStr = check.getString(3);
        check.close();
        mydb3 = new SchoolInfoDatabase(this);
        Cursor check3 = mydb3.getalldata();
        check3.moveToFirst();
        // Walks every row of the cursor from the first onward, so an empty table leaves all four
        // lists empty.
        while (!check3.isAfterLast()) {
            // Every slash in the name column is replaced by an apostrophe, and then the
            // surrounding whitespace is trimmed.
            String edit = check3.getString(1).replaceAll("/", "'").trim();
            sName.add(edit);
            sLogo.add(check3.getString(2));
            sUrl.add(check3.getString(3));
            sStatus.add(check3.getString(4));
            check3.moveToNext();
        }
        check3.close();
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        nameStr =sp.getString("name", "");
        logoStr = sp.getString("logo", "");
        urlStr = sp.getString("url", "");
        // The stored value is a string, so it is parsed here before it is compared with loop
        // indices in onCreateOptionsMenu.
        position = Integer.parseInt(sp.getString("position", ""));
        // class list is stored as the string form of a list, e.g. "[a,b,c]"
        String classListDb = sp.getString("classList", "");
        classListDb= classListDb.replace("[","");
        classListDb=classListDb.replace("]","");
        // Each comma-separated piece becomes a spinner item. For example "[Five, Six]" becomes
        // "Five, Six" and then ["Five", " Six"], so the second item keeps a leading space that is
        // trimmed on selection. An empty preference yields a single empty item.
        classlist = new ArrayList( Arrays.asList(classListDb.split(",")));
        sp.edit().commit();
        // "Logout" lands at index sStatus.size(). With three schools it sits at index 3 and gets
        // menu id 5.
        sName.add(sName.size(), "Logout");

        mydb2 = new LoginDatabase(this);
        final Typeface face= Typeface.createFromAsset(getAssets(),"The Devil Net.ttf");
        icon =findViewById(R.id.icon);
        titleT = findViewById(R.id.title);
        ImageLoader.getInstance().displayImage(logoStr, icon);
        titleT.setText("Model Question");
        t = findViewById(R.id.textView);
        t.setTypeface(face);
        // A one-element array lets the anonymous listener below write the selection into a local
        // that the click handler can read.
        final String[]classdetail=new String[1];
        Spinner assignspinner = findViewById(R.id.assignspinner);
        ArrayAdapter<String> Assadptr = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, classlist);
        Assadptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assignspinner.setAdapter(Assadptr);
        assignspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                TextView txt =(TextView)view;
                // The trim removes the space left after each comma separator, so "Six" rather than
                // " Six" is sent on.
                classdetail[0]=txt.getText().toString().trim();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Button click = findViewById(R.id.assbtn);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ModelQA.this, Faq.class);
                // Sends whatever the spinner last reported. It stays null if no selection callback
                // has run yet.
                String detail=classdetail[0];
                i.putExtra("detail", detail);
                startActivity(i);
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // ids 0 and 1 are fixed entries; school entries start at id 2
            menu.add(Menu.NONE, 0, 0, "Add new School");
          menu.add(Menu.NONE, 1, 1, nameStr+"(Active)");
        // Every sName entry except the active one gets id i+2, which keeps the id equal to the
        // list index plus two. For example, with schools A, B, C and position 1, the ids are A=2,
        // C=4 and Logout=5.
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
            // Subtracting two turns the menu id back into the sName index. The school's name is
            // passed to updatedata, and then Dashboard1 opens while this activity stays on the
            // stack.
            mydb3.updatedata((String)sName.get(item.getItemId()-2));
            Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
            startActivity(intent);
            Log.i("checkingActive", sName+"  "+sStatus);
            Log.i("checkingAc", ""+sName.get(item.getItemId()-2));
        }
        return super.onOptionsItemSelected(item);
    }

    private void addDrawerItems() {
         Set<String> set = new HashSet<String>();
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        Set<String> set1 = new HashSet<String>();
        set1 = sp.getStringSet("key", null);
        // Drawer entries come from the "key" string set in the "radius" preferences. "Home" is put
        // first, and the rest follow the set's iteration order, which is not fixed.
        List<String> list = new ArrayList<String>(set1);
        list.add(0, "Home");

        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
                mDrawer.closeDrawer(Gravity.START);
                NextPage nextPage = new NextPage(ModelQA.this);
                // Here position is the clicked row, not the field of the same name. The label goes
                // to NextPage, and this screen is finished after the new one starts.
                nextPage.goTopage(list.get(position));
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default Back handling runs first, and then Dashboard1 is opened explicitly with a
        // custom transition before this screen finishes.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }
    public void logOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to Logout??");
        builder.setIcon(R.drawable.cross);
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Confirming deletes the stored login, opens UserRegistration and finishes this
                // screen. Cancel just closes the dialog.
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
