/*
 * Lists stored alerts dated within the last seven days, in the reverse of the order GetData
 * returns. onCreateView works out two cutoff date strings and hands off to AlertData. AlertData
 * reads every row from SqliteDataBase and deletes those dated exactly eight days back. It shows
 * rows on or after the one-week cutoff through AlertAdpter and shows a snackbar when none qualify.
 * Dates are compared as yyyy-MM-dd strings, which sort in calendar order.
 */
package rentatec.unitrack_com;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class OneWeekAlertList extends Fragment {
    private static RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    AlertAdpter adpter;

    Format formatter;
    /**
     * Static, so both lists are shared by every instance of this fragment.
     */
    static  List<AlertData> WeekAlertList;
    static  List<AlertData> AllAlertSqliteList;
    SqliteDataBase sqliteDataBase;
    AlertData alertData;
    Date Current_date,OneWeek_Date,Deleted_Date;
    private   static String One_Week_DayString,Deleted,Split;
    TextView Tv_Date;
    int id;
    Calendar calendar;
    int selectedMonth,selectedYear,selectedDate;
    View view;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alert_sqlite, container, false);
        recyclerView=view.findViewById(R.id.alert_recyclel);
        Tv_Date=view.findViewById(R.id.alert_date);

        recyclerView.setHasFixedSize(true);
        // The list is rebuilt each time the view is created, so alerts are not added twice when
        // the view is recreated.
        WeekAlertList=new ArrayList<>();
        layoutManager =  new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        sqliteDataBase=new SqliteDataBase(getActivity(),"UnitrackDatabase.db", null,1);
        // seven and eight days back
         OneWeek_Date=new Date(System.currentTimeMillis()-DateUtils.WEEK_IN_MILLIS);
        // 691,200,000 ms is 8 × 86,400,000 ms, one day further back than the one-week cutoff.
        Deleted_Date=new Date(System.currentTimeMillis()-691200000l);
        Current_date=new Date(System.currentTimeMillis());
        formatter= new SimpleDateFormat("yyyy-MM-dd");
         One_Week_DayString = formatter.format(OneWeek_Date);
         Deleted = formatter.format(Deleted_Date);
         Tv_Date.setText(One_Week_DayString+" To "+formatter.format(Current_date));

        AlertData();

       return  view;

    }
    private void AlertData() {

       AllAlertSqliteList=sqliteDataBase.GetData();
        // WeekAlertList keeps this reversed order, because rows are appended as the loop walks the
        // list.
        Collections.reverse(AllAlertSqliteList);
        for (int i=0;i<AllAlertSqliteList.size();i++){
            Split = AllAlertSqliteList.get(i).getAlert_dateTime();
            // Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value gives
            // its date part.
            Split=Split.split(" ")[0];
            // Only rows on the eight-days-back date are deleted. A row from nine days back fails
            // both tests, so it is neither deleted nor shown.
            if (Split.equals(Deleted)) {
                id=Integer.parseInt(AllAlertSqliteList.get(i).getId());
               sqliteDataBase.DeleteRow(id);
            }else if (Split.compareTo(One_Week_DayString)>=0) {
                WeekAlertList.add(AllAlertSqliteList.get(i));
            }
        }
        adpter=new AlertAdpter(WeekAlertList);
        recyclerView.setAdapter(adpter);
        if (WeekAlertList.size()==0){
            // The page's view has no parent yet here, so the snackbar goes on the activity's content.
            Snackbar.make(getActivity().findViewById(android.R.id.content), "No Data Found!", Snackbar.LENGTH_LONG).show();
        }






    }
}
