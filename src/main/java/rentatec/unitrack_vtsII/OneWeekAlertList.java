/*
 * Shows stored alerts from the past seven days in a list, with the date range in a header.
 * onCreateView computes date strings for a week ago and for eight days ago, then AlertData reads
 * every row from the local database, deletes rows dated exactly eight days back and keeps rows
 * dated on or after the week-ago day. Dates are compared as "yyyy-MM-dd" text in the device time
 * zone. An empty result still gets an adapter and also shows a snackbar.
 */
package rentatec.unitrack_vtsII;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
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

public class OneWeekAlertList extends Fragment {

    /**
     * Static, but rebuilt as a new list on each onCreateView, so returning to this page does not
     * duplicate entries.
     */
    static List<AlertData> WeekAlertList;
    int id;
    View view;
    static List<AlertData> AllAlertSqliteList;
    private RecyclerView.LayoutManager layoutManager;
    static private RecyclerView recyclerView;
    AlertAdpter adpter;
    Date OneWeek_Date,Deleted_Date,Current_date;
    Format formatter;
    Calendar calendar;
    TextView Tv_Date;
    private static String One_Week_DayString,Deleted;
    int selectedYear,selectedMonth,selectedDate;
    SqliteDataBase sqliteDataBase;
    AlertData alertData;
    private static String Split;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alert_sqlite,container,false);

        recyclerView = view.findViewById(R.id.alert_recyclel);
        Tv_Date = view.findViewById(R.id.alert_date);
        recyclerView.setHasFixedSize(true);
        WeekAlertList = new ArrayList<AlertData>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sqliteDataBase = new SqliteDataBase(getActivity(),"UnitrackDatabase.db",null,1);

        // A week back, and 691200000 ms = 8 × 86400000, which is eight days back.
        OneWeek_Date  = new Date(System.currentTimeMillis()-DateUtils.WEEK_IN_MILLIS);
        Deleted_Date = new Date(System.currentTimeMillis() - 691200000);
        Current_date = new Date(System.currentTimeMillis());

        formatter = new SimpleDateFormat("yyyy-MM-dd");
        One_Week_DayString = formatter.format(OneWeek_Date);
        Deleted = formatter.format(Deleted_Date);
        // The header reads "<week-ago date> To <today>", both in the same yyyy-MM-dd form.
        Tv_Date.setText(One_Week_DayString+" To "+formatter.format(Current_date));

        AlertData();

        return view;
    }
    /**
     * Reverses the order GetData returns before filtering, so the list shows rows in the opposite
     * of stored order.
     */
    private void AlertData(){
        AllAlertSqliteList = sqliteDataBase.GetData();
        Collections.reverse(AllAlertSqliteList);
        for(int i = 0 ; i< AllAlertSqliteList.size(); i++){

            Split = AllAlertSqliteList.get(i).getAlert_dateTime();
            // Keeps only the date part before the first space, e.g. "D 09:30:00" becomes "D".
            Split = Split.split(" ")[0];
            // Only rows exactly eight days old are deleted; rows older than that match neither
            // branch and are kept in the database but not shown.
            if(Split.equals(Deleted)){
                id = Integer.parseInt(AllAlertSqliteList.get(i).getId());
                sqliteDataBase.DeleteRow(id);
                }else if(Split.compareTo(One_Week_DayString) >= 0){
            WeekAlertList.add(AllAlertSqliteList.get(i));
        }

        }
        adpter= new AlertAdpter(WeekAlertList);
        recyclerView.setAdapter(adpter);
        // The adapter is set even for an empty list, so the list view is cleared rather than left
        // showing old items.
        if(WeekAlertList.size() ==  0){
            // The page's view has no parent yet here, so the snackbar goes on the activity's content.
            Snackbar.make(getActivity().findViewById(android.R.id.content),"No Data Found!",Snackbar.LENGTH_LONG).show();
        }

    }
}
