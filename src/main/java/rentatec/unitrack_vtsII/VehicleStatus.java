/*
 * Shows the signed-in user's vehicles in a list: onCreateView sets up the RecyclerView, reads the
 * user id from LoginSession and requests getUsers. When the first element of the reply reports
 * success, a copy of the whole list goes to a DashBoardAdpter; otherwise that element's text
 * appears in a Snackbar on the fragment's root view.
 */
package rentatec.unitrack_vtsII;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every vehicle of the user with its own status (DashBoardAdpter with condition 0). A row opens
 * the vehicle on the map.
 */
public class VehicleStatus extends Fragment {

    RecyclerView recyclerView;
    DashBoardAdpter adpter;
    UserService userService;
    SharedPreferences sharedPreferences;
    View rootView;
    List<ResObj> UserData;
    String USer_Id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so it runs once per fragment instance rather than each time the view is
        // recreated.
        getActivity().setTitle("Vehicle Status");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vehicle_status, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_vehicle_status);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        sharedPreferences = getActivity().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        // A missing User_id falls back to the given string, which is then sent as is.
        USer_Id = sharedPreferences.getString("User_id", "raj");
        userService = ApiUtils.getUserService();
        VehicleData(USer_Id);
        return rootView;
    }

    private void VehicleData(String USer_id) {
        userService.getUsers(USer_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // Null for an unsuccessful HTTP status, so such replies reach neither branch.
                UserData = response.body();
                if (UserData != null && !UserData.isEmpty()) {
                    // getUsers signals success with lowercase "ok".
                    if (UserData.get(0).getResponse().equals("ok")) {
                        // The adapter gets its own ArrayList copy, so later changes to UserData's
                        // list do not alter its rows.
                        adpter = new DashBoardAdpter(new ArrayList<>(UserData), 0);
                        recyclerView.setAdapter(adpter);
                    } else {
                        // The first element's response text is shown as the error message.
                        Snackbar.make(rootView, UserData.get(0).getResponse(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Response Erro", t.getMessage());
            }
        });
    }
}
