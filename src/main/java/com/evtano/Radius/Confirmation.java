/*
 * Shows the school's name and logo on a confirmation screen, then sends the user on to
 * UserRegistration when they tap submit. The name and logo URL normally come from the last row of
 * SchoolInfoDatabase. A non-empty "name" saved in the "radius" SharedPreferences takes their place
 * for one showing, after which those preferences are wiped. The image loader singleton is set up
 * with memory and disk caching before the logo is loaded.
 */
package com.evtano.Radius;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtano.Radius.Api_Helper.Base_Url;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Confirmation extends AppCompatActivity {
    SchoolInfoDatabase mydb;
    TextView name;
    ImageView logo;
    Button submit;
    String nameStr,logoStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmpage);
        /////* Universal Image Loader Configuration*/////
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions).build();
        // The loader singleton must be initialised before displayImage is called further down.
        ImageLoader.getInstance().init(config);
        /////* Universal Image Loader Configuration ends*/////
        name=findViewById(R.id.name);
        Typeface face=Typeface.createFromAsset(getAssets(),"The Devil Net.ttf");
        name.setTypeface(face);
        logo=findViewById(R.id.logo);
        mydb=new SchoolInfoDatabase(this);
        Cursor check2=mydb.getalldata();
        // If the table is empty, the name and logo views stay blank and only the cursor is closed.
        if(check2.getCount()!=0)
        {
            mydb=new SchoolInfoDatabase(this);
            Cursor check=mydb.getalldata();
            // The last row is used: column 1 holds the name and column 2 the logo URL.
            check.moveToLast();
            logoStr=check.getString(2);
            nameStr=check.getString(1);
            check.close();
            mydb.close();
            SharedPreferences sp=getSharedPreferences("radius",Context.MODE_PRIVATE);
            String nameCheck=sp.getString("name","");
            // The preference values win over the database. clear().commit() then removes every key
            // in "radius" synchronously, so a stored name such as "X" is shown once and the next
            // launch falls back to the database row.
            if(!nameCheck.isEmpty())
            {
                nameStr=nameCheck;
                logoStr=sp.getString("logo","");
                sp.edit().clear().commit();
            }
            name.setText(nameStr);
            ImageLoader.getInstance().displayImage(logoStr,logo);
        }
        check2.close();
        submit=findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Confirmation.this,UserRegistration.class);
                startActivity(i);
                // finish() removes this screen from the back stack, so Back from registration does
                // not return here.
                finish();
            }
        });
        Log.d("urlakhonkar", Base_Url.schoolurl);
    }
}
