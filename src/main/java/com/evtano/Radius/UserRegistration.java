package com.evtano.Radius;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the Login and Reg pages. The school's name, logo and url come as extras from Dashboard1's
 * logout; without them both pages use the last stored school.
 */
public class UserRegistration extends AppCompatActivity {
    ViewPager pager;
    String name, logo, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registration);
        Intent i = getIntent();
        // Both pages call isEmpty on these, so an absent extra becomes "".
        name = i.hasExtra("name") ? i.getStringExtra("name") : "";
        logo = i.hasExtra("logo") ? i.getStringExtra("logo") : "";
        url = i.hasExtra("url") ? i.getStringExtra("url") : "";
        pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new Login(name, logo, url, 0);
                }
                return new Reg(name, logo, url);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Login" : "Register";
            }
        });
    }
}
