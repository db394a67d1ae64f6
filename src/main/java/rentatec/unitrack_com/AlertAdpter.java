/*
 * Shows a list of alert records as cards and opens the map screen for the card that is tapped. The
 * adapter keeps the caller's list object itself, so getItemCount and each bind read whatever that
 * list holds at the time. onCreateViewHolder inflates a card, and the holder looks up its child
 * views once. onBindViewHolder fills the texts and picks an icon and card color from the alert
 * type. The holder's click listener packs the tapped record into an Intent for AlertItem.
 */
package rentatec.unitrack_com;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AlertAdpter extends RecyclerView.Adapter<AlertAdpter.AletViewHolder> {
    /**
     * This is the same list object the constructor received, so the caller's later changes show up
     * once RecyclerView rebinds after being notified.
     */
    List<AlertData> alertData;
    View view;
    public AlertAdpter(List<AlertData> alert){
        this.alertData=alert;
    }
    @NonNull
    @Override
    public AletViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the list itself;
        // the field keeps only the most recently inflated row.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alert_item_design,viewGroup,false);
     return new AletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AletViewHolder aletViewHolder, int i) {
        aletViewHolder.Alert_Adress.setText(alertData.get(i).getAlert_address());
        aletViewHolder.Vechoile_nu.setText(alertData.get(i).getVehicle_Name());
        aletViewHolder.Alert_type.setText(alertData.get(i).getAlrtType());
        aletViewHolder.Alert_time.setText(alertData.get(i).getAlert_dateTime());
      // Icon and background come from an exact, case-sensitive match on the type text, spacing
      // included. "Ignition : off" gets the power icon on #AF0500, but "Ignition: off" falls
      // through to the gray default. Door and Fuel use the same red for on and off, and both AC
      // states share one blue.
      switch (alertData.get(i).getAlrtType()){
            case "Power: on":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_power_icon);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#108A02"));
                 break;
            case "Power: off":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_power_icon);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#FF0400"));
                break;
            case "Door :on":
                aletViewHolder.Alert_icon.setImageResource(R.drawable.dd_door_gray);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#FF0400"));
                break;
            case "Door :off":
                aletViewHolder.Alert_icon.setImageResource(R.drawable.dd_door_gray);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#FF0400"));
                break;
            case "Fuel : on":
                aletViewHolder.Alert_icon.setImageResource(R.drawable.fuel);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#FF0400"));
                break;
            case "Fuel : off":
                aletViewHolder.Alert_icon.setImageResource(R.drawable.fuel);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#FF0400"));
                break;
            case "AC :on":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_ac);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#045092"));
                break;
            case "AC :off":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_ac);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#045092"));
                break;
            case "Ignition : on":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_power);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#108A02"));
                break;
            case "Ignition : off":
                aletViewHolder.Alert_icon.setImageResource(R.mipmap.alert_power);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#AF0500"));
                break;
            case "Over :Speed":
                aletViewHolder.Alert_icon.setImageResource(R.drawable.speed_limit);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.parseColor("#000000"));
                break;
            // Any other type gets the generic alert icon on gray. Every branch sets both the icon
            // and the color, so a recycled card never keeps the look of the row it showed before.
            default:
                aletViewHolder.Alert_icon.setImageResource(R.drawable.alert);
                aletViewHolder.LayoutOfrecy.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment RecyclerView asks for it.
        return alertData.size();
    }

    class AletViewHolder  extends RecyclerView.ViewHolder{
        TextView Vechoile_nu,Alert_type,Alert_time,Alert_Adress;
        ImageView Alert_icon;
        CardView LayoutOfrecy;
        public AletViewHolder(@NonNull View itemView) {
            super(itemView);
            LayoutOfrecy=itemView.findViewById(R.id.cardview_design);

            Vechoile_nu=itemView.findViewById(R.id.tv_alert_item_vechile_name);
            Alert_time=itemView.findViewById(R.id.tv_time_alert);
            Alert_type=itemView.findViewById(R.id.tv_alert_item_alert_type);
            Alert_Adress=itemView.findViewById(R.id.tv_alert_item_adress);
            Alert_icon=itemView.findViewById(R.id.tv_alert_item_alert_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind, so
                    // it follows rows that moved after they were bound.
                    int position=getAdapterPosition();
                    // These extra keys match the ones AlertItem reads. "lat" and "long" must hold
                    // numeric text because the map screen parses them as doubles.
                    Intent intent=new Intent(itemView.getContext(),AlertItem.class);
                    intent.putExtra("adress",alertData.get(position).getAlert_address());
                    intent.putExtra("lat",alertData.get(position).getAlet_lat());
                    intent.putExtra("long",alertData.get(position).getAlert_lang());
                intent.putExtra("type",alertData.get(position).getAlrtType());
                intent.putExtra("time",alertData.get(position).getAlert_dateTime());
                intent.putExtra("vechile_numer",alertData.get(position).getVehicle_Name());
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
