/*
 * Shows one row per vehicle in a stop-summary list, with name, address, a status icon and trip
 * figures. The figures do not come from the adapter's own list. They come from a JSON list saved
 * under "Vehicle_Status_Data" in the "Vehicle_Data" preferences, which each bind reads again and
 * matches to the row by vehicle. A Filter narrows the shown rows by name while the full list is
 * kept for resets. Tapping a row opens StopSmryItem with the asset id, the name, and a start and
 * end date-time built from Stop_Summary. Two date helpers parse day strings into shared fields and
 * reduce a Date to its midnight.
 */
package rentatec.unitrack_vtsII;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rentatec.unitrack_com.AlertDialogBox;
import rentatec.unitrack_com.ResObj;

public class StopSmryAdpter extends RecyclerView.Adapter<StopSmryAdpter.StopSmryAdptrViewHolder> {

    /**
     * Full list; the filter searches it and an empty query restores it.
     */
    private List<ResObj> allItems;
    /**
     * Rows shown now; getItemCount, binding and clicks all index into this list, and
     * publishResults replaces it.
     */
    private List<ResObj> filterLists;
    /**
     * Figures read back from preferences, replaced on every bind.
     */
    private List<ResObj> DisatanceList;
    /**
     * Static, so shared by every adapter instance; set by DateChecker.
     */
    static Date s_date, e_date;
    Stop_Summary stop_summary;
    Context sContext;
    SharedPreferences sharedPreferences;
    /**
     * Also static; set on each row click and passed on to the next screen.
     */
    static String StartDate, EndDate;

