/*
 * Shows today's alerts from the local SQLite store. When the view is created, the fragment opens
 * the database, writes today's date as yyyy-MM-dd in the header and reads every stored alert. It
 * reverses the stored order, then copies each record whose date-time text begins with today's date
 * into a fresh list. That list is shown through AlertAdpter, and an empty result brings up a "No
 * Data Found!" snackbar.
 */
package rentatec.unitrack_vtsII;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rentatec.unitrack_com.AlertAdpter;
import rentatec.unitrack_com.AlertData;

public class AlertSqlite extends Fragment {

    private static RecyclerView recyclerView;
    private static String Today, Split;
    int selectedDate, selectedMonth, selectedYear;
    TextView Tv_date;
    SqliteDataBase sqliteDataBase;
    AlertAdpter adpter;
    static List<AlertData> AllAlertSqliteList, TodayAlertList;
    AlertData alertData;
    Format formatter;
    Date Today_date;
    Calendar calendar;
    private RecyclerView.LayoutManager layoutManager;
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alert_sqlite, container, false);
        recyclerView = view.findViewById(R.id.alert_recyclel);
        Tv_date = view.findViewById(R.id.alert_date);

        recyclerView.setHasFixedSize(true);
        // A new list is made each time the view is created, so the static list never carries over
        // rows from an earlier view.
        TodayAlertList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sqliteDataBase = new SqliteDataBase(getActivity(), "UnitrackDatabase.db", null, 1);
        Today_date = new Date(System.currentTimeMillis());
        // Set before AlertData() runs, because the date filter formats today's date with it.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Tv_date.setText(formatter.format(Today_date));

        AlertData();


        return view;
    }

    private void AlertData() {
        AllAlertSqliteList = sqliteDataBase.GetData();

        // Reverses, in place, the order GetData returns, so its last record is listed first.
        Collections.reverse(AllAlertSqliteList);

        for (int i = 0; i < AllAlertSqliteList.size(); i++) {
            Split = AllAlertSqliteList.get(i).getAlert_dateTime();
            // Keeps the text before the first space, which is the date part. For example, "D T"
            // gives "D", while a value with no space is kept whole and matches only if it is
            // exactly today's date.
            Split = Split.split(" ")[0];
            Today = formatter.format(Today_date);
            if (Split.equals(Today)) {

                // Each match is copied field by field into a new AlertData rather than added as it
                // is.
                alertData = new AlertData();
                alertData.setAsset_id(AllAlertSqliteList.get(i).getAsset_id());
                alertData.setAlert_address(AllAlertSqliteList.get(i).getAlert_address());
                alertData.setAlert_dateTime(AllAlertSqliteList.get(i).getAlert_dateTime());
                alertData.setAlrtType(AllAlertSqliteList.get(i).getAlrtType());
                alertData.setAlert_lang(AllAlertSqliteList.get(i).getAlert_lang());
                alertData.setAlet_lat(AllAlertSqliteList.get(i).getAlet_lat());
                alertData.setVehicle_Name(AllAlertSqliteList.get(i).getVehicle_Name());

                TodayAlertList.add(alertData);
            }

        }
        adpter = new AlertAdpter(TodayAlertList);
        recyclerView.setAdapter(adpter);
        if (TodayAlertList.size() == 0) {
            // The page's view has no parent yet here, so the snackbar goes on the activity's content.
            Snackbar.make(getActivity().findViewById(android.R.id.content), "No Data Found!", Snackbar.LENGTH_LONG).show();
        }

    }

}
