/*
 * Acts as the home screen after login. It reads the school name, logo URL and URL from the first
 * SchoolInfoDatabase row, shows the name and logo in the header, and fills a grid with 14 icon
 * cells from dashAdapter. A tap on grid position i opens a fixed activity. Every position except 3
 * first asks isInternetOn and shows a toast instead when it returns false. Logout asks for
 * confirmation, deletes the LoginDatabase rows and opens UserRegistration. Back simply finishes
 * the activity.
 */
package com.evtano.Radius;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class Dashboard extends AppCompatActivity {
    /**
     * Filled from columns 1, 2 and 3 of the first school row in onCreate.
     */
    String nameStr,logoStr,urlStr;
    TextView logout,name;
    ImageView logo;
    GridView dashgridview;
    /**
     * Kept as a field so the logout dialog's OK handler can reach it.
     */
    LoginDatabase mydb2;
    SchoolInfoDatabase mydb3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        /////* Universal Image Loader Configuration*/////
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions).build();
        // Must run before displayImage loads the header logo below.
        ImageLoader.getInstance().init(config);
        /////* Universal Image Loader Configuration ends*/////
        mydb3=new SchoolInfoDatabase(this);
        Cursor check3=mydb3.getalldata();
        // Precondition: the school table needs at least one row. On an empty cursor, moveToFirst
        // returns false and the getString calls throw.
        check3.moveToFirst();
        nameStr=check3.getString(1);
        logoStr=check3.getString(2);
        urlStr=check3.getString(3);
        check3.close();
        mydb2=new LoginDatabase(this);
        logout=findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                builder.setTitle("Are you sure to Log out?");
                final EditText input = new EditText(Dashboard.this);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Login rows are deleted before going to UserRegistration, and finish()
                        // keeps Back from reopening the dashboard.
                        mydb2.deletedata();
                        Intent j = new Intent(Dashboard.this, UserRegistration.class);
                        startActivity(j);
                        finish();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel only dismisses the dialog; the login data is left untouched.
                        dialogInterface.cancel();
                    }
                });
                builder.show();
            }
        });

        name=findViewById(R.id.n);
        Typeface face=Typeface.createFromAsset(getAssets(),"The Devil Net.ttf");
        name.setTypeface(face);
        logo=findViewById(R.id.l);
        name.setText(nameStr);
        ImageLoader.getInstance().displayImage(logoStr,logo);
        dashgridview=findViewById(R.id.dashgridView);
        // The adapter's 14 cells line up by position with the branches of the click listener
        // below.
        dashgridview.setAdapter(new dashAdapter(this));
        // Position map: 0 Assignment, 1 MainActivity, 2 Notification, 3 Calendar1, 4 Syllabus, 5
        // About, 6 GalleryViewActivity, 7 BookInfoSelect, 8 Facts, 9 Faq, 10 ExamRoutine, 11
        // ContactForm, 12 StudentDairyActivity, 13 StudentTimetableActivity. Each if is tested in
        // turn, but only one can match a given i.
        dashgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    // When a network is reported DISCONNECTED, isInternetOn shows its own toast
                    // too. The user then sees that message followed by this one.
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(Dashboard.this, Assignment.class);
                        startActivity(intent);
                    }
                }
                if (i == 1) {
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(Dashboard.this, MainActivity.class);
                        // Some targets (positions 1, 2, 5, 6, 8, 9, 10) also show a "Please wait
                        // Loading" toast just before their activity starts.
                        Toast.makeText(Dashboard.this, "Please Wait Loading", Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }
                }
                if (i==2){
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(Dashboard.this, Notification.class);
                        Toast.makeText(Dashboard.this, "Please Wait Loading", Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }
                }
                // The calendar is the only cell that opens without a connectivity check.
                if(i==3){
                    Intent intent=new Intent(Dashboard.this,Calendar1.class);
                    startActivity(intent);
                }
                if (i==4){
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(Dashboard.this, Syllabus.class);
                        startActivity(intent);
                    }
                }
                if (i==5){
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(Dashboard.this, About.class);
                        Toast.makeText(Dashboard.this, "Please wait Loading", Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }
                }
                if (i==6){
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(Dashboard.this, GalleryViewActivity.class);
                        Toast.makeText(Dashboard.this, "Please wait Loading", Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }
                }
               if (i==7){
                   boolean state=isInternetOn();
                   if (state==false)
                   {
                       Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                   }
                   else {
                       Intent intent = new Intent(Dashboard.this, BookInfoSelect.class);
                       startActivity(intent);
                   }
                }
                if (i==8) {
                    boolean state=isInternetOn();

                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else
                        {
                        Intent intent = new Intent(Dashboard.this, Facts.class);
                               Toast.makeText(Dashboard.this, "Please wait Loading", Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }
                }
                if (i==9){
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(Dashboard.this, Faq.class);
                        Toast.makeText(Dashboard.this, "Please Wait Loading", Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }
                }
                if (i==10){
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(Dashboard.this, ExamRoutine.class);
                        Toast.makeText(Dashboard.this, "Please Wait Loading", Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }
                }
                if (i==11){
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(Dashboard.this, ContactForm.class);
                        startActivity(intent);
                    }
                }
                if (i==12){
                    boolean state=isInternetOn();
                    if (state==false)
                    {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }
                    else
                        {
                        Intent intent = new Intent(Dashboard.this, StudentDairyActivity.class);
                        startActivity(intent);
                    }
                }
                if (i==13){
                    boolean state=isInternetOn();
                    // The test is written the other way round here, but it behaves like the other
                    // branches: start on true, toast on false.
                    if (state==true)
                    {
                        Intent intent = new Intent(Dashboard.this, StudentTimetableActivity.class);
                        startActivity(intent);

                    }
                    else
                        {
                        Toast.makeText(Dashboard.this, "Please connent the net", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });
    }
    /**
     * Returns true when the mobile or Wi-Fi network is CONNECTED or CONNECTING. For example,
     * mobile DISCONNECTED with Wi-Fi CONNECTED gives true and no toast. Both DISCONNECTED gives
     * false plus a toast. If neither is connected and neither is DISCONNECTED (for example both
     * SUSPENDED), it returns false without a toast.
     */
    public final boolean isInternetOn() {
        boolean flag = false;
        // get Connectivity Manager object to check connection
        Context ctx = getBaseContext();
        ConnectivityManager connec =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio has no TYPE_MOBILE network; it counts as disconnected.
        NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
                ? NetworkInfo.State.DISCONNECTED : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        // Check for network connections
        if (mobile ==
                NetworkInfo.State.CONNECTED ||
                mobile ==
                        NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                        NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                        NetworkInfo.State.CONNECTED) {
            flag = true;
        } else if (
                mobile ==
                        NetworkInfo.State.DISCONNECTED ||
                        connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                                NetworkInfo.State.DISCONNECTED) {
            Toast.makeText(
                    Dashboard.this, "Internet is Not Connected ",
                    Toast.LENGTH_LONG).show();
        }
        // flag stays false unless the first condition matched.
        return flag;
    }
    @Override
    public void onBackPressed()
    {
        // Finishing closes the dashboard. Whatever activity sits below it in the task, if any,
        // comes to the front.
        finish();
    }
    /**
     * Grid adapter whose list of 14 icon entries is built once in the constructor and never
     * changes. Its count and positions therefore match the click handler's 0 to 13 branches.
     */
    class dashAdapter extends BaseAdapter{
        Context context;
        ArrayList<icon> iconArrayList;
        dashAdapter(Context context)
        {
            this.context=context;
            iconArrayList=new ArrayList<icon>();
            // The array holds 14 drawables, one per position. Positions 6 to 13 all reuse the
            // gallery image. The loop bound 14 must not exceed this array's length. Adding a cell
            // means extending the array, the bound and the click listener together.
            int []iconimage={R.drawable.assignment,R.drawable.news,R.drawable.notification,R.drawable.clender2,R.drawable.syllabus,R.drawable.about2,R.drawable.gallery,R.drawable.gallery,R.drawable.gallery,R.drawable.gallery,R.drawable.gallery,R.drawable.gallery,R.drawable.gallery,R.drawable.gallery};
            for(int i=0;i<14;i++)
            {
                icon sd=new icon(iconimage[i]);
                iconArrayList.add(sd);
            }

        }
        @Override
        public int getCount() {
            // Always 14 here, because the list is filled only in the constructor.
            return iconArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return iconArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is just the position, which the click listener also receives as i.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View row=view;
            Viewholder holder=null;
            // A null view means no recycled row is available. The cell is inflated and its
            // ViewHolder is stored in the tag, so recycled rows can skip findViewById.
            if (row==null){
                LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row=layoutInflater.inflate(R.layout.dashboard_cell,viewGroup,false);
                holder=new Viewholder(row);
                row.setTag(holder);
            }
            else
            {
                holder=(Viewholder)row.getTag();
            }
            icon temp=iconArrayList.get(i);
            // The image is set on every call because a recycled row may still show another
            // position's icon.
            holder.gridcell.setImageResource(temp.imageID);
            return row;
        }
        class Viewholder{
            ImageView gridcell;
            Viewholder(View v){
                gridcell=v.findViewById(R.id.dashcell);
            }
        }
    }
    /**
     * Holds a single drawable resource id for one grid cell.
     */
    class icon{
        int imageID;
        icon(int imageID)
        {
            this.imageID=imageID;
        }
    }
}