    public StopSmryAdpter(List<ResObj> allItems, Context context) {

        this.sharedPreferences = context.getSharedPreferences("Vehicle_Data", Context.MODE_PRIVATE);
        this.sContext = context;
        // In both branches filterLists refers to the passed list, so the adapter shows the
        // caller's list object rather than a copy.
        if (this.allItems != null) {
            this.allItems.clear();
            this.allItems.addAll(allItems);
            this.filterLists = allItems;
        } else {
            this.allItems = allItems;
            this.filterLists = allItems;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StopSmryAdpter.StopSmryAdptrViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_stop_trverl, viewGroup, false);
        return new StopSmryAdpter.StopSmryAdptrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StopSmryAdpter.StopSmryAdptrViewHolder stopSmryAdptrViewHolder, int position) {
        // Parsed again on every bind, so a newly saved list shows up as rows are next bound; with
        // nothing saved, the default "[]" gives an empty list and the figures stay blank.
        String dataStatus = sharedPreferences.getString("Vehicle_Status_Data", "[]");
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<ResObj>>() {
        }.getType();

        DisatanceList = gson.fromJson(dataStatus, type);

        stopSmryAdptrViewHolder.vechile_number.setText(filterLists.get(position).getPerson());
        stopSmryAdptrViewHolder.Tv_Adress.setText(filterLists.get(position).getAddress());
        // Matching compares person with vehicle, ignoring case. If several entries match, the last
        // one's figures are the ones shown; if none does, the figures stay empty, not showing a
        // recycled row's.
        stopSmryAdptrViewHolder.tv_distance.setText("");
        stopSmryAdptrViewHolder.tv_avg_speed.setText("");
        stopSmryAdptrViewHolder.tv_max_speed.setText("");
        stopSmryAdptrViewHolder.tv_Runing.setText("");
        stopSmryAdptrViewHolder.tv_ideal.setText("");
        stopSmryAdptrViewHolder.tv_stop.setText("");
        for (int i = 0; i < DisatanceList.size(); i++) {
            if (filterLists.get(position).getPerson().equalsIgnoreCase(DisatanceList.get(i).getVehicle())) {
                stopSmryAdptrViewHolder.tv_distance.setText(DisatanceList.get(i).getSubtotalKm());
               // For each figure, a null value shows "00:00:00"; the speeds gain a " km/h" suffix
               // when present, so a max speed of "62" shows as "62 km/h".
               if (DisatanceList.get(i).getMinspeed() != null) {
                   stopSmryAdptrViewHolder.tv_avg_speed.setText(DisatanceList.get(i).getMinspeed() + " km/h");
               } else {
                   stopSmryAdptrViewHolder.tv_avg_speed.setText("00:00:00");
               }
                if (DisatanceList.get(i).getMaxspeed() != null) {
                    stopSmryAdptrViewHolder.tv_max_speed.setText(DisatanceList.get(i).getMaxspeed() + " km/h");
                } else {
                    stopSmryAdptrViewHolder.tv_max_speed.setText("00:00:00");
                }
               if (DisatanceList.get(i).getRunningtime() != null) {
                   stopSmryAdptrViewHolder.tv_Runing.setText(DisatanceList.get(i).getRunningtime());
                } else {
                    stopSmryAdptrViewHolder.tv_Runing.setText("00:00:00");
                }
                if (DisatanceList.get(i).getIdletime() != null) {
                    stopSmryAdptrViewHolder.tv_ideal.setText(DisatanceList.get(i).getIdletime());
                } else {
                    stopSmryAdptrViewHolder.tv_ideal.setText("00:00:00");
                }
                if (DisatanceList.get(i).getStoptime() != null) {
                    stopSmryAdptrViewHolder.tv_stop.setText(DisatanceList.get(i).getStoptime());
                } else {
                    stopSmryAdptrViewHolder.tv_stop.setText("00:00:00");
                }
            }
        }

        // Status picks the icon set: "0" no data, "1" stopped, "2" idle, "3" running. Within that
        // set, icon "0" to "5" picks car, truck, bus, bike, ship or air ambulance, so status "2"
        // with icon "1" shows truck_idle. Any other code sets no image here, and the view keeps
        // the one it already had.
        switch (filterLists.get(position).getVehicle_Status()) {
            case "0":
                switch (filterLists.get(position).getIcon()) {
                    case "0":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.car_nodata);
                        break;
                    case "1":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.truck_nodata);
                        break;
                    case "2":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.bus_nodata);
                        break;
                    case "3":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.bike_nodata);
                        break;
                    case "4":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.sailingship_nodata);
                        break;
                    case "5":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.airambulance_nodata);
                        break;
                }
                break;
            case "1":
                switch (filterLists.get(position).getIcon()) {
                    case "0":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.car_stop);
                        break;
                    case "1":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.truck_stop);
                        break;
                    case "2":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.bus_stop);
                        break;
                    case "3":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.bike_stop);
                        break;
                    case "4":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.sailingship_stop);
                        break;
                    case "5":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.airambulance_stop);
                        break;
                }
                break;
            case "2":
                switch (filterLists.get(position).getIcon()) {
                    case "0":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.car_idle);
                        break;
                    case "1":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.truck_idle);
                        break;
                    case "2":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.bus_idle);
                        break;
                    case "3":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.bike_idle);
                        break;
                    case "4":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.sailingship_idle);
                        break;
                    case "5":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.airambulance_idle);
                        break;
                }
                break;
            case "3":
                switch (filterLists.get(position).getIcon()) {
                    case "0":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.car_running);
                        break;
                    case "1":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.truck_running);
                        break;
                    case "2":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.bus_running);
                        break;
                    case "3":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.bike_running);
                        break;
                    case "4":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.sailingship_running);
                        break;
                    case "5":
                        stopSmryAdptrViewHolder.Vichele_icon.setImageResource(R.drawable.airambulance_running);
                        break;
                }
                break;

        }

    }

    @Override
    public int getItemCount() {
        // Counts only the shown rows, so a filter that matches nothing gives zero rows.
        return filterLists.size();
    }

    /**
     * Returns a new Filter on each call. Android runs performFiltering off the UI thread, and here
     * it only reads allItems.
     */
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list. Otherwise the match is a case-insensitive
                // substring test on person, so "ab" matches "KA01AB". filterLists itself changes
                // only in publishResults, on the UI thread.
                List<ResObj> results;
                if (charString.isEmpty()) {
                    results = allItems;
                } else {
                    ArrayList<ResObj> filteredList = new ArrayList<>();
                    for (ResObj data : allItems) {
                        if (data.getPerson().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }
                    results = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty query hands back allItems itself, so the shown list and the full list
                // become the same object again.
                filterLists = (ArrayList<ResObj>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * Holds the row's views, found once when the view is made so that binding does not look them
     * up again.
     */
    class StopSmryAdptrViewHolder extends RecyclerView.ViewHolder {

        TextView vechile_number, Tv_Adress, tv_Runing, tv_ideal, tv_stop, tv_distance, tv_avg_speed, tv_max_speed,
                tv_total_stop;
        ImageView Vichele_icon;


        public StopSmryAdptrViewHolder(@NonNull View itemView) {
            super(itemView);

            Tv_Adress = itemView.findViewById(R.id.stop__smr_recy_tv_adress);
            vechile_number = itemView.findViewById(R.id.stop__smr_recyvichile_name);
            tv_ideal = itemView.findViewById(R.id.stop__smr_recy_idel);
            tv_stop = itemView.findViewById(R.id.stop__smr_recy_stop);
            tv_distance = itemView.findViewById(R.id.stop__smr_recy_distance);
            tv_avg_speed = itemView.findViewById(R.id.stop__smr_recy_avg_spee);
            tv_max_speed = itemView.findViewById(R.id.stop__smr_recy_max_speed);
            tv_Runing = itemView.findViewById(R.id.stop__smr_recy_runing);
            Vichele_icon = itemView.findViewById(R.id.stop__smr_recy_icon);
            // Set once per holder; the position is read at click time, so the click follows
            // whichever item the holder shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogBox alertDialog = new AlertDialogBox();
                    int pos = getAdapterPosition();
                    // A fresh Stop_Summary is made only to read its date and time getters; each
                    // date is joined with its time by a space to form StartDate and EndDate.
                    stop_summary = new Stop_Summary();
                    String start_date = stop_summary.getSWich_Date();
                    String end_date = stop_summary.getSTo_date();
                    String whichTime = stop_summary.getWich_Time();
                    String toTime = stop_summary.getTo_Time();
                    StartDate = start_date + " " + whichTime;
                    EndDate = end_date + " " + toTime;

                    // Extras are sent under the keys "assets_id", "vechile_num", "start_date" and
                    // "end_date", taken from the clicked row and the static date-time strings.
                    Intent intent = new Intent(itemView.getContext(), StopSmryItem.class);
                    intent.putExtra("assets_id", filterLists.get(pos).getAssetid());
                    intent.putExtra("vechile_num", filterLists.get(pos).getPerson());
                    intent.putExtra("start_date", StartDate);
                    intent.putExtra("end_date", EndDate);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Parses two yyyy-MM-dd strings into the static s_date and e_date. On a parse error the
     * message is printed, and any field not yet reached keeps its earlier value: if only dateStop
     * fails, s_date is new but e_date is left from the last call.
     */
    public void DateChecker(String dateStart, String dateStop) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            s_date = format.parse(dateStart);
            System.out.println(s_date);
            e_date = format.parse(dateStop);
        } catch (ParseException e) {
            System.out.print("Date Erro:-" + e);
        }
    }

    /**
     * Clears the time of day in the default time zone and returns the epoch milliseconds of that
     * day's midnight, so two Dates on the same calendar day give equal values and can be compared
     * as plain longs.
     */
    public long getDatePart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0); // set hour to midnight
        cal.set(Calendar.MINUTE, 0); // set minute in hour
        cal.set(Calendar.SECOND, 0); // set second in minute
        cal.set(Calendar.MILLISECOND, 0); // set millisecond in second

        return cal.getTimeInMillis();
    }
}
