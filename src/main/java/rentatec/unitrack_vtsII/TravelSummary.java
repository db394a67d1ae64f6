package rentatec.unitrack_vtsII;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rentatec.unitrack_com.AlertData;
import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Travel summary: the user's vehicles for a chosen date range, each with its stored alerts in that
 * range. A row opens TrarvelSummryItem; SummaryRecylerAdpter reads the range through the getters.
 */
public class TravelSummary extends Fragment {

    /**
     * Static, because SummaryRecylerAdpter reads them through a fresh TravelSummary it creates on
     * each row click. Dates are "yyyy-MM-dd" and times "HH:mm"; the adapter joins them with a space.
     */
    static String SWich_Date, STo_date, Wich_Time, To_Time;

    View rootView;
    Context context;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Button Btn_From_Date, Btn_From_Time, Btn_To_Date, Btn_To_Time;
    EditText Et_Search;
    SummaryRecylerAdpter adapter;
    UserService userService;
    SharedPreferences sharedPreferences;
    String User_id;
    ArrayList<ResObj> VehicleList;
    List<Integer> AlertCounts;
    SimpleDateFormat dateFormat, timeFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_summary, container, false);
        context = getActivity();
        getActivity().setTitle("Travel Summary");

        sharedPreferences = context.getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        User_id = sharedPreferences.getString("User_id", "raj");
        userService = ApiUtils.getUserService();

        Btn_From_Date = (Button) rootView.findViewById(R.id.btn_summary_from_date);
        Btn_From_Time = (Button) rootView.findViewById(R.id.btn_summary_from_time);
        Btn_To_Date = (Button) rootView.findViewById(R.id.btn_summary_to_date);
        Btn_To_Time = (Button) rootView.findViewById(R.id.btn_summary_to_time);
        Et_Search = (EditText) rootView.findViewById(R.id.et_summary_search);
        progressBar = (ProgressBar) rootView.findViewById(R.id.summary_progress_bar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_summary);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Default range: today from midnight to now.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");
        Date now = new Date(System.currentTimeMillis());
        SWich_Date = dateFormat.format(now);
        STo_date = dateFormat.format(now);
        Wich_Time = "00:00";
        To_Time = timeFormat.format(now);
        ShowRange();

        Btn_From_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickDate(true);
            }
        });
        Btn_To_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickDate(false);
            }
        });
        Btn_From_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickTime(true);
            }
        });
        Btn_To_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickTime(false);
            }
        });

        Et_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        VehicleData(User_id);
        return rootView;
    }

    public String getSWich_Date() {
        return SWich_Date;
    }

    public String getSTo_date() {
        return STo_date;
    }

    public String getWich_Time() {
        return Wich_Time;
    }

    public String getTo_Time() {
        return To_Time;
    }

    private void VehicleData(String USer_id) {
        progressBar.setVisibility(View.VISIBLE);
        userService.getUsers(USer_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                progressBar.setVisibility(View.GONE);
                // The adapter's filter casts its list to ArrayList, which Gson's list is.
                VehicleList = (ArrayList<ResObj>) response.body();
                if (VehicleList != null && !VehicleList.isEmpty()) {
                    // getUsers signals success with lowercase "ok".
                    if (VehicleList.get(0).getResponse().equals("ok")) {
                        AlertCounts = new ArrayList<>();
                        CountAlerts();
                        adapter = new SummaryRecylerAdpter(VehicleList, context, AlertCounts);
                        recyclerView.setAdapter(adapter);
                    } else {
                        Snackbar.make(rootView, VehicleList.get(0).getResponse(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e("Response Erro", t.getMessage());
            }
        });
    }

    /**
     * Refills AlertCounts in place, one entry per vehicle in VehicleList order (the adapter reads
     * it by row index): the stored alerts of that asset whose time lies inside the range. Stored
     * times are "yyyy-MM-dd HH:mm:ss", so plain string comparison follows time order; the end
     * minute counts whole.
     */
    private void CountAlerts() {
        List<AlertData> AllAlertSqliteList = new SqliteDataBase(context, "UnitrackDatabase.db", null, 1).GetData();
        String From = SWich_Date + " " + Wich_Time;
        String To = STo_date + " " + To_Time + ":59";
        AlertCounts.clear();
        for (int i = 0; i < VehicleList.size(); i++) {
            int count = 0;
            for (int j = 0; j < AllAlertSqliteList.size(); j++) {
                String Time = AllAlertSqliteList.get(j).getAlert_dateTime();
                if (VehicleList.get(i).getAssetid().equals(AllAlertSqliteList.get(j).getAsset_id())
                        && Time.compareTo(From) >= 0 && Time.compareTo(To) <= 0) {
                    count++;
                }
            }
            AlertCounts.add(count);
        }
    }

    private void PickDate(final boolean From) {
        String[] Parts = (From ? SWich_Date : STo_date).split("-");
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                String Picked = dateFormat.format(calendar.getTime());
                if (From) {
                    SetRange(Picked, Wich_Time, STo_date, To_Time);
                } else {
                    SetRange(SWich_Date, Wich_Time, Picked, To_Time);
                }
            }
        }, Integer.parseInt(Parts[0]), Integer.parseInt(Parts[1]) - 1, Integer.parseInt(Parts[2])).show();
    }

    private void PickTime(final boolean From) {
        String[] Parts = (From ? Wich_Time : To_Time).split(":");
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                String Picked = timeFormat.format(calendar.getTime());
                if (From) {
                    SetRange(SWich_Date, Picked, STo_date, To_Time);
                } else {
                    SetRange(SWich_Date, Wich_Time, STo_date, Picked);
                }
            }
        }, Integer.parseInt(Parts[0]), Integer.parseInt(Parts[1]), true).show();
    }

    /**
     * Takes the new range unless it ends before it starts; then the old values stay. "yyyy-MM-dd
     * HH:mm" is fixed width, so comparing the strings compares the times.
     */
    private void SetRange(String FromDate, String FromTime, String ToDate, String ToTime) {
        if ((ToDate + " " + ToTime).compareTo(FromDate + " " + FromTime) < 0) {
            Toast.makeText(context, "The end of the range is before its start", Toast.LENGTH_LONG).show();
            return;
        }
        SWich_Date = FromDate;
        Wich_Time = FromTime;
        STo_date = ToDate;
        To_Time = ToTime;
        ShowRange();
        // The alert counts depend on the range; the adapter holds AlertCounts by reference.
        if (adapter != null) {
            CountAlerts();
            adapter.notifyDataSetChanged();
        }
    }

    private void ShowRange() {
        Btn_From_Date.setText(SWich_Date);
        Btn_From_Time.setText(Wich_Time);
        Btn_To_Date.setText(STo_date);
        Btn_To_Time.setText(To_Time);
    }
}
