/*
 * Fetches the trips of one vehicle for a range passed in the intent and lists where each trip
 * ended, its date and its distance. onCreate reads the extras, sends the request and fills the
 * header texts. The reply callback builds a StopAdpter over the reply list and sets it on the
 * RecyclerView, one row per element in the server's order.
 */
package rentatec.unitrack_com;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stops of one vehicle in the date range sent by StopSmryAdpter. A stop is where a trip of the
 * travel summary ended: the trip's end position, with the trip's date and distance.
 */
public class StopSmryItem extends AppCompatActivity {

    Toolbar toolbar;
    View Activity_view;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView vechile_num, StartDate, EndDate;
    StopAdpter adapter;
    UserService userService;
    SharedPreferences sharedPreferences;
    List<ResObj> UserDatas;
    /**
     * Assests_id, Vechil_num and the two dates come from the extras; the dates go to the server
     * unchanged as the range.
     */
    String USer_Id, Assests_id, Vechil_num, SWich_Date, STo_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_smry_item);

        toolbar = findViewById(R.id.travelSummary_toolbar);
        toolbar.setTitle("Vehicle Stops");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = findViewById(R.id.progress_bar_stop_smry);

        sharedPreferences = getSharedPreferences("LoginSession", MODE_PRIVATE);
        // "raj" is used when no user id is stored.
        USer_Id = sharedPreferences.getString("User_id", "raj");
        Activity_view = getWindow().getDecorView().getRootView();

        recyclerView = findViewById(R.id.recycler_stop_smry_item);
        vechile_num = findViewById(R.id.tv_stop_smry_vechile_num);
        StartDate = findViewById(R.id.tv_stop_smry_start_date);
        EndDate = findViewById(R.id.tv_stop_smry_end_date);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        userService = ApiUtils.getUserService();
        Bundle Data = getIntent().getExtras();
        // Without extras, all four values stay null.
        if (Data != null) {
            Assests_id = (String) Data.get("assets_id");
            Vechil_num = (String) Data.get("vechile_num");
            SWich_Date = (String) Data.get("start_date");
            STo_date = (String) Data.get("end_date");
        }
        // The header texts are set after the request is sent, but the reply is posted to the main
        // thread, so its callback runs only after onCreate returns.
        StopData(USer_Id, Assests_id, SWich_Date, STo_date);

        vechile_num.setText(Vechil_num);
        StartDate.setText(SWich_Date);
        EndDate.setText(STo_date);
    }

    /**
     * The first element's getResponse() stands for the whole reply: "OK" lists the trips' ends,
     * anything else becomes the Snackbar text.
     */
    private void StopData(String USer_id, String assets_id, String s_Date, String e_Date) {
        // Shown while the request runs; each branch of a non-empty reply hides it.
        progressBar.setVisibility(View.VISIBLE);
        userService.getTraverlSumry(USer_id, assets_id, s_Date, e_Date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                UserDatas = response.body();
                // A null or empty body leaves the list without an adapter.
                if (UserDatas != null && !UserDatas.isEmpty()) {
                    // Uppercase "OK", as in the same getTraverlSumry reply that Playback checks.
                    if (UserDatas.get(0).getResponse().equals("OK")) {
                        // The adapter keeps the reply list itself, and rows read from it by index.
                        adapter = new StopAdpter(UserDatas);
                        recyclerView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Snackbar.make(Activity_view, UserDatas.get(0).getResponse(), Snackbar.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Response Erro", t.getMessage());
            }
        });
    }

    /**
     * One row per trip: where it ended (Position2, "lat,lng"), its date and its distance.
     */
    static class StopAdpter extends RecyclerView.Adapter<StopAdpter.StopViewHolder> {
        /**
         * The reply list, whose size is the row count.
         */
        List<ResObj> AllData;

        StopAdpter(List<ResObj> allData) {
            AllData = allData;
        }

        @Override
        public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_stop_smry_item_row, parent, false);
            return new StopViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StopViewHolder holder, int position) {
            // Shows the raw "lat,lng" string of the trip's end.
            holder.position.setText(AllData.get(position).getPosition2());
            holder.date_time.setText(AllData.get(position).getDate());
            // TotalKm is shown as sent with " Km" appended, so "12.4" shows as "12.4 Km".
            holder.total_km.setText(AllData.get(position).getTotalKm() + " Km");
        }

        @Override
        public int getItemCount() {
            return AllData.size();
        }

        /**
         * Finds the three texts once per row view, so binding only sets their text.
         */
        static class StopViewHolder extends RecyclerView.ViewHolder {
            TextView position, date_time, total_km;

            StopViewHolder(View itemView) {
                super(itemView);
                position = itemView.findViewById(R.id.recy_stop_smry_item_position);
                date_time = itemView.findViewById(R.id.recy_stop_smry_item_date);
                total_km = itemView.findViewById(R.id.recy_stop_smry_item_km);
            }
        }
    }
}
