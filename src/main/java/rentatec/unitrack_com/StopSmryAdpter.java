/*
 * Shows one card per vehicle in a RecyclerView stop summary list, filters the cards by vehicle
 * name, and opens a detail screen when a card is tapped. The adapter keeps the full list in
 * originalLists and the shown list in filterLists; getFilter swaps filterLists, and getItemCount
 * and onBindViewHolder read from it. Each bind also parses a JSON vehicle status list from
 * SharedPreferences and copies distance, speed and time figures from the entry whose vehicle
 * matches the row's person. A tap builds start and end strings from a Stop_Summary and passes
 * them, with the asset id, to StopSmryItem. DateChecker and getDatePart are date helpers that
 * touch no list state.
 */
package rentatec.unitrack_com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class StopSmryAdpter extends RecyclerView.Adapter<StopSmryAdpter.StopSmryAdptrViewHolder> {

    /**
     * Full list used as the base for every filter pass; filterLists holds what is shown.
     */
    private List<ResObj> originalLists;
    /**
     * Refilled from SharedPreferences on every bind, so it reflects the stored JSON at bind time,
     * not at construction.
     */
    private List<ResObj> DisatanceList;
    Context sContext;
    Stop_Summary  stop_summary;
    SharedPreferences sharedPreferences;
    /**
     * Static, so these values are shared by every adapter instance and outlive any one list.
     */
    static Date e_date, s_date;
    static String StartDate, EndDate;

    private List<ResObj> filterLists;

    public StopSmryAdpter(List<ResObj> data, Context context) {
        sharedPreferences = context.getSharedPreferences("Vehicle_Data", Context.MODE_PRIVATE);
        this.sContext = context;

        // In a new object this field is still null, so the else branch stores the caller's list
        // itself as both originalLists and filterLists; later changes the caller makes to that
        // list are seen by the adapter.
        if (originalLists != null) {
            originalLists.clear();
            originalLists.addAll(data);
            this.filterLists = data;

        } else {
            originalLists = data;
            this.filterLists = data;
        }

        notifyDataSetChanged();

    }

    @Override
    public StopSmryAdptrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_stop_trverl, parent, false);

        return new StopSmryAdptrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StopSmryAdptrViewHolder holder, final int position) {
        // The default "[]" parses to an empty list, so with nothing stored the loop below does no
        // work and the figures stay blank.
        String status_value1 = sharedPreferences.getString("Vehicle_Status_Data", "[]");
        Gson gson = new Gson();
        DisatanceList = gson.fromJson(status_value1 ,new TypeToken<List<ResObj>>(){}.getType());

        holder.vechile_number.setText(filterLists.get(position).getPerson());
        holder.Tv_Adress.setText(filterLists.get(position).getAddress());
        // Without a matching entry the figures stay empty, not showing a recycled row's.
        holder.tv_distance.setText("");
        holder.tv_avg_speed.setText("");
        holder.tv_max_speed.setText("");
        holder.tv_Runing.setText("");
        holder.tv_ideal.setText("");
        holder.tv_stop.setText("");

        // Every entry is checked and no break follows a match, so if several entries match the
        // same vehicle, the last one's figures are shown.
        for (int i = 0; i < DisatanceList.size(); i++) {
            // The comparison ignores case, so a person "ab12" matches a vehicle "AB12".
            if (filterLists.get(position).getPerson().equalsIgnoreCase(DisatanceList.get(i).getVehicle())) {
                holder.tv_distance.setText(DisatanceList.get(i).getSubtotalKm() );
                // A null figure shows "00:00:00" instead; a present speed gets " km/h" appended,
                // e.g. "42" shows as "42 km/h".
                if(DisatanceList.get(i).getMinspeed()!=null){
                    holder.tv_avg_speed.setText(DisatanceList.get(i).getMinspeed() + " km/h");
                }else{
                    holder.tv_avg_speed.setText("00:00:00");
                }
                if(DisatanceList.get(i).getMaxspeed()!=null){
                    holder.tv_max_speed.setText(DisatanceList.get(i).getMaxspeed() + " km/h");
                }else{
                    holder.tv_max_speed.setText("00:00:00");
                }
                if(DisatanceList.get(i).getRunningtime()!=null){
                    holder.tv_Runing.setText(DisatanceList.get(i).getRunningtime());
                }else{
                    holder.tv_Runing.setText("00:00:00");
                }
                if(DisatanceList.get(i).getIdletime()!=null){
                    holder.tv_ideal.setText(DisatanceList.get(i).getIdletime());
                }else{
                    holder.tv_ideal.setText("00:00:00");
                }
                if(DisatanceList.get(i).getStoptime()!=null){
                    holder.tv_stop.setText(DisatanceList.get(i).getStoptime());
                }else{
                    holder.tv_stop.setText("00:00:00");
                }
            }
        }

        // The outer switch picks the state (status "0" to "3") and the inner switch picks the
        // vehicle kind (icon "0" to "5"); e.g. status "3" with icon "1" selects truck_running.
        // Other values set no image, so a recycled view keeps its earlier icon.
        switch (filterLists.get(position).getVehicle_Status()) {
            case "0":
                //NODATA
                switch (filterLists.get(position).getIcon()) {

                    case "0":
                        holder.Vichele_icon.setImageResource(R.drawable.car_nodata);
                        break;
                    case "1":
                        holder.Vichele_icon.setImageResource(R.drawable.truck_nodata);
                        break;
                    case "2":
                        holder.Vichele_icon.setImageResource(R.drawable.bus_nodata);
                        break;
                    case "3":
                        holder.Vichele_icon.setImageResource(R.drawable.bike_nodata);
                        break;
                    case "4":
                        holder.Vichele_icon.setImageResource(R.drawable.sailingship_nodata);
                        break;
                    case "5":
                        holder.Vichele_icon.setImageResource(R.drawable.airambulance_nodata);
                        break;
                }

                break;
            case "1":
                //STOP
                switch (filterLists.get(position).getIcon()) {

                    case "0":
                        holder.Vichele_icon.setImageResource(R.drawable.car_stop);
                        break;
                    case "1":
                        holder.Vichele_icon.setImageResource(R.drawable.truck_stop);
                        break;
                    case "2":
                        holder.Vichele_icon.setImageResource(R.drawable.bus_stop);
                        break;
                    case "3":
                        holder.Vichele_icon.setImageResource(R.drawable.bike_stop);
                        break;
                    case "4":
                        holder.Vichele_icon.setImageResource(R.drawable.sailingship_stop);
                        break;
                    case "5":
                        holder.Vichele_icon.setImageResource(R.drawable.airambulance_stop);
                        break;
                }
                break;
            case "2":
                //IDEAL
                switch (filterLists.get(position).getIcon()) {

                    case "0":
                        holder.Vichele_icon.setImageResource(R.drawable.car_idle);
                        break;
                    case "1":
                        holder.Vichele_icon.setImageResource(R.drawable.truck_idle);
                        break;
                    case "2":
                        holder.Vichele_icon.setImageResource(R.drawable.bus_idle);
                        break;
                    case "3":
                        holder.Vichele_icon.setImageResource(R.drawable.bike_idle);
                        break;
                    case "4":
                        holder.Vichele_icon.setImageResource(R.drawable.sailingship_idle);
                        break;
                    case "5":
                        holder.Vichele_icon.setImageResource(R.drawable.airambulance_idle);
                        break;
                }
                break;
            case "3":
                //RUNNING
                switch (filterLists.get(position).getIcon()) {

                    case "0":
                        holder.Vichele_icon.setImageResource(R.drawable.car_running);
                        break;
                    case "1":
                        holder.Vichele_icon.setImageResource(R.drawable.truck_running);
                        break;
                    case "2":
                        holder.Vichele_icon.setImageResource(R.drawable.bus_running);
                        break;
                    case "3":
                        holder.Vichele_icon.setImageResource(R.drawable.bike_running);
                        break;
                    case "4":
                        holder.Vichele_icon.setImageResource(R.drawable.sailingship_running);
                        break;
                    case "5":
                        holder.Vichele_icon.setImageResource(R.drawable.airambulance_running);
                        break;
                }
                break;


        }


    }

    /**
     * Holds the row views, looked up once per inflated layout, so binds do not search the view
     * tree again.
     */
    class StopSmryAdptrViewHolder extends RecyclerView.ViewHolder {
        TextView vechile_number;
        TextView Tv_Adress;
        TextView tv_distance;
        TextView tv_Runing;
        TextView tv_stop;
        TextView tv_ideal;
        TextView tv_avg_speed;
        TextView tv_max_speed;
        TextView tv_total_stop;
        ImageView Vichele_icon;

        public StopSmryAdptrViewHolder(View v) {
            super(v);
            Tv_Adress = v.findViewById(R.id.stop__smr_recy_tv_adress);
            vechile_number = v.findViewById(R.id.stop__smr_recyvichile_name);
            tv_ideal = v.findViewById(R.id.stop__smr_recy_idel);
            tv_stop = v.findViewById(R.id.stop__smr_recy_stop);
            tv_distance = v.findViewById(R.id.stop__smr_recy_distance);
            tv_avg_speed = v.findViewById(R.id.stop__smr_recy_avg_spee);
            tv_max_speed = v.findViewById(R.id.stop__smr_recy_max_speed);
            tv_Runing = v.findViewById(R.id.stop__smr_recy_runing);
            Vichele_icon = v.findViewById(R.id.stop__smr_recy_icon);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialogBox();
                    // The position is read at click time, so it indexes the current filterLists
                    // even after filtering has changed the rows.
                    int position = getAdapterPosition();

                    // Dates are read from a newly created Stop_Summary, so they are whatever its
                    // getters return for a fresh instance.
                    stop_summary = new Stop_Summary();
                    String Sdate = stop_summary.getSWich_Date();
                    String Edate = stop_summary.getSTo_date();
                    String Stime = stop_summary.getWich_Time();
                    String Etime = stop_summary.getTo_Time();

                    // Each string is a date, a space, then a time, e.g. "<date> 10:00"; both are
                    // stored in the shared static fields before being sent as extras.
                    StartDate = Sdate + " " + Stime;
                    EndDate = Edate + " " + Etime;
                    // Extras are keyed by the literal names below, so the receiving screen must
                    // read the same keys.
                    Intent i = new Intent(view.getContext(), StopSmryItem.class);
                    i.putExtra("assets_id", filterLists.get(position).getAssetid());
                    i.putExtra("vechile_num", filterLists.get(position).getPerson());
                    i.putExtra("start_date", StartDate);
                    i.putExtra("end_date", EndDate);
                    view.getContext().startActivity(i);
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so the count drops to the number of matches while a filter is
        // active.
        return filterLists.size();
    }

    public Filter getFilter() {
        // Each call returns a new Filter, so no filter state is carried between calls.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread; it only reads originalLists and builds
                // a new list.
                String charString = charSequence.toString();
                List<ResObj> results;
                if (charString.isEmpty()) {
                    // filterLists itself is replaced only in publishResults, on the UI thread.
                    results = originalLists;
                } else {

                    ArrayList<ResObj> filtList = new ArrayList<>();
                    for(ResObj data : originalLists) {

                        // Case-insensitive substring match, e.g. query "ka" keeps a person
                        // "MKA-7".
                        if (data.getPerson().toLowerCase().contains(charString.toLowerCase())) {

                            filtList.add(data);
                        }
                    }

                    results = filtList;
                }

                FilterResults filterResults=new FilterResults();
                filterResults.values=results;

                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws all rows; originalLists is left as it was,
                // so clearing the query restores every row.
                filterLists = (ArrayList<ResObj>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    public void DateChecker(String Start_Date, String End_Date)
    {
        // Parsing is lenient by default: out-of-range fields roll over, e.g. month 13 becomes
        // January of the next year, and text after a valid date is ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


        try {
            s_date = simpleDateFormat.parse(Start_Date);
            System.out.println( s_date);
            e_date = simpleDateFormat.parse(End_Date);
        } catch (ParseException Date_Format_Error)
        {
            // A bad start string skips parsing of the end string, and both fields keep whatever
            // they held before.
            System.out.print("Date Erro:-" + Date_Format_Error);
        }
    }
    /**
     * Truncates the date to midnight in the device's default time zone and returns epoch
     * milliseconds, so two times on the same local day give equal values; e.g. 15:42:10.500
     * becomes 00:00:00.000 of that day.
     */
    public long getDatePart(Date date){
        Calendar cal = Calendar.getInstance(); // locale-specific
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }
}
