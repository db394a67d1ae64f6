/*
 * Fills a RecyclerView list of vehicle rows, each built from a ResObj, and opens a map screen for
 * the tapped row. The constructor takes the row list and a condition number. onBindViewHolder uses
 * that number to choose which family of vehicle icons to draw; for condition 0 it picks the family
 * per row from the row's status. Every condition also sets the ignition, AC, power and fuel images
 * from "on"/"off" strings and fills four text fields. The row holder's click listener reads the
 * same list and condition from the enclosing adapter and passes them, with the row's coordinates,
 * to InMApPostion in an Intent.
 */
package rentatec.unitrack_vtsII;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rentatec.unitrack_com.ResObj;

/**
 * The adapter and its non-static holder class share three fields: the row list, the condition
 * number and the last Intent built by a click. Because the holder is an inner class, every click
 * listener reads the adapter's current list and condition, not copies taken when the holder was
 * made.
 */
public class DashBoardAdpter extends RecyclerView.Adapter<DashBoardAdpter.DashItemAdptrViewHolder> {
    /**
     * Row source for counting, binding and click handling, indexed by adapter position, so element
     * n here is the row at position n in the list.
     */
    private ArrayList<ResObj> AllData;
    /**
     * Chooses the icon family in onBindViewHolder: 0 picks by each row's status, 1 idle, 2 stop, 3
     * no data, 4 a single inactive truck image, 5 running. Any other value matches no case, so
     * bound rows keep whatever the layout or an earlier binding left in them. It is also sent to
     * the map screen as the "condition" extra.
     */
    int Condtion;
    /**
     * Reused by every row's click listener; each click replaces it with a new Intent before
     * starting the activity, so it holds only the most recent tap's request.
     */
    Intent intent;
    /**
     * The field starts null in a new adapter, so the constructor takes the else path and keeps the
     * caller's list object itself rather than a copy. Changes the caller later makes to that list
     * are what this adapter shows, once notifyDataSetChanged is called on it. NewData must not be
     * null, because getItemCount calls size() on it. Condtion ends up as conditionNo on both
     * paths.
     */
    public DashBoardAdpter(ArrayList<ResObj> NewData, int conditionNo) {
       if (AllData!=null)
       {
           AllData.clear();
           AllData.addAll(NewData);
           Condtion=conditionNo;
       }
       else {
           AllData=NewData;
       }
        notifyDataSetChanged();
        Condtion=conditionNo;
    }

