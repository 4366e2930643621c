/*
 * Shows a school's event calendar as a month spinner over a list of that month's events, stored in
 * CalendarDatabase. onCreate reads the school name, logo and base URL from the first row of
 * SchoolInfoDatabase. If no events are stored, it starts jsontask, which clears the table,
 * downloads a JSON feed in the background, inserts each event and then fills the spinner in
 * onPostExecute. Otherwise the spinner is filled straight from the distinct stored months. In both
 * paths the current month is preselected, and choosing a month queries its rows and shows them
 * through CalAdapter with reformatted dates.
 */
package com.evtano.Radius;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.models.CalendarModel;
import com.evtano.Radius.models.CalspinnerModel;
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
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calender extends AppCompatActivity {

    Spinner calspinner;
    TextView name , logout;
    String nameStr , logoStr,urlStr;
    ListView callist;
    ImageView logo;

    /**
     * mydb holds the events, mydb2 is cleared on logout, and mydb3 supplies the school details
     * read once in onCreate.
     */
    CalendarDatabase mydb;
    LoginDatabase mydb2;
    SchoolInfoDatabase mydb3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calender);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()

                .cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())

                .defaultDisplayImageOptions(defaultOptions)

                .build();

        // The loader must be initialized before the displayImage call further down; the images it
        // shows are cached in memory and on disk.
        ImageLoader.getInstance().init(config);

        mydb3 = new SchoolInfoDatabase(this);
        Cursor check3 = mydb3.getalldata();
        // Only the first row is read, and columns 1 to 3 become the displayed name, the logo image
        // URI and the base URL that the feed path is appended to; a row must exist, since
        // getString on an empty cursor throws.
        check3.moveToFirst();
        nameStr = check3.getString(1);
        logoStr = check3.getString(2);
        urlStr = check3.getString(3);

        //logout button

        mydb2 = new LoginDatabase(this);
        logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the login table and finishing this activity returns the user to
                // registration without leaving the calendar on the back stack.
                mydb2.deletedata();
                Intent intent = new Intent(Calender.this,UserRegistration.class);
                startActivity(intent);
                finish();
            }
        });


        //name and logo

        name = findViewById(R.id.n);
        // The name is drawn with a font loaded from the assets folder under this exact file name.
        Typeface face = Typeface.createFromAsset(getAssets(),
                "The Devil Net.ttf");
        name.setTypeface(face);
        logo = findViewById(R.id.l);
        name.setText(nameStr);
        ImageLoader.getInstance().displayImage(logoStr, logo);

        calspinner = findViewById(R.id.calendarspinner);

        callist = findViewById(R.id.calendarlistView);

        mydb = new CalendarDatabase(this);
        final Cursor check = mydb.getalldata();
        // An empty event table triggers the download; because jsontask clears the table before
        // fetching, a failed download also leaves it empty, and the next onCreate tries again.
        if(check.getCount() == 0)
        {
            Toast.makeText(this, "Please Wait Loading", Toast.LENGTH_LONG).show();

            // The feed path is appended directly to the stored base URL, so that URL needs its
            // trailing slash.
            new jsontask().execute(urlStr+"api/calendernew");
        }
        else
        {
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, January 0 to December 11. In May, for example, the
            // entry ending in "-May" is selected.
            int thisMonth = cal.get(Calendar.MONTH);
            Cursor spinmonth = mydb.spinnermonth();

            // The array is sized from the cursor count and filled in cursor order, one distinct
            // month per entry.
            String spinnermonth[] = new String[spinmonth.getCount()];
            spinmonth.moveToFirst();
            for(int h=0 ; h<spinmonth.getCount() ; h++) {
                String  month = spinmonth.getString(0);
                spinnermonth[h] = month;
                spinmonth.moveToNext();
            }
            spinmonth.close();
            ArrayAdapter<String> Caladptr = new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1,spinnermonth);
            Caladptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            calspinner.setAdapter(Caladptr);
            // The selection made here reaches the listener registered below during the spinner's
            // first layout, and that callback is what first fills the event list.
            calspinner.setSelection(monthIndex(spinnermonth, thisMonth));
        }
        // Only the count of this cursor is used, so it can be closed once the branch has been
        // chosen.
        check.close();

        calspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected view is the TextView from the simple_expandable_list_item_1 layout,
                // so its text is the stored MONTH value and can go straight back into getmonth.
                TextView t2 = (TextView) view;
                String month =  t2.getText().toString(); // getting item from spinner which comes from database
                Cursor databasemonth = mydb.getmonth(month);

                if (databasemonth.getCount() == 0) {
                    Toast.makeText(Calender.this, "no data in db " + databasemonth.getCount(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Calender.this, "Number of Events " + databasemonth.getCount(), Toast.LENGTH_LONG).show();
                    databasemonth.moveToFirst();
                    List<CalendarModel> calendarModelList = new ArrayList<>(); // list variable for model
                    for (int j = 0; j < databasemonth.getCount(); j++) {
                        // Column 1 is DATE and column 4 is MESSAGE, following the table's column
                        // order ID, DATE, DAY, MONTH, MESSAGE.
                        String date = databasemonth.getString(1);

                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // Stored dates use yyyy-MM-dd and are shown in the output pattern; for
                        // example, 2016-05-03 becomes 03 May, 2016, with the month name taken from
                        // the device's default locale.
                        DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");

                        Date newdate = null;
                        try {
                            newdate = inputFormat.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String outputDateStr = outputFormat.format(newdate);
                        String events = databasemonth.getString(4);
                        CalendarModel calendarModel = new CalendarModel();
                        calendarModel.setCaldate(outputDateStr);
                        calendarModel.setCalevents(events);
                        calendarModelList.add(calendarModel);
                        databasemonth.moveToNext();
                    }
                    // A fresh adapter replaces the list contents each time a month is chosen.
                    CalAdapter adapter = new CalAdapter(getApplicationContext(), R.layout.calendarrow, calendarModelList);
                    callist.setAdapter(adapter);
                }
                // The month cursor is closed on both branches, after its rows have been copied
                // into models.
                databasemonth.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * The spinner lists only the months that have events, as "yyyy-Mon" keys, so the month is
     * found by its English abbreviation. Without such an entry the first one is selected.
     */
    private static int monthIndex(String[] months, int month) {
        // Calendar.MONTH values 0 to 11 index the English short names, so 4 gives "-May". The loop
        // has no break, so when several entries end with the same abbreviation the last one wins;
        // for {"2016-Apr", "2016-May"} and 4, the result is 1.
        String abbreviation = "-" + new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[month];
        int index = 0;
        for (int h = 0; h < months.length; h++) {
            if (months[h].endsWith(abbreviation)) {
                index = h;
            }
        }
        return index;
    }

    /**
     * Fills the list with every stored event at once as plain strings, each made of the DATE text
     * followed directly by the MESSAGE with no separator; it bypasses CalAdapter and the date
     * reformatting.
     */
    public void displaylist()
    {
        Cursor database = mydb.getalldata();
        if(database.getCount() == 0)
        {
            Toast.makeText(this, "no data in db "+database.getCount(), Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this, "Number of Events "+database.getCount(), Toast.LENGTH_LONG).show();
            database.moveToFirst();
            // The do-while is entered only after a non-zero count, so moveToFirst has placed the
            // cursor on a real row before the first read.
            String rows[] = new String[database.getCount()];
            int n =0 ;
            do{
               rows[n] = database.getString(1) + database.getString(4);
                n++;
            }while (database.moveToNext());



            ListAdapter listAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item,rows);
            callist.setAdapter(listAdapter);
        }

    }

    /**
     * Builds CalspinnerModel objects from the same distinct-month query the spinner uses, in the
     * same cursor order.
     */
    public List<CalspinnerModel>spinnerdata(){
        List<CalspinnerModel>calspinnerModelList = new ArrayList<>();
        Cursor spinmonth = mydb.spinnermonth();

        spinmonth.moveToFirst();
        for(int h=0 ; h<spinmonth.getCount() ; h++){
            String month = spinmonth.getString(0);
            CalspinnerModel calspinnerModel = new CalspinnerModel();
            calspinnerModel.setMonth(month);
            calspinnerModelList.add(calspinnerModel);
            spinmonth.moveToNext();
        }
        return calspinnerModelList;
    }

    /**
     * Renders each CalendarModel as a row holding its formatted date and its events text.
     */
    public class CalAdapter extends ArrayAdapter {
        private List<CalendarModel> calendarModelList;
        private int resource;
        private LayoutInflater inflater;

        public CalAdapter(Context context, int resource, List<CalendarModel> modelslist) {
            super(context, resource, modelslist);
            calendarModelList = modelslist;
            this.resource = resource;

            // getSystemService here is the enclosing activity's method, reachable because
            // CalAdapter is an inner class.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are inflated from calendarrow regardless of the resource passed to the
                // constructor; a recycled view reuses the TextViews cached in its ViewHolder tag
                // instead of searching the layout again.
                convertView = inflater.inflate(R.layout.calendarrow, null);
                holder.caldate = convertView.findViewById(R.id.caldate);
                holder.calmsg = convertView.findViewById(R.id.calevent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.caldate.setText(calendarModelList.get(position).getCaldate());
            holder.calmsg.setText(calendarModelList.get(position).getCalevents());

            return convertView;
        }

        /**
         * Holds the two TextViews of one row, so findViewById runs only once per inflated view.
         */
        class ViewHolder {
            private TextView caldate;
            private TextView calmsg;
        }
    }
    /**
     * Runs the download on a background thread and returns a status text, which onPostExecute does
     * not read.
     */
    public class jsontask extends AsyncTask<String ,String, String> {
        String txt;

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            // The table is emptied before the request, so rows from an earlier download are never
            // mixed with new ones.
            mydb.deletedata();
            try {
                URL urlLink = new URL(params[0]);
                connection = (HttpURLConnection) urlLink.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                // The whole body is joined without line breaks before parsing, which the JSON
                // parser does not need.
                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);

                }
                String finaljson = buffer.toString();
                JSONObject parentobjt = new JSONObject(finaljson);
                // Events sit under a top-level data object, grouped into one array per month key.
                JSONObject data = parentobjt.getJSONObject("data");

                // All twelve month keys must be present, because getJSONArray throws JSONException
                // for a missing key or a non-array value; that skips every insert and makes the
                // task return null.
                JSONArray january = data.getJSONArray("2016-January");

                JSONArray feburary = data.getJSONArray("2016-Feburary");
                JSONArray march = data.getJSONArray("2016-March");

                JSONArray april = data.getJSONArray("2016-April");
                JSONArray may = data.getJSONArray("2016-May");
                JSONArray june = data.getJSONArray("2016-June");

                JSONArray july = data.getJSONArray("2016-July");
                JSONArray august = data.getJSONArray("2016-August");
                JSONArray september = data.getJSONArray("2016-September");

                JSONArray october = data.getJSONArray("2016-October");
                JSONArray november = data.getJSONArray("2016-November");
                JSONArray december = data.getJSONArray("2016-December");

                // result ends up holding only the outcome of the last insert across all months,
                // and stays null when every array is empty.
                String result = null;
                // Each event object must carry message, date, day and month as strings; each
                // object becomes one row.
                for(int i=0 ; i<january.length() ; i++){
                    JSONObject finaldata = january.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData( date,day,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }
                for(int i=0 ; i<feburary.length() ; i++){
                    JSONObject finaldata = feburary.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData( date,day,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }
                for(int i=0 ; i<march.length() ; i++){
                    JSONObject finaldata = march.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData( date,day,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }

                for(int i=0 ; i<april.length() ; i++){
                    JSONObject finaldata = april.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData(date , day ,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }

                // The remaining loops work the same way apart from the array they read; a
                // JSONException in any of them ends the task and keeps the rows inserted so far.
                for(int i=0 ; i<may.length() ; i++){
                    JSONObject finaldata = may.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData(date , day ,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }

                for(int i=0 ; i<june.length() ; i++){
                    JSONObject finaldata = june.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData(date , day ,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }

                for(int i=0 ; i<july.length() ; i++){
                    JSONObject finaldata = july.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData(date , day ,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }

                for(int i=0 ; i<august.length() ; i++){
                    JSONObject finaldata = august.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData(date , day ,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }

                for(int i=0 ; i<september.length() ; i++){
                    JSONObject finaldata = september.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData(date , day ,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }

                for(int i=0 ; i<october.length() ; i++){
                    JSONObject finaldata = october.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData(date , day ,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }

                for(int i=0 ; i<november.length() ; i++){
                    JSONObject finaldata = november.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData(date , day ,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else
                    {
                        result = "insert failed";
                    }
                }
                for(int i=0 ; i<december.length() ; i++){
                    JSONObject finaldata = december.getJSONObject(i);
                    String message = finaldata.getString("message");
                    String date = finaldata.getString("date");
                    String day = finaldata.getString("day");
                    String month = finaldata.getString("month");

                    boolean isinserted = mydb.insertData(date , day ,month,message);

                    if (isinserted == true) {
                        result = "insert success";
                    } else {
                        result = "insert failed";
                    }
                }

                // Reached only when every array was read without an exception.
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The connection and the reader are released whether parsing succeeded or threw.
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
            // Each caught exception falls through to this null result.
            return null;

        }
        @Override
        protected void onPostExecute(String mydata) {
            super.onPostExecute(mydata);

                // Runs on the UI thread after the download, whatever its outcome; the spinner is
                // rebuilt from what the table now holds, which may be nothing after a failed
                // request.
                Cursor spinmonth = mydb.spinnermonth();

                String spinnermonth[] = new String[spinmonth.getCount()];
                spinmonth.moveToFirst();
                for (int h = 0; h < spinmonth.getCount(); h++) {
                    String month = spinmonth.getString(0);
                    spinnermonth[h] = month;
                    spinmonth.moveToNext();
                }
                spinmonth.close();

                ArrayAdapter<String> Caladptr = new ArrayAdapter<String>(Calender.this, android.R.layout.simple_expandable_list_item_1, spinnermonth);
                Caladptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Calendar cal = Calendar.getInstance();
            int thisMonth = cal.get(Calendar.MONTH);
                calspinner.setAdapter(Caladptr);
            // As in onCreate, the current month's entry is selected. This fires onItemSelected,
            // which fills the event list.
            calspinner.setSelection(monthIndex(spinnermonth, thisMonth));

        }
    }
}
