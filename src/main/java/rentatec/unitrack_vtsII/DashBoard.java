/*
 * Shows vehicle status counts as a five-slice pie chart, plus a count of today's alerts, in a
 * fragment. DashBord fetches the counts from the web service through Retrofit and writes them to
 * the "DashBoardItem" shared preferences. CreatePieChart reads the counts back from that cache
 * rather than from the response, so a fetch shows up on the next redraw. AlertData keeps the
 * SQLite alerts dated today. A main-thread Handler reruns the redraw, the alert filter and the
 * fetch every second until onDestroy, and taps on a slice or the total button open DashItemReport
 * with a code in the extras.
 */
package rentatec.unitrack_vtsII;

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

import rentatec.unitrack_com.AlertData;
import rentatec.unitrack_com.AlertFromSqlite;
import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoard extends Fragment
{
    @Nullable
    private static String TAG = "LiveTrcking";
    private float[] yData = {1000.6f, 1000.76f, 1000.32f, 1000.32f, 1000.32f};
    private String[] xData = {"Stop", "Idol", "No Data", "Runing,Inactive"};
    PieChart pieChart;
    Button btn_total;
    Handler handler = new Handler();
    String USer_Id;
    SharedPreferences sharedPreferences;
    PieDataSet pieDataSet;
    PieData pieData;
    ArrayList<PieEntry> UpDatedDataEnitrys;
    /**
     * Display counts kept as the strings the service returns, each defaulting to "0".
     * CreatePieChart reloads them from the cache on every call.
     */
    String Idol = "0",Running = "0",Stoped = "0",Inactive = "0",Total = "0",NoData = "0";
    ResObj DashboardItem,UserData;
    Intent intent;
    SharedPreferences.Editor editor;
    String selectedSlice;
    LinearLayout AlertButton;
    SqliteDataBase sqliteDataBase;
    /**
     * These static lists are shared by every instance of the fragment. AlertData rebuilds
     * TodayAlertList on each call, and CreatePieChart reads its size for the alert badge.
     */
    static List<AlertData > AllAlertSqliteList;
    static List<AlertData > TodayAlertList;
    Format formatter;
    Date Today_date;
    static String Split, Today;
    SharedPreferences ShrePrefenDahBoardData;
    AlertData alertData;
    private int selectedYear,selectedMonth,selectedDate;
    int hour,minute;
    Calendar calendar;
    TextView AlertSize;
    /**
     * Static strings that hold the last alert count and the query window built by getAlertData.
     */
    static String TotalAlert = "0", SWich_Date, STo_date;
    List<ResObj> AlertItem;
    UserService userService;

    /**
     * The framework recreates fragments through a public no-argument constructor, so the
     * fragment's state is set up in onCreate instead.
     */
    public DashBoard()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("Dash Board");
        userService = ApiUtils.getUserService();
        ShrePrefenDahBoardData = getActivity().getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        USer_Id = sharedPreferences.getString("User_id", "raj");
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Date and time are captured once, here. getAlertData's window therefore ends at the
        // moment the fragment was created, not at the moment of the query. Calendar.MONTH is
        // zero-based, which is why getAlertData adds 1.
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDate = calendar.get(Calendar.DATE);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        Running = ShrePrefenDahBoardData.getString("Runing", "0");
        Stoped = ShrePrefenDahBoardData.getString("Stop", "0");
        Inactive = ShrePrefenDahBoardData.getString("Inactive", "0");
        NoData = ShrePrefenDahBoardData.getString("Nodata", "0");
        Idol = ShrePrefenDahBoardData.getString("Idl", "0");
        Total = ShrePrefenDahBoardData.getString("Total", "0");
        // Opens the local alert database, version 1, that AlertData reads from.
        sqliteDataBase = new SqliteDataBase(getActivity(), "UnitrackDatabase.db", null, 1);
        // Today_date is fixed at creation. AlertData keeps matching this day until the fragment is
        // created again, even after midnight.
        Today_date = new Date(System.currentTimeMillis());
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // DashBord returns at once and its result lands in the cache later. AlertData runs
        // synchronously, so TodayAlertList is filled before onCreateView calls CreatePieChart and
        // the badge shows the right count from the first draw.
        DashBord();
        doTheAutoRefresh();
        AlertData();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        pieChart = view.findViewById(R.id.pichahrt_main);
        AlertSize = view.findViewById(R.id.alert_Total);
        AlertButton = view.findViewById(R.id.alert_layout_button);
        btn_total = view.findViewById(R.id.btn);
        btn_total.setText(Total);
        CreatePieChart();
        btn_total.setText(Total);
        btn_total.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity().getBaseContext(), DashItemReport.class);
                // A "Total" extra of 0 marks a request for all vehicles. Slice taps send a
                // "Runing" code instead.
                intent.putExtra("Total", 0);
                getActivity().startActivity(intent);
            }
        });
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
        {
            @Override
            public void onValueSelected(Entry e, Highlight h)
            {
                // h.getX() is the slice index as a float, so the string is "0.0" to "4.0". The
                // indexes follow the entry order in CreatePieChart: Idol, Stop, Inactive, No Data,
                // Runing. For example, tapping Inactive (index 2) sends code 4, and tapping No
                // Data (index 3) sends code 3.
                selectedSlice = String.valueOf(h.getX());
                switch (selectedSlice)
                {
                    case "0.0":
                        intent = new Intent(getActivity().getBaseContext(), DashItemReport.class);
                        intent.putExtra("Runing", 1);
                        getActivity().startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;

                    case "1.0":
                        intent = new Intent(getActivity().getBaseContext(), DashItemReport.class);
                        intent.putExtra("Runing", 2);
                        getActivity().startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;

                    case "2.0":
                        intent = new Intent(getActivity().getBaseContext(), DashItemReport.class);
                        intent.putExtra("Runing", 4);
                        getActivity().startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;

                    case "3.0":
                        intent = new Intent(getActivity().getBaseContext(), DashItemReport.class);
                        intent.putExtra("Runing", 3);
                        getActivity().startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "4.0":
                        intent = new Intent(getActivity().getBaseContext(), DashItemReport.class);
                        intent.putExtra("Runing", 5);
                        getActivity().startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;


                }
            }

            @Override
            public void onNothingSelected()
            {


            }
        });


        AlertButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Opens the activity that lists the stored alerts.
                intent = new Intent(getActivity(), AlertFromSqlite.class);
                startActivity(intent);
            }
        });

        return view;
    }



    /**
     * Styles the chart and rebuilds its data from the cached counts, and also refreshes the total
     * button and the alert badge. It touches views, so it needs onCreateView to have run first.
     */
    public void CreatePieChart()
    {
        pieChart.setRotationEnabled(true);
        pieChart.setHoleRadius(40f);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setCenterText("Total");
        pieChart.setCenterTextSize(20);
        pieChart.setCenterTextColor(Color.WHITE);
        pieChart.setDrawEntryLabels(true);
        pieChart.setTransparentCircleColor(ColorTemplate.rgb("#ffffff"));
        pieChart.setHoleColor(ColorTemplate.rgb("#dcdcdc"));
        pieChart.setTransparentCircleAlpha(225);
        pieChart.setTransparentCircleRadius(43f);
        pieChart.invalidate();
        Running = ShrePrefenDahBoardData.getString("Runing", "0");
        Stoped = ShrePrefenDahBoardData.getString("Stop", "0");
        Inactive = ShrePrefenDahBoardData.getString("Inactive", "0");
        NoData = ShrePrefenDahBoardData.getString("Nodata", "0");
        Idol = ShrePrefenDahBoardData.getString("Idl", "0");
        Total = ShrePrefenDahBoardData.getString("Total", "0");
        btn_total.setText(Total);
        ArrayList<PieEntry> yvalus = new ArrayList<PieEntry>();
        // Each slice has the value 1, so the five slices are always equal in size and the counts
        // appear only in the labels. For example, a cached "Idl" of "7" gives the label "Idol\n7".
        yvalus.add(new PieEntry(1, "Idol\n" + Idol));
        yvalus.add(new PieEntry(1, "Stop\n" + Stoped));
        yvalus.add(new PieEntry(1, "Inactive\n" + Inactive));
        yvalus.add(new PieEntry(1, "No Data\n" + NoData));
        yvalus.add(new PieEntry(1, "Runing\n" + Running));
        // When UpDatedDataEnitrys is set, its entries replace the cached-count entries. Otherwise
        // a new data set is built from yvalus.
        if (UpDatedDataEnitrys != null)
        {
            pieDataSet.clear();
            pieDataSet = new PieDataSet(UpDatedDataEnitrys, "Employee Salse");
            pieDataSet.notifyDataSetChanged();
        } else
            {
            pieDataSet = new PieDataSet(yvalus, "Employee Salse");
        }
        // A value text size of 0 hides the constant 1 on every slice, so only the labels show.
        pieDataSet.setValueTextSize(0);
        pieDataSet.setSliceSpace(3f);
        // The badge shows the number of today's SQLite alerts, or "0" when that list is null or
        // empty.
        if (TodayAlertList != null && TodayAlertList.size() > 0) {
            AlertSize.setText(String.valueOf(TodayAlertList.size()));
        }else{AlertSize.setText("0");}
        // Colors are applied in entry order: index 0 (Idol) gets the first color and index 4
        // (Runing) gets the last.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ColorTemplate.rgb("#ffc300"));
        colors.add(ColorTemplate.rgb("#ff4500"));
        colors.add(ColorTemplate.rgb("#56baf8"));
        colors.add(ColorTemplate.rgb("#343434"));
        colors.add(ColorTemplate.rgb("#028539"));
        pieDataSet.setColors(colors);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        description.setEnabled(false);
        // A new PieData object wraps the data set on each call, and setData attaches it to the
        // chart.
        pieData = new PieData(pieDataSet);
        pieData.notifyDataChanged();
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
        pieChart.setData(pieData);
    }

    /**
     * Asks for the user's alerts from midnight to the captured hour and minute. Parts are not
     * zero-padded, so month index 2, day 5, 9 hours and 7 minutes give a date ending "-3-5" and
     * the times "00:00" and "9:7".
     */
    public void getAlertData(String user_id) {
        SWich_Date = selectedYear + "-" + String.valueOf(selectedMonth + 1) + "-" + selectedDate + " " + "00:00";
        STo_date = selectedYear + "-" + String.valueOf(selectedMonth + 1) + "-" + selectedDate + " " + String.valueOf(hour) + ":" + String.valueOf(minute);
        userService.getAlertData(user_id, SWich_Date, STo_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                AlertItem = response.body();
                // Only the first element's response field decides success. The alert count is the
                // length of the whole list.
                if (AlertItem != null && !AlertItem.isEmpty()) {
                    if (AlertItem.get(0).getResponse().equals("OK")) {
                        TotalAlert = String.valueOf(AlertItem.size());
                        AlertSize.setText(TotalAlert);

                        CreatePieChart();
                        Log.d("Alert",String.valueOf(AlertItem.size()));
                    }else {
                        AlertSize.setText("0");
                    }
                }
            }
            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e ("Alert Response Error", t.getMessage());
            }
        });
    }





    /**
     * Reposts itself every 1000 ms on the main looper until onDestroy. Each call replaces the
     * pending tick, so onCreate and every onPause keep a single chain. CreatePieChart touches
     * views, so the first tick relies on onCreateView having run within that second.
     */
    private void doTheAutoRefresh()
    {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The chart is redrawn from the cache before DashBord fetches again. Counts from
                // this tick's fetch appear on the following tick.
                CreatePieChart();
                AlertData();
                doTheAutoRefresh();
                DashBord();
            }
        }, 1000 );
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pausing redraws the chart and restarts the one-second chain instead of stopping it.
        // Ticks keep running while paused until onDestroy.
        CreatePieChart();
        doTheAutoRefresh();

    }

    @Override
    public void onDestroy()
    {
        // Clears any pending tick so no redraw touches the views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Fetches the counts for USer_Id and writes them to the cache without touching any view. A
     * response that isn't "OK", a null body, or a failure leaves the cached values as they were.
     */
    public void DashBord()
    {
        DashboardItem = new ResObj();
        userService.getDashboard(USer_Id).enqueue(new Callback<ResObj>()
        {
            @Override
            public void onResponse(Call<ResObj> call, Response<ResObj> response)
            {
                DashboardItem = response.body();
                if (DashboardItem != null)
                {
                    if (DashboardItem.getResponse().equals("OK"))
                    {
                        editor = ShrePrefenDahBoardData.edit();
                        editor.putString("Runing", DashboardItem.getRunning());
                        editor.putString("Inactive", DashboardItem.getInactive());
                        editor.putString("Stop", DashboardItem.getStopped());
                        editor.putString("Idl", DashboardItem.getIdeal());
                        editor.putString("Total", DashboardItem.getTotal());
                        // A missing no-data count is stored as "0", so the cache never holds null
                        // for that key.
                        if (DashboardItem.getNodata() == null)
                        {
                            NoData = "0";
                            editor.putString("Nodata", NoData);
                        } else
                            {
                            editor.putString("Nodata", DashboardItem.getNodata());
                            NoData = DashboardItem.getNodata();
                        }
                        // commit writes synchronously on the main thread, so the next
                        // CreatePieChart call reads the new values.
                        editor.commit();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResObj> call, Throwable t)
            {
                Log.e("Dash Board Item", t.getMessage());
            }
        });
    }

    /**
     * Rebuilds TodayAlertList from every stored alert. It keeps a row when the date part of its
     * timestamp equals today's date formatted as yyyy-MM-dd.
     */
    private void AlertData()
    {
        AllAlertSqliteList = sqliteDataBase.GetData();
        TodayAlertList = new ArrayList<>();
        // Reverses the order GetData returns, and TodayAlertList keeps that reversed order.
        Collections.reverse(AllAlertSqliteList);
        for (int i = 0; i < AllAlertSqliteList.size(); i++)
        {
            Split = AllAlertSqliteList.get(i).getAlert_dateTime();
            // The date part is everything before the first space. It matches only if it is stored
            // in the same zero-padded yyyy-MM-dd form the formatter produces.
            Split = Split.split(" ")[0];
            Today = formatter.format(Today_date);
            if (Split.equals(Today))
            {
                // Each match is copied field by field into a new AlertData, so TodayAlertList
                // holds objects separate from those in AllAlertSqliteList.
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
    }



}
