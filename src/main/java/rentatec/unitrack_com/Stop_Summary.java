package rentatec.unitrack_com;

/**
 * Stop summary: the user's vehicles and a chosen date range. A row opens StopSmryItem for that
 * vehicle; StopSmryAdpter reads the range through the getters.
 */
public class Stop_Summary extends RangeSummary {

    StopSmryAdpter adapter;

    @Override
    String Title() {
        return "Stop Summary";
    }

    @Override
    void ShowVehicles() {
        adapter = new StopSmryAdpter(VehicleList, context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void FilterVehicles(CharSequence s) {
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }
}
