/*
 * Lists ResObj alerts as cards, with a filter on the type text, and opens the AlertItem map screen
 * when a card is tapped. Two lists are kept: AllData holds every entry and filterLists holds the
 * entries currently shown. Rows are counted and indexed through filterLists, but their data is
 * read back out of AllData through indexOf. getFilter rebuilds filterLists from AllData, and the
 * click handler forwards the tapped entry's fields to AlertItem.
 */
package rentatec.unitrack_com;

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

public class AlertRecyclerAdpter extends RecyclerView.Adapter<AlertRecyclerAdpter.AlertViewHolder> {

   View view;
    private List<ResObj> AllData,
            filterLists;
    /**
     * AllData and filterLists start as the very list passed in, so every entry is shown until a
     * filter runs, and changes to that list affect both.
     */
    public AlertRecyclerAdpter(List<ResObj> alert){
     if(AllData!= null){
         AllData.clear();
         AllData.addAll(alert);
         filterLists.addAll(alert);
     }else{
         AllData=alert;
         filterLists=alert;
     }
        notifyDataSetChanged();
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alert_item_design,viewGroup,false);
        return new AlertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlertViewHolder aletViewHolder, int i) {
        // The row shows filterLists' entry; i becomes its place in AllData.
        i=AllData.indexOf(filterLists.get(i));
        String type;
        // A missing type becomes the text "Null" instead of null. Because a switch on a null
        // String throws NullPointerException, this keeps the switch below from throwing and sends
        // such entries to the gray default.
        if(AllData.get(i).getType()==null){
            type="Null";
        }else if(AllData.get(i).getType()!=null){
            type=AllData.get(i).getType();
        }else {
            type=null;
        }
        // A missing address shows "Address Not Found" instead of an empty line.
        if(AllData.get(i).getAddress_Alert()==null){
            aletViewHolder.Alert_Adress.setText("Address Not Found");
        }
        else if( AllData.get(i).getAddress_Alert()!=null){
            aletViewHolder.Alert_Adress.setText(AllData.get(i).getAddress_Alert());
        }
        if(AllData.get(i).getName()==null){
            aletViewHolder.Vechoile_nu.setText("No Name");
            Log.e("name","Null");
        }else if(AllData.get(i).getName()!=null ){
            aletViewHolder.Vechoile_nu.setText(AllData.get(i).getAddress());
        }

        // The row's time comes from the entry's sms_sent_time.
        aletViewHolder.Alert_time.setText(AllData.get(i).getSms_sent_time());
        aletViewHolder.Alert_type.setText(type);
        aletViewHolder.Vechoile_nu.setText(AllData.get(i).getName());
        // The match is exact and case-sensitive: "Ignition Off" gets the power icon on #AF0500,
        // while "ignition off" or "Power On" falls to the gray default. "Speed Limit" keeps the
        // generic alert icon but on its own blue.
        switch (type){
            case "Power Off":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_power_icon);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#FF0400"));
                break;
            case "Ignition On":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_power);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#108A02"));
                break;
            case "Ignition Off":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_power);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#AF0500"));
                break;
            case "AC":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_ac);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#045092"));
                break;
            case "Speed Limit":
                aletViewHolder.Alert_icon.setImageResource(R.drawable.alert);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#05039C"));
                break;
            default:
                aletViewHolder.Alert_icon.setImageResource(R.drawable.alert);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public int getItemCount() {
        // Counts filterLists, so after filtering only matching rows exist, and the positions given
        // to bind and click are indexes into filterLists.
        return filterLists.size();
    }

    class AlertViewHolder  extends RecyclerView.ViewHolder{
        TextView Vechoile_nu,Alert_type,Alert_time,Alert_Adress;
        ImageView Alert_icon;
        CardView LayoutOfrecy;
        public AlertViewHolder(View itemView) {
            super(itemView);
            getAdapterPosition();

            LayoutOfrecy=itemView.findViewById(R.id.cardview_design);

            Vechoile_nu=itemView.findViewById(R.id.tv_alert_item_vechile_name);
            Alert_time=itemView.findViewById(R.id.tv_time_alert);
            Alert_type=itemView.findViewById(R.id.tv_alert_item_alert_type);
            Alert_Adress=itemView.findViewById(R.id.tv_alert_item_adress);
            Alert_icon=itemView.findViewById(R.id.tv_alert_item_alert_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keys must match what AlertItem reads. "adress" carries the alert's
                    // place, as the row shows it.
                    int position=AllData.indexOf(filterLists.get(getAdapterPosition()));
                    // indexOf returns the first entry in AllData equal to the tapped one, and
                    // every extra below is read from that entry.
                    Intent intent=new Intent(itemView.getContext(),AlertItem.class);
                    intent.putExtra("adress",AllData.get(position).getAddress_Alert());
                    intent.putExtra("lat",AllData.get(position).getLat());
                    intent.putExtra("long",AllData.get(position).getLang());
                    intent.putExtra("type",AllData.get(position).getType());
                    intent.putExtra("time",AllData.get(position).getSms_sent_time());
                    intent.putExtra("vechile_numer",AllData.get(position).getName());
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
    /**
     * Keeps the entries whose type contains the query, both lower-cased, so "ign" and "Ign" match
     * "Ignition On". An entry without a type matches no query. The worker thread builds the
     * result; filterLists changes only in publishResults, on the main thread.
     */
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lower-cased once here and each type per entry, so "OFF" keeps both
                // "Power Off" and "Ignition Off".
                String charString=constraint.toString().toLowerCase();
                List<ResObj> results;
                if(charString.isEmpty()){
                    // An empty query hands back AllData itself, not a copy, so filterLists becomes
                    // the same list as AllData again.
                    results=AllData;
                }else {
                    // A new list is built on each run, so the worker thread never touches the list
                    // that rows are being drawn from.
                    List<ResObj> filtered_List =new ArrayList<>();
                    for (ResObj data : AllData) {
                        if(data.getType()!=null && data.getType().toLowerCase().contains(charString)){
                            filtered_List.add(data);
                        }

                    }
                    results=filtered_List;
                }
                FilterResults filterResults =new FilterResults();
                filterResults.values=results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list and redraws every row; from here on, the row count and
                // the positions given to bind and click refer to the new list.
                filterLists= (ArrayList<ResObj>) results.values;
                notifyDataSetChanged();
            }
        };

    }
}
