/*
 * Loads today's alerts for the logged-in user from the server and lists them with
 * AlertRecyclerAdpter. onCreateView reads the user id from the login preferences, builds a range
 * from midnight to 23:59:59 of the current day, and starts the alert request. Its callback builds
 * a reversed copy of the records and sets a new adapter, or shows a snackbar when the server
 * reports no data. A second request fetches the user's records and logs how each one's time string
 * compares with a fixed timestamp. Both requests run asynchronously through Retrofit, so
 * onCreateView returns before either one answers.
 */
package rentatec.unitrack_vtsII;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Alert_Fragment extends Fragment {
    RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so these values are shared by every instance of this fragment and hold whatever the
     * latest one set.
     */
    static String user_id, SWich_Date, STo_date;
    static int ChangedDate;
    int hour, minute, selectedDate, selectedMonth, selectedYear;
    ArrayList<ResObj> UpdatedList, AllRetriveddata;
    List<ResObj> UserData, AccendingList;
    UserService userService;
    AlertRecyclerAdpter adpter;
    RecyclerView recyclerView;
    View rootView;
    SharedPreferences sharedPreferences;
    Date sdate;
    Calendar calendar;
    String Case;
    TextView tv_ShowDate;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_distance__smry_to__day, container, false);
        sharedPreferences = getActivity().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        // Reads the id stored under "User_id" in the "LoginSession" preferences, falling back to a
        // fixed default when it is absent.
        user_id = sharedPreferences.getString("User_id", "raj");
        progressBar = rootView.findViewById(R.id.dstnce_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        userService = ApiUtils.getUserService();
        recyclerView = rootView.findViewById(R.id.distance_smry_recy);
        tv_ShowDate = rootView.findViewById(R.id.tv_show_date);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so January gives 0 and is sent as 1.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedYear = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Month and day are not zero-padded, so single-digit values are written with one digit in
        // both range strings.
        SWich_Date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "00:00:00";
        STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "23:59:59";
        // The call is asynchronous, and the progress bar stays visible until a response carries
        // "OK" or "No data found", or the call fails.
        AlertData(user_id, SWich_Date, STo_date);

        tv_ShowDate.setText(selectedYear + "-" + selectedMonth + "-" + selectedDate);
        RetriveAllData();
        return rootView;
    }

    private void AlertData(String user_id, String swich_date, String sto_date) {

        // A new list is made per call, so a repeated call does not append to an earlier result.
        UpdatedList = new ArrayList<>();
        userService.getAlertData(user_id, swich_date, sto_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                UserData = response.body();
                if (UserData != null && !UserData.isEmpty()) {
                    // The status of the whole response is taken from the first record's response
                    // field.
                    if (UserData.get(0).getResponse().equals("OK")) {
                        // Walks backwards so the copy is reversed: records a, b, c arrive and are
                        // listed as c, b, a.
                        for (int i = UserData.size() - 1; i >= 0; i--) {
                            // Seven fields are copied into each new record, with the alert address
                            // stored in its Address field.
                            ResObj data = new ResObj();
                            data.Asset_id = UserData.get(i).getAsset_id();
                            data.Address = UserData.get(i).getAddress_Alert();
                            data.Type = UserData.get(i).getType();
                            data.Name = UserData.get(i).getName();
                            data.Sms_sent_time = UserData.get(i).getSms_sent_time();
                            data.Lat = UserData.get(i).getLat();
                            data.Lang = UserData.get(i).getLang();
                            UpdatedList.add(data);
                        }
                        for (int j = 0; j < UpdatedList.size(); j++) {
                            Log.e("Adress", UpdatedList.get(j).getAddress_Alert());

                        }

                        // A new adapter is built for each successful response, wrapping
                        // UpdatedList as both its full list and its filtered list.
                        adpter = new AlertRecyclerAdpter(UpdatedList);
                        recyclerView.setAdapter(adpter);

                        progressBar.setVisibility(View.GONE);

                    } else if (UserData.get(0).getResponse().equals("No data found")) {
                        // A page that the pager has let go has no parent to show a snackbar in.
                        if (rootView.getParent() != null) Snackbar.make(rootView, "No Data Available!", Snackbar.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(rootView.getContext(), "Network Error! Please try again", Toast.LENGTH_LONG).show();
                Log.e("Response Error", String.valueOf(t));
            }
        });

    }

    public void RetriveAllData() {
        // Runs independently of the alert request above and only reads and logs.
        userService.getUsers(user_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // The cast needs the response body to be an ArrayList.
                AllRetriveddata = (ArrayList<ResObj>) response.body();
                if (AllRetriveddata != null && !AllRetriveddata.isEmpty()) {
                    for (int i = 0; i < AllRetriveddata.size(); i++) {
                        // This is a lexicographic string comparison, which follows time order only
                        // when both strings use the same zero-padded date-time layout.
                        if (AllRetriveddata.get(i).getDataTime().compareTo("2018-05-15 05:49:41") < 0) {
                            Log.d("Return", "getMyTime greter then than getCurrentDateTime ");
                        } else {
                            Log.d("Return", "getMyTime older than getCurrentDateTime ");
                        }
                    }


                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Response Erro", t.getMessage());
            }
        });
    }

}
