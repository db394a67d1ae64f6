/*
 * Shows vehicle status counts as a five-slice pie chart with a count of today's alerts, and opens
 * report screens on taps. DashBord fetches the counts from the service and stores them in the
 * "DashBoardItem" preferences. CreatePieChart reads them back from there, so the chart always
 * draws the cached values and shows a fetch's results only on a later redraw. AlertData filters
 * the local SQLite alerts down to today's date into TodayAlertList, whose size CreatePieChart
 * shows. A one-second handler loop started in onCreate repeats the redraw, the alert filtering and
 * the fetch until onDestroy.
 */
package rentatec.unitrack_com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoard extends Fragment {



    @Nullable
    private static String TAG="LiveTrcking";

    private float[] yData={1000.6f,1000.76f,1000.32f,1000.32f,1000.32f};
    private String[] xData={"Stop","Idol","No Data","Runing,Inactive"};
    /**
     * Status counts are kept as strings read from preferences, each "0" until a value has been
     * cached.
     */
    String selectedSlice,Idol="0",Running="0",Stoped="0",Inactive="0",Total="0",NoData="0";
    PieChart pieChart;
    Button btn_total;
    /**
     * sharedPreferences is the "LoginSession" file that supplies the user id;
     * ShrePrefenDahBoardData is the cache that DashBord writes and CreatePieChart reads.
     */
    SharedPreferences sharedPreferences,ShrePrefenDahBoardData;
   SharedPreferences.Editor editor;
    Intent intent;
    PieDataSet pieDataSet;
    PieData pieData;
    /**
     * These static fields are shared by every instance of the fragment; SWich_Date and STo_date
     * hold the query window that getAlertData builds.
     */
    static String SWich_Date;
    static String TotalAlert="0";
    Format formatter;
    Date Today_date;
    static String Today,Split;
    UserService userService;
    TextView AlertSize;
    private int selectedDate,selectedYear,selectedMonth,hour,minute;
    Calendar calendar;
    static String STo_date;
    /**
     * AlertData fills TodayAlertList, and CreatePieChart reads its size for the alert counter.
     */
    static List<AlertData> AllAlertSqliteList,TodayAlertList;
    String USer_Id;
    AlertData alertData;
    LinearLayout AlertButton;
    List<ResObj> AlertItem;
    SqliteDataBase sqliteDataBase;
    ResObj DashboardItem,UserData;
    /**
     * When this list is non-null, CreatePieChart builds the data set from it instead of from the
     * cached counts.
     */
    ArrayList<PieEntry> UpDatedDataEnitrys;
    Handler handler=new Handler();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("Dash Board");
        userService= ApiUtils.getUserService();
        ShrePrefenDahBoardData= getActivity().getSharedPreferences("DashBoardItem",Context.MODE_PRIVATE);
        sharedPreferences=getActivity().getSharedPreferences("LoginSession",Context.MODE_PRIVATE);
        // If no "User_id" is stored, the default "raj" is sent to the dashboard service.
        USer_Id=sharedPreferences.getString("User_id","raj");
        calendar= Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The date and time are captured once here, so getAlertData's window always ends at the
        // time onCreate ran.
        selectedDate=calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth=calendar.get(Calendar.MONTH);
        selectedYear=calendar.get(Calendar.YEAR);
        hour=calendar.get(Calendar.HOUR_OF_DAY);
        minute=calendar.get(Calendar.MINUTE);
        // These keys, with their spellings "Runing", "Idl" and "Nodata", must match the keys
        // DashBord writes, or the default "0" is read.
        Running=ShrePrefenDahBoardData.getString("Runing","0");
        Stoped=ShrePrefenDahBoardData.getString("Stop","0");
        Inactive=ShrePrefenDahBoardData.getString("Inactive","0");
        NoData=ShrePrefenDahBoardData.getString("Nodata","0");
        Idol=ShrePrefenDahBoardData.getString("Idl","0");
        Total=ShrePrefenDahBoardData.getString("Total","0");

        sqliteDataBase=new SqliteDataBase(getActivity(),"UnitrackDatabase.db",null,1);
        Today_date=new Date(System.currentTimeMillis());
        // This pattern zero-pads its output, so AlertData matches only alert timestamps whose date
        // part has the same padded yyyy-MM-dd form.
        formatter=new SimpleDateFormat("yyyy-MM-dd");


      // The fetch is asynchronous, so the first chart draws whatever was cached earlier. AlertData
      // runs before onCreateView, so TodayAlertList is ready for the first CreatePieChart call.
      DashBord();
      doTheAutoRefresh();
      AlertData();




    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_dash_board,container,false);
        pieChart=rootView.findViewById(R.id.pichahrt_main);
        AlertSize=rootView.findViewById(R.id.alert_Total);
        AlertButton=rootView.findViewById(R.id.alert_layout_button);

        btn_total=rootView.findViewById(R.id.btn);
        btn_total.setText(Total)   ;

        // CreatePieChart writes to pieChart, btn_total and AlertSize, so those views must be bound
        // before this call.
        CreatePieChart();
        btn_total.setText(Total);
        btn_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(getActivity().getBaseContext(),DashItemReport.class);
                intent.putExtra("Total",0);
                getActivity().startActivity(intent);


            }
        });

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // For a pie chart, the highlight's x is the slice index as a float, so the cases
                // below compare strings such as "0.0". Slices follow the entry order in
                // CreatePieChart. For example, tapping the fourth slice ("No Data") gives "3.0"
                // and starts the report with "Runing" set to 3, while tapping "Inactive" ("2.0")
                // sends 4.
                selectedSlice=String.valueOf(h.getX());

                switch (selectedSlice){
                    case "0.0":
                        intent=new Intent(getActivity().getBaseContext(),DashItemReport.class);
                        intent.putExtra("Runing",1);
                        getActivity().startActivity(intent);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        break;
                    case "1.0":
                        intent=new Intent(getActivity().getBaseContext(),DashItemReport.class);
                        intent.putExtra("Runing",2);
                        getActivity().startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "2.0":
                        intent=new Intent(getActivity().getBaseContext(),DashItemReport.class);
                        intent.putExtra("Runing",4);
                        getActivity().startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "3.0":
                        intent=new Intent(getActivity().getBaseContext(),DashItemReport.class);
                        intent.putExtra("Runing",3);
                        getActivity().startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "4.0":
                        intent=new Intent(getActivity().getBaseContext(),DashItemReport.class);
                        intent.putExtra("Runing",5);
                        getActivity().startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;

                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The alert area opens the alert list screen without extras.
        AlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(getActivity(),AlertFromSqlite.class);
                startActivity(intent);
            }
        });
        return rootView;
    }
    /**
     * Styles the chart, then rebuilds its data from the cached counts and sets the alert counter.
     * It must only run after onCreateView has bound the views.
     */
    public void CreatePieChart(){
        pieChart.setRotationEnabled(true);
        pieChart.setHoleRadius(40f);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setCenterText("Total");
        pieChart.setCenterTextSize(20f);
        pieChart.setCenterTextColor(Color.WHITE);

      pieChart.setDrawEntryLabels(true);
        pieChart.setTransparentCircleColor(ColorTemplate.rgb("#ffffff"));
        pieChart.setHoleColor(ColorTemplate.rgb("#dcdcdc"));
        pieChart.setTransparentCircleAlpha(225);
        pieChart.setTransparentCircleRadius(43f);
        pieChart.invalidate();

        // The counts are re-read on every call, so each redraw picks up whatever DashBord last
        // committed.
        Running=ShrePrefenDahBoardData.getString("Runing","0");
        Stoped=ShrePrefenDahBoardData.getString("Stop","0");
        Inactive=ShrePrefenDahBoardData.getString("Inactive","0");
        NoData=ShrePrefenDahBoardData.getString("Nodata","0");
        Idol=ShrePrefenDahBoardData.getString("Idl","0");
        Total=ShrePrefenDahBoardData.getString("Total","0");

        btn_total.setText(Total)   ;
        ArrayList<PieEntry> yentrys=new ArrayList<>();
        // Every slice has weight 1, so all five are the same size. The counts appear only in the
        // labels: a cached "Idl" of "3" gives the label "Idol\n3".
        yentrys.add(new PieEntry(1,"Idol"+"\n"+Idol));
        yentrys.add(new PieEntry(1,"Stop"+"\n"+Stoped));
        yentrys.add(new PieEntry(1,"Inactive"+"\n"+Inactive));
        yentrys.add(new PieEntry(1,"No Data"+"\n"+NoData));
        yentrys.add(new PieEntry(1,"Runing"+"\n"+Running));
        if (UpDatedDataEnitrys!=null){
            pieDataSet.clear();
            pieDataSet=new PieDataSet(UpDatedDataEnitrys,"Employee Salse");
            pieDataSet.notifyDataSetChanged();
        }else {
            pieDataSet = new PieDataSet(yentrys, "Employee Salse");
        }
        // A text size of 0 hides the numeric slice values, which would all read 1.
        pieDataSet.setValueTextSize(0f);

        pieDataSet.setSliceSpace(3f);
        // The counter shows the size of TodayAlertList, or "0" when the list is null or empty.
        if (TodayAlertList!=null&&TodayAlertList.size()>0) {
            AlertSize.setText(String.valueOf(TodayAlertList.size()));
        }else {
            AlertSize.setText("0");
        }

        // Colors are applied to the entries in order: the first goes to Idol, the second to Stop,
        // and so on through Runing.
        ArrayList<Integer>colors=new ArrayList<>();
        colors.add(ColorTemplate.rgb("#ffc300"));
        colors.add(ColorTemplate.rgb("#ff4500"));
        colors.add(ColorTemplate.rgb("#56baf8"));
        colors.add(ColorTemplate.rgb("#343434"));
        colors.add(ColorTemplate.rgb("#028539"));




        pieDataSet.setColors(colors);
        Legend legend=pieChart.getLegend();
        legend.setEnabled(false);

        Description description=pieChart.getDescription();
        description.setEnabled(false);
        description.setEnabled(false);
        // A new PieData wraps the data set on each call, and setData at the end attaches it to the
        // chart.
        pieData=new PieData(pieDataSet);
        pieData.notifyDataChanged();
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
        pieChart.setData(pieData);
    }
   /**
    * Asks the service for alerts from midnight to the captured hour and minute of the onCreate
    * day. The month is zero-based, hence the +1, and no field is padded: month index 2, day 5 at
    * 9:07 gives the endings "-3-5 00:00" and "-3-5 9:7".
    */
   public void getAlertData(String UID){
        SWich_Date=selectedYear+"-"+String.valueOf(selectedMonth+1)+"-"+selectedDate+" "+"00:00";
        STo_date=selectedYear+"-"+String.valueOf(selectedMonth+1)+"-"+selectedDate+" "
                +String.valueOf(hour)+":"+String.valueOf(minute);

        userService.getAlertData(UID,SWich_Date,STo_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                AlertItem=response.body();

                if (AlertItem!=null&&!AlertItem.isEmpty()){
                    // Only the first element's response string decides success. The alert total is
                    // the length of the whole list.
                    if (AlertItem.get(0).getResponse().equals("OK")){
                        TotalAlert=String.valueOf(AlertItem.size());
                        AlertSize.setText(TotalAlert);
                       // The redraw resets the counter to TodayAlertList's size, so the service
                       // total shown just above stays only until this call.
                       CreatePieChart();
                       Log.d("Alert",String.valueOf(AlertItem.size()));


                    }
                    else {
                        AlertSize.setText("0");
                    }

                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Alert Response Error",t.getMessage());
            }
        });
   }

    // Redraws the chart and reloads data, then reschedules itself every second
    private void doTheAutoRefresh() {
        // The no-argument Handler posts to the looper of the thread that made it, here the main
        // thread. Each call to doTheAutoRefresh replaces the pending tick, so onCreate and onPause
        // keep one one-second chain, which onDestroy ends.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // The order in each tick is: redraw from the cache, rebuild today's alerts,
                // schedule the next tick, then start a fetch. Counts from that fetch show up on
                // the following tick's redraw.
                CreatePieChart();
                AlertData();
                doTheAutoRefresh();
                DashBord();


            }
        }, 1000);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Redraws once, then restarts the timer. doTheAutoRefresh first drops the pending tick, so
        // the loop does not double up.
        CreatePieChart();
        doTheAutoRefresh();
    }

    @Override
    public void onDestroy() {
        // Removing the pending ticks here stops the runnable from touching the chart after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Fetches status counts for USer_Id and caches them. The "Nodata" key holds getNodata(), which
     * is stored as "0" when null.
     */
    public void DashBord(){
        // This placeholder is replaced by the response body, which may be null.
        DashboardItem=new ResObj();
        userService.getDashboard(USer_Id).enqueue(new Callback<ResObj>() {
            @Override
            public void onResponse(Call<ResObj> call, Response<ResObj> response) {
                DashboardItem=response.body();
                if (DashboardItem!=null){
                    // getResponse() must be non-null here, because equals is called on it. Any
                    // reply other than "OK" leaves the cached counts unchanged.
                    if (DashboardItem.getResponse().equals("OK")){

                        editor=ShrePrefenDahBoardData.edit();
                        editor.putString("Runing",DashboardItem.getRunning());
                        editor.putString("Inactive",DashboardItem.getInactive());
                        editor.putString("Stop",DashboardItem.getStopped());
                        editor.putString("Idl",DashboardItem.getIdeal());

                        editor.putString("Total",DashboardItem.getTotal());
                        // A null getNodata() is cached as "0". The field NoData is also updated so
                        // that it matches the stored value.
                        if (DashboardItem.getNodata()==null) {
                            NoData="0";
                            editor.putString("Nodata", NoData);

                        }else {
                            editor.putString("Nodata", DashboardItem.getNodata());
                            NoData=DashboardItem.getNodata();

                        }
                        // commit writes synchronously, so the next CreatePieChart read sees these
                        // values.
                        editor.commit();


                    }

                }

            }

            @Override
            public void onFailure(Call<ResObj> call, Throwable t) {
                Log.e("Dash Board Item",t.getMessage());
            }
        });

    }
    /**
     * Rebuilds TodayAlertList from every stored alert whose date part equals the formatted
     * Today_date. Today_date is fixed in onCreate, so "today" means the day the fragment was
     * created.
     */
    private void  AlertData(){

        AllAlertSqliteList=sqliteDataBase.GetData();
        TodayAlertList=new ArrayList<>();
        // The reversal changes the order of the shared static list in place. TodayAlertList keeps
        // the reversed order.
        Collections.reverse(AllAlertSqliteList);
        for (int i=0;i<AllAlertSqliteList.size();i++){
            Split=AllAlertSqliteList.get(i).getAlert_dateTime();
            // The date is the text before the first space, so a timestamp of the form "yyyy-MM-dd
            // HH:mm" yields "yyyy-MM-dd". A null timestamp would throw here.
            Split=Split.split(" ")[0];
            Today=formatter.format(Today_date);
            if(Split.equals(Today)){
                // Each match is copied field by field into a new AlertData, seven fields in all,
                // rather than reusing the stored object.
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

    }
}
