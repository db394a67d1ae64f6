/*
 * Shows the server's alerts for the past week. onCreateView reads the user id from the
 * "LoginSession" preferences, sets the start to midnight of the date seven days back and the end
 * to 23:59:59 today, and passes both to AlertData. The callback reverses the returned list in
 * place and hands it to AlertRecyclerAdpter on an "OK" status. Any other status, or an empty or
 * missing body, shows a "No Data Available!" snackbar, while a failed call shows a toast. The
 * progress bar stays visible until one of these outcomes arrives.
 */
package rentatec.unitrack_com;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Alert_Fragment_Week extends Fragment{

    RecyclerView recyclerView;
    AlertRecyclerAdpter adpter;
    SharedPreferences sharedPreferences;
    static String user_id;
    RecyclerView.LayoutManager layoutManager;
    static String STo_date,SWich_Date;
    List<ResObj> UserData;
    Calendar calendar;
    int selectedYear;
    int selectedMonth;
    int selectedDate;
    Date OneWeek_Date;
    TextView tv_Date_Show;
    int hour,minute;
    UserService userService;
    String Case;
    Format formatter;
    ProgressBar progressBar;
    View rootView;
    static String One_Week_DayString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_distance__smry_to__day, container, false);
        sharedPreferences=getActivity().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        user_id=sharedPreferences.getString("User_id","demo_user");
        progressBar=rootView.findViewById(R.id.dstnce_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        userService = ApiUtils.getUserService();
        recyclerView = rootView.findViewById(R.id.distance_smry_recy);
        tv_Date_Show=rootView.findViewById(R.id.tv_show_date);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        calendar=Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        selectedDate 	= calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from zero, so one is added.
        selectedMonth 	= calendar.get(Calendar.MONTH) + 1;
        selectedYear 	= calendar.get(Calendar.YEAR);
        hour=calendar.get(Calendar.HOUR_OF_DAY);
        minute=calendar.get(Calendar.MINUTE);

         formatter = new SimpleDateFormat("yyyy-MM-dd");
         // The start is the date exactly seven 24-hour days before now.
         OneWeek_Date=new Date(System.currentTimeMillis()-DateUtils.WEEK_IN_MILLIS);
         // SimpleDateFormat zero-pads the month and day here, unlike the end date built below.
         One_Week_DayString=formatter.format(OneWeek_Date);

        SWich_Date=One_Week_DayString+" "+"00:00:00";
        // The end is joined without zero padding, so month 5 and day 3 appear as "-5-3" while the
        // start appears as "-05-03".
        STo_date=selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+"23:59:59";
        AlertData(user_id,SWich_Date,STo_date);
        // This text is replaced below by the "start To end" label before the view is returned.
        tv_Date_Show.setText(SWich_Date);

        Log.d("CurrentDate",SWich_Date+">>"+STo_date);

        // Shows the range as the padded start date and the unpadded end date.
        tv_Date_Show.setText(One_Week_DayString+" To "+selectedYear+"-"+selectedMonth+"-"+selectedDate);

        return rootView;
    }

    private void AlertData(String id, final String frm_date, final String to_date) {

        // The spinner is set visible again, so it shows even if AlertData is called without
        // onCreateView.
        progressBar.setVisibility(View.VISIBLE);
        userService.getAlertData(id,frm_date,to_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {

                UserData=response.body();
                if (UserData != null && !UserData.isEmpty()){
                    // Only the first element's status is checked, and it decides the outcome for
                    // the whole list.
                    if (UserData.get(0).getResponse().equals("OK")){

                        // Reverses the response list in place, and the adapter is given that same
                        // list object.
                        Collections.reverse(UserData);
                        adpter=new AlertRecyclerAdpter(UserData);
                        recyclerView.setAdapter(adpter);

                        progressBar.setVisibility(View.GONE);

                    }

                    else{
                        progressBar.setVisibility(View.GONE);

                        // A page that the pager has let go has no parent to show a snackbar in.
                        if (rootView.getParent()!=null) Snackbar.make(rootView,"No Data Available!",Snackbar.LENGTH_LONG).show();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    if (rootView.getParent()!=null) Snackbar.make(rootView,"No Data Available!",Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Shown through the root view's context, so it appears even when the page has no
                // parent.
                Toast.makeText(rootView.getContext(),"Network Error! Please try again",Toast.LENGTH_LONG).show();
                Log.e("Response Error",String.valueOf(t));
            }
        });
    }

}
