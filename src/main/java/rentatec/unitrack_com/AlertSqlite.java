/*
 * Shows today's alerts from the local SQLite store as a list. onCreateView inflates the page, sets
 * up the RecyclerView, opens the database, and puts today's date as yyyy-MM-dd in the date label.
 * It then calls AlertData, which loads every stored alert, reverses the list, and copies only
 * those whose date part equals today's formatted date into TodayAlertList for the adapter. The
 * lists, the RecyclerView and the comparison strings are static, so every instance shares them.
 */
package rentatec.unitrack_com;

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

public class AlertSqlite extends Fragment{

    int selectedYear;
    int selectedMonth;
    int selectedDate;
    Calendar calendar;
    Format formatter;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView recyclerView;
    static List<AlertData> AllAlertSqliteList;
    AlertData alertData;
    private static String Today;
    private static String Split;
    Date Today_date;
    SqliteDataBase sqliteDataBase;
    AlertAdpter adpter;
    TextView Tv_date;
    static List<AlertData> TodayAlertList;
    View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_alert_sqlite, container, false);
         recyclerView = view.findViewById(R.id.alert_recyclel);
         Tv_date=view.findViewById(R.id.alert_date);
         recyclerView.setHasFixedSize(true);

         // A new list on each view creation keeps rows from an earlier pass from piling up, since
         // the field is static and shared.
         TodayAlertList=new ArrayList<>();

         recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

         sqliteDataBase=new SqliteDataBase(getActivity(),"UnitrackDatabase.db", null, 1);

         Today_date=new Date(System.currentTimeMillis());
         // AlertData formats Today_date with this formatter, so both must be set before it runs.
         formatter = new SimpleDateFormat("yyyy-MM-dd");

         Tv_date.setText(formatter.format(Today_date));
     // Runs synchronously on the main thread, so the adapter is in place before the view is
     // returned.
     AlertData();

        return view;
    }

    // Keeps only the stored alerts whose date part matches today, newest first
    private void AlertData() {
        AllAlertSqliteList=sqliteDataBase.GetData();

        Collections.reverse(AllAlertSqliteList);
        for (int i=0; i<AllAlertSqliteList.size(); i++){
           Split=AllAlertSqliteList.get(i).getAlert_dateTime();
           // Keeps the text before the first space, so a date-time such as "<date> 05:49:41"
           // leaves only "<date>"; a value with no space stays whole.
           Split=Split.split(" ")[0];


            // Gives the same string on every pass, since Today_date is fixed when the view is
            // created.
            Today=formatter.format(Today_date);
            // The match is exact text, so stored dates only count if they use the same zero-padded
            // year-month-day form.
            if (Split.equals(Today)){
                // Each match gets its own AlertData with seven fields copied, so TodayAlertList
                // does not hold the same objects as AllAlertSqliteList.
                alertData=new AlertData();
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

        adpter=new AlertAdpter(TodayAlertList);
    recyclerView.setAdapter(adpter);
         if (TodayAlertList.size()==0){
             // The page's view has no parent yet here, so the snackbar goes on the activity's content.
             Snackbar.make(getActivity().findViewById(android.R.id.content),"No Data Found!",Snackbar.LENGTH_LONG).show();
         }
    }


}
