/*
 * Binds one RecyclerView row per vehicle of a summary list, showing its name, address, alert
 * count, status icon and stored travel totals, and opens a detail screen when a row is tapped.
 * Rows come from filterdDat, which getFilter replaces with a subset of originalData; each bind
 * maps the row back to its index in originalData, because AlertCounts is kept in that order.
 * Travel totals are not passed in: every bind deserializes a JSON list from the "Vehicle_Data"
 * preferences and matches it to the row by vehicle name. A tap passes the asset id, person, label
 * and a date range to TrarvelSummryItem through Intent extras.
 */
package rentatec.unitrack_vtsII;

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

import rentatec.unitrack_com.AlertDialogBox;
import rentatec.unitrack_com.ResObj;

public class SummaryRecylerAdpter extends RecyclerView.Adapter<SummaryRecylerAdpter.ViewHolderSummay> {
    /**
     * The full list in its given order; the indexes used for AlertCounts and for the click handler
     * refer to positions here. Until a filter publishes, filterdDat and originalData are the same
     * list object.
     */
    private List<ResObj> originalData;
    /**
     * The rows currently shown; getItemCount and adapter positions refer to this list.
     */
    private List<ResObj> filterdDat;
    Context sContext;
    SharedPreferences sharedPreferences;
    /**
     * Rebuilt from preferences on every bind, so it holds only the latest deserialized snapshot.
     */
    private List<ResObj> AllDistanceData;
    /**
     * Static, so these dates are shared by every adapter instance; DateChecker writes them.
     */
    static Date e_date, s_date;
    /**
     * Holds the alert count of whichever row was bound last.
     */
    int VehcleAlert = 0;
    List<Integer> AlertCounts;
    /**
     * Static and set on each row tap, so they keep the range of the row tapped last.
     */
    static String StartDate, EndDate;
    TravelSummary travelSummary;
    static float Max_Speed;

