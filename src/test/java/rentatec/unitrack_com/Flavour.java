package rentatec.unitrack_com;

import android.app.Activity;
import android.app.Service;
import android.support.v4.app.Fragment;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The classes of one flavour that the job tests pass through: each flavour has its own class of
 * each name in its own package. (vtsII has no AlertFromSqlite, TravelItemMap or their screens of
 * its own and opens com's; the tests name those directly.) A job's test class runs against COM; its
 * vtsII subclass overrides flavour() to run the same tests against VTS.
 */
public final class Flavour {

    public static final Flavour COM = com(), VTS = vts();

    /**
     * Login, MainActivity, the vehicle report (DashItemReport), the vehicle on the map
     * (InMApPostion), the single-vehicle live screen (StatusItemList), live tracking
     * (DemoClustering), Playback, the server alerts (Alert_Tabbed) and one of them on the map
     * (AlertItem), DistanceSummry, a vehicle's trips (TrarvelSummryItem) and stops (StopSmryItem).
     */
    Class<? extends Activity> login, main, report, onMap, live, liveTracking, playback, serverAlerts, serverAlertOnMap,
            distanceSummary, trips, stops;
    /**
     * The main screen's DashBoard, VehicleStatus, TravelSummary, Stop_Summary, Setting and
     * Confidential_policy, and the server alerts' pages Alert_Fragment, Alert_Fragment_Yesterday
     * and Alert_Fragment_Week.
     */
    Class<? extends Fragment> dashboard, vehicleStatus, travelSummary, stopSummary, settings, policy,
            serverAlertsToday, serverAlertsYesterday, serverAlertsWeek;
    Class<? extends Service> backgroundService;
    private Supplier<List<AlertData>> recordedAlerts, storedLiveValues;
    private Consumer<AlertData> alertStore;
    private AlertNotification alertNotification;

    private interface AlertNotification {
        void show(Service backgroundService, String vehicle, String alert);
    }

    private Flavour() {
    }

    private static Flavour com() {
        Flavour com = new Flavour();
        com.login = Login.class;
        com.main = MainActivity.class;
        com.report = DashItemReport.class;
        com.onMap = InMApPostion.class;
        com.live = StatusItemList.class;
        com.liveTracking = DemoClustering.class;
        com.playback = Playback.class;
        com.serverAlerts = Alert_Tabbed.class;
        com.serverAlertOnMap = AlertItem.class;
        com.distanceSummary = DistanceSummry.class;
        com.trips = TrarvelSummryItem.class;
        com.stops = StopSmryItem.class;
        com.dashboard = DashBoard.class;
        com.vehicleStatus = VehicleStatus.class;
        com.travelSummary = TravelSummary.class;
        com.stopSummary = Stop_Summary.class;
        com.settings = Setting.class;
        com.policy = Confidential_policy.class;
        com.serverAlertsToday = Alert_Fragment.class;
        com.serverAlertsYesterday = Alert_Fragment_Yesterday.class;
        com.serverAlertsWeek = Alert_Fragment_Week.class;
        com.backgroundService = BackgroundService.class;
        com.recordedAlerts = () -> new SqliteDataBase(UserSteps.context(), "UnitrackDatabase.db", null, 1).GetData();
        com.storedLiveValues = () -> new SqliteDataBaseForAlert(UserSteps.context(), "AlertDataBase.db", null, 1).GetData();
        com.alertStore = alert -> new SqliteDataBase(UserSteps.context(), "UnitrackDatabase.db", null, 1).insertAlert(alert);
        com.alertNotification = (service, vehicle, alert) -> ((BackgroundService) service).Notification(vehicle, alert);
        return com;
    }

    private static Flavour vts() {
        Flavour vts = new Flavour();
        vts.login = rentatec.unitrack_vtsII.Login.class;
        vts.main = rentatec.unitrack_vtsII.MainActivity.class;
        vts.report = rentatec.unitrack_vtsII.DashItemReport.class;
        vts.onMap = rentatec.unitrack_vtsII.InMApPostion.class;
        vts.live = rentatec.unitrack_vtsII.StatusItemList.class;
        vts.liveTracking = rentatec.unitrack_vtsII.DemoClustering.class;
        vts.playback = rentatec.unitrack_vtsII.Playback.class;
        vts.serverAlerts = rentatec.unitrack_vtsII.Alert_Tabbed.class;
        vts.serverAlertOnMap = rentatec.unitrack_vtsII.AlertItem.class;
        vts.distanceSummary = rentatec.unitrack_vtsII.DistanceSummry.class;
        vts.trips = rentatec.unitrack_vtsII.TrarvelSummryItem.class;
        vts.stops = rentatec.unitrack_vtsII.StopSmryItem.class;
        vts.dashboard = rentatec.unitrack_vtsII.DashBoard.class;
        vts.vehicleStatus = rentatec.unitrack_vtsII.VehicleStatus.class;
        vts.travelSummary = rentatec.unitrack_vtsII.TravelSummary.class;
        vts.stopSummary = rentatec.unitrack_vtsII.Stop_Summary.class;
        vts.settings = rentatec.unitrack_vtsII.Setting.class;
        vts.policy = rentatec.unitrack_vtsII.Confidential_policy.class;
        vts.serverAlertsToday = rentatec.unitrack_vtsII.Alert_Fragment.class;
        vts.serverAlertsYesterday = rentatec.unitrack_vtsII.Alert_Fragment_Yesterday.class;
        vts.serverAlertsWeek = rentatec.unitrack_vtsII.Alert_Fragment_Week.class;
        vts.backgroundService = rentatec.unitrack_vtsII.BackgroundService.class;
        vts.recordedAlerts = () -> new rentatec.unitrack_vtsII.SqliteDataBase(UserSteps.context(), "UnitrackDatabase.db", null, 1).GetData();
        vts.storedLiveValues = () -> new rentatec.unitrack_vtsII.SqliteDataBaseForAlert(UserSteps.context(), "AlertDataBase.db", null, 1).GetData();
        vts.alertStore = alert -> new rentatec.unitrack_vtsII.SqliteDataBase(UserSteps.context(), "UnitrackDatabase.db", null, 1).insertAlert(alert);
        vts.alertNotification = (service, vehicle, alert) -> ((rentatec.unitrack_vtsII.BackgroundService) service).Notification(vehicle, alert);
        return vts;
    }

    /** The alerts that the flavour's BackgroundService recorded (alert_table). */
    List<AlertData> recordedAlerts() {
        return recordedAlerts.get();
    }

    /** The vehicle values that the flavour stored to compare with (stored_live_value). */
    List<AlertData> storedLiveValues() {
        return storedLiveValues.get();
    }

    /** Stores an alert through the flavour's alert store, as its BackgroundService does. */
    void storeAlert(String asset, String name, String type, String time, String lat, String lng, String place) {
        AlertData alert = new AlertData();
        alert.setAsset_id(asset);
        alert.setVehicle_Name(name);
        alert.setAlrtType(type);
        alert.setAlert_dateTime(time);
        alert.setAlet_lat(lat);
        alert.setAlert_lang(lng);
        alert.setAlert_address(place);
        alertStore.accept(alert);
    }

    /** An alert of the vehicle at that time ("yyyy-MM-dd HH:mm:ss"). */
    void storeAlert(String asset, String time) {
        storeAlert(asset, "Vehicle " + asset, "Ignition : on", time, "12.97", "77.59", "Somewhere");
    }

    /** Calls the Notification method of the flavour's BackgroundService. */
    void showAlertNotification(Service backgroundService, String vehicle, String alert) {
        alertNotification.show(backgroundService, vehicle, alert);
    }
}
