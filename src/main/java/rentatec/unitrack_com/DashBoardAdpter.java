/*
 * Turns a list of ResObj vehicle records into rows of one layout, one row per record in list
 * order. onCreateViewHolder inflates the recycler_view layout, and each holder caches its five
 * images and four texts once. onBindViewHolder then chooses every image from the record's string
 * codes together with the adapter's mode number, and fills in the texts. The record list and the
 * mode are fields set by the constructor; they are read both while binding and when a row is
 * tapped. A tap starts InMApPostion with the mode, the asset id and the coordinates of the tapped
 * record.
 */
package rentatec.unitrack_com;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * There is a single view type, so every mode draws into the same nine views. Modes differ only in
 * which drawables they choose, mostly for the vehicle image.
 */
public class DashBoardAdpter extends RecyclerView.Adapter<DashBoardAdpter.DashItemAdptrViewHolder> {
    /**
     * Records shown, indexed by adapter position. The constructor stores the caller's list itself,
     * so the caller and this adapter share one list. Any change the caller makes must be followed
     * by a notify call before the next layout, or positions and getItemCount fall out of step. It
     * must not be null, because getItemCount calls size on it.
     */
    private ArrayList<ResObj> AllData;
    /**
     * Display mode given by the caller. onBindViewHolder handles 0 to 5. In mode 0 each vehicle's
     * own status picks the image set; 1, 2, 3 and 5 each force one set; 4 uses one fixed image.
     * Any other value binds nothing. The same number is passed to the map screen when a row is
     * tapped.
     */
    int Condtion;
    /**
     * Holds the Intent built by the most recent row tap. Each tap replaces it before starting the
     * activity.
     */
    Intent intent;

    /**
     * When a new adapter is built, the list field is still null, so the else branch runs and the
     * given list becomes the data set. The mode is then assigned, so both fields are set before
     * any bind can read them.
     */
    public DashBoardAdpter(ArrayList<ResObj> allData, int condition) {
        if (AllData != null) {
            AllData.clear();
            AllData.addAll(allData);
            this.Condtion = condition;
        } else AllData = allData;
        notifyDataSetChanged();
        Condtion = condition;
    }




