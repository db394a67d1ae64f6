/*
 * Shows one vehicle's travel summary. onCreate takes the asset id, vehicle number, icon label and
 * date range from the launching Intent, and the user id from the LoginSession preferences, then
 * requests the summary rows. The request runs asynchronously through Retrofit, and its callback
 * fills the list through TravelItemAdptr and writes the total distance. The header text and icon
 * are set right after the request is queued, without waiting for the response. The search menu is
 * inflated, but its listener methods act on nothing.
 */
package rentatec.unitrack_com;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrarvelSummryItem extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static RecyclerView recyclerView;
    ProgressBar progressBar;

    TextView vechile_num,StartDate,EndDate;
    TextView TotalDistase;
    ImageView img_vechile_icon;

    RecyclerView.LayoutManager layoutManager;
    View Activity_view;



    Toolbar toolbar;
    TravelItemAdptr adapter;
    UserService userService;
    SharedPreferences sharedPreferences;

    /**
     * Static, so the total is shared by every instance. It is only assigned when more than one row
     * comes back.
     */
    static Double sum;
    static ArrayList<ResObj>UserDatas;
    String USer_Id,Assests_id, SWich_Date ,Vechil_num,STo_date,Vechile_icon;
    static Double SumKm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trarvel_summry_item);


        toolbar = findViewById(R.id.travelSummary_toolbar);
        toolbar.setTitle("Vehicle Detail");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        progressBar=findViewById(R.id.progress_bar_alert);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        sharedPreferences = getSharedPreferences("LoginSession",MODE_PRIVATE);
        // Falls back to a fixed default id when no user id was stored at login.
        USer_Id= sharedPreferences.getString("User_id","alex") ;
        Activity_view = getWindow().getDecorView().getRootView();

        recyclerView=findViewById(R.id.recycler_travel_sumry);

        vechile_num = findViewById(R.id.tv_travel_sumry_vechile_num) ;
        img_vechile_icon = findViewById(R.id.img_car_summary_icon);
        TotalDistase =findViewById(R.id.tv_trvl_sumry_total_distace);
        StartDate =findViewById(R.id.tv_trvl_sumry_start_time);
        EndDate =findViewById(R.id.tv_trvl_sumry_end_time);


        // Fixed size tells RecyclerView that changes to the adapter's content do not resize the
        // list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

       userService = ApiUtils.getUserService();
        Bundle Data = getIntent().getExtras();
        if (Data!=null){
            Assests_id = (String) Data.get("assets_id");
            Vechil_num = (String) Data.get("vechile_num");
            Vechile_icon = (String) Data.get("vechile_icon");

            SWich_Date = (String) Data.get("start_date");
            STo_date = (String) Data.get("end_date");

        }
        // This only queues the request. Retrofit delivers the response later, on the main thread,
        // through the callback below.
        TravelSumaryData(USer_Id,Assests_id,SWich_Date,STo_date);

        vechile_num.setText(Vechil_num);
        StartDate.setText(SWich_Date);
        EndDate.setText(STo_date);

        // The label sent by SummaryRecylerAdpter selects one of four car drawables. Any other
        // label leaves the layout's own image.
        switch (Vechile_icon) {

            case "map_icons/on_b.gif":
                img_vechile_icon.setImageResource(R.drawable.car_running);
                break;

            case "map_icons/off_b.gif":
                img_vechile_icon.setImageResource(R.drawable.car_stop);
                break;

            case "map_icons/idle_b.gif":
                img_vechile_icon.setImageResource(R.drawable.car_idle);
                break;

            case "map_icons/un_b.gif":
                img_vechile_icon.setImageResource(R.drawable.car_nodata);
                break;

               default:
                break;
        }

    }

    private void TravelSumaryData(String USer_id, String assets_id, String s_Date, String e_Date) {

        // Reset before the call, so UserDatas is an empty list rather than stale data while the
        // request is pending.
        UserDatas =new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        userService.getTraverlSumry(USer_id,assets_id,s_Date,e_Date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                UserDatas =(ArrayList<ResObj>) response.body();
                if (UserDatas==null||UserDatas.isEmpty()){

                }else {
                    // Only the first row's response field is checked, and it decides for the whole
                    // list.
                    if (UserDatas.get(0).getResponse().equals("OK")){
                        adapter =new TravelItemAdptr(UserDatas,Vechil_num);
                        recyclerView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                        if (UserDatas.get(0).getResponse().equals("OK")){
                            // A single row shows its total as returned, without the " Km" suffix
                            // that the summed case adds.
                            if (UserDatas.size()<=1){
                                TotalDistase.setText(String.valueOf(UserDatas.get(0).getTotalKm()));

                            }
                            else {
                                // Several rows are summed as doubles, e.g. "12.5" and "7.5" give
                                // "20.0 Km". A total that is not a number makes parseDouble throw.
                                SumKm =0.0;

                                for (int i=0;i<UserDatas.size();i++){
                                    Double number = Double.parseDouble(UserDatas.get(i).getTotalKm());
                                    SumKm = SumKm + number;
                                    sum = SumKm;

                                }
                                TotalDistase.setText(sum+" Km");
                            }

                        }

                        Log.d("Response URL",String.valueOf(response.raw().request().url()));
                    }else {
                        // The first row's response text becomes the message shown to the user.
                        Snackbar.make(Activity_view,response.body().get(0).getResponse(),Snackbar.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);

                    }}
            }
            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // The failure is only logged. No message is shown on screen.
                Log.e("Response Erro",t.getMessage());

            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){

        getMenuInflater().inflate(R.menu.searchbar,menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.searchbar_id);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    /**
     * Returning false lets the SearchView run its default action, since no searching is done here.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
