/*
 * Hosts the alert screens as three swipeable pages under a tab bar, with a toolbar whose back
 * arrow opens MainActivity. A FragmentPagerAdapter supplies Alert_Fragment,
 * Alert_Fragment_Yesterday and Alert_Fragment_Week for positions 0, 1 and 2. Two listeners keep
 * the pager and the tabs in step in both directions.
 */
package rentatec.unitrack_vtsII;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class Alert_Tabbed extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert__tabbed);
        Toolbar toolbar = findViewById(R.id.alert_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Alert");
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns by starting MainActivity with a new intent instead of finishing this
                // activity.
                Intent back_intent = new Intent(Alert_Tabbed.this, MainActivity.class);
                startActivity(back_intent);
            }
        });

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tablayout);
        // The first listener moves the tab indicator when a page is swiped, and the second moves
        // the pager when a tab is tapped. If either is removed, the tabs and pages stop matching
        // in that direction.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Each field holds the fragment most recently created for its position.
         * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
         * that position, so after a restore these may not be the instances on screen.
         */
        Alert_Fragment alert_fragment;
        Alert_Fragment_Yesterday Yesterday_Fragment;
        Alert_Fragment_Week fragment_week_Week;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    alert_fragment = new Alert_Fragment();
                    return alert_fragment;
                case 1:
                    Yesterday_Fragment = new Alert_Fragment_Yesterday();
                    return Yesterday_Fragment;
                case 2:
                    fragment_week_Week = new Alert_Fragment_Week();
                    return fragment_week_Week;
            }
            // Reached only for positions outside 0-2, which the pager never asks for while
            // getCount returns 3.
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases handled in getItem.
            return 3;
        }
    }
}
