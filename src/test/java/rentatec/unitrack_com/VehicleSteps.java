package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * Steps shared by the vehicle and map job tests of both flavours (jobs 4, 5, 6, 7 and 17): the
 * screens of each flavour, the signed-in fleet user, the stand-in's answers, and reading what a
 * screen or the Maps stand-in shows.
 */
public final class VehicleSteps {

    /**
     * The screens of one flavour that these jobs pass through: the main screen, the vehicle report
     * (DashItemReport), the vehicle on the map (InMApPostion), the single-vehicle live screen
     * (StatusItemList), live tracking (DemoClustering), playback and the server alerts.
     */
    public static final class Flavour {
        final Class<? extends Activity> main, report, onMap, live, liveTracking, playback, serverAlerts;

        Flavour(Class<? extends Activity> main, Class<? extends Activity> report, Class<? extends Activity> onMap,
                Class<? extends Activity> live, Class<? extends Activity> liveTracking,
                Class<? extends Activity> playback, Class<? extends Activity> serverAlerts) {
            this.main = main;
            this.report = report;
            this.onMap = onMap;
            this.live = live;
            this.liveTracking = liveTracking;
            this.playback = playback;
            this.serverAlerts = serverAlerts;
        }
    }

    public static final Flavour COM = new Flavour(MainActivity.class, DashItemReport.class, InMApPostion.class,
            StatusItemList.class, DemoClustering.class, Playback.class, Alert_Tabbed.class);
    public static final Flavour VTS = new Flavour(rentatec.unitrack_vtsII.MainActivity.class,
            rentatec.unitrack_vtsII.DashItemReport.class, rentatec.unitrack_vtsII.InMApPostion.class,
            rentatec.unitrack_vtsII.StatusItemList.class, rentatec.unitrack_vtsII.DemoClustering.class,
            rentatec.unitrack_vtsII.Playback.class, rentatec.unitrack_vtsII.Alert_Tabbed.class);

    /** The fleet user of the stand-in's data: 1001 car running, 1002 truck idle, 1003 bus stopped, 1004 bike, 1005 boat. */
    static final String USER = "101";

    private VehicleSteps() {
    }

    /** What Login leaves behind for the fleet user, with the traffic layer switched on. */
    static void signIn(String userId) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("LoginSession", 0).edit()
                .putString("User_id", userId).putString("User_Email", "fleet@example.com").commit();
        context.getSharedPreferences("FristScreenSelection", 0).edit().putString("FristScreen", "default").commit();
        context.getSharedPreferences("Map_Setting", 0).edit().putString("Traffic_Layer", "TrafficLayerEnable").commit();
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

    static Activity launch(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent the screen started last, checked to open the given screen. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen that the last started intent names, as Android would. */
    static Activity follow(Activity from, Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Taps a navigation drawer item of the main screen. */
    static void navigate(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<View> rows(Activity screen, int list) {
        return rows(screen.getWindow().getDecorView(), list);
    }

    /** The rows of a list once its data has arrived, laid out on a tall screen. */
    static List<View> rows(View root, int list) {
        final RecyclerView recycler = root.findViewById(list);
        StandInServer.waitFor(() -> recycler.getAdapter() != null);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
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

    static GoogleMap map(Activity screen) {
        return ((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.item_map)).getMap();
    }

    /** The map's only marker, once the screen has drawn it. */
    static Marker marker(Activity screen) {
        final GoogleMap map = map(screen);
        StandInServer.waitFor(() -> map.getMarkers().size() == 1 && !title(screen).equals("Processing..."));
        return map.getMarkers().get(0);
    }

    static LatLng position(ResObj vehicle) {
        return new LatLng(Double.parseDouble(vehicle.getLat()), Double.parseDouble(vehicle.getLang()));
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String title(Activity screen) {
        return String.valueOf(((Toolbar) screen.findViewById(R.id.travelSummary_toolbar)).getTitle());
    }

    /** The name of the drawable an ImageView shows. */
    static String image(View root, int id) {
        return drawable(shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    static String icon(Marker marker) {
        return drawable(marker.getOptions().getIcon().getResourceId());
    }

    static String drawable(int resId) {
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resId);
    }

    /** The text of the Snackbar the screen shows, or null. */
    static String snackbar(Activity screen) {
        View text = find(screen.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return text == null ? null : String.valueOf(((TextView) text).getText());
    }

    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets replies arrive until the screen shows what is expected (for up to 10 s), then compares. */
    static void eventually(Object expected, Supplier<Object> shown) {
        long end = System.currentTimeMillis() + 10_000;
        while (!Objects.equals(expected, shown.get()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(expected, shown.get());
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
