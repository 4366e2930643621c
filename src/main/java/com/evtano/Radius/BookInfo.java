/*
 * Lists the books for one class inside the toolbar, drawer and school menu frame used by the other
 * screens. onCreate loads every stored school and reads the active school's values from the
 * "radius" preferences. When a network is available, it starts jsontask with the active school's
 * base URL followed by "book_info" and the class passed under the "detail" extra. jsontask posts
 * that class on a background thread and parses the JSON records into BookModel objects. Back on
 * the main thread, it inflates one bookinfodetails row per book into linear, or shows the nodata
 * view. The options menu maps item ids to sName indices offset by two, and the drawer sends the
 * tapped label to NextPage.
 */
package com.evtano.Radius;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.evtano.Radius.models.BookModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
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

public class BookInfo extends AppCompatActivity {
    ImageView icon;
    TextView titleT;
    SchoolInfoDatabase mydb,mydb3;
    LoginDatabase mydb2;
    LinearLayout linear;
    String selectedClass;
    TextView nodata;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String mActivityTitle;
    private ArrayAdapter<String> mAdapter;
    ArrayList sName = new ArrayList();
    ArrayList sLogo = new ArrayList();
    ArrayList sUrl = new ArrayList();
    ArrayList sStatus = new ArrayList();
    String nameStr,logoStr,urlStr;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookinfo);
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
        // The image loader is initialised before the task can start, because both the toolbar icon
        // and onPostExecute call displayImage on it.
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

        // These first-row values are read here but replaced below by the values stored in
        // preferences.
        nameStr = check.getString(1);
        logoStr = check.getString(2);
        urlStr = check.getString(3);
        check.close();

        mydb3 = new SchoolInfoDatabase(this);
        Cursor check3 = mydb3.getalldata();
        check3.moveToFirst();
        // Builds parallel lists with one entry per school row: the name with slashes replaced by
        // apostrophes and trimmed, then logo, URL and status. mydb3 stays referenced for the
        // school switch in the options menu.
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
        // urlStr is the active school's base URL; the request URL is this string with book_info
        // appended directly, with no separator added.
        urlStr = sp.getString("url","");
        // position is the sName index of the active school, which the options menu leaves out
        // because it is already shown as item 1.
        position = Integer.parseInt(sp.getString("position",""));

        sp.edit().commit();

        // Logout is added after the last school, at index sStatus.size(), which is how
        // onOptionsItemSelected identifies it.
        sName.add(sName.size(),"Logout");
        mydb2 = new LoginDatabase(this);
        linear = findViewById(R.id.linear);
        icon = findViewById(R.id.icon);
        titleT = findViewById(R.id.title);
        ImageLoader.getInstance().displayImage(logoStr,icon);
        titleT.setText("Book info");
        // nodata and selectedClass are assigned only when online, and the task only starts then.
        // This means onPostExecute always sees them set.
        if (NetworkUtlities.isConnected(this)) {
            nodata = findViewById(R.id.nodata);
            selectedClass = getIntent().getStringExtra("detail");
            new jsontask().execute(urlStr+"book_info");

        }else{
            Toast.makeText(this,"Please Check Your Internet Connection.",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * An AsyncTask instance can execute only once, so each run uses a new task and starts with an
     * empty bookModelList. The result is null when building the URL, the connection, reading or
     * JSON parsing fails; otherwise it is a list that may be empty.
     */
    public class jsontask extends AsyncTask<String,String,List<BookModel>> {
        ProgressDialog pdLoading;
        List<BookModel> bookModelList = new ArrayList<>();
        //this method is invoked on the main thread before the task is executed. This method can be used to setup the task. For example, you can show a progress bar in the user interface.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading = new ProgressDialog(BookInfo.this);
            pdLoading.setMessage("\tFetching data...");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it, after
            // success and after failure alike.
            pdLoading.setCancelable(false);
            pdLoading.show();




        }
        //this method is invoked on the background thread immediately after onPreExecute() finishes executing. This step is used to perform background computation . The parameters of the asynchronous task are passed to this step. The result of the computation must be returned by this step and passed back to the last step.
        @Override
        protected List<BookModel> doInBackground(String... urls) {

            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(urls[0]);//here passing param like urls[0] for first url and like that
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(10000);//10sec reading time
                connection.setConnectTimeout(15000);//15sec connect time
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                // The request body is the single form pair class=<selectedClass>, sent in the POST
                // body rather than in the URL.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("class",selectedClass);
                String query = builder.build().getQuery();
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os));
                // The body is written and its streams closed before getInputStream, which sends
                // the request and waits for the reply.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                connection.connect();
                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));//getting response in bufferreader using inputstream

                StringBuffer buffer = new StringBuffer();//using stringbuffer to store data from inputstream response
                String line = "";
                // readLine drops the line breaks, so the lines are joined without them; this does
                // not affect the JSON that is parsed.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                String finaljson = buffer.toString();//that string buffer in changed to string

                // Expected shape: an object whose data member holds a records array, each record
                // carrying book_image, book_name, book_author and book_publisher strings. A
                // missing key throws JSONException, so one incomplete record discards the whole
                // list and null is returned.
                JSONObject parentobjt = new JSONObject(finaljson);//we set that string into the json pareent object
                JSONObject data = parentobjt.getJSONObject("data");
                JSONArray rel = data.getJSONArray("records");
                for (int i =0;i<rel.length();i++){
                    JSONObject finalobject = rel.getJSONObject(i);

                    BookModel bookModel = new BookModel();
                    bookModel.setBook_image(finalobject.getString("book_image"));
                    bookModel.setBook_name(finalobject.getString("book_name"));
                    bookModel.setBook_author(finalobject.getString("book_author"));
                    bookModel.setBook_publisher(finalobject.getString("book_publisher"));


                   bookModelList.add(bookModel);


                }

                return bookModelList;


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {

                // This block also runs after a successful return, closing the connection and
                // reader once the list has been built.
                if (connection != null) {//while closing it is closing the connection that is opened
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {// so there must be ioexception in that to deal with ioexcption
                    e.printStackTrace();
                }
            }
            // Reached only after one of the caught exceptions, which the user then sees as the
            // no-data case.
            return null;
        }




        //this method is invoked on the main thread after the background computation finishes. The result of the background computation is passed to this step as a parameter.
        @Override
        protected void onPostExecute(List<BookModel> result) {
            super.onPostExecute(result);
            // Dismissed before the result is checked, so the dialog closes whatever the outcome.
            pdLoading.dismiss();
            // a failed request yields null and is shown like an empty result
            if (result == null || result.size()==0){
                linear.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }else {
                // Each book gets its own inflated bookinfodetails view, filled with name, author
                // and publisher and given a cached image load. The view is then appended to linear
                // in the order the server returned the records.
                for (int i = 0; i < result.size(); i++) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View myView = inflater.inflate(R.layout.bookinfodetails, null);

                    ImageView image = myView.findViewById(R.id.image);
                    TextView name = myView.findViewById(R.id.name);
                    TextView author = myView.findViewById(R.id.author);
                    TextView publishers = myView.findViewById(R.id.publishers);

                    name.setText(result.get(i).getBook_name());
                    author.setText(result.get(i).getBook_author());
                    publishers.setText(result.get(i).getBook_publisher());
                    ImageLoader.getInstance().displayImage(result.get(i).getBook_image(), image);
                    linear.addView(myView);
                }
            }
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, 0, "Add new School");
        menu.add(Menu.NONE, 1, 1, nameStr+"(Active)");
        // School i gets id i+2 unless it is the active index. With sName A, B, Logout and position
        // 0, the menu holds Add (0), the active name (1), B (3) and Logout (4).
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
            // id-2 gives the school's sName index; that name goes to updatedata on mydb3, then
            // Dashboard1 is opened.
            mydb3.updatedata((String) sName.get(item.getItemId()-2));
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
        // The saved string set under "key" supplies the drawer entries in the set's iteration
        // order, and Home is inserted at index 0.
        final List<String> list = new ArrayList<String>(set1);
        list.add(0,"Home");
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                NextPage nextPage = new NextPage(BookInfo.this);
                // The tapped entry's text decides the destination in NextPage, and finish removes
                // this screen so returning does not land back here.
                nextPage.goTopage(list.get(position));

                finish();
            }
        });
    }

    public void logOut() {
        // Shows a confirmation dialog styled with myDialog. Only the Logout button clears the
        // login database via deletedata, opens UserRegistration and finishes this activity; Cancel
        // closes the dialog and nothing else changes.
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
