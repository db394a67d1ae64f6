/*
 * Holds the shared part of two summary screens: it loads the signed-in user's vehicles, shows a
 * date-and-time range on four buttons and lets the user change it through pickers. onCreateView
 * sets the default range, wires the buttons and the search field, and then VehicleData asks the
 * server; on a good reply the subclass's ShowVehicles builds the list. Every picker result goes
 * through SetRange, which checks the order, refreshes the buttons and calls RangeChanged. The
 * range lives in static fields, so the getters of any instance read the values set last.
 */
package rentatec.unitrack_com;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What TravelSummary and Stop_Summary share: the user's vehicles and a chosen date range (default
 * today from midnight to now), narrowed by the search field. Each gives its title and its adapter.
 */
public abstract class RangeSummary extends Fragment {

    /**
     * Static, because the adapters read them through a fresh TravelSummary or Stop_Summary they
     * create on each row click. The two screens share them: only one is shown at a time, and each
     * resets them when its view is created. Dates are "yyyy-MM-dd" and times "HH:mm"; the adapters
     * join them with a space.
     */
    static String SWich_Date, STo_date, Wich_Time, To_Time;

    /**
     * The inflated layout, which is also the Snackbar's anchor.
     */
    View rootView;
    Context context;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Button Btn_From_Date, Btn_From_Time, Btn_To_Date, Btn_To_Time;
    EditText Et_Search;
    UserService userService;
    SharedPreferences sharedPreferences;
    String User_id;
    /**
     * Null until the vehicle reply arrives; subclasses read it in ShowVehicles.
     */
    ArrayList<ResObj> VehicleList;
    /**
     * Created in onCreateView and reused by the pickers, so picked values keep the same
     * fixed-width form as the defaults.
     */
    SimpleDateFormat dateFormat, timeFormat;

    /** The screen's title. */
    abstract String Title();

    /** Sets the adapter on recyclerView for VehicleList. */
    abstract void ShowVehicles();

    /** Passes the search text to the adapter's filter, once there is an adapter. */
    abstract void FilterVehicles(CharSequence s);

    /** Called after the range has changed. */
    void RangeChanged() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_summary, container, false);
        context = getActivity();
        // Each subclass names its own screen through Title().
        getActivity().setTitle(Title());

        sharedPreferences = context.getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        // "raj" is used when no id is stored.
        User_id = sharedPreferences.getString("User_id", "raj");
        userService = ApiUtils.getUserService();

        Btn_From_Date = rootView.findViewById(R.id.btn_summary_from_date);
        Btn_From_Time = rootView.findViewById(R.id.btn_summary_from_time);
        Btn_To_Date = rootView.findViewById(R.id.btn_summary_to_date);
        Btn_To_Time = rootView.findViewById(R.id.btn_summary_to_time);
        Et_Search = rootView.findViewById(R.id.et_summary_search);
        progressBar = rootView.findViewById(R.id.summary_progress_bar);
        recyclerView = rootView.findViewById(R.id.recycler_summary);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Default range: today from midnight to now.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");
        // Both ends take today's date; at 14:05 the range is today 00:00 to today 14:05.
        Date now = new Date(System.currentTimeMillis());
        SWich_Date = dateFormat.format(now);
        STo_date = dateFormat.format(now);
        Wich_Time = "00:00";
        To_Time = timeFormat.format(now);
        // The buttons show the defaults before any picker is opened.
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

        // The filter runs on every text change, even while VehicleData is still waiting, which is
        // why FilterVehicles must check for an adapter.
        Et_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                FilterVehicles(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The request goes out after every view it touches has been found.
        VehicleData(User_id);
        return rootView;
    }

    /**
     * These getters read the static fields, so even an instance created only to read them sees the
     * current range.
     */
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
        // Stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        userService.getUsers(USer_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                progressBar.setVisibility(View.GONE);
                // The adapters' filters cast their list to ArrayList, which Gson's list is.
                VehicleList = (ArrayList<ResObj>) response.body();
                // A null or empty reply leaves the list empty and shows no message.
                if (VehicleList != null && !VehicleList.isEmpty()) {
                    // getUsers signals success with lowercase "ok".
                    if (VehicleList.get(0).getResponse().equals("ok")) {
                        ShowVehicles();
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

    private void PickDate(final boolean From) {
        // Presets the dialog from the current value: "Y-03-05" opens at month 2, because
        // DatePickerDialog months count from 0.
        String[] Parts = (From ? SWich_Date : STo_date).split("-");
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.set keeps the current time of day, but only the date part is formatted.
                calendar.set(year, month, dayOfMonth);
                String Picked = dateFormat.format(calendar.getTime());
                // From changes only the start date and otherwise only the end date; the other
                // three values are passed on as they are.
                if (From) {
                    SetRange(Picked, Wich_Time, STo_date, To_Time);
                } else {
                    SetRange(SWich_Date, Wich_Time, Picked, To_Time);
                }
            }
        }, Integer.parseInt(Parts[0]), Integer.parseInt(Parts[1]) - 1, Integer.parseInt(Parts[2])).show();
    }

    private void PickTime(final boolean From) {
        // Presets the dialog from the current "HH:mm"; true selects the 24-hour view.
        String[] Parts = (From ? Wich_Time : To_Time).split(":");
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                // Formatting through Calendar pads the values, so 9 and 5 become "09:05", which
                // the string comparison in SetRange relies on.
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
        // From "Y-03-05 18:00" to "Y-03-05 09:00" compares below zero and is refused; an equal
        // start and end are accepted.
        if ((ToDate + " " + ToTime).compareTo(FromDate + " " + FromTime) < 0) {
            Toast.makeText(context, "The end of the range is before its start", Toast.LENGTH_LONG).show();
            return;
        }
        SWich_Date = FromDate;
        Wich_Time = FromTime;
        STo_date = ToDate;
        To_Time = ToTime;
        ShowRange();
        // Runs only after the fields and buttons hold the new range, so an override sees it.
        RangeChanged();
    }

    private void ShowRange() {
        Btn_From_Date.setText(SWich_Date);
        Btn_From_Time.setText(Wich_Time);
        Btn_To_Date.setText(STo_date);
        Btn_To_Time.setText(To_Time);
    }
}
