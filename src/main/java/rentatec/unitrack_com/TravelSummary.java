package rentatec.unitrack_com;

import java.util.ArrayList;
import java.util.List;

/**
 * Travel summary: the user's vehicles for a chosen date range, each with its stored alerts in that
 * range. A row opens TrarvelSummryItem; SummaryRecylerAdpter reads the range through the getters.
 */
public class TravelSummary extends RangeSummary {

    SummaryRecylerAdpter adapter;
    List<Integer> AlertCounts;

    @Override
    String Title() {
        return "Travel Summary";
    }

    @Override
    void ShowVehicles() {
        AlertCounts = new ArrayList<>();
        CountAlerts();
        adapter = new SummaryRecylerAdpter(VehicleList, context, AlertCounts);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void FilterVehicles(CharSequence s) {
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    /**
     * The alert counts depend on the range; the adapter holds AlertCounts by reference.
     */
    @Override
    void RangeChanged() {
        if (adapter != null) {
            CountAlerts();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills AlertCounts in place, one entry per vehicle in VehicleList order (the adapter reads
     * it by row index): the stored alerts of that asset whose time lies inside the range. Stored
     * times are "yyyy-MM-dd HH:mm:ss", so plain string comparison follows time order; the end
     * minute counts whole.
     */
    private void CountAlerts() {
        List<AlertData> AllAlertSqliteList = new SqliteDataBase(context, "UnitrackDatabase.db", null, 1).GetData();
        String From = SWich_Date + " " + Wich_Time;
        String To = STo_date + " " + To_Time + ":59";
        AlertCounts.clear();
        for (int i = 0; i < VehicleList.size(); i++) {
            int count = 0;
            for (int j = 0; j < AllAlertSqliteList.size(); j++) {
                String Time = AllAlertSqliteList.get(j).getAlert_dateTime();
                if (VehicleList.get(i).getAssetid().equals(AllAlertSqliteList.get(j).getAsset_id())
                        && Time.compareTo(From) >= 0 && Time.compareTo(To) <= 0) {
                    count++;
                }
            }
            AlertCounts.add(count);
        }
    }
}
