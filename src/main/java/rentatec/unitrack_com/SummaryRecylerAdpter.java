/*
 * Lists vehicles in a RecyclerView with a person-name filter and opens a detail screen on tap.
 * Rows come from filterdDat, but each bound row is mapped back to its index in originalData, and
 * that index also reads the parallel AlertCounts list. The adapter's lists hold no distance or
 * time figures. Instead, each bind parses a JSON list of ResObj from the Vehicle_Data preferences
 * and copies the fields of entries whose vehicle matches the row's person. A tap puts the row's
 * asset id, person and label, with dates read from a new TravelSummary, into an Intent for
 * TrarvelSummryItem.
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

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SummaryRecylerAdpter extends RecyclerView.Adapter<SummaryRecylerAdpter.ViewHolderSummay> {

    /**
     * Full, unfiltered list. Row indices into it also index AlertCounts, and the filter always
     * searches it.
     */
    private List<ResObj> originalData;
    /**
     * Rows currently shown, and getItemCount reads its size. It is the same list object as
     * originalData until a filter publishes a different one.
     */
    private List<ResObj> filterdDat;
    /**
     * Replaced by a fresh parse on every bind, so it only holds the list from the latest bind.
     */
    private List<ResObj> AllDistanceData;
    /**
     * Set to a new TravelSummary on each row tap, before its date getters are read.
     */
    TravelSummary travelSummary;

   /**
    * Static, so a tap in any instance overwrites the values every instance sees. Each tap sets
    * both before building its Intent.
    */
   static  String StartDate,EndDate;
    /**
     * Holds the alert count of the row bound last. It is only read within that same bind.
     */
    int VehcleAlert=0;

    Context sContext ;
    /**
     * Opened on the Vehicle_Data file in the constructor. onBindViewHolder reads
     * Vehicle_Status_Data from it.
     */
    SharedPreferences sharedPreferences;
    List<Integer>AlertCounts;

    /**
     * Both lists are kept by reference, so later changes the caller makes show through after a
     * notify. alertCounts is read by row index and needs at least as many entries as modelList.
     */
    public SummaryRecylerAdpter(List<ResObj> modelList, Context context, List<Integer> alertCounts) {
        sharedPreferences = context.getSharedPreferences("Vehicle_Data", Context.MODE_PRIVATE);
        this.sContext = context;

        // The shown list starts as the caller's list itself, so every entry is displayed until a
        // filter runs.
        this.filterdDat = modelList;
        if (originalData != null) {
            originalData.clear();
            originalData.addAll(modelList);
            AlertCounts = alertCounts;
        } else {
            originalData = modelList;
            AlertCounts =alertCounts;
        }
        notifyDataSetChanged();

    }

    @Override
    public ViewHolderSummay onCreateViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView adds the row view itself. The parent still
        // supplies the layout params.
        View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_smry_recy,parent,false);
        return new ViewHolderSummay((view));
    }


    @Override
    public void onBindViewHolder( ViewHolderSummay holder, int position) {
        // The row shows filterdDat's entry; its place in originalData indexes the lists below.
        position = originalData.indexOf(filterdDat.get(position));

        // The stored JSON is parsed again on every bind, so a newly written preference shows on
        // the next rebind. The loop below needs this to hold a JSON list; an absent value reads
        // as an empty one.
        String serialized = sharedPreferences.getString("Vehicle_Status_Data","[]");
        // The TypeToken captures List<ResObj>, so the parse yields ResObj elements rather than
        // generic maps.
        Gson gson = new Gson();
        Type type = new TypeToken<List<ResObj>>() {}.getType();

        //Set the list of car from the shared preference
        AllDistanceData = gson.fromJson(serialized, type);

            // indexOf finds the first equal entry, so if originalData holds two equal entries,
            // both rows show the first one's name, address and alert count.
            holder.tv_vichel_name.setText(originalData.get(position).getPerson());
            holder.tv_vichel_ad.setText(originalData.get(position).getAddress());
        // AlertCounts runs parallel to originalData, so entry n of each describes the same
        // vehicle.
        VehcleAlert=AlertCounts.get(position);
        // The count is turned into text first, e.g. 3 becomes "3". Passing the int straight to
        // setText would be read as a string resource id.
        holder.tv_Alert.setText(String.valueOf(VehcleAlert));


         // The row's person is matched against each entry's vehicle, ignoring case. Every match
         // overwrites the fields, so when entries share a vehicle the last one wins. With no
         // match, the distance and time views stay empty, not showing a recycled row's figures.
        holder.tv_km.setText("");
        holder.tv_avg_speed.setText("");
        holder.tv_max_speed.setText("");
        holder.tv_Runing.setText("");
        holder.tv_ideal.setText("");
        holder.tv_stop.setText("");
         for (int i=0 ;i<AllDistanceData.size();i++){

            if (originalData.get(position).getPerson().equalsIgnoreCase(AllDistanceData.get(i).getVehicle())){
                // The subtotal is set as returned, and a null value leaves the field blank, unlike
                // the five fields below.
                holder.tv_km.setText(AllDistanceData.get(i).getSubtotalKm());
                // Each speed and time field falls back to "00:00:00" when the matched entry has no
                // value. So a matched row never shows a blank there, while an unmatched row does.
                if (AllDistanceData.get(i).getMinspeed()!=null){
                    holder.tv_avg_speed.setText(AllDistanceData.get(i).getMinspeed());

                }else {
                    holder.tv_avg_speed.setText("00:00:00");
                }
                if (AllDistanceData.get(i).getMaxspeed()!=null){
                    holder.tv_max_speed.setText(AllDistanceData.get(i).getMaxspeed());
                }else {
                    holder.tv_max_speed.setText("00:00:00");
                }

                if (AllDistanceData.get(i).getRunningtime()!=null){
                    holder.tv_Runing.setText(AllDistanceData.get(i).getRunningtime());
                }else {
                    holder.tv_Runing.setText("00:00:00");
                }

                if (AllDistanceData.get(i).getIdletime()!=null){
                    holder.tv_ideal.setText(AllDistanceData.get(i).getIdletime());
                }else {
                    holder.tv_ideal.setText("00:00:00");
                }

                if (AllDistanceData.get(i).getStoptime()!=null){
                    holder.tv_stop.setText(AllDistanceData.get(i).getStoptime());
                }else {
                    holder.tv_stop.setText("00:00:00");
                }

            }


        }

        // Status picks the icon's state ("0" no data, "1" stop, "2" idle, "3" running), and icon
        // picks the vehicle type ("0" to "5": car, truck, bus, bike, sailing ship, air ambulance).
        // For example, status "2" with icon "1" shows truck_idle. Any other code sets no image, so
        // the view keeps its current one.
        switch (originalData.get(position).getVehicle_Status()) {

            case "0":
                String icon0= originalData.get(position).getIcon();

                switch (icon0) {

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
                    default:
                        break;
                }

                break;

            case "1" :

                String icon1= originalData.get(position).getIcon();
                switch (icon1) {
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
                    default:
                        break;
                }

                break;

            case "2" :

                String icon2= originalData.get(position).getIcon();
                switch (icon2) {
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
                    default:
                        break;
                }

                break;
            case "3" :
                String icon3= originalData.get(position).getIcon();

                switch (icon3) {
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
                    default:
                        break;
                }
                break;

             default:
        }





    }

    @Override
    public int getItemCount() {
     // Counts shown rows, so the positions RecyclerView passes to onBindViewHolder index
     // filterdDat, not originalData.
     return filterdDat.size();
    }

    /**
     * The filter keeps rows whose person contains the query, ignoring case, and an empty query
     * restores the full list. performFiltering runs on a worker thread and publishResults on the
     * UI thread, and only publishResults assigns filterdDat.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Both the query and each person are lower-cased with the default locale before
                // the substring test, e.g. query "Ab" keeps a person "KAB-1".
                String charString = charSequence.toString();
                List<ResObj> results;
                if (charString.isEmpty()) {
                    // The empty case hands back originalData itself, not a copy, so the shown list
                    // and the full list become one object again.
                    results = originalData;

                } else {
                    ArrayList<ResObj> filteredList = new ArrayList<>();
                    for (ResObj data : originalData) {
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws every row. Adapter positions from before the
                // filter no longer point at the same entries.
                filterdDat = (ArrayList<ResObj>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    // Date Checker
    static Date s_date,e_date;
    /**
     * Parses both strings as yyyy-MM-dd into the static s_date and e_date. A parse failure is
     * printed and the rest is skipped. If Sd fails, neither field changes; if only Ed fails,
     * s_date has already been updated.
     */
    public void DateChecker(String Sd,String Ed){
        final String OLD_FORMAT = "yyyy-MM-dd";

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);

        try {
            s_date =  sdf.parse(Sd);
            System.out.println(s_date);
            e_date = sdf.parse(Ed);

        } catch (ParseException pe) {
            System.out.print("Date Erro:-"+pe);
        }
    }

    static float Max_Speed ;

    /**
     * Returns the epoch milliseconds of local midnight at the start of the date's day, in the
     * default time zone. Two times on the same day therefore give equal values.
     */
    public long getDatePart(Date date){
        Calendar cal = Calendar.getInstance();       // get calendar instance
        cal.setTime(date);                           // set cal to date
        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

        return cal.getTimeInMillis();       // return the date part
    }

    /**
     * Looks up each row view once when the holder is created, so onBindViewHolder only sets text
     * and images on these fields.
     */
    class ViewHolderSummay extends RecyclerView.ViewHolder{

        TextView tv_Runing,tv_ideal,tv_stop,tv_inactive,tv_Alert;
        TextView tv_km,tv_avg_speed,tv_max_speed;
        TextView tv_vichel_name,tv_vichel_ad;
        ImageView  Vichele_icon;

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

            // The listener is attached once per holder, so it resolves the row at click time
            // through getAdapterPosition and indexOf. This keeps the lookup in step with filtering
            // and recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                AlertDialogBox alertDialogBox = new AlertDialogBox();
                                                int index = originalData.indexOf(filterdDat.get(getAdapterPosition()));
                                                travelSummary =new TravelSummary();

                                                // These dates come from the TravelSummary created
                                                // just above, not from the tapped row's data.
                                                String start_Date = travelSummary.getSWich_Date();
                                                String end_Date = travelSummary.getSTo_date();
                                                String start_time = travelSummary.getWich_Time();
                                                String end_time = travelSummary.getTo_Time();


                                                   StartDate = start_Date;
                                                 EndDate = end_Date;

                                                Intent intent = new Intent(itemView.getContext(),TrarvelSummryItem.class);
                                                 // These keys are the ones TrarvelSummryItem reads in
                                                 // onCreate. vechile_icon carries the row's label,
                                                 // which that screen compares against icon paths.
                                                 intent.putExtra("assets_id",originalData.get(index).getAssetid());
                                                intent.putExtra("vechile_num",originalData.get(index).getPerson());
                                                intent.putExtra("vechile_icon",originalData.get(index).getLabel());

                                                // The start date gets " 00:00" appended, so the
                                                // range begins at the start of its first day. The
                                                // end date instead gets the end time read above.
                                                intent.putExtra("start_date",StartDate+" 00:00");
                                                intent.putExtra("end_date",EndDate+" "+end_time);

                                                itemView.getContext().startActivity(intent);


                                            }
                                        }
            );

        }
    }


    public void getData(int position,String asset_ID) {
        for (int i = 0; i<originalData.size();i++){
            if (originalData.get(i).getAssetid().equals(asset_ID)){

            }
        }

    }

}
