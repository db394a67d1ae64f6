/*
 * Shows the vehicles that fall under one dashboard status. onCreate reads the status code from the
 * intent, titles the toolbar from it, reads the stored user id and today's date, then calls
 * VehicleData once. VehicleData fetches every vehicle of the user and keeps those matching the
 * code. For code 0 it also checks whether the date part of dataTime equals Today. It then hands
 * the kept rows and the code to DashBoardAdpter. Today is set once in onCreate, so a screen left
 * open past midnight still compares with the earlier day.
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
import android.view.View;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The vehicles of one dashboard status. DashBoard sends "Total" 0 from its total button or
 * "Runing" 1 to 5 from the pie slices; both read as getIntExtra("Runing", 0). Each row opens the
 * vehicle on the map (DashBoardAdpter does that).
 */
public class DashItemReport extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    DashBoardAdpter adpter;
    UserService userService;
    SharedPreferences sharedPreferences;
    View Activity_view;
    List<ResObj> UserData;
    ArrayList<ResObj> ReportData;
    String USer_Id, Today;
    Format formatter;
    int Condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_item_report);

        // 0 all, 1 idle, 2 stop, 3 no data, 4 inactive, 5 running.
        Condition = getIntent().getIntExtra("Runing", 0);

        toolbar = findViewById(R.id.travelSummary_toolbar);
        // Any code other than 1 to 5 falls to the default title, so 0 and unknown codes both read
        // as all vehicles.
        switch (Condition) {
            case 1:
                toolbar.setTitle("Idle Vehicles");
                break;
            case 2:
                toolbar.setTitle("Stopped Vehicles");
                break;
            case 3:
                toolbar.setTitle("No Data Vehicles");
                break;
            case 4:
                toolbar.setTitle("Inactive Vehicles");
                break;
            case 5:
                toolbar.setTitle("Running Vehicles");
                break;
            default:
                toolbar.setTitle("All Vehicles");
                break;
        }
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The window's root view is the anchor for the Snackbar that shows a server message
        // instead of a list.
        Activity_view = getWindow().getDecorView().getRootView();
        recyclerView = findViewById(R.id.recycler_dash_item_report);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        sharedPreferences = getSharedPreferences("LoginSession", MODE_PRIVATE);
        // With no stored session the fallback string is sent to the server as the user id.
        USer_Id = sharedPreferences.getString("User_id", "raj");
        userService = ApiUtils.getUserService();

        // dataTime is "yyyy-MM-dd HH:mm:ss"; its date part tells no data (reported today) from
        // inactive (no report today), as the server's dashboard counts do.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Today = formatter.format(new Date(System.currentTimeMillis()));

        // Fetched once only; nothing here refreshes, so the list shows the state at the moment the
        // screen opened.
        VehicleData(USer_Id);
    }

    /**
     * Keeps the vehicles that the dashboard counts under Condition: Vehicle_Status "3" running,
     * "2" idle, "1" stopped, and "0" split by whether its last report is from today.
     */
    private void VehicleData(String USer_id) {
        userService.getUsers(USer_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // Retrofit gives a null body for a non-2xx reply, and that case, like an empty
                // list, leaves the screen blank with no message.
                UserData = response.body();
                if (UserData != null && !UserData.isEmpty()) {
                    // getUsers signals success with lowercase "ok".
                    if (UserData.get(0).getResponse().equals("ok")) {
                        ReportData = new ArrayList<>();
                        for (int i = 0; i < UserData.size(); i++) {
                            String Status = UserData.get(i).getVehicle_Status();
                            // The text before the first space is the yyyy-MM-dd date, the same
                            // format as Today, so equals compares calendar days only.
                            String Day = UserData.get(i).getDataTime().split(" ")[0];
                            // Example: with Condition 4, a row with status "0" and a Day other
                            // than Today is kept; the same row with Condition 3 is dropped.
                            // Condition 0 keeps every row whatever its status.
                            if (Condition == 0
                                    || (Condition == 1 && Status.equals("2"))
                                    || (Condition == 2 && Status.equals("1"))
                                    || (Condition == 3 && Status.equals("0") && Day.equals(Today))
                                    || (Condition == 4 && Status.equals("0") && !Day.equals(Today))
                                    || (Condition == 5 && Status.equals("3"))) {
                                ReportData.add(UserData.get(i));
                            }
                        }
                        // A new adapter is built for each reply; Condition is passed on with the
                        // filtered rows.
                        adpter = new DashBoardAdpter(ReportData, Condition);
                        recyclerView.setAdapter(adpter);
                    } else {
                        Snackbar.make(Activity_view, UserData.get(0).getResponse(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // A failed call is only logged, so the list stays empty and the user sees no
                // message.
                Log.e("Response Erro", t.getMessage());
            }
        });
    }
}
