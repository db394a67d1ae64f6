package rentatec.unitrack_com;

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

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert__tabbed);

        Toolbar toolbar=findViewById(R.id.alert_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle("Alert");
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity with a plain intent instead of finishing, so this activity
                // stays on the back stack.
                Intent intent=new Intent(Alert_Tabbed.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapters.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tablayout);
        // Together with the next line, this keeps tab selection and page swipes in step both ways.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter calls getItem only when no fragment for that position exists yet.
         * These fields hold only fragments this adapter instance created.
         */
        Alert_Fragment alert_fragment;
        Alert_Fragment_Yesterday Yesterday_Fragment;
        Alert_Fragment_Week fragment_week_Week;


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position){
                case 0:
                    alert_fragment=new Alert_Fragment();
                        return alert_fragment;

                case 1:
    Yesterday_Fragment =new Alert_Fragment_Yesterday();
                    return Yesterday_Fragment;

                case 2:
    fragment_week_Week=new Alert_Fragment_Week();
                return fragment_week_Week;
            }

            // Reached only for positions outside 0 to 2, which getCount rules out.
            return null;
        }

        @Override
        public int getCount() {
            // Must match the number of switch cases in getItem and the tabs in the layout.
            return  3;
        }
    }
}
