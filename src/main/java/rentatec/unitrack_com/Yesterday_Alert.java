package rentatec.unitrack_com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Page 1 of AlertFromSqlite: the stored alerts of yesterday, newest first, as AlertSqlite shows
 * today's.
 */
public class Yesterday_Alert extends Fragment {

    private RecyclerView recyclerView;
    List<AlertData> AllAlertSqliteList;
    List<AlertData> YesterDayAlertList;
    AlertData alertData;
    String YesterDay, Split;
    SqliteDataBase sqliteDataBase;
    AlertAdpter adpter;
    TextView Tv_date;
    Format formatter;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alert_sqlite, container, false);
        recyclerView = view.findViewById(R.id.alert_recyclel);
        Tv_date = view.findViewById(R.id.alert_date);
        recyclerView.setHasFixedSize(true);

        // A fresh list on each view creation, so rebuilding the view does not add the alerts twice.
        YesterDayAlertList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sqliteDataBase = new SqliteDataBase(getActivity(), "UnitrackDatabase.db", null, 1);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        YesterDay = formatter.format(calendar.getTime());
        Tv_date.setText(YesterDay);
        AlertData();

        return view;
    }

    // Keeps only the stored alerts whose date part is yesterday, newest first
    private void AlertData() {
        AllAlertSqliteList = sqliteDataBase.GetData();
        Collections.reverse(AllAlertSqliteList);
        for (int i = 0; i < AllAlertSqliteList.size(); i++) {
            Split = AllAlertSqliteList.get(i).getAlert_dateTime().split(" ")[0];
            if (Split.equals(YesterDay)) {
                alertData = new AlertData();
                alertData.setAsset_id(AllAlertSqliteList.get(i).getAsset_id());
                alertData.setAlert_address(AllAlertSqliteList.get(i).getAlert_address());
                alertData.setAlert_dateTime(AllAlertSqliteList.get(i).getAlert_dateTime());
                alertData.setAlrtType(AllAlertSqliteList.get(i).getAlrtType());
                alertData.setAlert_lang(AllAlertSqliteList.get(i).getAlert_lang());
                alertData.setAlet_lat(AllAlertSqliteList.get(i).getAlet_lat());
                alertData.setVehicle_Name(AllAlertSqliteList.get(i).getVehicle_Name());
                YesterDayAlertList.add(alertData);
            }
        }

        adpter = new AlertAdpter(YesterDayAlertList);
        recyclerView.setAdapter(adpter);
        // A Toast, not a Snackbar: this runs in onCreateView, before the view has a parent, and
        // Snackbar.make throws when it finds no parent to attach to.
        if (YesterDayAlertList.size() == 0) {
            Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_LONG).show();
        }
    }
}
