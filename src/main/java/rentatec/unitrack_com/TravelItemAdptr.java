/*
 * Lists the day rows of one vehicle's travel summary, each showing its date and its total distance
 * with " Km" appended. A tap sends that row's date, total and two positions, plus the vehicle name
 * given to the constructor, to TravelItemMap.
 */
package rentatec.unitrack_com;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TravelItemAdptr extends RecyclerView.Adapter<TravelItemAdptr.TravelItemAdptrViewHolder>  {


    /**
     * Kept by reference and never changed here. getItemCount is its size.
     */
    private List<ResObj>AllData;
    String Vehcle_name;
    public TravelItemAdptr(List<ResObj>allData,String Vehcle_Name){
        AllData = allData;
        Vehcle_name =Vehcle_Name;
    }
    @Override
    public TravelItemAdptrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_distance_smry,parent,false);
        return new TravelItemAdptrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TravelItemAdptrViewHolder holder, int position) {

        holder.date_time.setText(AllData.get(position).getDate());
        holder.total_km.setText(AllData.get(position).getTotalKm()+" Km");
    }

    @Override
    public int getItemCount() {
        return AllData.size();
    }

    class TravelItemAdptrViewHolder extends RecyclerView.ViewHolder {
        TextView date_time, total_km,Tv_vehcle_num;
        ImageView Vehicle_icon;

        public TravelItemAdptrViewHolder(View itemView) {
            super(itemView);

            date_time = itemView.findViewById(R.id.recy_distnc_smry_v_number);
            total_km = itemView.findViewById(R.id.recy_distnc_smry_v_total_km);
            Vehicle_icon = itemView.findViewById(R.id.recy_distnc_smry_v_img);

            itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // Read at click time, so the extras come from the
                                                // AllData entry the row shows now, even after the
                                                // holder was recycled.
                                                int position = getAdapterPosition();

                                                Intent intent = new Intent(itemView.getContext(),TravelItemMap.class);
                                              intent.putExtra("date_time",AllData.get(position).getDate());
                                                intent.putExtra("Total_km",AllData.get(position).getTotalKm());
                                                intent.putExtra("position_a",AllData.get(position).getPosition1());
                                                intent.putExtra("position_b",AllData.get(position).getPosition2());
                                                intent.putExtra("Vehcle_name",Vehcle_name);

                                                itemView.getContext().startActivity(intent);

                                            }
                                        }

            );



        }
    }

}
