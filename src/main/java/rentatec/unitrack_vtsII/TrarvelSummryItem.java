/*
 * Shows the trip records of one asset over a date range. onCreate reads the asset id, vehicle
 * number, icon label and range from the Intent extras put by the summary list's row tap, and reads
 * the user id from the "LoginSession" preferences. TravelSumaryData then requests the records
 * through userService asynchronously; on an "OK" reply it fills the RecyclerView with a
 * TravelItemAdptr and shows the total distance. The search menu is wired to this activity, but
 * both query callbacks return false without filtering anything.
 */
package rentatec.unitrack_vtsII;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.TravelItemAdptr;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrarvelSummryItem extends AppCompatActivity implements SearchView.OnQueryTextListener {
    Toolbar toolbar;
    View Activity_view;
    /**
     * Static, so it is shared by every instance of this activity.
     */
    private static RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TravelItemAdptr adapter;
    UserService userService;
    String Assests_id, Vechil_num, Vechile_icon, SWich_Date, STo_date,USer_Id;
    /**
     * Static; replaced by the body of each response.
     */
    static ArrayList<ResObj> UserDatas;
    ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    /**
     * Static running totals; SumKm is reset to 0.0 before each multi-record sum.
     */
    static Double SumKm, sum;
    TextView TotalDistase, vechile_num, StartDate, EndDate;
    ImageView img_vechile_icon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trarvel_summry_item);
        toolbar = findViewById(R.id.travelSummary_toolbar);
        toolbar.setTitle("Vehicle Detail");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        progressBar = findViewById(R.id.progress_bar_alert);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sharedPreferences=getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        // Falls back to a fixed default string when no user id is stored.
        USer_Id=sharedPreferences.getString("User_id","raj");
        // Root view used as the Snackbar anchor for error replies.
        Activity_view = getWindow().getDecorView().getRootView();
        recyclerView = findViewById(R.id.recycler_travel_sumry);
        vechile_num = findViewById(R.id.tv_travel_sumry_vechile_num);
        img_vechile_icon = findViewById(R.id.img_car_summary_icon);
        TotalDistase = findViewById(R.id.tv_trvl_sumry_total_distace);
        StartDate = findViewById(R.id.tv_trvl_sumry_start_time);
        EndDate = findViewById(R.id.tv_trvl_sumry_end_time);


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userService = ApiUtils.getUserService();
        Bundle bundle = getIntent().getExtras();

        // Without extras every field stays null; the request is still sent, and the switch below
        // throws on the null label.
        if (bundle != null) {
            Assests_id = (String) bundle.get("assets_id");
            Vechil_num = (String) bundle.get("vechile_num");
            Vechile_icon = (String) bundle.get("vechile_icon");
            SWich_Date = (String) bundle.get("start_date");
            STo_date = (String) bundle.get("end_date");
        }
        // The call is enqueued, so the texts below are set before any reply arrives.
        TravelSumaryData(USer_Id, Assests_id, SWich_Date, STo_date);
        vechile_num.setText(Vechil_num);
        StartDate.setText(SWich_Date);
        EndDate.setText(STo_date);

        // Only these four label strings map to car icons; any other label leaves the image as the
        // layout sets it.
        switch (Vechile_icon) {
            case "map_icons/un_b.gif":
                img_vechile_icon.setImageResource(R.drawable.car_nodata);
                break;
            case "map_icons/on_b.gif":
                img_vechile_icon.setImageResource(R.drawable.car_running);
                break;
            case "map_icons/idle_b.gif":
                img_vechile_icon.setImageResource(R.drawable.car_idle);
                break;
            case "map_icons/off_b.gif":
                img_vechile_icon.setImageResource(R.drawable.car_stop);
                break;
        }


    }

    private void TravelSumaryData(String UserId, String AssetId, String SWich_Date, String STo_date) {
        UserDatas = new ArrayList<>();
        // The progress bar is hidden only after a non-empty reply; with a null or empty body or a
        // network failure it stays visible.
        progressBar.setVisibility(View.VISIBLE);
        Call<List<ResObj>> call = userService.getTraverlSumry(UserId, AssetId, SWich_Date, STo_date);
        call.enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // body() is null for an unsuccessful HTTP status, which the check below treats
                // like an empty reply.
                UserDatas = (ArrayList<ResObj>) response.body();
                if (UserDatas != null && !UserDatas.isEmpty()) {
                    // Only the first record's response field decides success for the whole list.
                    if (UserDatas.get(0).getResponse().equals("OK")) {
                        adapter = new TravelItemAdptr(UserDatas, Vechil_num);
                        recyclerView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                        if(UserDatas.get(0).getResponse().equals("OK")){
                            // A single record shows its totalKm as returned, with no unit; several
                            // are parsed and added, so "12.5" and "7.5" give "20.0 Km". A value
                            // that is not a number makes parseDouble throw inside the callback.
                            if (UserDatas.size() <=  1) {
                                TotalDistase.setText(String.valueOf(UserDatas.get(0).getTotalKm()));

                            } else {
                                SumKm = 0.0;
                                for (int i = 0; i < UserDatas.size(); i++) {
                                    Double ParsVal = Double.parseDouble(UserDatas.get(i).getTotalKm());
                                    SumKm = SumKm + ParsVal;
                                    sum = SumKm;
                                }
                                TotalDistase.setText(sum + " Km");

                            }
                        }

                        Log.d("Response URL", String.valueOf(response.raw().request().url()));
                    } else {
                        // The first record's response text is shown as the error message.
                        Snackbar.make(Activity_view, response.body().get(0).getResponse(), Snackbar.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);

                    }

                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // Failures are only logged; no message reaches the user.
                Log.e("Response Erro", t.getMessage());
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchbar, menu);
        MenuItem menuItem = menu.findItem(R.id.searchbar_id);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Query events go to this activity's two callbacks below.
        searchView.setOnQueryTextListener(TrarvelSummryItem.this);


        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {


        // Returning false lets the SearchView apply its default action; the query text is not used
        // to filter the list.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}