    @Override
    public DashItemAdptrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so the row takes the theme of the screen hosting the
        // list.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the row's layout parameters are resolved against it. Every row uses this one
        // layout, since viewType is ignored.
        View view = inflater.inflate(R.layout.recycycler_view, parent, false);
        // The holder looks up its nine child views once, and those references are reused on every
        // later bind of this holder.
        return new DashItemAdptrViewHolder(view);
    }

    /**
     * Called for each position shown, and again when a holder is recycled for another row, so each
     * image has to be set anew on every bind. Each branch runs the same steps: set the vehicle
     * icon, then the ignition, AC, power and fuel images, then the four text fields. The four flag
     * images follow one rule: exactly "on" gives the first image, exactly "off" the red one, and
     * any other string the third. The comparison is case-sensitive, and equals is called on each
     * getter's result, so none of those getters may return null here.
     */
    @Override
    public void onBindViewHolder(DashItemAdptrViewHolder holder, int position) {
        // The switch reads the field at bind time, so every row of one adapter follows the same
        // condition.
        switch (Condtion)
        {
         // Condition 0 is the only one that looks at getVehicle_Status: the inner switch maps the
         // status string to an icon family, and the icon code then picks the vehicle type within
         // it. Example: status "3" with icon "2" gives bus_running, and status "0" with icon "4"
         // gives sailingship_nodata.
         case 0://all
             // A switch on a String compares with equals, so only the exact texts "0" to "3"
             // match. A status such as "01" or " 3" falls through every case without setting the
             // icon, and a null status makes the switch throw a NullPointerException. After an
             // unmatched status the flag images and texts below are still set.
             switch (AllData.get(position).getVehicle_Status())
             {
                 case "1":
                     //stop
                     if (AllData.get(position).getIcon().equals("0"))
                     {
                         // Icon codes run from "0" to "5" in every family, in the same order:
                         // taxi, truck, bus, bike, sailing ship, air ambulance. A code outside
                         // that range sets no image, so a recycled row keeps the icon of the
                         // vehicle it showed before.
                         holder.Vichele_icon.setImageResource(R.drawable.taxi_stops);
                     }
                     else  if (AllData.get(position).getIcon().equals("1"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.truck_stop);
                     }
                     else  if (AllData.get(position).getIcon().equals("2"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.bus_stop);
                     }
                     else  if (AllData.get(position).getIcon().equals("3"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.bike_stop);
                     }
                     else  if (AllData.get(position).getIcon().equals("4"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.sailingship_stop);
                     }
                     else  if (AllData.get(position).getIcon().equals("5"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.airambulance_stop);
                     }
                     // Each status case ends in break; without it a "1" row would fall into the
                     // idle case and have its stop icon overwritten.
                     break;
                 case "2":
                    //idol
                     if (AllData.get(position).getIcon().equals("0"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.taxi_idle);
                     }
                     else  if (AllData.get(position).getIcon().equals("1"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.truck_idle);
                     }
                     else  if (AllData.get(position).getIcon().equals("2"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.bus_idle);
                     }
                     else  if (AllData.get(position).getIcon().equals("3"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.bike_idle);
                     }
                     else  if (AllData.get(position).getIcon().equals("4"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.sailingship_idle);
                     }
                     else  if (AllData.get(position).getIcon().equals("5"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.airambulance_idle);
                     }
                     break;
                 case "3":
                     //running
                     if (AllData.get(position).getIcon().equals("0"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.taxi_running);
                     }
                     else  if (AllData.get(position).getIcon().equals("1"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.truck_running);
                     }
                     else  if (AllData.get(position).getIcon().equals("2"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.bus_running);
                     }
                     else  if (AllData.get(position).getIcon().equals("3"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.bike_running);
                     }
                     else  if (AllData.get(position).getIcon().equals("4"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.sailingship_running);
                     }
                     else  if (AllData.get(position).getIcon().equals("5"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.airambulance_running);
                     }
                     break;
                 case "0":
                     //nodata
                     if (AllData.get(position).getIcon().equals("0"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.taxi_nodata);
                     }
                     else  if (AllData.get(position).getIcon().equals("1"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.truck_nodata);
                     }
                     else  if (AllData.get(position).getIcon().equals("2"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.bus_nodata);
                     }
                     else  if (AllData.get(position).getIcon().equals("3"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.bike_nodata);
                     }
                     else  if (AllData.get(position).getIcon().equals("4"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.sailingship_nodata);
                     }
                     else  if (AllData.get(position).getIcon().equals("5"))
                     {
                         holder.Vichele_icon.setImageResource(R.drawable.airambulance_nodata);
                     }
                     break;

             }
             //ign
             if (AllData.get(position).getIgnition().equals("on"))
             {
                 holder.Ignation.setImageResource(R.drawable.ing_on);
             }
             else if (AllData.get(position).getIgnition().equals("off"))
             {
                 holder.Ignation.setImageResource(R.drawable.dd_ign_red);
             }
             else{
                 // Reached for any ignition value other than exactly "on" or "off", for example an
                 // empty string or "ON", and shows the neutral ign_off image rather than the red
                 // one; the AC, power and fuel blocks below treat unknown values the same way.
                 holder.Ignation.setImageResource(R.drawable.ign_off);
             }
             //ac
             if (AllData.get(position).getAc().equals("on"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_on);
             }
             else if (AllData.get(position).getAc().equals("off"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_red);
             }
             else{
                 holder.Ac.setImageResource(R.drawable.ac_off);
             }
             //pwr
             if (AllData.get(position).getPower().equals("on"))
             {
                 holder.Power.setImageResource(R.drawable.power_ful);
             }
             else if (AllData.get(position).getPower().equals("off"))
             {
                 holder.Power.setImageResource(R.drawable.dd_pwr_red);
             }
             else{
                 holder.Power.setImageResource(R.drawable.powr_low);
             }
             //fuel
             if (AllData.get(position).getFuel().equals("on"))
             {
                 holder.Fuel.setImageResource(R.drawable.fuel_ful);
             }
             else if (AllData.get(position).getFuel().equals("off"))
             {
                 holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
             }
             else{
                 holder.Fuel.setImageResource(R.drawable.fuel_low);
             }
             // The four text fields are filled identically in every condition, with person,
             // date-time and address shown as returned and no formatting applied here.
             holder.Vichoile_nu.setText(AllData.get(position).getPerson());
             holder.Date_time.setText(AllData.get(position).getDataTime());
             holder.Adress.setText(AllData.get(position).getAddress());
             // String concatenation appends the unit to whatever getSpeed returns, so 42 becomes
             // "42 km/h"; no conversion or rounding happens here.
             holder.Speed.setText(AllData.get(position).getSpeed()+" km/h");
             // Ends condition 0; the remaining conditions repeat the flag and text steps but take
             // the icon family from Condtion alone.
             break;

         // Case 1 always uses the idle icon set, whatever the row's status, and chooses only by
         // icon code.
         case 1:

             //idle
             if (AllData.get(position).getIcon().equals("0"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.taxi_idle);
             }
             else  if (AllData.get(position).getIcon().equals("1"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.truck_idle);
             }
             else  if (AllData.get(position).getIcon().equals("2"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.bus_idle);
             }
             else  if (AllData.get(position).getIcon().equals("3"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.bike_idle);
             }
             else  if (AllData.get(position).getIcon().equals("4"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.sailingship_idle);
             }
             else  if (AllData.get(position).getIcon().equals("5"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.airambulance_idle);
             }
             //ign
             if (AllData.get(position).getIgnition().equals("on"))
             {
                 holder.Ignation.setImageResource(R.drawable.ing_on);
             }
             else if (AllData.get(position).getIgnition().equals("off"))
             {
                 holder.Ignation.setImageResource(R.drawable.dd_ign_red);
             }
             else{
                 holder.Ignation.setImageResource(R.drawable.ign_off);
             }
             //ac
             if (AllData.get(position).getAc().equals("on"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_on);
             }
             else if (AllData.get(position).getAc().equals("off"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_red);
             }
             else{
                 holder.Ac.setImageResource(R.drawable.ac_off);
             }
             //pwr
             if (AllData.get(position).getPower().equals("on"))
             {
                 holder.Power.setImageResource(R.drawable.power_ful);
             }
             else if (AllData.get(position).getPower().equals("off"))
             {
                 holder.Power.setImageResource(R.drawable.dd_pwr_red);
             }
             else{
                 holder.Power.setImageResource(R.drawable.powr_low);
             }
             //fuel
             if (AllData.get(position).getFuel().equals("on"))
             {
                 holder.Fuel.setImageResource(R.drawable.fuel_ful);
             }
             else if (AllData.get(position).getFuel().equals("off"))
             {
                 holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
             }
             else{
                 holder.Fuel.setImageResource(R.drawable.fuel_low);
             }
             holder.Vichoile_nu.setText(AllData.get(position).getPerson());
             holder.Date_time.setText(AllData.get(position).getDataTime());
             holder.Adress.setText(AllData.get(position).getAddress());
             holder.Speed.setText(AllData.get(position).getSpeed()+" km/h");
             // Without this break an idle-list row would continue into condition 2 and end up with
             // stop icons.
             break;

         // Case 2 always uses the stop icon set, whatever the row's status.
         case 2://stoped

             //stop
             if (AllData.get(position).getIcon().equals("0"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.taxi_stops);
             }
             else  if (AllData.get(position).getIcon().equals("1"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.truck_stop);
             }
             else  if (AllData.get(position).getIcon().equals("2"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.bus_stop);
             }
             else  if (AllData.get(position).getIcon().equals("3"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.bike_stop);
             }
             else  if (AllData.get(position).getIcon().equals("4"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.sailingship_stop);
             }
             else  if (AllData.get(position).getIcon().equals("5"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.airambulance_stop);
             }
             //ign
             if (AllData.get(position).getIgnition().equals("on"))
             {
                 holder.Ignation.setImageResource(R.drawable.ing_on);
             }
             else if (AllData.get(position).getIgnition().equals("off"))
             {
                 holder.Ignation.setImageResource(R.drawable.dd_ign_red);
             }
             else{
                 holder.Ignation.setImageResource(R.drawable.ign_off);
             }
             //ac
             if (AllData.get(position).getAc().equals("on"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_on);
             }
             else if (AllData.get(position).getAc().equals("off"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_red);
             }
             else{
                 holder.Ac.setImageResource(R.drawable.ac_off);
             }
             //pwr
             if (AllData.get(position).getPower().equals("on"))
             {
                 holder.Power.setImageResource(R.drawable.power_ful);
             }
             else if (AllData.get(position).getPower().equals("off"))
             {
                 holder.Power.setImageResource(R.drawable.dd_pwr_red);
             }
             else{
                 holder.Power.setImageResource(R.drawable.powr_low);
             }
             //fuel
             if (AllData.get(position).getFuel().equals("on"))
             {
                 holder.Fuel.setImageResource(R.drawable.fuel_ful);
             }
             else if (AllData.get(position).getFuel().equals("off"))
             {
                 holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
             }
             else{
                 holder.Fuel.setImageResource(R.drawable.fuel_low);
             }
             holder.Vichoile_nu.setText(AllData.get(position).getPerson());
             holder.Date_time.setText(AllData.get(position).getDataTime());
             holder.Adress.setText(AllData.get(position).getAddress());
             holder.Speed.setText(AllData.get(position).getSpeed()+" km/h");
             // Writes a debug log entry on every bind in condition 2, so one refresh of a list of
             // twenty stopped vehicles logs twenty identical lines; no other condition logs.
             Log.d("Refresh :","DAshBoardAdpterRefresh");
             break;

         // Condition 3 uses the no-data family for every row, chosen only by icon code, as
         // conditions 1 and 2 do with theirs.
         case 3://noData

             //nodata
             if (AllData.get(position).getIcon().equals("0"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.taxi_nodata);
             }
             else  if (AllData.get(position).getIcon().equals("1"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.truck_nodata);
             }
             else  if (AllData.get(position).getIcon().equals("2"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.bus_nodata);
             }
             else  if (AllData.get(position).getIcon().equals("3"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.bike_nodata);
             }
             else  if (AllData.get(position).getIcon().equals("4"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.sailingship_nodata);
             }
             else  if (AllData.get(position).getIcon().equals("5"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.airambulance_nodata);
             }

             //ign
             if (AllData.get(position).getIgnition().equals("on"))
             {
                 holder.Ignation.setImageResource(R.drawable.ing_on);
             }
             else if (AllData.get(position).getIgnition().equals("off"))
             {
                 holder.Ignation.setImageResource(R.drawable.dd_ign_red);
             }
             else{
                 holder.Ignation.setImageResource(R.drawable.ign_off);
             }
             //ac
             if (AllData.get(position).getAc().equals("on"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_on);
             }
             else if (AllData.get(position).getAc().equals("off"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_red);
             }
             else{
                 holder.Ac.setImageResource(R.drawable.ac_off);
             }
             //pwr
             if (AllData.get(position).getPower().equals("on"))
             {
                 holder.Power.setImageResource(R.drawable.power_ful);
             }
             else if (AllData.get(position).getPower().equals("off"))
             {
                 holder.Power.setImageResource(R.drawable.dd_pwr_red);
             }
             else{
                 holder.Power.setImageResource(R.drawable.powr_low);
             }
             //fuel
             if (AllData.get(position).getFuel().equals("on"))
             {
                 holder.Fuel.setImageResource(R.drawable.fuel_ful);
             }
             else if (AllData.get(position).getFuel().equals("off"))
             {
                 holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
             }
             else{
                 holder.Fuel.setImageResource(R.drawable.fuel_low);
             }
             holder.Vichoile_nu.setText(AllData.get(position).getPerson());
             holder.Date_time.setText(AllData.get(position).getDataTime());
             holder.Adress.setText(AllData.get(position).getAddress());
             holder.Speed.setText(AllData.get(position).getSpeed()+" km/h");

             break;

         // Condition 4 ignores the icon code and always draws truck_inactive, so taxis, buses and
         // the rest all appear as the same truck image in this list; the flag and text steps are
         // unchanged.
         case 4://inActive

             //inacive
             holder.Vichele_icon.setImageResource(R.drawable.truck_inactive);


             //ign
             if (AllData.get(position).getIgnition().equals("on"))
             {
                 holder.Ignation.setImageResource(R.drawable.ing_on);
             }
             else if (AllData.get(position).getIgnition().equals("off"))
             {
                 holder.Ignation.setImageResource(R.drawable.dd_ign_red);
             }
             else{
                 holder.Ignation.setImageResource(R.drawable.ign_off);
             }
             //ac
             if (AllData.get(position).getAc().equals("on"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_on);
             }
             else if (AllData.get(position).getAc().equals("off"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_red);
             }
             else{
                 holder.Ac.setImageResource(R.drawable.ac_off);
             }
             //pwr
             if (AllData.get(position).getPower().equals("on"))
             {
                 holder.Power.setImageResource(R.drawable.power_ful);
             }
             else if (AllData.get(position).getPower().equals("off"))
             {
                 holder.Power.setImageResource(R.drawable.dd_pwr_red);
             }
             else{
                 holder.Power.setImageResource(R.drawable.powr_low);
             }
             //fuel
             if (AllData.get(position).getFuel().equals("on"))
             {
                 holder.Fuel.setImageResource(R.drawable.fuel_ful);
             }
             else if (AllData.get(position).getFuel().equals("off"))
             {
                 holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
             }
             else{
                 holder.Fuel.setImageResource(R.drawable.fuel_low);
             }
             holder.Vichoile_nu.setText(AllData.get(position).getPerson());
             holder.Date_time.setText(AllData.get(position).getDataTime());
             holder.Adress.setText(AllData.get(position).getAddress());
             holder.Speed.setText(AllData.get(position).getSpeed()+" km/h");

             break;

         // Condition 5 draws the running family for every row regardless of getVehicle_Status. For
         // example, a row with status "1" and icon "3" shows bike_running here, while condition 0
         // would show bike_stop for it.
         case 5://running

             //running
             if (AllData.get(position).getIcon().equals("0"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.taxi_running);
             }
             else  if (AllData.get(position).getIcon().equals("1"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.truck_running);
             }
             else  if (AllData.get(position).getIcon().equals("2"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.bus_running);
             }
             else  if (AllData.get(position).getIcon().equals("3"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.bike_running);
             }
             else  if (AllData.get(position).getIcon().equals("4"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.sailingship_running);
             }
             else  if (AllData.get(position).getIcon().equals("5"))
             {
                 holder.Vichele_icon.setImageResource(R.drawable.airambulance_running);
             }

             //ign
             if (AllData.get(position).getIgnition().equals("on"))
             {
                 holder.Ignation.setImageResource(R.drawable.ing_on);
             }
             else if (AllData.get(position).getIgnition().equals("off"))
             {
                 holder.Ignation.setImageResource(R.drawable.dd_ign_red);
             }
             else{
                 holder.Ignation.setImageResource(R.drawable.ign_off);
             }
             //ac
             if (AllData.get(position).getAc().equals("on"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_on);
             }
             else if (AllData.get(position).getAc().equals("off"))
             {
                 holder.Ac.setImageResource(R.drawable.ac_red);
             }
             else{
                 holder.Ac.setImageResource(R.drawable.ac_off);
             }
             //pwr
             if (AllData.get(position).getPower().equals("on"))
             {
                 holder.Power.setImageResource(R.drawable.power_ful);
             }
             else if (AllData.get(position).getPower().equals("off"))
             {
                 holder.Power.setImageResource(R.drawable.dd_pwr_red);
             }
             else{
                 holder.Power.setImageResource(R.drawable.powr_low);
             }
             //fuel
             if (AllData.get(position).getFuel().equals("on"))
             {
                 holder.Fuel.setImageResource(R.drawable.fuel_ful);
             }
             else if (AllData.get(position).getFuel().equals("off"))
             {
                 holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
             }
             else{
                 holder.Fuel.setImageResource(R.drawable.fuel_low);
             }
             holder.Vichoile_nu.setText(AllData.get(position).getPerson());
             holder.Date_time.setText(AllData.get(position).getDataTime());
             holder.Adress.setText(AllData.get(position).getAddress());
             holder.Speed.setText(AllData.get(position).getSpeed()+" km/h");
             break;
     }
    }

    /**
     * The row count is the live size of the shared list, so a list whose size changes without a
     * notify call leaves RecyclerView working from stale positions.
     */
    @Override
    public int getItemCount() {

        return AllData.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter, and its click
     * listener reads AllData, Condtion and intent from it.
     */
    class DashItemAdptrViewHolder extends RecyclerView.ViewHolder{
        /**
         * The five image slots are, in order: vehicle icon, ignition, AC, fuel and power;
         * onBindViewHolder writes to the views only through these fields.
         */
        ImageView Vichele_icon;
        ImageView Ignation;
        ImageView Ac;
        ImageView Fuel;
        ImageView Power;
        /**
         * The four text slots: vehicle label from getPerson, date-time, address and speed with its
         * unit.
         */
        TextView Vichoile_nu;
        TextView Date_time;
        TextView Adress;
        TextView Speed;

        /**
         * Runs once per created holder, not per bind, so the view lookups and the click listener
         * set here stay with the holder as it is recycled across rows.
         */
        public DashItemAdptrViewHolder(final View itemView) {
            super(itemView);

            // Each lookup needs the matching id in the recycycler_view layout; a missing id leaves
            // the field null, and the first bind that uses it throws a NullPointerException.
            Vichele_icon=itemView.findViewById(R.id.img_car_vechile_stutas);
            Ignation=itemView.findViewById(R.id.img_ign_vechile_status);
            Ac=itemView.findViewById(R.id.img_ac_vechile_status);
            Fuel=itemView.findViewById(R.id.img_fuel_vechile_status);
            Power=itemView.findViewById(R.id.img_pwr_vechile_status);

            Vichoile_nu=itemView.findViewById(R.id.tv_vechile_num_vechile_status);
            Date_time=itemView.findViewById(R.id.tv_stop_time_vechile_status);
            Adress=itemView.findViewById(R.id.tv_adress_vechile_status);
            Speed=itemView.findViewById(R.id.tv_distance_vechile_status);


            // One listener per holder. It resolves the row at click time rather than capturing a
            // position when bound, so a recycled holder opens the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() reads the row's position at click time, so it follows
                    // inserts and removals made after binding. While the row is being removed, or
                    // before the next layout pass, it returns RecyclerView.NO_POSITION (-1), and
                    // the tap is ignored.
                    final int clickposition=getAdapterPosition();
                    if (clickposition == RecyclerView.NO_POSITION) return;

                    // Built from the row view's context, which is the context the parent
                    // RecyclerView supplied when the row was inflated.
                    intent=new Intent(itemView.getContext(),InMApPostion.class);
                    // The map screen receives the adapter's condition rather than anything from
                    // the row, so every row in one list sends the same value.
                    intent.putExtra("condition",Condtion);
                    // Values come from the row at the click-time position; a tap on the row at
                    // adapter position 2 sends AllData.get(2)'s asset id and coordinates. Extras
                    // are looked up by key string, so these keys and the receiving screen's keys
                    // have to agree.
                    intent.putExtra("assets_id",AllData.get(clickposition).getAssetid());
                    intent.putExtra("lat",AllData.get(clickposition).getLat());
                    intent.putExtra("lang",AllData.get(clickposition).getLang());
                    // Starts the activity from the row's context; the adapter asks for no result
                    // and keeps no callback from it.
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
