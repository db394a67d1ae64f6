/*
 * Lists alert records in a RecyclerView, one card per record, with a filter on alert type. The
 * adapter holds a full list and a filtered list. Rows are counted and addressed through the
 * filtered list, but each row's data is read from the full list after looking up the filtered
 * entry with indexOf. Binding picks the card's icon and background colour from the alert type.
 * Tapping a card opens AlertItem with that record's address, position, type, time and name as
 * intent extras. The filter replaces only the filtered list, so clearing the query brings back
 * every record.
 */
package rentatec.unitrack_vtsII;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rentatec.unitrack_com.ResObj;

public class AlertRecyclerAdpter extends RecyclerView.Adapter<AlertRecyclerAdpter.AlertViewHolder> {
    /**
     * AllData holds every record; filterLists holds the records matching the current filter and
     * starts out as the same list.
     */
    private List<ResObj> AllData, filterLists;
    View view;

    public AlertRecyclerAdpter(List<ResObj> data) {
        // Both fields are still null when a new adapter is built, so the else branch runs and both
        // fields refer to the list passed in.
        if (AllData != null) {
            AllData.clear();
            AllData.addAll(data);
            filterLists.addAll(data);

        } else {
            AllData = data;
            filterLists = data;

        }
        notifyDataSetChanged();
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        // The card is inflated without attaching it to the parent, because RecyclerView attaches
        // it itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_item_design, parent, false);
        return new AlertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlertViewHolder holder, int position) {
        // The row shows filterLists' entry; position becomes its place in AllData.
        position = AllData.indexOf(filterLists.get(position));
        // A missing type becomes the text "Null", which matches no case below and so gets the gray
        // default card.
        String type = "Null";
        if (AllData.get(position).getType() == null) {
            type = "Null";
        } else if (AllData.get(position).getType() != null) {
            type = AllData.get(position).getType();
        }
        if (AllData.get(position).getAddress_Alert() == null) {
            holder.Alert_Adress.setText("Address Not Found");

        } else if (AllData.get(position).getAddress_Alert() != null) {
            holder.Alert_Adress.setText(AllData.get(position).getAddress_Alert());
        }

        if (AllData.get(position).getName() == null) {
            holder.Vechoile_nu.setText("No Name");
            Log.e("name", "Null");

        } else if (AllData.get(position).getName() != null) {
            holder.Vechoile_nu.setText(AllData.get(position).getAddress());
        }

        holder.Alert_time.setText(AllData.get(position).getSms_sent_time());
        holder.Alert_type.setText(type);
        holder.Vechoile_nu.setText(AllData.get(position).getName());
        // Each known type sets its own icon and card colour. Labels must match the type text
        // exactly, case included, so "speed limit" falls to the gray default.
        switch (type) {
            case "Speed Limit":
                holder.Alert_icon.setImageResource(R.drawable.alert);
                holder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#05039C")); //blue
                break;
            case "Ignition On":
                holder.Alert_icon.setImageResource(R.mipmap.alert_power);
                holder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#108A02"));  //green
                break;
            case "Ignition Off":
                holder.Alert_icon.setImageResource(R.mipmap.alert_power);
                holder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#AF0500")); //red
                break;
            case "AC":
                holder.Alert_icon.setImageResource(R.mipmap.alert_ac);
                holder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#045092"));
                break;
            case "Power Off":
                holder.Alert_icon.setImageResource(R.mipmap.alert_power_icon);
                holder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#FF0400"));
                break;

            default:
                holder.Alert_icon.setImageResource(R.drawable.alert);
                holder.LayoutOfrecy.setBackgroundColor(Color.GRAY);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the filtered list, so the positions passed to binding and to
        // clicks index filterLists.
        return filterLists.size();
    }

    /**
     * Keeps the items whose type contains the query, both lower-cased. An item without a type
     * matches no query. filterLists changes only in publishResults, on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                List<ResObj> results;
                if (charString.isEmpty()) {
                    // An empty query hands back AllData itself, not a copy.
                    results = AllData;
                } else {
                    List<ResObj> filteredList = new ArrayList<>();
                    for (ResObj data : AllData) {
                        // Matching is a substring test, so the query "on" keeps both "Ignition On"
                        // and "Ignition Off", since "ignition" itself contains "on".
                        if (data.getType() != null && data.getType().toLowerCase().contains(charString)) {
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
                // The cast needs the result to be an ArrayList, which for an empty query means
                // AllData itself must be one.
                filterLists = (ArrayList<ResObj>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }


    class AlertViewHolder extends RecyclerView.ViewHolder {
        TextView Vechoile_nu;
        TextView Alert_type;
        TextView Alert_Adress;
        ImageView Alert_icon;
        TextView Alert_time;
        CardView LayoutOfrecy;


        public AlertViewHolder(View itemView) {
            super(itemView);
            getAdapterPosition();
            LayoutOfrecy = itemView.findViewById(R.id.cardview_design);
            Vechoile_nu = itemView.findViewById(R.id.tv_alert_item_vechile_name);
            Alert_time = itemView.findViewById(R.id.tv_time_alert);
            Alert_type = itemView.findViewById(R.id.tv_alert_item_alert_type);
            Alert_Adress = itemView.findViewById(R.id.tv_alert_item_adress);
            Alert_icon = itemView.findViewById(R.id.tv_alert_item_alert_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is mapped through filterLists to the record's place in
                    // AllData, as binding does; indexOf finds the first equal record.
                    int position = AllData.indexOf(filterLists.get(getAdapterPosition()));

                    // AlertItem reads these extras under the same keys and casts each value to
                    // String.
                    Intent intent = new Intent(itemView.getContext(), AlertItem.class);

                    intent.putExtra("adress", AllData.get(position).getAddress_Alert());
                    intent.putExtra("lat", AllData.get(position).getLat());
                    intent.putExtra("long", AllData.get(position).getLang());
                    intent.putExtra("type", AllData.get(position).getType());
                    intent.putExtra("time", AllData.get(position).getSms_sent_time());
                    intent.putExtra("vechile_numer", AllData.get(position).getName());

                    itemView.getContext().startActivity(intent);


                }
            });

        }
    }
}
