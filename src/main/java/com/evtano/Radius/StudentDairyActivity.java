/*
 * Shows diary entries for a chosen class and day. The user picks a class in the spinner and a day
 * in the calendar, and the activity posts both to the active school's diary endpoint and lists the
 * returned records in a RecyclerView. School name, logo, base URL, active index and class list
 * come from the "radius" shared preferences. Rows of SchoolInfoDatabase fill the parallel sName,
 * sLogo, sUrl and sStatus lists that drive the options menu for switching schools or logging out.
 * Two expandable layouts are swapped as days are picked or expandBtn is pressed.
 */
package com.evtano.Radius;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentDairyActivity extends AppCompatActivity {

    /**
     * Spinner entries: the stored class list with the placeholder "select" at index 0, so real
     * classes start at index 1.
     */
    ArrayList classlist;
    TextView dateTxt;

    public  static String date=null;
    Spinner classSpinner;
    /**
     * Index into sName of the active school, read from preferences; onCreateOptionsMenu leaves
     * that index out because the active school already has its own item.
     */
    int position;
    TextView norecord;
    TextView titleT;
    String urlStr,nameStr,logoStr;
    ImageView icon;
    SchoolInfoDatabase mydb3;
    LoginDatabase mydb2;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ArrayAdapter<String> mAdapter;
    private String mActivityTitle;
    CalendarView calendarView;
    RecyclerView recyclerView;
    ExpandableRelativeLayout expandableLayout1;
    ExpandableRelativeLayout expandableLayout2;
    /**
     * True while the second expandable layout is open and the first collapsed; expandBtn and the
     * calendar listener keep it in step with the layouts.
     */
    Boolean expandCheck=false;
    CalendarDatabase mydb;
    Button expandBtn;
    /**
     * "0" means no class chosen; the calendar listener refuses to fetch while it holds that value.
     */
    String classSend="0";
    private ListView mDrawerList;
    /**
     * Day sent to the server as year-month-day; the calendar listener rebuilds it on every pick.
     */
    String dateSelect;

    /**
     * Parallel lists, one entry per SchoolInfoDatabase row in cursor order; sName also gets a
     * trailing "Logout" entry, so it is one longer than the others.
     */
    ArrayList sName = new ArrayList();
    ArrayList sLogo = new ArrayList();
    ArrayList sUrl = new ArrayList();
    ArrayList sStatus = new ArrayList();

    ArrayList timing;
    ArrayList timingId;
    String apiUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_dairy);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        /*ADD Nav BAR*/
        mDrawerList = findViewById(R.id.navList);
        mActivityTitle = getTitle().toString();
        addDrawerItems();

        classSpinner=findViewById(R.id.classSpinner);
        norecord=findViewById(R.id.norecord);



        new DyanamicClassAsync();


        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                                                                    .cacheInMemory(true)
                                                                    .cacheOnDisk(true)
                                                                    .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder( getApplicationContext() )
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // The global loader must be initialised before displayImage is called for the logo further
        // down.
        ImageLoader.getInstance().init(config);

        mydb3=new SchoolInfoDatabase(this);
        Cursor check=mydb3.getalldata();
        check.moveToFirst();
        nameStr=check.getString(1);
        logoStr=check.getString(2);
        urlStr=check.getString(3);
        check.close();

        mydb3=new SchoolInfoDatabase(this);
        Cursor check3=mydb3.getalldata();
        check3.moveToFirst();
        // Copies columns 1 to 4 of every row; in names each "/" is turned into "'" and surrounding
        // whitespace trimmed before the name is shown in the menu.
        while (!check3.isAfterLast()){

            String edit ="";
            edit = check3.getString(1);
            edit=edit.replaceAll("/", "'");
            edit=edit.trim();
            sName.add(edit);
            sLogo.add(check3.getString(2));
            sUrl.add(check3.getString(3));
            sStatus.add(check3.getString(4));
            check3.moveToNext();
        }
        check3.close();
        // Preference values replace the name, logo and URL just read from the first database row,
        // so the stored active school wins.
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        nameStr=sp.getString("name","");
        logoStr=sp.getString("logo", "");
        urlStr=sp.getString("url","");
        // The stored position must be a numeric string, because parseInt throws on the empty
        // default.
        position= Integer.parseInt(sp.getString("position", ""));
        // The list is stored in bracketed, comma separated form; stripping the brackets and
        // splitting on commas turns "[A, B]" into "A" and " B", with the space after the comma
        // kept.
        String classListDb= sp.getString("classList", "");
        classListDb = classListDb.replace("[", "");
        classListDb = classListDb.replace("]", "");
        classlist= new ArrayList(Arrays.asList(classListDb.split(",")));
        classlist.add(0,"select");
        sp.edit().commit();

        // Appended last so its menu id is the school count plus 2, which onOptionsItemSelected
        // tests to trigger logout.
        sName.add(sName.size(),"Logout");
         mydb2=new LoginDatabase(this);

        icon=findViewById(R.id.icon);
        titleT=findViewById(R.id.title);

        ImageLoader.getInstance().displayImage(logoStr, icon);
        titleT.setText("Dairy");

        expandableLayout1 = findViewById(R.id.expandableLayout1);
        expandableLayout2 = findViewById(R.id.expandableLayout2);
        calendarView = findViewById(R.id.calendar2);
        recyclerView = findViewById(R.id.calendar2listView);
        expandBtn = findViewById(R.id.expandBtn);
        dateTxt=findViewById(R.id.date_txt);
        recyclerView.setVisibility(View.GONE);
        norecord.setVisibility(View.GONE);



        // Toggles between the two layouts; when going back to the first one the result list and
        // the empty message are hidden again so earlier results do not show.
        expandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!expandCheck) {

                    expandableLayout1.collapse();
                    expandableLayout2.setClosePosition(0);
                    expandableLayout2.expand();
                    expandCheck=true;

                } else {
                    expandableLayout1.expand();
                    expandableLayout2.setClosePosition(0);
                    expandableLayout2.collapse();
                    expandCheck=false;

                    recyclerView.setVisibility(View.GONE);
                    norecord.setVisibility(View.GONE);
                }
            }
        });
        mydb=new CalendarDatabase(this);

        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_dropdown_item, classlist);
        classSpinner.setAdapter(classAdapter);

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Index 0 is the "select" placeholder, so only later indices set a real class;
                // choosing the placeholder resets classSend to "0".
                if(position > 0){

                    classSend =classlist.get(position).toString();

                }else {

                    classSend = "0";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Calendar calendar=Calendar.getInstance();
        int thisMonth=calendar.get(Calendar.MONTH);
        int thisday=calendar.get(Calendar.DATE);
        int thisyear=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero based, so 1 is added; this first value is built without zero
        // padding.
        thisMonth+=1;

        dateSelect=Integer.toString(thisyear)+ "-"+Integer.toString(thisMonth)+ "-"+ Integer.toString(thisday);

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView also reports a zero based month; after the increment it is padded
                // to two digits, so month index 2 becomes "03", while the day is not padded, so
                // day 5 stays "5".
                month++;
                String monthTemp = "";
                if(month < 10){
                    monthTemp= "0"+month;
                } else {
                    monthTemp= Integer.toString(month);
                }

                dateSelect=Integer.toString(year)+ "-"+monthTemp+ "-"+ Integer.toString(dayOfMonth);

                // Nothing is fetched until a real class is chosen; otherwise only a toast is shown
                // and the layouts stay as they are.
                if (!classSend.equals("0")) {
                    expandableLayout1.collapse();
                    expandableLayout2.setClosePosition(20);
                    expandableLayout2.expand();
                    expandCheck = true;
                    dateTxt.setText("" + dateSelect);
                    if (NetworkUtlities.isConnected(StudentDairyActivity.this)) {
                        // Parameters are passed in the order DiaryAsync reads them: endpoint URL
                        // (base URL plus "diary"), class, then date.
                        new DiaryAsync().execute(urlStr+ "diary",classSend,dateSelect);
                    } else {
                        Toast.makeText(StudentDairyActivity.this, "Please Check your Internate connection", Toast.LENGTH_LONG).show();
                    }
                    Log.i("infodate", "= " + dateSelect + " = " + classSend);

                } else {
                    Toast.makeText(StudentDairyActivity.this, "Please select Class First", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    /**
     * Menu ids: 0 adds a school, 1 is the active school, and every other entry of sName at index i
     * gets id i+2, skipping i equal to position. With schools A, B, C and position 1, sName is A,
     * B, C, Logout and the ids are 2 for A, 4 for C and 5 for Logout.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE,0,0,"Add new School");
        menu.add(Menu.NONE,1,1,nameStr+"(Active)");
            for(int i=0;i<sName.size();i++) {
                if(i!=position) {
                    menu.add(Menu.NONE, i+2, i+2, sName.get(i).toString());
                }
            }


        return true;
    }
    /**
     * Reverses the id scheme of onCreateOptionsMenu: sStatus holds only the schools, so
     * sStatus.size()+2 is the Logout id, and any other id above 1 maps back to sName at id-2. In
     * the example there, id 4 gives C and id 5 gives Logout.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==0){
            Intent intent =new Intent(this,Schoolcode.class);
            startActivity(intent);
        }
        else if(id==1){
            Toast.makeText(getApplicationContext(),"You are Already In this School",Toast.LENGTH_LONG).show();
        }
        else if(id==sStatus.size()+2){
            logOut();
        }
        else{
            // Passes the chosen school name to updatedata on the school database before the
            // dashboard is opened.
            mydb3.updatedata((String) sName.get(item.getItemId()-2));
            Intent intent =new Intent(getApplicationContext(),Dashboard1.class);
            startActivity(intent);
            Log.i("checkingActive",sName+"  "+sStatus);
            Log.i("checkingAc",""+sName.get(item.getItemId()-2));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the drawer with "Home" followed by the strings stored under "key"; the set is expected
     * to be present, since a null result would reach the ArrayList constructor. A HashSet has no
     * fixed order, so only "Home" has a known position.
     */
    private void addDrawerItems() {

        Set<String> set = new HashSet<String>();

        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);

        Set<String> set1 = new HashSet<String>();
        set1= sp.getStringSet("key", null);

        List<String> list = new ArrayList<String>(set1);
        list.add(0,"Home");
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);

                NextPage nextPage =new NextPage(StudentDairyActivity.this);
                // The clicked label is handed to NextPage, and this activity then finishes so it
                // is removed from the back stack.
                nextPage.goTopage(list.get(position));

                finish();

            }
        });
    }
    /**
     * After the default back handling, also starts Dashboard1 with the custom transition and
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent =new Intent(getApplicationContext(),Dashboard1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }
    /**
     * Asks for confirmation first; only the positive button calls deletedata on the login database
     * and opens UserRegistration, while Cancel just closes the dialog.
     */
    public void logOut(){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setTitle("Warning");

        // Setting Dialog Message
        builder.setMessage("Are you sure want to Logout??");

        // Setting Icon to Dialog
        builder.setIcon(R.drawable.cross);

        // Setting Positive "Yes" Button
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int  id) {
                mydb2.deletedata();

                dialog.dismiss();
                Intent i = new Intent(getApplicationContext(), UserRegistration.class);
                startActivity(i);
                finish();
            }
        });

        // Setting Negative "NO" Button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        builder.show();
    }


    /**
     * Posts the class and date to the diary endpoint off the main thread and shows the returned
     * records. Expects params as URL, class, date. The progress dialog is created with the task
     * and is not cancellable, so the screen is blocked until it is dismissed.
     */
    class DiaryAsync extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(StudentDairyActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tFetching data...");
            pdLoading.setCancelable(false);
            pdLoading.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String  link="";
                String selectClass= params[1];
                String day= params[2];

                link = params[0];
                // Body is form encoded as class=X&date=Y, each name and value URL encoded as
                // UTF-8.
                String data  = URLEncoder.encode("class", "UTF-8")+ "=" +
                        URLEncoder.encode(selectClass, "UTF-8");
                data += "&" + URLEncoder.encode("date", "UTF-8") + "=" +
                        URLEncoder.encode(day, "UTF-8");


                URL url2 = new URL(link);

                URLConnection conn = url2.openConnection();

                // setDoOutput makes the connection send the body, which for an HTTP URL turns the
                // request into a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write( data );
                wr.flush();
                wr.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null){
                    sb.append(line);

                }
                reader.close();

                return sb.toString();

            }
            catch(Exception e){
                pdLoading.dismiss();
                // A failure returns this text instead of JSON, so parsing in onPostExecute throws
                // JSONException, a message is shown and the list is left unchanged.
                return new String("Exception: " + e.getMessage());
            }

        }
        /**
         * Expects an object whose "data" object holds a "records" array; each record must have id,
         * content, lecturer_name and file_path, and getString throws if any is missing, ending in
         * the catch below.
         */
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pdLoading.dismiss();

            Log.i("infocheckjson", "= " + result);
            try {

                ArrayList  taskId=new ArrayList() ;
                ArrayList  content=new ArrayList() ;
                ArrayList  teacherName=new ArrayList() ;
                HashMap<String, String> urlMap = new HashMap<>();


                JSONObject jsonObject=new JSONObject(result);

                JSONObject jsonObject1=new JSONObject(jsonObject.getJSONObject("data").toString());

                JSONArray jArry = new JSONArray(jsonObject1.getJSONArray("records").toString());

                Log.i("infocheckarray", "=.. " + jArry);
                for (int index = 0; index < jArry.length(); index++) {


                    JSONObject insideObj = jArry.getJSONObject(index);
                    String taskIdString;

                    taskIdString = insideObj.getString("id");
                    taskId.add(taskIdString);
                    content.add(insideObj.getString("content"));
                    teacherName.add(insideObj.getString("lecturer_name"));

                    // Only records with a non empty file_path get an entry in urlMap, keyed by the
                    // record id, while the three lists stay index aligned for the adapter.
                    if(!insideObj.getString("file_path").isEmpty()) {
                        urlMap.put(taskIdString,insideObj.getString("file_path"));
                    }

                    Log.i("infodata", " =" + taskId + " \n =" + content + "\n =" + urlMap);
                }


                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are set on every fetch, so records of an
                // earlier day are replaced.
                StudentDairyAdapter adapter = new StudentDairyAdapter(StudentDairyActivity.this,taskId,content,teacherName,urlMap);
                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(StudentDairyActivity.this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);


                // An empty records array shows the no-record text in place of the list.
                if(taskId.isEmpty()){
                    norecord.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    norecord.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                // Any parsing failure, including the error text returned by doInBackground, ends
                // here with the network message shown.
                e.printStackTrace();
                Toast.makeText(StudentDairyActivity.this, NetworkUtlities.noNetworkConnectionMessage, Toast.LENGTH_LONG).show();
            }

        }

    }
}