    /**
     * AlertCounts is read by row position, so it must hold at least as many entries as dat, in
     * the same order. dat is kept by reference, not copied.
     */
    public SummaryRecylerAdpter(List<ResObj> dat, Context context, List<Integer> AlertCounts) {
        // The preferences handle is kept so each bind can reread the stored totals.
        sharedPreferences = context.getSharedPreferences("Vehicle_Data", Context.MODE_PRIVATE);
        this.sContext = context;
        this.filterdDat = dat;
        if (originalData != null) {
            originalData.clear();
            originalData.addAll(dat);
            this.AlertCounts = AlertCounts;
        } else {
            this.originalData = dat;
            this.AlertCounts = AlertCounts;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderSummay onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the root's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_smry_recy, parent, false);
        return new ViewHolderSummay(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderSummay holder, int position) {
        // The row shows filterdDat's entry; its place in originalData indexes the lists below.
        position = originalData.indexOf(filterdDat.get(position));
        // Read on every bind, so totals written to preferences later appear the next time a row is
        // bound. A missing key yields "[]", an empty list, which matches no row.
        String serialized = this.sharedPreferences.getString("Vehicle_Status_Data", "[]");

        AllDistanceData = new Gson().fromJson(serialized, new TypeToken<List<ResObj>>() {
        }.getType());
        holder.tv_vichel_name.setText(originalData.get(position).getPerson());
        holder.tv_vichel_ad.setText(originalData.get(position).getAddress());
        // The alert count is read with the originalData index, not the adapter position: if a
        // query leaves only the third vehicle, it is shown at row 0 but reads AlertCounts.get(2).
        this.VehcleAlert = AlertCounts.get(position);

        holder.tv_Alert.setText(String.valueOf(VehcleAlert));
        // Stored totals are matched to the row by comparing the row's person with each entry's
        // vehicle name, ignoring case. If several entries match, the last one wins. If none match,
        // the distance and time fields stay empty, and so does the inactive time of a vehicle that
        // is not inactive, not showing a recycled row's figures.
        holder.tv_km.setText("");
        holder.tv_avg_speed.setText("");
        holder.tv_max_speed.setText("");
        holder.tv_Runing.setText("");
        holder.tv_ideal.setText("");
        holder.tv_stop.setText("");
        holder.tv_inactive.setText("");
        for (int i = 0; i < AllDistanceData.size(); i++) {
            if (this.originalData.get(position).getPerson().equalsIgnoreCase(this.AllDistanceData.get(i).getVehicle())) {
                holder.tv_km.setText(this.AllDistanceData.get(i).getSubtotalKm());
                // Each missing text value falls back to the literal "00:00:00", while km is set
                // exactly as returned.
                if (this.AllDistanceData.get(i).getMinspeed() != null)
                    holder.tv_avg_speed.setText(this.AllDistanceData.get(i).getMinspeed());
                else
                    holder.tv_avg_speed.setText("00:00:00");
                if (this.AllDistanceData.get(i).getMaxspeed() != null)
                    holder.tv_max_speed.setText(this.AllDistanceData.get(i).getMaxspeed());
                else
                    holder.tv_max_speed.setText("00:00:00");
                if (this.AllDistanceData.get(i).getRunningtime() != null)
                    holder.tv_Runing.setText(this.AllDistanceData.get(i).getRunningtime());
                else
                    holder.tv_Runing.setText("00:00:00");
                if (this.AllDistanceData.get(i).getIdletime() != null)
                    holder.tv_ideal.setText(this.AllDistanceData.get(i).getIdletime());
                else
                    holder.tv_ideal.setText("00:00:00");
                if (this.AllDistanceData.get(i).getStoptime() != null)
                    holder.tv_stop.setText(this.AllDistanceData.get(i).getStoptime());
                else
                    holder.tv_stop.setText("00:00:00");
            }
        }
        // For an inactive vehicle only the time part of getDataTime is shown. The value is split
        // on spaces and the second token is taken, so it must contain at least one space;
        // otherwise Parts[1] throws.
        if (originalData.get(position).getVehicle_Status().equals("0")) {
            String out = originalData.get(position).getDataTime();
            String[] Parts = out.split(" ");
            holder.tv_inactive.setText(Parts[1]);
        }

        switch (this.originalData.get(position).getVehicle_Status()) {
            case "0":/*Inactive*/

                switch (originalData.get(position).getIcon()) {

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
            case "1":/*stop*/
                switch (originalData.get(position).getIcon()) {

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
            case "2":/*Idle*/
                switch (originalData.get(position).getIcon()) {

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
            case "3":/*running*/
                switch (originalData.get(position).getIcon()) {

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
        // parseFloat throws if the speed string is not a number, which stops the bind after the
        // texts and icon above are set.
        float ParsSpeed = Float.parseFloat(originalData.get(position).getSpeed());

        // A speed of 0 replaces the stored minimum and maximum texts with "0.0 km/h", because
        // float concatenation prints one decimal; a positive speed leaves the stored values shown.
        if (ParsSpeed == 0) {
            holder.tv_max_speed.setText(ParsSpeed + " km/h");
            holder.tv_avg_speed.setText(ParsSpeed + " km/h");
        } else if (ParsSpeed < 0) {
            Max_Speed = ParsSpeed;

            holder.tv_max_speed.setText(Max_Speed + " km/h");
            holder.tv_avg_speed.setText(Max_Speed + " km/h");
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, not originalData, so the list shrinks while a query is active.
        return filterdDat.size();

    }

    /**
     * Keeps rows whose person contains the query, ignoring case. An empty query restores the full
     * original list. performFiltering runs off the main thread, and only publishResults assigns
     * filterdDat, on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charSring = charSequence.toString();
                List<ResObj> results;
                if (charSring.isEmpty()) {
                    // An empty query returns originalData itself, so after publishing both fields
                    // point at the same list again.
                    results = originalData;
                } else {
                    List<ResObj> filterList = new ArrayList<>();
                    for (ResObj data : originalData) {
                        // Both sides are lowercased, so the query "ab" matches a person "xAByz"; a
                        // null person throws here.
                        if (data.getPerson().toLowerCase().contains(charSring.toLowerCase())) {
                            filterList.add(data);
                        }
                    }
                    results = filterList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the reference rather than editing a list leaves originalData intact,
                // so each later query filters the full set.
                filterdDat = (ArrayList<ResObj>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up every row view once when the holder is created, so binds reuse the references. The
     * click handler is attached here, once per holder, and reads the holder's current position
     * only when tapped.
     */
    class ViewHolderSummay extends RecyclerView.ViewHolder {
        TextView tv_Runing, tv_ideal, tv_stop, tv_inactive, tv_Alert, tv_km, tv_avg_speed, tv_max_speed,
                tv_vichel_name, tv_vichel_ad;
        ImageView Vichele_icon;

        public ViewHolderSummay(View itemView) {
            super(itemView);
            tv_Runing = itemView.findViewById(R.id.recycler_vichile_runing);
            tv_ideal = itemView.findViewById(R.id.recycler_vichile_idel);
            tv_stop = itemView.findViewById(R.id.recycler_vichile_stop);
            tv_inactive = itemView.findViewById(R.id.recycler_vichile_inactive);
            tv_Alert = itemView.findViewById(R.id.recycler_vichile_alert);

            tv_km = itemView.findViewById(R.id.recycler_vichile_km);
            tv_avg_speed = itemView.findViewById(R.id.recycler_vichile_avg_speed);
            tv_max_speed = itemView.findViewById(R.id.recycler_vichile_max_speed);
            tv_vichel_name = itemView.findViewById(R.id.recycler_vichile_name);
            tv_vichel_ad = itemView.findViewById(R.id.recycler_vichile_adress);
            Vichele_icon = itemView.findViewById(R.id.recycler_vichel_icon);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    new AlertDialogBox();
                    // The tapped row is mapped back through filterdDat to originalData; indexOf
                    // uses equals, so among equal entries the first is used.
                    int index = originalData.indexOf(filterdDat.get(getAdapterPosition()));
                    // The date and time values come from a newly constructed TravelSummary, not
                    // from any screen already shown.
                    travelSummary = new TravelSummary();
                    String SWich_Date = travelSummary.getSWich_Date();
                    String STo_date = travelSummary.getSTo_date();
                    String Wich_Time = travelSummary.getWich_Time();
                    String To_Time = travelSummary.getTo_Time();

                    StartDate = SWich_Date;
                    EndDate = STo_date;
                    Intent intent = new Intent(itemView.getContext(), TrarvelSummryItem.class);
                    intent.putExtra("assets_id", originalData.get(index).getAssetid());
                    intent.putExtra("vechile_num", originalData.get(index).getPerson());
                    intent.putExtra("vechile_icon", originalData.get(index).getLabel());
                    // The start is sent with a fixed 00:00 time while the end uses To_Time, so the
                    // range begins at the start of the from-day. These extra keys must match the
                    // ones read by TrarvelSummryItem.
                    intent.putExtra("start_date", StartDate + " " + "00:00");
                    intent.putExtra("end_date", EndDate + " " + To_Time);
                    itemView.getContext().startActivity(intent);

                }
            });
        }
    }

    /**
     * Parses both strings as yyyy-MM-dd into the shared static dates. A parse failure is printed,
     * not thrown: if FromDate fails neither date changes, and if only ToDate fails s_date is
     * updated while e_date keeps its earlier value.
     */
    public void DateChecker(String FromDate, String ToDate) {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");

        try {
            //Dates to compare
            s_date = dates.parse(FromDate);
            System.out.println(s_date);
            e_date = dates.parse(ToDate);
        } catch (ParseException e) {
            System.out.print("Date Erro:-" + e);
        }
    }

    /**
     * Drops the time of day in the device's default time zone, so 15:42:10.500 becomes
     * 00:00:00.000 of the same day, and two times on one day give equal longs.
     */
    public long getDatePart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

        return cal.getTimeInMillis();                       // return the date part
    }

    public void getData(int position, String id) {
        for (int i = 0; i < originalData.size(); i++) {
            if (originalData.get(i).getAssetid().equals(id)) {

            }

        }
    }
}
