package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * The steps of a user of the com flavour that the job tests share, and helpers (public, also used
 * by the vtsII tests) that change the stand-in's data and catch the app's System.exit.
 */
public final class UserSteps {

    static final String EMAIL = "fleet@example.com", PASSWORD = "fleet123";

    private UserSteps() {
    }

    /** Signs in as the fleet user on the launcher screen and opens the main screen it starts. */
    static MainActivity signIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        enter(login, EMAIL, PASSWORD);
        StandInServer.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Types into the sign-in form and taps "Sign in". */
    static void enter(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_sign_in).performClick();
    }

    /** Taps a drawer item and lets the screen it opens come up. */
    public static void tapDrawerItem(AppCompatActivity main, int itemId) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The screen shown in the main screen's content area. */
    public static Fragment shownScreen(AppCompatActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main_lau);
    }

    /** Lets the app's clock run on by that many seconds (the one-second polls tick). */
    public static void passSeconds(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Fires the alarm that MainActivity set, as AlarmManager would, and returns what it started. */
    public static Intent fireAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedService();
    }

    /** One poll of BackgroundService, started as the alarm's receiver starts it. */
    static void runAlarmPoll() {
        Robolectric.buildService(BackgroundService.class, fireAlarm()).create().startCommand(0, 1);
    }

    /** The alerts that BackgroundService recorded (alert_table). */
    public static List<AlertData> recordedAlerts() {
        return new SqliteDataBase(RuntimeEnvironment.getApplication(), "UnitrackDatabase.db", null, 1).GetData();
    }

    /** The vehicle values stored to compare with (stored_live_value). */
    public static List<AlertData> storedLiveValues() {
        return new SqliteDataBaseForAlert(RuntimeEnvironment.getApplication(), "AlertDataBase.db", null, 1).GetData();
    }

    /** An alert as BackgroundService records it, dated as given ("yyyy-MM-dd HH:mm:ss"). */
    public static void recordAlert(String dateTime) {
        AlertData alert = new AlertData();
        alert.setAsset_id("1001");
        alert.setAlrtType("Ignition : on");
        alert.setVehicle_Name("KA01 AB 1234");
        alert.setAlert_address("Hebbal Flyover, Bellary Road, Bengaluru 560024");
        alert.setAlert_dateTime(dateTime);
        alert.setAlet_lat("13.035800");
        alert.setAlert_lang("77.597000");
        new SqliteDataBase(RuntimeEnvironment.getApplication(), "UnitrackDatabase.db", null, 1).insertAlert(alert);
    }

    /** Sets a field of the vehicle's latest report (the last one in the data file). */
    public static void changeLatestReport(StandInServer server, String assetId, String field, Object value)
            throws IOException {
        editVehicle(server, assetId, vehicle -> {
            JsonArray reports = vehicle.getAsJsonArray("reports");
            reports.get(reports.size() - 1).getAsJsonObject().add(field, new Gson().toJsonTree(value));
        });
    }

    /** Drops the vehicle's reports of today, so that it has not reported today (inactive). */
    public static void stopReportingToday(StandInServer server, String assetId) throws IOException {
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

    /** Takes the vehicle off its user's list. */
    public static void removeVehicle(StandInServer server, String assetId) throws IOException {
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
    public static void expectExit(Runnable step) {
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
