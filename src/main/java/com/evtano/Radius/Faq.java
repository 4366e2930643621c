/*
 * Shows a list of model question entries for one class, fetched as JSON from the active school's
 * server, and downloads an entry's file when it is tapped. onCreate loads the school list from
 * SchoolInfoDatabase and reads the active school's name, logo and base URL from the "radius"
 * preferences. It then starts jsontask with the class passed in the "detail" extra. jsontask
 * fetches and parses on a background thread, then on the UI thread binds the rows to
 * AssignmentAdapter and sets the tap-to-download handler. The options menu lets the user add a
 * school, switch school or log out, using the sName list and the stored position built in
 * onCreate.
 */
package com.evtano.Radius;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.evtano.Radius.models.Assignmodel;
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

public class Faq extends AppCompatActivity {

    private ListView mDrawerList;

    private ArrayAdapter<String> mAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private String mActivityTitle;
    String nameStr, logoStr, urlStr;
    SchoolInfoDatabase mydb,mydb3;
    TextView titleT;
    LoginDatabase mydb2;

    private ListView lvassign;
    /**
     * Parallel lists filled row by row from SchoolInfoDatabase, so index i of each refers to the
     * same school; only sName gets an extra trailing "Logout" entry.
     */
    ArrayList sName = new ArrayList();
    ArrayList sLogo = new ArrayList();
    ArrayList sUrl = new ArrayList();
    ArrayList sStatus = new ArrayList();
    TextView nodata;
    ImageView icon;
    /**
     * Index in sName of the active school, read from the "position" preference;
     * onCreateOptionsMenu leaves this index out.
     */
    int position;
    /**
     * Set when a list row is tapped and used to queue that entry's file for download.
     */
    DownloadManager downloadManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assdetails);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        mDrawerList = findViewById(R.id.navList);
        mActivityTitle = getTitle().toString();

        // Uses mDrawerList, so it must run after the findViewById above.
        addDrawerItems();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder
                (getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
        // Initialises the shared ImageLoader singleton with memory and disk caching before the
        // displayImage call below uses it.
        ImageLoader.getInstance().init(config);
        mydb = new SchoolInfoDatabase(this);
        // Reads only the first row's name, logo and URL columns; the preference reads further down
        // then replace these values.
        Cursor check = mydb.getalldata();
        check.moveToFirst();
        nameStr = check.getString(1);
        logoStr = check.getString(2);
        urlStr = check.getString(3);
        check.close();
        mydb3= new SchoolInfoDatabase(this);
        Cursor check3 = mydb3.getalldata();
        check3.moveToFirst();
        // Walks every school row; slashes in a name become apostrophes before trimming.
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
        // Appending after the loop puts "Logout" at index sStatus.size(); with three schools it
        // sits at index 3, which onOptionsItemSelected matches as menu id 3 + 2 = 5.
        sName.add(sName.size(), "Logout");
        mydb2=new LoginDatabase(this);
        nodata = findViewById(R.id.nodata);
        icon = findViewById(R.id.icon);
        titleT = findViewById(R.id.title);
        ImageLoader.getInstance().displayImage(logoStr, icon);
        titleT.setText("Model Question");
        Intent intent = getIntent();
        // Class identifier that becomes the last path segment of the request URL.
        String selectedClass = intent.getStringExtra("detail");
        lvassign = findViewById(R.id.lvassign);
        if (NetworkUtlities.isConnected(Faq.this)) {
            jsontask ex = new jsontask();
            // Request URL is the school base URL, then "modelQA/", then the class; for class 7 it
            // ends in "modelQA/7".
            ex.execute(urlStr + "modelQA/" + selectedClass);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the HTTP GET off the UI thread and returns the parsed rows, or null when the URL,
     * connection or JSON fails.
     */
    public class jsontask extends AsyncTask<String, String, List<Assignmodel>> {
        ProgressDialog pdLoading;
        /**
         * Filled by doInBackground and read by the row-click handler to find the tapped entry's
         * file URL.
         */
        List<Assignmodel> assignmodelList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading = new ProgressDialog(Faq.this);
            pdLoading.setMessage("\tFetching data...");
            // Cannot be cancelled, so the screen stays blocked until onPostExecute dismisses it.
            pdLoading.setCancelable(false);
            pdLoading.show();

        }

        @Override
        protected List<Assignmodel> doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                // Lines are joined without separators, which JSON parsing does not need.
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                String finaljson = buffer.toString();
                JSONObject parentObject = new JSONObject(finaljson);
                // Expects a top-level object whose "data" array holds one object per entry; a
                // missing key or field throws JSONException and the whole parse returns null.
                JSONArray parentArray = parentObject.getJSONArray("data");
                for (int i = 0; i < parentArray.length(); i++) {
                    JSONObject finalObjt = parentArray.getJSONObject(i);
                    Assignmodel faqModel = new Assignmodel();
                    faqModel.setDate(finalObjt.getString("date"));
                    faqModel.setTitle(finalObjt.getString("title"));
                    faqModel.setFile(finalObjt.getString("file"));
                    faqModel.setFilename(finalObjt.getString("filename"));
                    faqModel.setCls(finalObjt.getString("class"));
                    assignmodelList.add(faqModel);
                }
                return assignmodelList;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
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
        protected void onPostExecute(List<Assignmodel> result) {
            super.onPostExecute(result);
            // Dismissed before anything else, so it closes whatever the outcome.
            pdLoading.dismiss();
            // A failed request yields null; treat it like an empty result
            if (result == null) {
                result = new ArrayList<>();
            }
            // With no rows the list is hidden and the "nodata" view shown; the empty adapter is
            // still set below.
            if (result.size() == 0) {
                lvassign.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
            AssignmentAdapter adapter = new AssignmentAdapter(getApplicationContext(), R.layout.assdetailsrow, result);
            lvassign.setAdapter(adapter);

            lvassign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Faq.this);
                    builder.setTitle("Please check your device file directory........");
                    new EditText(Faq.this);

                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    // The notice is shown before the download is queued; its OK button only closes
                    // it.
                    builder.show();
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                    String url = assignmodelList.get(pos).getFile();
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Keeps the system notification visible while downloading and after the
                    // download completes.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    Long reference = downloadManager.enqueue(request);

                }
            });
        }
    }

    /**
     * Binds each Assignmodel to a row that shows only its title.
     */
    public class AssignmentAdapter extends ArrayAdapter {
        private List<Assignmodel> assignmodelList;
        private int resource;
        private LayoutInflater inflater;

        public AssignmentAdapter(Context context, int resource, List<Assignmodel> objects) {
            super(context, resource, objects);
            assignmodelList = objects;
            this.resource = resource;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their title view cached in the tag; recycled rows
            // reuse that holder and skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.assdetailsrow, null);
                holder.lvtitle = convertView.findViewById(R.id.asstitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.lvtitle.setText(assignmodelList.get(position).getTitle());

            return convertView;
        }

        class ViewHolder {
            private TextView lvtitle;

        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fixed ids 0 and 1 are "Add new School" and the active school; each sName entry i gets id
        // i + 2, which onOptionsItemSelected subtracts to recover the index.
        menu.add(Menu.NONE, 0, 0, "Add new School");
        menu.add(Menu.NONE, 1, 1, nameStr + "(Active)");
        for (int i = 0; i < sName.size(); i++) {

            // The active school is already item 1, so its index is skipped here.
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

            Intent in = new Intent(Faq.this, Schoolcode.class);
            startActivity(in);
        }

        else if (id == 1) {

            Toast.makeText(getApplicationContext(),"You are Already In this School",Toast.LENGTH_LONG).show();

        }
        else  if(id==sStatus.size()+2)
        {
            // Logout has sName index sStatus.size(), hence menu id sStatus.size() + 2.
            logOut();
        }

        else {
            // Any other id maps back to sName index id - 2, and that school name is passed to
            // updatedata before Dashboard1 opens.
            mydb3.updatedata(sName.get(item.getItemId() - 2).toString());

            Intent in = new Intent(getApplicationContext(), Dashboard1.class);

            startActivity(in);
            Log.i("checkingActive", sName + "  " + sStatus);
            Log.i("checkingAc", sName.get(item.getItemId() - 2) + "");

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the drawer from "Home" followed by the strings stored under the "key" preference set,
     * in that set's iteration order.
     */
    private void addDrawerItems() {
        final Set<String> set = new HashSet<String>();
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        final Set<String> set1= new HashSet<String>();
        Set<String> set2 = sp.getStringSet("key", null);

        final List<String> list = new ArrayList(set1);
        list.addAll(set2);



        list.add(0,"Home");
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                NextPage goTo=new NextPage(Faq.this);
                // The tapped label's text is what NextPage uses to choose the destination; this
                // screen then finishes.
                goTo.goTopage(list.get(position));
                finish();
            }
        });
    }



    /**
     * Asks for confirmation; only the Logout button calls mydb2.deletedata, opens UserRegistration
     * and finishes this activity, while Cancel just closes the dialog.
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
