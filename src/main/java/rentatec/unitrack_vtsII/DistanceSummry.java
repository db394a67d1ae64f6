/*
 * Shows, per vehicle, the distance, running, idle and stop times and speeds for a date-time range
 * held in four string fields. onCreate fills the range with today from midnight to now, puts it on
 * the four buttons and makes the first request. Each button opens a date or time picker that
 * starts at its field's value. The picked value goes through SetRange, which rejects a range that
 * ends before it starts; otherwise it stores all four values, relabels the buttons and requests
 * again. Each reply marked "OK" replaces the list with a new DistanceAdpter built on that reply.
 */
package rentatec.unitrack_vtsII;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Distance summary: each of the user's vehicles with its distance, running, idle and stop times and
 * its speeds over a chosen date range (default today from midnight to now).
 */
public class DistanceSummry extends AppCompatActivity {

    Toolbar toolbar;
    View Activity_view;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Button Btn_From_Date, Btn_From_Time, Btn_To_Date, Btn_To_Time;
    DistanceAdpter adapter;
    UserService userService;
    SharedPreferences sharedPreferences;
    /**
     * The last reply body; the adapter keeps a reference to this same list.
     */
    List<ResObj> DistanceData;
    /**
     * The range: dates as "yyyy-MM-dd", times as "HH:mm". PickDate and PickTime split them on
     * those separators, so they must stay in these formats.
     */
    String USer_Id, SWich_Date, STo_date, Wich_Time, To_Time;
    /**
     * Used both for the defaults and in the pickers, so every stored value has the same fixed
     * width.
     */
    SimpleDateFormat dateFormat, timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance_summry);

        toolbar = findViewById(R.id.travelSummary_toolbar);
        toolbar.setTitle("Distance Summary");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = findViewById(R.id.progress_bar_distance_summry);

        sharedPreferences = getSharedPreferences("LoginSession", MODE_PRIVATE);
        // Falls back to "raj" when the session holds no User_id; the value is sent as the user id
        // of each request.
        USer_Id = sharedPreferences.getString("User_id", "raj");
        // The window's root view, the anchor for the Snackbar shown when the server replies with
        // anything other than "OK".
        Activity_view = getWindow().getDecorView().getRootView();
        userService = ApiUtils.getUserService();

        Btn_From_Date = findViewById(R.id.btn_distance_smry_from_date);
        Btn_From_Time = findViewById(R.id.btn_distance_smry_from_time);
        Btn_To_Date = findViewById(R.id.btn_distance_smry_to_date);
        Btn_To_Time = findViewById(R.id.btn_distance_smry_to_time);
        recyclerView = findViewById(R.id.recycler_distance_summry);
        // The list's own size does not depend on its rows, which lets RecyclerView skip a full
        // layout pass when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Default range: today from midnight to now.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");
        // One timestamp is used for both the date and the time, so the defaults cannot fall on two
        // different days.
        Date now = new Date(System.currentTimeMillis());
        SWich_Date = dateFormat.format(now);
        STo_date = dateFormat.format(now);
        // Midnight is a literal; with To_Time taken from now, the default range never ends before
        // it starts.
        Wich_Time = "00:00";
        To_Time = timeFormat.format(now);
        // Labels the buttons before any picker can open, so they show the defaults.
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

        // First request, with the default range; later ones come only from SetRange.
        VehicleDistance();
    }

    /**
     * The first element's getResponse() stands for the whole reply: "OK" lists the vehicles,
     * anything else becomes the Snackbar text.
     */
    private void VehicleDistance() {
        // Shown until either callback runs; both hide it.
        progressBar.setVisibility(View.VISIBLE);
        // Start and end go out as "yyyy-MM-dd HH:mm" strings, each joined from its date and time
        // fields, with USer_Id last. The call is queued and this method returns at once.
        userService.getAllVehicleDistance(SWich_Date + " " + Wich_Time, STo_date + " " + To_Time, USer_Id)
                .enqueue(new Callback<List<ResObj>>() {
                    @Override
                    public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                        progressBar.setVisibility(View.GONE);
                        // A null body, as Retrofit gives for a non-success HTTP status, or an
                        // empty list changes nothing on screen; the previous rows stay.
                        DistanceData = response.body();
                        if (DistanceData != null && !DistanceData.isEmpty()) {
                            if (DistanceData.get(0).getResponse().equals("OK")) {
                                // A new adapter for each reply, so rows from an earlier range do
                                // not remain.
                                adapter = new DistanceAdpter(DistanceData);
                                recyclerView.setAdapter(adapter);
                            } else {
                                // No adapter is set here, so rows from an earlier successful
                                // reply, if any, stay visible.
                                Snackbar.make(Activity_view, DistanceData.get(0).getResponse(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ResObj>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // Network failures are only logged; the list and the range stay as they
                        // were.
                        Log.e("Distance Erro", t.getMessage());
                    }
                });
    }

    /**
     * From chooses which date the dialog starts at and which one it replaces. The stored
     * "yyyy-MM-dd" is split on "-", and the month part is reduced by one because DatePickerDialog
     * counts months from zero, so "03" opens on index 2.
     */
    private void PickDate(final boolean From) {
        String[] Parts = (From ? SWich_Date : STo_date).split("-");
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.set keeps the current time of day, but only the date part is formatted.
                calendar.set(year, month, dayOfMonth);
                String Picked = dateFormat.format(calendar.getTime());
                if (From) {
                    // The other three values are passed unchanged, so SetRange can check the whole
                    // new range before storing any of it.
                    SetRange(Picked, Wich_Time, STo_date, To_Time);
                } else {
                    SetRange(SWich_Date, Wich_Time, Picked, To_Time);
                }
            }
        }, Integer.parseInt(Parts[0]), Integer.parseInt(Parts[1]) - 1, Integer.parseInt(Parts[2])).show();
    }

    private void PickTime(final boolean From) {
        // Splits the stored "HH:mm" on ":" so that the 24-hour dialog opens at the current value.
        String[] Parts = (From ? Wich_Time : To_Time).split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // Formatting with "HH:mm" pads single digits: hour 7 and minute 5 give "07:05",
                // keeping the width that SetRange's string comparison relies on.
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
     * Takes the new range and fetches it again, unless it ends before it starts; then the old
     * values stay. "yyyy-MM-dd HH:mm" is fixed width, so comparing the strings compares the times.
     */
    private void SetRange(String FromDate, String FromTime, String ToDate, String ToTime) {
        // Example on one date, from 09:30 to 10:00: the end string sorts after the start, so the
        // range passes; swapped, the Toast shows. Equal strings compare as 0 and pass.
        if ((ToDate + " " + ToTime).compareTo(FromDate + " " + FromTime) < 0) {
            Toast.makeText(this, "The end of the range is before its start", Toast.LENGTH_LONG).show();
            return;
        }
        // All four values are stored together only after the check; the labels and then the data
        // are refreshed.
        SWich_Date = FromDate;
        Wich_Time = FromTime;
        STo_date = ToDate;
        To_Time = ToTime;
        ShowRange();
        VehicleDistance();
    }

    /**
     * Copies the four fields onto the buttons, so the labels match what the next request sends.
     */
    private void ShowRange() {
        Btn_From_Date.setText(SWich_Date);
        Btn_From_Time.setText(Wich_Time);
        Btn_To_Date.setText(STo_date);
        Btn_To_Time.setText(To_Time);
    }

    /**
     * One row per vehicle with its figures for the range.
     */
    static class DistanceAdpter extends RecyclerView.Adapter<DistanceAdpter.DistanceViewHolder> {
        /**
         * The reply list as given. Its first element's response was "OK", and every element
         * becomes a row.
         */
        List<ResObj> AllData;

        DistanceAdpter(List<ResObj> allData) {
            AllData = allData;
        }

        @Override
        public DistanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_distance_summry_row, parent, false);
            return new DistanceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DistanceViewHolder holder, int position) {
            // Writes the element's values, adding " Km" to the distance and " km/h" to both
            // speeds; the three times are shown as received.
            holder.vechile_num.setText(AllData.get(position).getVehicle());
            holder.tv_km.setText(AllData.get(position).getSubtotalKm() + " Km");
            holder.tv_Runing.setText(AllData.get(position).getRunningtime());
            holder.tv_ideal.setText(AllData.get(position).getIdletime());
            holder.tv_stop.setText(AllData.get(position).getStoptime());
            holder.tv_max_speed.setText(AllData.get(position).getMaxspeed() + " km/h");
            holder.tv_min_speed.setText(AllData.get(position).getMinspeed() + " km/h");
        }

        @Override
        public int getItemCount() {
            return AllData.size();
        }

        /**
         * Looks up the seven TextViews once per row view; RecyclerView reuses the holder across
         * positions.
         */
        static class DistanceViewHolder extends RecyclerView.ViewHolder {
            TextView vechile_num, tv_km, tv_Runing, tv_ideal, tv_stop, tv_max_speed, tv_min_speed;

            DistanceViewHolder(View itemView) {
                super(itemView);
                vechile_num = itemView.findViewById(R.id.tv_distance_summry_vechile_num);
                tv_km = itemView.findViewById(R.id.tv_distance_summry_km);
                tv_Runing = itemView.findViewById(R.id.tv_distance_summry_runing);
                tv_ideal = itemView.findViewById(R.id.tv_distance_summry_idel);
                tv_stop = itemView.findViewById(R.id.tv_distance_summry_stop);
                tv_max_speed = itemView.findViewById(R.id.tv_distance_summry_max_speed);
                tv_min_speed = itemView.findViewById(R.id.tv_distance_summry_min_speed);
            }
        }
    }
}
