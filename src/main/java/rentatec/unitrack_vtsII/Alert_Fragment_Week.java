/*
 * Shows the past week's alerts as a list. On view creation it reads the logged-in user id from the
 * "LoginSession" preferences and builds a range from midnight seven days ago to the end of today.
 * It then asks UserService for the alerts in that range. Retrofit runs the request asynchronously,
 * and its callback either fills the RecyclerView with the returned entries in reverse order or
 * hides the progress bar and reports that there is no data or a network error. The user id and
 * range strings are static, so every instance of this fragment shares them.
 */
package rentatec.unitrack_vtsII;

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

import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Alert_Fragment_Week extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    AlertRecyclerAdpter adpter;
    RecyclerView.LayoutManager layoutManager;


    Date OneWeek_Date;
    Format formatter;
    Calendar calendar;
    ProgressBar progressBar;

    /**
     * Falls back to "guest" when no login id is stored. Because it is static, each new view
     * overwrites the value for all instances.
     */
    static String user_id;
    SharedPreferences sharedPreferences;
    List<ResObj> UserData;
    String Case;

    TextView tv_Date_Show;
    int selectedDate, selectedMonth, selectedYear, hour, minute;
    UserService userService;

    /**
     * Range bounds sent to the alert query. They are rebuilt on every onCreateView, so they always
     * reflect the moment the view was created.
     */
    static String One_Week_DayString, SWich_Date, STo_date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_distance__smry_to__day, container, false);

        sharedPreferences = getActivity().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("User_id", "guest");

        progressBar = rootView.findViewById(R.id.dstnce_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        userService = ApiUtils.getUserService();
        recyclerView = rootView.findViewById(R.id.distance_smry_recy);
        tv_Date_Show = rootView.findViewById(R.id.tv_show_date);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Current Date:--
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate = calendar.get(Calendar.DATE);
        // Calendar months start at 0, so one is added to get the 1-12 month used in the end bound.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedYear = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        //One Week Ago Date:--
        OneWeek_Date = new Date(System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS);
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Seven days of milliseconds are subtracted from now, and only the date part is formatted,
        // so the start bound falls at midnight of the date seven days back.
        One_Week_DayString = formatter.format(OneWeek_Date);

        SWich_Date = One_Week_DayString + " 00:00:00";//yyyy-MM-dd 00:00:00
        // Built by joining the int fields, so month and day are not zero-padded: a month of 3 and
        // day 5 give "<year>-3-5 23:59:59", while the start string is padded. If today is the
        // 10th, the range covers the 3rd through the 10th, which is eight calendar dates.
        STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " 23:59:59";
        // Only starts the request; the list is filled later from the callback, after this method
        // has already returned the view.
        AlertData(user_id, SWich_Date, STo_date);
        tv_Date_Show.setText(SWich_Date);
        Log.d("CurrentDate", SWich_Date + ">>" + STo_date);
        // Shows the date-only range and replaces the text set just above.
        tv_Date_Show.setText(One_Week_DayString + " To " + selectedYear + "-" + selectedMonth + "-" + selectedDate);

        return rootView;
    }

    /**
     * Shows the progress bar and then enqueues the query so it runs off the main thread. On
     * Android, Retrofit delivers onResponse or onFailure on the main thread, which is where the
     * views are updated.
     */
    private void AlertData(String user_id, String fromDate, String toDate) {
        progressBar.setVisibility(View.VISIBLE);

        userService.getAlertData(user_id, fromDate, toDate).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // A null body (as Retrofit gives for a non-2xx response) and an empty list both
                // lead to the no-data branch.
                UserData = response.body();
                if (UserData != null && !UserData.isEmpty()) {
                    // The first entry's response field alone decides for the whole list. It is
                    // checked before the reversal, so it is the server's first entry.
                    if (UserData.get(0).getResponse().equals("OK")) {
                        // Reverses the list in place before handing it to a new adapter, so rows
                        // appear in the opposite order to the server's.
                        Collections.reverse(UserData);
                        adpter = new AlertRecyclerAdpter(UserData);
                        recyclerView.setAdapter(adpter);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        // A page that the pager has let go has no parent to show a snackbar in.
                        if (rootView.getParent() != null) Snackbar.make(rootView, "No Data Available!", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (rootView.getParent() != null) Snackbar.make(rootView, "No Data Available!", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A Toast needs only a context, so the failure message does not depend on the view
                // being attached.
                Toast.makeText(rootView.getContext(), "Network Error! Please try again", Toast.LENGTH_LONG).show();
                Log.e("Response Error", String.valueOf(t));
            }
        });
    }

}