    @Override
    public DashItemAdptrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the right layout params, but attachToRoot is false
        // because RecyclerView adds the row itself later. Attaching it here would give the view a
        // parent twice.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycycler_view, parent, false);
        // The holder looks up its child views once here. Later binds reuse those references
        // instead of searching the row again.
        return new DashItemAdptrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashItemAdptrViewHolder holder, int position) {
        // Every branch sets the same views, and only the vehicle image differs between modes.
        // Holders are recycled, so a view that a branch leaves unset keeps whatever it showed for
        // its previous record. This happens when the mode is outside 0 to 5, or when an icon or
        // status code matches none of the tested strings.
        switch (Condtion) {
            case 0:
                // In mode 0 the record's own status string picks the image set: "0" the nodata
                // images, "1" stop, "2" idle and "3" running. A switch on a String compares with
                // equals, so the status must be non-null and match exactly. For example, "3" gives
                // a running image, while " 3" leaves the vehicle image as it was.
                switch (AllData.get(position).getVehicle_Status()){
                    case "0":
                        // Within each set the icon code picks the vehicle type: "0" taxi, "1"
                        // truck, "2" bus, "3" bike, "4" sailingship, "5" airambulance. Traced
                        // example: status "1" with icon "2" reaches this switch's second case and
                        // then the third test, and shows bus_stop.
                        if (AllData.get(position).getIcon().equals("0")){
                            holder.Vichele_icon.setImageResource(R.drawable.taxi_nodata);
                        }else if (AllData.get(position).getIcon().equals("1")){
                            holder.Vichele_icon.setImageResource(R.drawable.truck_nodata);
                        }else if (AllData.get(position).getIcon().equals("2")){
                            holder.Vichele_icon.setImageResource(R.drawable.bus_nodata);
                        }else if (AllData.get(position).getIcon().equals("3")){
                            holder.Vichele_icon.setImageResource(R.drawable.bike_nodata);
                        }else if (AllData.get(position).getIcon().equals("4")){
                            holder.Vichele_icon.setImageResource(R.drawable.sailingship_nodata);
                        }else if (AllData.get(position).getIcon().equals("5")){
                            holder.Vichele_icon.setImageResource(R.drawable.airambulance_nodata);
                        }
                        break;
                    // Same icon-code ladder, mapped onto the stop drawables.
                    case "1":
                        if (AllData.get(position).getIcon().equals("0")){
                            holder.Vichele_icon.setImageResource(R.drawable.taxi_stops);
                        }else if (AllData.get(position).getIcon().equals("1")){
                            holder.Vichele_icon.setImageResource(R.drawable.truck_stop);
                        }else if (AllData.get(position).getIcon().equals("2")){
                            holder.Vichele_icon.setImageResource(R.drawable.bus_stop);
                        }else if (AllData.get(position).getIcon().equals("3")){
                            holder.Vichele_icon.setImageResource(R.drawable.bike_stop);
                        }else if (AllData.get(position).getIcon().equals("4")){
                            holder.Vichele_icon.setImageResource(R.drawable.sailingship_stop);
                        }else if (AllData.get(position).getIcon().equals("5")){
                            holder.Vichele_icon.setImageResource(R.drawable.airambulance_stop);
                        }
                        break;
                    // Status "2" chooses the idle drawables. These are the same images that mode 1
                    // uses for every row.
                    case "2":
                        if (AllData.get(position).getIcon().equals("0")){
                            holder.Vichele_icon.setImageResource(R.drawable.taxi_idle);
                        }else if (AllData.get(position).getIcon().equals("1")){
                            holder.Vichele_icon.setImageResource(R.drawable.truck_idle);
                        }else if (AllData.get(position).getIcon().equals("2")){
                            holder.Vichele_icon.setImageResource(R.drawable.bus_idle);
                        }else if (AllData.get(position).getIcon().equals("3")){
                            holder.Vichele_icon.setImageResource(R.drawable.bike_idle);
                        }else if (AllData.get(position).getIcon().equals("4")){
                            holder.Vichele_icon.setImageResource(R.drawable.sailingship_idle);
                        }else if (AllData.get(position).getIcon().equals("5")){
                            holder.Vichele_icon.setImageResource(R.drawable.airambulance_idle);
                        }
                        break;
                    // Status "3" chooses the running drawables. These are the same images that
                    // mode 5 forces.
                    case "3":
                        if (AllData.get(position).getIcon().equals("0")){
                            holder.Vichele_icon.setImageResource(R.drawable.taxi_running);
                        }else if (AllData.get(position).getIcon().equals("1")){
                            holder.Vichele_icon.setImageResource(R.drawable.truck_running);
                        }else if (AllData.get(position).getIcon().equals("2")){
                            holder.Vichele_icon.setImageResource(R.drawable.bus_running);
                        }else if (AllData.get(position).getIcon().equals("3")){
                            holder.Vichele_icon.setImageResource(R.drawable.bike_running);
                        }else if (AllData.get(position).getIcon().equals("4")){
                            holder.Vichele_icon.setImageResource(R.drawable.sailingship_running);
                        }else if (AllData.get(position).getIcon().equals("5")){
                            holder.Vichele_icon.setImageResource(R.drawable.airambulance_running);
                        }
                        break;
                }
                // Each of the four indicators follows one three-way rule: "on" gives its normal
                // drawable, "off" its red one, and any other string its third one. For ignition,
                // "off" shows dd_ign_red and "unknown" shows ign_off. equals is called on each
                // getter's result, so these four values must be non-null.
                if (AllData.get(position).getIgnition().equals("on")) {
                    holder.Ignation.setImageResource(R.drawable.ing_on);
                } else if (AllData.get(position).getIgnition().equals("off")) {
                    holder.Ignation.setImageResource(R.drawable.dd_ign_red);
                } else {
                    holder.Ignation.setImageResource(R.drawable.ign_off);
                }

                // AC follows the same rule: "on" gives ac_on, "off" gives ac_red, and anything
                // else gives ac_off.
                if (AllData.get(position).getAc().equals("on")) {
                    holder.Ac.setImageResource(R.drawable.ac_on);
                } else if (AllData.get(position).getAc().equals("off")) {
                    holder.Ac.setImageResource(R.drawable.ac_red);
                } else {
                    holder.Ac.setImageResource(R.drawable.ac_off);
                }
                // Power: "on" gives power_ful and "off" gives dd_pwr_red. Every other value falls
                // to powr_low, so an unrecognised power value looks the same as a low one.
                if (AllData.get(position).getPower().equals("on")) {
                    holder.Power.setImageResource(R.drawable.power_ful);
                } else if (AllData.get(position).getPower().equals("off")) {
                    holder.Power.setImageResource(R.drawable.dd_pwr_red);
                } else {
                    holder.Power.setImageResource(R.drawable.powr_low);
                }
                // Fuel: "on" gives fuel_ful, "off" gives dd_fuel_red, and any other value gives
                // fuel_low.
                if (AllData.get(position).getFuel().equals("on")) {
                    holder.Fuel.setImageResource(R.drawable.fuel_ful);
                } else if (AllData.get(position).getFuel().equals("off")) {
                    holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
                } else {
                    holder.Fuel.setImageResource(R.drawable.fuel_low);
                }
                // The four texts are filled identically in all six branches. A change to the row's
                // text format has to be repeated in each branch, or rows will look different
                // depending on the mode.
                holder.Vichoile_nu.setText(AllData.get(position).getPerson());
                holder.Date_time.setText(AllData.get(position).getDataTime());
                holder.Adress.setText(AllData.get(position).getAddress());
                // The speed is shown with a unit appended, so a speed of 42 becomes "42 km/h".
                holder.Speed.setText(AllData.get(position).getSpeed() + " km/h");

                // Without this break, control would fall into case 1 and overwrite the vehicle
                // image with an idle one.
                break;
            // Case 1 draws every row with the idle images and case 2 with the stop images,
            // whatever its vehicle status.
            case 1:
                // getVehicle_Status is not read in this mode, but the icon code still picks the
                // vehicle type. Icon "0" shows taxi_idle and icon "5" shows airambulance_idle.
                if (AllData.get(position).getIcon().equals("0")) {
                    holder.Vichele_icon.setImageResource(R.drawable.taxi_idle);
                } else if (AllData.get(position).getIcon().equals("1")) {
                    holder.Vichele_icon.setImageResource(R.drawable.truck_idle);
                } else if (AllData.get(position).getIcon().equals("2")) {
                    holder.Vichele_icon.setImageResource(R.drawable.bus_idle);
                } else if (AllData.get(position).getIcon().equals("3")) {
                    holder.Vichele_icon.setImageResource(R.drawable.bike_idle);
                } else if (AllData.get(position).getIcon().equals("4")) {
                    holder.Vichele_icon.setImageResource(R.drawable.sailingship_idle);
                } else if (AllData.get(position).getIcon().equals("5")) {
                    holder.Vichele_icon.setImageResource(R.drawable.airambulance_idle);
                }
                // The indicator rules match mode 0 exactly, so only the vehicle image tells mode 1
                // rows apart.
                if (AllData.get(position).getIgnition().equals("on")) {
                    holder.Ignation.setImageResource(R.drawable.ing_on);
                } else if (AllData.get(position).getIgnition().equals("off")) {
                    holder.Ignation.setImageResource(R.drawable.dd_ign_red);
                } else {
                    holder.Ignation.setImageResource(R.drawable.ign_off);
                }
                if (AllData.get(position).getAc().equals("on")) {
                    holder.Ac.setImageResource(R.drawable.ac_on);
                } else if (AllData.get(position).getAc().equals("off")) {
                    holder.Ac.setImageResource(R.drawable.ac_red);
                } else {
                    holder.Ac.setImageResource(R.drawable.ac_off);
                }
                if (AllData.get(position).getPower().equals("on")) {
                    holder.Power.setImageResource(R.drawable.power_ful);
                } else if (AllData.get(position).getPower().equals("off")) {
                    holder.Power.setImageResource(R.drawable.dd_pwr_red);
                } else {
                    holder.Power.setImageResource(R.drawable.powr_low);
                }
                if (AllData.get(position).getFuel().equals("on")) {
                    holder.Fuel.setImageResource(R.drawable.fuel_ful);
                } else if (AllData.get(position).getFuel().equals("off")) {
                    holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
                } else {
                    holder.Fuel.setImageResource(R.drawable.fuel_low);
                }


                // These texts come straight from the record without any check. Speed again gets "
                // km/h" appended.
                holder.Vichoile_nu.setText(AllData.get(position).getPerson());
                holder.Date_time.setText(AllData.get(position).getDataTime());
                holder.Adress.setText(AllData.get(position).getAddress());
                holder.Speed.setText(AllData.get(position).getSpeed() + " km/h");
                break;
            // The braces only scope the statements of this case and change nothing at run time.
            case 2: {

                // Every record gets a stop drawable chosen by its icon code. A record with status
                // "3" in its data still shows, for example, truck_stop for icon "1".
                if (AllData.get(position).getIcon().equals("0")) {
                    holder.Vichele_icon.setImageResource(R.drawable.taxi_stops);
                } else if (AllData.get(position).getIcon().equals("1")) {
                    holder.Vichele_icon.setImageResource(R.drawable.truck_stop);
                } else if (AllData.get(position).getIcon().equals("2")) {
                    holder.Vichele_icon.setImageResource(R.drawable.bus_stop);
                } else if (AllData.get(position).getIcon().equals("3")) {
                    holder.Vichele_icon.setImageResource(R.drawable.bike_stop);
                } else if (AllData.get(position).getIcon().equals("4")) {
                    holder.Vichele_icon.setImageResource(R.drawable.sailingship_stop);
                } else if (AllData.get(position).getIcon().equals("5")) {
                    holder.Vichele_icon.setImageResource(R.drawable.airambulance_stop);
                }

                // Same four indicator rules as the other modes.
                if (AllData.get(position).getIgnition().equals("on")) {
                    holder.Ignation.setImageResource(R.drawable.ing_on);
                } else if (AllData.get(position).getIgnition().equals("off")) {
                    holder.Ignation.setImageResource(R.drawable.dd_ign_red);
                } else {
                    holder.Ignation.setImageResource(R.drawable.ign_off);
                }
                if (AllData.get(position).getAc().equals("on")) {
                    holder.Ac.setImageResource(R.drawable.ac_on);
                } else if (AllData.get(position).getAc().equals("off")) {
                    holder.Ac.setImageResource(R.drawable.ac_red);
                } else {
                    holder.Ac.setImageResource(R.drawable.ac_off);
                }
                if (AllData.get(position).getPower().equals("on")) {
                    holder.Power.setImageResource(R.drawable.power_ful);
                } else if (AllData.get(position).getPower().equals("off")) {
                    holder.Power.setImageResource(R.drawable.dd_pwr_red);
                } else {
                    holder.Power.setImageResource(R.drawable.powr_low);
                }
                if (AllData.get(position).getFuel().equals("on")) {
                    holder.Fuel.setImageResource(R.drawable.fuel_ful);
                } else if (AllData.get(position).getFuel().equals("off")) {
                    holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
                } else {
                    holder.Fuel.setImageResource(R.drawable.fuel_low);
                }


                holder.Vichoile_nu.setText(AllData.get(position).getPerson());
                holder.Date_time.setText(AllData.get(position).getDataTime());
                holder.Adress.setText(AllData.get(position).getAddress());
                holder.Speed.setText(AllData.get(position).getSpeed() + " km/h");
                // Writes a debug log line on each bind in mode 2 only. Scrolling a long list
                // therefore logs one line per row bound.
                Log.d("Refresh :", "DAshBoardAdpterRefresh");
                break;
            }

            // Mode 3 forces the nodata images for every record, whatever its status.
            case 3:
                if (AllData.get(position).getIcon().equals("0")) {
                    holder.Vichele_icon.setImageResource(R.drawable.taxi_nodata);
                } else if (AllData.get(position).getIcon().equals("1")) {
                    holder.Vichele_icon.setImageResource(R.drawable.truck_nodata);
                } else if (AllData.get(position).getIcon().equals("2")) {
                    holder.Vichele_icon.setImageResource(R.drawable.bus_nodata);
                } else if (AllData.get(position).getIcon().equals("3")) {
                    holder.Vichele_icon.setImageResource(R.drawable.bike_nodata);
                } else if (AllData.get(position).getIcon().equals("4")) {
                    holder.Vichele_icon.setImageResource(R.drawable.sailingship_nodata);
                } else if (AllData.get(position).getIcon().equals("5")) {
                    holder.Vichele_icon.setImageResource(R.drawable.airambulance_nodata);
                }

                // Same four indicator rules as the other modes.
                if (AllData.get(position).getIgnition().equals("on")) {
                    holder.Ignation.setImageResource(R.drawable.ing_on);
                } else if (AllData.get(position).getIgnition().equals("off")) {
                    holder.Ignation.setImageResource(R.drawable.dd_ign_red);
                } else {
                    holder.Ignation.setImageResource(R.drawable.ign_off);
                }
                if (AllData.get(position).getAc().equals("on")) {
                    holder.Ac.setImageResource(R.drawable.ac_on);
                } else if (AllData.get(position).getAc().equals("off")) {
                    holder.Ac.setImageResource(R.drawable.ac_red);
                } else {
                    holder.Ac.setImageResource(R.drawable.ac_off);
                }
                if (AllData.get(position).getPower().equals("on")) {
                    holder.Power.setImageResource(R.drawable.power_ful);
                } else if (AllData.get(position).getPower().equals("off")) {
                    holder.Power.setImageResource(R.drawable.dd_pwr_red);
                } else {
                    holder.Power.setImageResource(R.drawable.powr_low);
                }
                if (AllData.get(position).getFuel().equals("on")) {
                    holder.Fuel.setImageResource(R.drawable.fuel_ful);
                } else if (AllData.get(position).getFuel().equals("off")) {
                    holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
                } else {
                    holder.Fuel.setImageResource(R.drawable.fuel_low);
                }


                holder.Vichoile_nu.setText(AllData.get(position).getPerson());
                holder.Date_time.setText(AllData.get(position).getDataTime());
                holder.Adress.setText(AllData.get(position).getAddress());
                holder.Speed.setText(AllData.get(position).getSpeed() + " km/h");

                break;
            case 4:


                // This mode does not read the icon code at all. Every row shows truck_inactive, so
                // a record whose icon code is "2" also appears with this image.
                holder.Vichele_icon.setImageResource(R.drawable.truck_inactive);


                // Same four indicator rules as the other modes.
                if (AllData.get(position).getIgnition().equals("on")) {
                    holder.Ignation.setImageResource(R.drawable.ing_on);
                } else if (AllData.get(position).getIgnition().equals("off")) {
                    holder.Ignation.setImageResource(R.drawable.dd_ign_red);
                } else {
                    holder.Ignation.setImageResource(R.drawable.ign_off);
                }
                if (AllData.get(position).getAc().equals("on")) {
                    holder.Ac.setImageResource(R.drawable.ac_on);
                } else if (AllData.get(position).getAc().equals("off")) {
                    holder.Ac.setImageResource(R.drawable.ac_red);
                } else {
                    holder.Ac.setImageResource(R.drawable.ac_off);
                }
                if (AllData.get(position).getPower().equals("on")) {
                    holder.Power.setImageResource(R.drawable.power_ful);
                } else if (AllData.get(position).getPower().equals("off")) {
                    holder.Power.setImageResource(R.drawable.dd_pwr_red);
                } else {
                    holder.Power.setImageResource(R.drawable.powr_low);
                }
                if (AllData.get(position).getFuel().equals("on")) {
                    holder.Fuel.setImageResource(R.drawable.fuel_ful);
                } else if (AllData.get(position).getFuel().equals("off")) {
                    holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
                } else {
                    holder.Fuel.setImageResource(R.drawable.fuel_low);
                }


                holder.Vichoile_nu.setText(AllData.get(position).getPerson());
                holder.Date_time.setText(AllData.get(position).getDataTime());
                holder.Adress.setText(AllData.get(position).getAddress());
                holder.Speed.setText(AllData.get(position).getSpeed() + " km/h");
                break;
            // Mode 5 forces the running images for every record, whatever its status.
            case 5:
                // Icon-code ladder onto the running drawables. Icon "3" shows bike_running.
                if (AllData.get(position).getIcon().equals("0")) {
                    holder.Vichele_icon.setImageResource(R.drawable.taxi_running);
                } else if (AllData.get(position).getIcon().equals("1")) {
                    holder.Vichele_icon.setImageResource(R.drawable.truck_running);
                } else if (AllData.get(position).getIcon().equals("2")) {
                    holder.Vichele_icon.setImageResource(R.drawable.bus_running);
                } else if (AllData.get(position).getIcon().equals("3")) {
                    holder.Vichele_icon.setImageResource(R.drawable.bike_running);
                } else if (AllData.get(position).getIcon().equals("4")) {
                    holder.Vichele_icon.setImageResource(R.drawable.sailingship_running);
                } else if (AllData.get(position).getIcon().equals("5")) {
                    holder.Vichele_icon.setImageResource(R.drawable.airambulance_running);
                }


                // Same four indicator rules as the other modes.
                if (AllData.get(position).getIgnition().equals("on")) {
                    holder.Ignation.setImageResource(R.drawable.ing_on);
                } else if (AllData.get(position).getIgnition().equals("off")) {
                    holder.Ignation.setImageResource(R.drawable.dd_ign_red);
                } else {
                    holder.Ignation.setImageResource(R.drawable.ign_off);
                }
                if (AllData.get(position).getAc().equals("on")) {
                    holder.Ac.setImageResource(R.drawable.ac_on);
                } else if (AllData.get(position).getAc().equals("off")) {
                    holder.Ac.setImageResource(R.drawable.ac_red);
                } else {
                    holder.Ac.setImageResource(R.drawable.ac_off);
                }
                if (AllData.get(position).getPower().equals("on")) {
                    holder.Power.setImageResource(R.drawable.power_ful);
                } else if (AllData.get(position).getPower().equals("off")) {
                    holder.Power.setImageResource(R.drawable.dd_pwr_red);
                } else {
                    holder.Power.setImageResource(R.drawable.powr_low);
                }
                if (AllData.get(position).getFuel().equals("on")) {
                    holder.Fuel.setImageResource(R.drawable.fuel_ful);
                } else if (AllData.get(position).getFuel().equals("off")) {
                    holder.Fuel.setImageResource(R.drawable.dd_fuel_red);
                } else {
                    holder.Fuel.setImageResource(R.drawable.fuel_low);
                }


                // Texts as in the other modes. Speed becomes, for example, "0 km/h" for a stopped
                // vehicle reporting 0.
                holder.Vichoile_nu.setText(AllData.get(position).getPerson());
                holder.Date_time.setText(AllData.get(position).getDataTime());
                holder.Adress.setText(AllData.get(position).getAddress());
                holder.Speed.setText(AllData.get(position).getSpeed() + " km/h");
                break;

        }
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for this count to decide which positions it binds, from 0 to size
        // minus one. A list that grows or shrinks without a notify call can make onBindViewHolder
        // or the click handler index past the end.
        return AllData.size();
    }

    /**
     * Declared as an inner, non-static class so the click handler can read the enclosing adapter's
     * AllData, Condtion and intent fields. Each holder therefore keeps a reference to its adapter.
     */
    class DashItemAdptrViewHolder extends RecyclerView.ViewHolder {
        /**
         * Image views cached once per inflated row.
         */
        ImageView Vichele_icon, Ignation, Ac, Fuel, Power;
        /**
         * Text views cached once per inflated row. Speed writes into the view whose id is
         * tv_distance_vechile_status, and Date_time into tv_stop_time_vechile_status.
         */
        TextView Vichoile_nu, Date_time, Adress, Speed;

        public DashItemAdptrViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in the recycler_view layout. Otherwise findViewById returns
            // null, and the first set call on that field in onBindViewHolder throws.
            Vichele_icon = itemView.findViewById(R.id.img_car_vechile_stutas);
            Ignation = itemView.findViewById(R.id.img_ign_vechile_status);
            Ac = itemView.findViewById(R.id.img_ac_vechile_status);
            Fuel = itemView.findViewById(R.id.img_fuel_vechile_status);
            Power = itemView.findViewById(R.id.img_pwr_vechile_status);

            Vichoile_nu = itemView.findViewById(R.id.tv_vechile_num_vechile_status);
            Date_time = itemView.findViewById(R.id.tv_stop_time_vechile_status);
            Adress = itemView.findViewById(R.id.tv_adress_vechile_status);
            Speed = itemView.findViewById(R.id.tv_distance_vechile_status);

            // The listener is attached once, when the holder is created, not on each bind. So it
            // has to work out which record it stands for at the moment of the click, rather than
            // keep the position it was bound with.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time, so it follows inserts, removals and
                    // moves that happened after this row was bound. A row being removed has none.
                    int clickposition = getAdapterPosition();
                    if (clickposition == RecyclerView.NO_POSITION) return;
                    // Explicit Intent to InMApPostion, built from the row view's context.
                    intent = new Intent(itemView.getContext(), InMApPostion.class);
                    // The extras use the keys "condition", "assets_id", "lat" and "lang". The
                    // receiving activity has to read these exact keys, so renaming one here breaks
                    // the hand-off.
                    intent.putExtra("condition", Condtion);
                    // The record is fetched from the shared list at tap time. If the list changed
                    // without a notify call, this index could refer to a different record or lie
                    // outside the list.
                    intent.putExtra("assets_id", AllData.get(clickposition).getAssetid());
                    intent.putExtra("lat", AllData.get(clickposition).getLat());
                    intent.putExtra("lang", AllData.get(clickposition).getLang());
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
