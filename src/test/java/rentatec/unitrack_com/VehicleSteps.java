package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.UserSteps.USER;
import static rentatec.unitrack_com.UserSteps.map;
import static rentatec.unitrack_com.UserSteps.text;
import static rentatec.unitrack_com.UserSteps.title;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * What the vehicle and map job tests (jobs 4, 5, 6, 7 and 17) share besides UserSteps: the
 * signed-in fleet user, the stand-in's answers, and the rules by which the screens pick a
 * vehicle's report and image.
 */
final class VehicleSteps {

    private VehicleSteps() {
    }

    /** What Login leaves behind for the user, with the traffic layer switched on in the settings. */
    static void storeLoginSessionWithTraffic(String userId) {
        UserSteps.storeLoginSession(userId);
        UserSteps.context().getSharedPreferences("Map_Setting", 0).edit().putString("Traffic_Layer", "TrafficLayerEnable").commit();
    }

    static UserService server() {
        return ApiUtils.getUserService();
    }

    /** The fleet user's vehicles as the stand-in reports them now. */
    static List<ResObj> vehicles() throws IOException {
        return server().getUsers(USER).execute().body();
    }

    static ResObj vehicle(String assetId) throws IOException {
        for (ResObj vehicle : vehicles()) {
            if (vehicle.getAssetid().equals(assetId)) {
                return vehicle;
            }
        }
        throw new AssertionError("no vehicle " + assetId);
    }

    /** Today's window as the screens send it: from midnight to this minute. */
    static String[] today() {
        Calendar now = Calendar.getInstance();
        String day = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        return new String[]{day + " 00:00", day + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE)};
    }

    /** The row showing the vehicle's name. */
    static View row(List<View> rows, String name) {
        for (View row : rows) {
            if (text(row, R.id.tv_vechile_num_vechile_status).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** The map's only marker, once the screen has drawn it. */
    static Marker marker(Activity screen) {
        GoogleMap map = map(screen);
        StandInServer.waitFor(() -> map.getMarkers().size() == 1 && !title(screen).equals("Processing..."));
        return map.getMarkers().get(0);
    }

    /**
     * A vehicle screen's refresh, every `seconds`: one chain however often the screen pauses and
     * resumes, none while it is paused; once the vehicle is off the user's list, it says so.
     */
    static void assertRefreshRunsWhileShown(StandInServer server, ActivityController<? extends Activity> screen, String assetId,
                                            int seconds) throws IOException {
        Class<?> type = screen.get().getClass();
        screen.pause().resume().pause().resume();
        assertEquals(1, UserSteps.pendingRefreshes(type));
        screen.pause();
        assertEquals(0, UserSteps.pendingRefreshes(type));
        screen.resume();
        UserSteps.removeVehicle(server, assetId);
        UserSteps.passSeconds(seconds);
        StandInServer.waitFor(() -> "No Data Availble ".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A vehicle screen whose map comes only after its first refresh (as while Play services are
     * being updated), and whose first position reply lacks the vehicle while the position reply
     * after it holds it: the screen waits for the map and for a first fix, and the refresh after
     * them shows the vehicle.
     */
    static void assertPositionWaitsForALateMapAndTheFirstFix(StandInServer server, Class<? extends Activity> type,
                                                            Intent extras, String assetId, int seconds) throws IOException {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent(UserSteps.context(), type).putExtras(extras)).create();
        SupportMapFragment mapFragment = UserSteps.mapFragment(screen.get());
        List<OnMapReadyCallback> waiting = ReflectionHelpers.getField(mapFragment, "waiting");
        List<OnMapReadyCallback> held = new ArrayList<>(waiting);
        assertEquals(1, held.size());
        // The screen's request for the map is held back until after the first refresh.
        waiting.clear();
        screen.start().postCreate(null).resume().visible();
        UserSteps.passSeconds(seconds);
        settle();

        String[] data = new String[1];
        server.editData(json -> data[0] = json);
        UserSteps.removeVehicle(server, assetId);
        mapFragment.getMapAsync(held.get(0));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.runOneTask();
        main.runOneTask();
        // The map has loaded and asked for the first position; its reply waits on the main looper.
        awaitReplies();
        server.editData(json -> data[0]);
        settle();

        UserSteps.passSeconds(seconds);
        assertEquals(position(vehicle(assetId)), marker(screen.get()).getPosition());
    }

    /** The app's requests that have not had their reply yet (the stand-in answers on other threads). */
    private static int unanswered() {
        Dispatcher requests = ((OkHttpClient) RetrofitClient.getClient(ApiUtils.Base_Url).callFactory()).dispatcher();
        return requests.runningCallsCount() + requests.queuedCallsCount();
    }

    /** Waits, without running the main looper, until each request sent has its reply waiting there. */
    private static void awaitReplies() {
        long end = System.currentTimeMillis() + 10_000;
        while (unanswered() > 0) {
            if (System.currentTimeMillis() > end) {
                fail("requests unanswered after 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the screens handle every reply, and the replies to what they ask next, until none is left. */
    private static void settle() {
        do {
            awaitReplies();
            shadowOf(Looper.getMainLooper()).idle();
        } while (unanswered() > 0);
    }

    static LatLng position(ResObj vehicle) {
        return new LatLng(Double.parseDouble(vehicle.getLat()), Double.parseDouble(vehicle.getLang()));
    }

    /**
     * The list row's vehicle image (DashBoardAdpter): the family from the report's condition (1
     * idle, 2 stop, 3 no data, 4 inactive, 5 running), or for 0 from the vehicle's own status;
     * the kind from its icon code.
     */
    static String rowIcon(int condition, ResObj vehicle) {
        String family = condition == 0
                ? new String[]{"nodata", "stop", "idle", "running"}[Integer.parseInt(vehicle.getVehicle_Status())]
                : new String[]{null, "idle", "stop", "nodata", "inactive", "running"}[condition];
        String kind = new String[]{"taxi", "truck", "bus", "bike", "sailingship", "airambulance"}[Integer.parseInt(vehicle.getIcon())];
        if (family.equals("inactive")) {
            return "truck_inactive";
        }
        return kind.equals("taxi") && family.equals("stop") ? "taxi_stops" : kind + "_" + family;
    }

    /**
     * The report (DashBoard's condition) that counts the vehicle: "3" running 5, "2" idle 1, "1"
     * stopped 2, "0" no data 3 when it reported today, else inactive 4.
     */
    static int reportOf(ResObj vehicle) {
        switch (vehicle.getVehicle_Status()) {
            case "3":
                return 5;
            case "2":
                return 1;
            case "1":
                return 2;
            default:
                return vehicle.getDataTime().startsWith(LocalDate.now().toString()) ? 3 : 4;
        }
    }
}
