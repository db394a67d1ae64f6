/*
 * Reads four preference files into the spinner, the check boxes and the speed field when the view
 * is created, and writes them back only when Save is pressed. Each check box maps to a pair of
 * fixed strings, one stored for checked and one for unchecked. The speed is parsed before anything
 * is written, so a bad number leaves every file unchanged.
 */
package rentatec.unitrack_com;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's settings and stores them all on Save: the first screen (read by MainActivity),
 * the alert switches (read by BackgroundService), the traffic layer (read by the map screens) and
 * the over-speed limit (read by BackgroundService).
 */
public class Setting extends Fragment {

    Spinner spn_frist_screen;
    CheckBox cb_alert_status, cb_alert_sound, cb_alert_vibrate, cb_traffic_layer;
    EditText et_over_speed;
    Button btn_setting_save;
    List<String> categories;
    /**
     * Four preference files: LoginSession holds the over-speed limit; the others are
     * FristScreenSelection, Map_Setting and Alert_Setting.
     */
    SharedPreferences sharedPreferences, sharedPreferences_front_scrn, sharedPreferences_trafic_layer, sharedPreferences_Alert_Setting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        getActivity().setTitle("Setting");

        spn_frist_screen = rootView.findViewById(R.id.spn_frist_screen);
        cb_alert_status = rootView.findViewById(R.id.cb_alert_status);
        cb_alert_sound = rootView.findViewById(R.id.cb_alert_sound);
        cb_alert_vibrate = rootView.findViewById(R.id.cb_alert_vibrate);
        cb_traffic_layer = rootView.findViewById(R.id.cb_traffic_layer);
        et_over_speed = rootView.findViewById(R.id.et_over_speed);
        btn_setting_save = rootView.findViewById(R.id.btn_setting_save);

        sharedPreferences = getActivity().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        sharedPreferences_front_scrn = getActivity().getSharedPreferences("FristScreenSelection", Context.MODE_PRIVATE);
        sharedPreferences_trafic_layer = getActivity().getSharedPreferences("Map_Setting", Context.MODE_PRIVATE);
        sharedPreferences_Alert_Setting = getActivity().getSharedPreferences("Alert_Setting", Context.MODE_PRIVATE);

        // The values MainActivity's first-screen switch compares with.
        categories = new ArrayList<String>();
        categories.add("DashBoard");
        categories.add("Live Tracking");
        categories.add("Vehicle Status");
        // The list order is the spinner order, and indexOf below maps a stored value back to its
        // position.
        categories.add("default");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, categories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_frist_screen.setAdapter(adapter);

        // Unset values show as the values Login stores first (and Over_Speed as BackgroundService's 60).
        spn_frist_screen.setSelection(categories.indexOf(sharedPreferences_front_scrn.getString("FristScreen", "default")));
        // Each box is checked only when the stored string equals its enable value; any other
        // string leaves it unchecked.
        cb_alert_status.setChecked(sharedPreferences_Alert_Setting.getString("Alert_Setting_Status", "Alert_Setting_Enabel").equals("Alert_Setting_Enabel"));
        cb_alert_sound.setChecked(sharedPreferences_Alert_Setting.getString("Alert_Setting_Sound", "Alert_Setting_Sound_Enable").equals("Alert_Setting_Sound_Enable"));
        cb_alert_vibrate.setChecked(sharedPreferences_Alert_Setting.getString("Alert_Setting_Vibrate", "Alert_Setting_Vibrate_Enable").equals("Alert_Setting_Vibrate_Enable"));
        // Traffic is off unless "TrafficLayerEnable" is stored, since the default is the disable
        // string.
        cb_traffic_layer.setChecked(sharedPreferences_trafic_layer.getString("Traffic_Layer", "TrafficLayerdDisable").equals("TrafficLayerEnable"));
        // The limit is stored as an int, so it is turned into text for the field.
        et_over_speed.setText(String.valueOf(sharedPreferences.getInt("Over_Speed", 60)));

        btn_setting_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveSetting();
            }
        });
        return rootView;
    }

    /**
     * An empty or non-numeric limit is refused and nothing is stored.
     */
    private void SaveSetting() {
        int OverSpeed;
        try {
            // trim lets " 80 " pass as 80, while an empty field or "80.5" throws and is refused.
            OverSpeed = Integer.parseInt(et_over_speed.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Please enter the speed limit in km/h", Toast.LENGTH_LONG).show();
            return;
        }

        // commit writes synchronously, so every value is stored before the "Setting Saved" toast
        // appears.
        sharedPreferences_front_scrn.edit()
                .putString("FristScreen", (String) spn_frist_screen.getSelectedItem())
                .commit();
        // Unchecked boxes store their disable strings rather than removing the keys, so after a
        // save the readers' defaults no longer apply.
        sharedPreferences_Alert_Setting.edit()
                .putString("Alert_Setting_Status", cb_alert_status.isChecked() ? "Alert_Setting_Enabel" : "Alert_Setting_Disable")
                .putString("Alert_Setting_Sound", cb_alert_sound.isChecked() ? "Alert_Setting_Sound_Enable" : "Alert_Setting_Sound_Disable")
                .putString("Alert_Setting_Vibrate", cb_alert_vibrate.isChecked() ? "Alert_Setting_Vibrate_Enable" : "Alert_Setting_Vibrate_Disable")
                .commit();
        sharedPreferences_trafic_layer.edit()
                .putString("Traffic_Layer", cb_traffic_layer.isChecked() ? "TrafficLayerEnable" : "TrafficLayerdDisable")
                .commit();
        // BackgroundService reads it with getInt, so it must be stored as an int.
        sharedPreferences.edit()
                .putInt("Over_Speed", OverSpeed)
                .commit();
        Toast.makeText(getActivity(), "Setting Saved", Toast.LENGTH_SHORT).show();
    }
}
