package rentatec.unitrack_vtsII;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import rentatec.unitrack_com.AlertData;
import rentatec.unitrack_com.StandInServer;
import rentatec.unitrack_com.UserSteps;

/** The steps of a user of the vtsII flavour that the job tests share (see UserSteps for com). */
final class VtsUserSteps {

    static final String EMAIL = "fleet@example.com", PASSWORD = "fleet123";

    private VtsUserSteps() {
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

    /** One poll of BackgroundService, started as the alarm's receiver starts it. */
    static void runAlarmPoll() {
        Robolectric.buildService(BackgroundService.class, fireAlarm()).create().startCommand(0, 1);
    }

    static List<AlertData> recordedAlerts() {
        return new SqliteDataBase(RuntimeEnvironment.getApplication(), "UnitrackDatabase.db", null, 1).GetData();
    }

    static List<AlertData> storedLiveValues() {
        return new SqliteDataBaseForAlert(RuntimeEnvironment.getApplication(), "AlertDataBase.db", null, 1).GetData();
    }

    /** An alert as BackgroundService records it, dated as given ("yyyy-MM-dd HH:mm:ss"). */
    static void recordAlert(String dateTime) {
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

    // The steps that do not depend on the flavour.

    static void tapDrawerItem(AppCompatActivity main, int itemId) {
        UserSteps.tapDrawerItem(main, itemId);
    }

    static Fragment shownScreen(AppCompatActivity main) {
        return UserSteps.shownScreen(main);
    }

    static void passSeconds(int seconds) {
        UserSteps.passSeconds(seconds);
    }

    static Intent fireAlarm() {
        return UserSteps.fireAlarm();
    }

    static void changeLatestReport(StandInServer server, String assetId, String field, Object value) throws IOException {
        UserSteps.changeLatestReport(server, assetId, field, value);
    }

    static void stopReportingToday(StandInServer server, String assetId) throws IOException {
        UserSteps.stopReportingToday(server, assetId);
    }

    static void removeVehicle(StandInServer server, String assetId) throws IOException {
        UserSteps.removeVehicle(server, assetId);
    }

    static void expectExit(Runnable step) {
        UserSteps.expectExit(step);
    }
}
