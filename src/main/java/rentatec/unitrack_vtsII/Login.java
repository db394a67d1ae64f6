package rentatec.unitrack_vtsII;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import rentatec.unitrack_com.AlertData;
import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher screen. Signs the user in, stores the login session and the first settings, stores the
 * user's vehicles as they are now in "stored_live_value" (the baseline BackgroundService compares
 * with, row by row) and opens MainActivity. A stored session opens MainActivity at once.
 */
public class Login extends AppCompatActivity {

    EditText et_email, et_password;
    Button btn_sign_in;
    UserService userService;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    SqliteDataBaseForAlert sqliteDataBaseForAlert;
    AlertData alertData;
    List<ResObj> LiveData;
    String Email, Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("User_id", null) != null) {
            OpenMainActivity();
            return;
        }
        setContentView(R.layout.activity_login);

        et_email = findViewById(R.id.et_login_email);
        et_password = findViewById(R.id.et_login_password);
        btn_sign_in = findViewById(R.id.btn_login_sign_in);
        userService = ApiUtils.getUserService();
        sqliteDataBaseForAlert = new SqliteDataBaseForAlert(this, "AlertDataBase.db", null, 1);

        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Email = et_email.getText().toString().trim();
                Password = et_password.getText().toString();
                if (Email.isEmpty() || Password.isEmpty()) {
                    Toast.makeText(Login.this, "Please enter email and password", Toast.LENGTH_LONG).show();
                } else {
                    SignIn(Email, Password);
                }
            }
        });
    }

    /**
     * "OK" goes on to the vehicle list; any other reply is the message to show.
     */
    private void SignIn(final String email, String password) {
        userService.login(email, password).enqueue(new Callback<ResObj>() {
            @Override
            public void onResponse(Call<ResObj> call, Response<ResObj> response) {
                ResObj UserData = response.body();
                if (UserData != null) {
                    if (UserData.getResponse().equals("OK")) {
                        StoreVehicles(UserData.getUser_id(), email);
                    } else {
                        Toast.makeText(Login.this, UserData.getResponse(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResObj> call, Throwable t) {
                Log.e("Login Error", String.valueOf(t));
                Toast.makeText(Login.this, "Network Error! Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Replaces the rows of stored_live_value with the user's vehicles in the order of the reply, then
     * stores the session and opens MainActivity. The session is stored only here, so a failed call
     * leaves the user on this screen with nothing stored.
     */
    private void StoreVehicles(final String User_id, final String email) {
        userService.getUsers(User_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                LiveData = response.body();
                if (LiveData != null && !LiveData.isEmpty()) {
                    // Emptied first, so a new login does not add a second set of rows.
                    sqliteDataBaseForAlert.DeleteTable();
                    // Any other reply (such as "No vehicle found") leaves the table empty.
                    if (LiveData.get(0).getResponse().equals("ok")) {
                        for (int i = 0; i < LiveData.size(); i++) {
                            alertData = new AlertData();
                            alertData.setAlert_vehicle_status(LiveData.get(i).getVehicle_Status());
                            alertData.setAlet_lat(LiveData.get(i).getLat());
                            alertData.setAlert_lang(LiveData.get(i).getLang());
                            alertData.setAlert_person(LiveData.get(i).getPerson());
                            alertData.setAlert_gps(LiveData.get(i).getGps());
                            alertData.setAlert_dateTime(LiveData.get(i).getDataTime());
                            alertData.setAlert_ignition(LiveData.get(i).getIgnition());
                            alertData.setAlert_address(LiveData.get(i).getAddress());
                            alertData.setAsset_id(LiveData.get(i).getAssetid());
                            alertData.setAlert_ac(LiveData.get(i).getAc());
                            alertData.setAlert_door(LiveData.get(i).getDoor());
                            alertData.setAlert_power(LiveData.get(i).getPower());
                            alertData.setAlert_fuel(LiveData.get(i).getFuel());
                            alertData.setAlert_digitelimage(LiveData.get(i).getDigitmiage());
                            sqliteDataBaseForAlert.insertLiveValue(alertData);
                        }
                    }
                    StoreSession(User_id, email);
                    OpenMainActivity();
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Login Error", String.valueOf(t));
                Toast.makeText(Login.this, "Network Error! Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores the session, and the first value of each setting that is not set yet (the screens that
     * read them expect a value).
     */
    private void StoreSession(String User_id, String email) {
        editor = sharedPreferences.edit();
        editor.putString("User_id", User_id);
        editor.putString("User_Email", email);
        editor.commit();

        SharedPreferences sharedPreferences_front_scrn = getSharedPreferences("FristScreenSelection", Context.MODE_PRIVATE);
        if (!sharedPreferences_front_scrn.contains("FristScreen")) {
            sharedPreferences_front_scrn.edit().putString("FristScreen", "default").commit();
        }
        SharedPreferences sharedPreferences_trafic_layer = getSharedPreferences("Map_Setting", Context.MODE_PRIVATE);
        if (!sharedPreferences_trafic_layer.contains("Traffic_Layer")) {
            sharedPreferences_trafic_layer.edit().putString("Traffic_Layer", "TrafficLayerdDisable").commit();
        }
        SharedPreferences sharedPreferences_Alert_Setting = getSharedPreferences("Alert_Setting", Context.MODE_PRIVATE);
        editor = sharedPreferences_Alert_Setting.edit();
        if (!sharedPreferences_Alert_Setting.contains("Alert_Setting_Status")) {
            editor.putString("Alert_Setting_Status", "Alert_Setting_Enabel");
        }
        if (!sharedPreferences_Alert_Setting.contains("Alert_Setting_Sound")) {
            editor.putString("Alert_Setting_Sound", "Alert_Setting_Sound_Enable");
        }
        if (!sharedPreferences_Alert_Setting.contains("Alert_Setting_Vibrate")) {
            editor.putString("Alert_Setting_Vibrate", "Alert_Setting_Vibrate_Enable");
        }
        editor.commit();
    }

    private void OpenMainActivity() {
        startActivity(new Intent(Login.this, MainActivity.class));
        finish();
    }
}
