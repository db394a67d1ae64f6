/*
 * Shows the alerts for the current day, fetched from the server. onCreateView reads the user id
 * from the "LoginSession" preferences (falling back to "demo_user"), builds a range from midnight
 * to 23:59:59 of today, and passes it to AlertData. AlertData queues an asynchronous getAlertData
 * request, and its callback copies the returned alerts into UpdatedList in reverse order before
 * setting the adapter. RetriveAllData then fetches the user's records separately and only logs how
 * each record's time compares with a fixed timestamp.
 */
package rentatec.unitrack_com;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Alert_Fragment extends Fragment {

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
    Date sdate;
    TextView tv_ShowDate;
    int hour,minute;
    static int ChangedDate;
    UserService userService;
    ArrayList<ResObj> AllRetriveddata=null;
    String Case;
    ProgressBar progressBar;
    View rootView;
    List<ResObj> AccendingList;
    ArrayList<ResObj> UpdatedList;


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
                tv_ShowDate=rootView.findViewById(R.id.tv_show_date);
                recyclerView.setHasFixedSize(true);

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                calendar=Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                selectedDate 	= calendar.get(Calendar.DATE);
                // Calendar.MONTH counts from zero, so one is added to get the month number people
                // use.
                selectedMonth 	= calendar.get(Calendar.MONTH) + 1;
                selectedYear 	= calendar.get(Calendar.YEAR);
                hour=calendar.get(Calendar.HOUR_OF_DAY);
                minute=calendar.get(Calendar.MINUTE);


                // The parts are joined without zero padding, so month 5 and day 3 give "-5-3"
                // rather than "-05-03" in the text sent to the server.
                SWich_Date=selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+"00:00:00";
                STo_date=selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+"23:59:59";
                // The request is queued and returns at once, so the label and RetriveAllData below
                // run before any alert data arrives.
                AlertData(user_id,SWich_Date,STo_date);

        tv_ShowDate.setText(selectedYear+"-"+selectedMonth+"-"+selectedDate);
        RetriveAllData();
        return rootView;
    }


    /**
     * Asks the server for the user's alerts between frm_date and to_date and fills the list when
     * the callback fires on the main thread.
     */
    private void AlertData(String id, final String frm_date, final String to_date) {
        // Made new on each call, so a repeated request does not add to the rows of an earlier one.
        UpdatedList=new ArrayList<>();
        userService.getAlertData(id,frm_date,to_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // The body is null when the call fails at the HTTP level, and the null check below
                // then skips all handling.
                UserData=response.body();

                        ResObj data = null;
                        if (UserData != null && !UserData.isEmpty()){
                       // Only the first element's status is read, and it decides how the whole
                       // list is handled.
                       if (UserData.get(0).getResponse().equals("OK")) {
                           // Copy the alerts in reverse order so the newest come first
                           for (int i=UserData.size()-1; i>=0; i--) {
                               // Only seven fields are copied into each new object, so any other
                               // field from the server is left unset in UpdatedList.
                               data = new ResObj();
                               data.Asset_id=UserData.get(i).getAsset_id();
                               data.Address = UserData.get(i).getAddress_Alert();
                               data.Type=UserData.get(i).getType();
                               data.Name=UserData.get(i).getName();
                               data.Sms_sent_time=UserData.get(i).getSms_sent_time();
                               data.Lat=UserData.get(i).getLat();
                               data.Lang=UserData.get(i).getLang();
                               UpdatedList.add(data);
                           }

                           // Writes each copied address to the error log.
                           for (int j=0; j<UpdatedList.size(); j++){
                               Log.e("Adress", UpdatedList.get(j).getAddress_Alert());
                           }

                        // The adapter is set and the progress bar hidden on "OK", "No data found"
                        // or a failure. Any other status or an empty body leaves the bar showing.
                        adpter=new AlertRecyclerAdpter(UpdatedList);
                        recyclerView.setAdapter(adpter);
                        progressBar.setVisibility(View.GONE);
                    }

                       else  if (UserData.get(0).getResponse().equals("No data found")){

                            // A page that the pager has let go has no parent to show a snackbar in.
                            if (rootView.getParent()!=null) Snackbar.make(rootView,"No Data Available!",Snackbar.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                        }

                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // A network or parsing failure hides the spinner and shows a toast, using the root
                // view's context.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(rootView.getContext(),"Network Error! Please try again",Toast.LENGTH_LONG).show();
                Log.e("Response Error",String.valueOf(t));
            }
        });
    }



    /**
     * Fetches every record for the stored user id and, for each one, compares its date-time text
     * with a fixed timestamp, writing the result only to the debug log.
     */
    public void RetriveAllData() {

        userService.getUsers(user_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                AllRetriveddata= (ArrayList<ResObj>) response.body();

                if (AllRetriveddata != null && !AllRetriveddata.isEmpty()) {

                    for (int i=0; i<AllRetriveddata.size(); i++){
                        String comigDate =  AllRetriveddata.get(i).getDataTime();
                        String currentDate = "2018-05-15 05:49:41";

                        // String.compareTo compares text character by character, which follows
                        // time order only while both values use the same fixed-width date-time
                        // layout.
                        int returnvalue = comigDate.compareTo(currentDate);

                        if (returnvalue < 0) {
                            Log.d("Return", "getMyTime greter then than getCurrentDateTime " );
                        } else {
                            Log.d("Return", "getMyTime older than getCurrentDateTime " );
                        }

                    }
                }

            }
            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // Failures here are only logged and leave the visible page unchanged.
                Log.e("Response Erro",t.getMessage());
            }

        });

    }
}
