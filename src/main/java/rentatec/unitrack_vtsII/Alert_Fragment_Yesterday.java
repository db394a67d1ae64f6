/*
 * Shows the alerts for the previous calendar day in a list. On view creation it reads the
 * logged-in user id from the "LoginSession" preferences, builds a one-day range from yesterday's
 * date and asks UserService for alerts in that range. Retrofit's asynchronous callback then either
 * fills the RecyclerView with the entries in reverse order or hides the progress bar and shows a
 * Toast for no data or a network error. The id and range strings are static, so every instance of
 * this fragment shares them.
 */
package rentatec.unitrack_vtsII;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class Alert_Fragment_Yesterday extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    AlertRecyclerAdpter adpter;
    RecyclerView.LayoutManager layoutManager;
    Date YesterDay_Date;
    Format formatter;
    Calendar calendar;
    ProgressBar progressBar;

    /**
     * Falls back to "guest" when no login id is stored, and each new view overwrites it for all
     * instances.
     */
    static String user_id;
    SharedPreferences sharedPreferences;
    List<ResObj> UserData;
    String Case;

    TextView tv_Date_Show;
    int selectedDate, selectedMonth, selectedYear, hour, minute;
    UserService userService;
    static String YesterDay_date_String, SWich_Date, STo_date;
    static int ChangedDate;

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
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedYear = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        //Yesterday Date:--
        YesterDay_Date = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // One day of milliseconds is subtracted from now and only the date is kept, so both bounds
        // fall on the previous calendar date.
        YesterDay_date_String = formatter.format(YesterDay_Date);

        SWich_Date = YesterDay_date_String + " 00:00:00"; // yyyy-MM-dd 00:00:00
        // Both bounds use the same zero-padded date, which gives a single-day range from 00:00:00
        // to 23:59:59.
        STo_date = YesterDay_date_String + " 23:59:59";
        // Only starts the request; the adapter is set later in the callback.
        AlertData(user_id, SWich_Date, STo_date);
        tv_Date_Show.setText(YesterDay_date_String);

        return rootView;
    }

    /**
     * Shows the progress bar and enqueues the query off the main thread, and Retrofit's callbacks
     * come back on the main thread to update the views.
     */
    private void AlertData(String user_id, String fromDate, String toDate) {
        progressBar.setVisibility(View.VISIBLE);

        userService.getAlertData(user_id, fromDate, toDate).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // A null body (as from a non-2xx response) and an empty list both lead to the
                // no-data Toast.
                UserData = response.body();
                if (UserData != null && !UserData.isEmpty()) {
                    // The first entry's response field decides for the whole list, and it is
                    // checked before the order is reversed.
                    if (UserData.get(0).getResponse().equals("OK")) {
                        // Reversed in place, so rows appear in the opposite order to the server's.
                        Collections.reverse(UserData);
                        adpter = new AlertRecyclerAdpter(UserData);
                        recyclerView.setAdapter(adpter);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        // Both no-data cases use a Toast on the view's context, so no attached
                        // parent is needed.
                        Toast.makeText(rootView.getContext(), "No Data Available!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(rootView.getContext(), "No Data Available!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(rootView.getContext(), "Network Error! Please try again", Toast.LENGTH_LONG).show();
                // Logs only the throwable's string form, which is its class and message.
                Log.e("Response Error", String.valueOf(t));
            }
        });
    }

}
