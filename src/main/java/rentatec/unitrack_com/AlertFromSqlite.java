/*
 * Hosts three alert-list pages in a swipeable pager with tabs, under a toolbar whose back icon
 * closes the screen. The pager adapter builds page 0 as AlertSqlite, page 1 as Yesterday_Alert and
 * page 2 as OneWeekAlertList. Two listeners keep the selected tab and the visible page in step.
 */
package rentatec.unitrack_com;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class AlertFromSqlite extends AppCompatActivity  {
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_from_sqlite);
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Alert");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertFromSqlite.this.finish();
            }
        });

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Swiping moves the tab indicator, and the next line makes tapping a tab move the pager.
        // Removing either one breaks the sync in that direction only.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }






    public class SectionsPagerAdapter extends FragmentPagerAdapter {
AlertSqlite alertSqlite;
Yesterday_Alert yesterday_alert;
OneWeekAlertList oneWeekAlertList;


        public SectionsPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment stored for a position, so
         * each field holds the most recent instance this method built for its page.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position){
                case 0:
                    alertSqlite =new AlertSqlite();
                    return alertSqlite;

                case 1:
                    yesterday_alert =new Yesterday_Alert();
                    return yesterday_alert;
                case 2:
                    oneWeekAlertList =new OneWeekAlertList();
                    return oneWeekAlertList;
            }
            // Reached only for positions outside 0 to 2. getCount keeps the pager from asking for
            // those, so the count and these cases must change together.
            return null;
        }




        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

    }
}
