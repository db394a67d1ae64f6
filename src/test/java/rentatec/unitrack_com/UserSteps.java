package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The steps of a user that the job tests of both flavours share: signing in, opening screens,
 * reading what a screen or the Maps stand-in shows, letting the clock run, changing the stand-in's
 * data, and catching the app's System.exit.
 */
final class UserSteps {

    /** The fleet user of the stand-in's data: 1001 car running, 1002 truck idle, 1003 bus stopped, 1004 bike, 1005 boat. */
    static final String USER = "101", EMAIL = "fleet@example.com", PASSWORD = "fleet123";

    private UserSteps() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores what Login stores after a successful sign-in. */
    static void storeLoginSession(String userId) {
        context().getSharedPreferences("LoginSession", 0).edit()
                .putString("User_id", userId).putString("User_Email", EMAIL).commit();
        context().getSharedPreferences("FristScreenSelection", 0).edit().putString("FristScreen", "default").commit();
        context().getSharedPreferences("Map_Setting", 0).edit().putString("Traffic_Layer", "TrafficLayerdDisable").commit();
    }

    /** Signs in as the fleet user on the flavour's launcher screen and opens the main screen it starts. */
    static Activity signIn(Flavour flavour) {
        Activity login = launch(flavour.login, null);
        enter(login, EMAIL, PASSWORD);
        StandInServer.waitFor(login::isFinishing);
        return next(login, flavour.main);
    }

    /** Types into the sign-in form and taps "Sign in". */
    static void enter(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_sign_in).performClick();
    }

    static Activity launch(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(context(), screen);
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
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Taps a drawer item of the main screen and lets the screen it opens come up. */
    static void tapDrawerItem(Activity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The screen shown in the main screen's content area. */
    static Fragment shownScreen(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_main_lau);
    }

    static List<View> rows(Activity screen, int listId) {
        return rows(screen.getWindow().getDecorView(), listId);
    }

    /** The rows of a list once its data has arrived, laid out on a tall screen. */
    static List<View> rows(View root, int listId) {
        StandInServer.waitFor(() -> root.findViewById(listId) != null && ((RecyclerView) root.findViewById(listId)).getAdapter() != null);
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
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

    /** The text of the Snackbar the screen shows, or null. */
    static String snackbar(Activity screen) {
        View text = screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : String.valueOf(((TextView) text).getText());
    }

    /** The name of the drawable an ImageView shows. */
    static String image(View root, int id) {
        return drawable(shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    static String icon(Marker marker) {
        return drawable(marker.getOptions().getIcon().getResourceId());
    }

    private static String drawable(int resId) {
        return context().getResources().getResourceEntryName(resId);
    }

    /** The screen's map (the Maps stand-in behind its SupportMapFragment). */
    static GoogleMap map(Activity screen) {
        return mapFragment(screen).getMap();
    }

    static SupportMapFragment mapFragment(Activity screen) {
        for (Fragment each : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (each instanceof SupportMapFragment) {
                return (SupportMapFragment) each;
            }
        }
        throw new AssertionError("no map on " + screen);
    }

    /** The screen's map once it shows markers. */
    static GoogleMap mapWithMarkers(Activity screen) {
        GoogleMap map = map(screen);
        StandInServer.waitFor(() -> !map.getMarkers().isEmpty());
        return map;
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

    /** How many runnables of the screen's class wait on the main looper: each refresh chain keeps one. */
    static int pendingRefreshes(Class<?> screen) {
        int pending = 0;
        for (Message each = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); each != null;
             each = ReflectionHelpers.getField(each, "next")) {
            if (each.getCallback() != null && each.getCallback().getClass().getEnclosingClass() == screen) {
                pending++;
            }
        }
        return pending;
    }

    /** Lets the app's clock run on by that many seconds (the one-second polls tick). */
    static void passSeconds(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Fires the alarm that MainActivity set, as AlarmManager would, and returns what it started. */
    static Intent fireAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedService();
    }

    /** One poll of the flavour's BackgroundService, started as the alarm's receiver starts it. */
    static void runAlarmPoll(Flavour flavour) {
        Robolectric.buildService(flavour.backgroundService, fireAlarm()).create().startCommand(0, 1);
    }

    /** Sets a field of the vehicle's latest report (the last one in the data file). */
    static void changeLatestReport(StandInServer server, String assetId, String field, Object value) throws IOException {
        editVehicle(server, assetId, vehicle -> {
            JsonArray reports = vehicle.getAsJsonArray("reports");
            reports.get(reports.size() - 1).getAsJsonObject().add(field, new Gson().toJsonTree(value));
        });
    }

    /** Drops the vehicle's reports of today, so that it has not reported today (inactive). */
    static void stopReportingToday(StandInServer server, String assetId) throws IOException {
        editVehicle(server, assetId, vehicle -> {
            JsonArray before = new JsonArray();
            for (JsonElement report : vehicle.getAsJsonArray("reports")) {
                JsonElement day = report.getAsJsonObject().get("day");
                if (day != null && day.getAsInt() < 0) {
                    before.add(report);
                }
            }
            vehicle.add("reports", before);
        });
    }

    /** Adds a vehicle at the end of the user's list, with one report at midnight today. */
    static void addVehicle(StandInServer server, String userId, String assetId, String name) throws IOException {
        server.editData(json -> {
            JsonObject data = new JsonParser().parse(json).getAsJsonObject();
            for (JsonElement user : data.getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("id").getAsString().equals(userId)) {
                    user.getAsJsonObject().getAsJsonArray("vehicles").add(new JsonParser().parse("{\"assetId\": \"" + assetId
                            + "\", \"name\": \"" + name + "\", \"reports\": [{\"day\": 0, \"lat\": 12.97, \"lng\": 77.59, \"address\": \"Depot\"}]}"));
                }
            }
            return data.toString();
        });
    }

    /** Takes the vehicle off its user's list. */
    static void removeVehicle(StandInServer server, String assetId) throws IOException {
        server.editData(json -> {
            JsonObject data = new JsonParser().parse(json).getAsJsonObject();
            for (JsonElement user : data.getAsJsonArray("users")) {
                JsonArray vehicles = user.getAsJsonObject().getAsJsonArray("vehicles");
                for (int i = vehicles.size() - 1; i >= 0; i--) {
                    if (vehicles.get(i).getAsJsonObject().get("assetId").getAsString().equals(assetId)) {
                        vehicles.remove(i);
                    }
                }
            }
            return data.toString();
        });
    }

    private static void editVehicle(StandInServer server, String assetId, Consumer<JsonObject> edit) throws IOException {
        server.editData(json -> {
            JsonObject data = new JsonParser().parse(json).getAsJsonObject();
            for (JsonElement user : data.getAsJsonArray("users")) {
                for (JsonElement vehicle : user.getAsJsonObject().getAsJsonArray("vehicles")) {
                    if (vehicle.getAsJsonObject().get("assetId").getAsString().equals(assetId)) {
                        edit.accept(vehicle.getAsJsonObject());
                    }
                }
            }
            return data.toString();
        });
    }

    /**
     * Runs a step in which the app ends its process with System.exit(0), as it does; the exit is
     * turned into an exception (a security manager, which Java 17 allows) so that the test goes on.
     * Fails if the step does not exit.
     */
    static void expectExit(Runnable step) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            step.run();
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitTrapped) {
                    assertEquals(0, ((ExitTrapped) t).status);
                    return;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
        fail("the app did not call System.exit");
    }

    private static final class ExitTrapped extends SecurityException {
        private static final long serialVersionUID = 1L;
        final int status;

        ExitTrapped(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }
}
