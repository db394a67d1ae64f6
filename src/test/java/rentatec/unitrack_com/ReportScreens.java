package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * What the summary and alert tests share besides UserSteps: the main screen's stored figures of
 * today, the range pickers and the pages of a tabbed screen.
 */
final class ReportScreens {

    private ReportScreens() {
    }

    /** Opens the main screen and waits until it has stored today's per-vehicle figures. */
    static Activity openMain(Class<? extends Activity> main) {
        Activity activity = UserSteps.launch(main, null);
        StandInServer.waitFor(() -> vehicleFigures().contains("Vehicle"));
        return activity;
    }

    /**
     * Opens the main screen, adds a vehicle to the fleet after it stored today's figures, opens
     * the drawer item's summary (all six listed) and searches for the added vehicle: its row, the
     * only one left, in a place that showed another vehicle before.
     */
    static View rowOfVehicleAddedAfterTheFigures(StandInServer server, Class<? extends Activity> main, int drawerItem) throws IOException {
        Activity screen = openMain(main);
        UserSteps.addVehicle(server, UserSteps.USER, "1006", "KA02 NW 0006");
        UserSteps.tapDrawerItem(screen, drawerItem);
        assertEquals(6, UserSteps.rows(screen, R.id.recycler_summary).size());
        ((EditText) screen.findViewById(R.id.et_summary_search)).setText("nw");
        StandInServer.waitFor(() -> UserSteps.rows(screen, R.id.recycler_summary).size() == 1);
        return UserSteps.rows(screen, R.id.recycler_summary).get(0);
    }

    /** The per-vehicle figures of today that the main screen stores (JSON). */
    private static String vehicleFigures() {
        return UserSteps.context().getSharedPreferences("Vehicle_Data", 0).getString("Vehicle_Status_Data", "");
    }

    /** Today's figures that the main screen stored for the vehicle of that name. */
    static ResObj figuresOf(String name) {
        List<ResObj> all = new Gson().fromJson(vehicleFigures(), new TypeToken<List<ResObj>>() {
        }.getType());
        for (ResObj each : all) {
            if (name.equals(each.getVehicle())) {
                return each;
            }
        }
        throw new AssertionError("no figures for " + name);
    }

    /** The date `days` from today as the pickers show it. */
    static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Clicks a date button and picks the day `days` from today. */
    static void pickDate(View button, int days) {
        button.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a time button and picks hour:minute. */
    static void pickTime(View button, int hour, int minute) {
        button.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the pager page shown by a fragment of that class, once the pager has made it. */
    static View page(Activity activity, Class<?> type) {
        View screen = activity.getWindow().getDecorView();
        StandInServer.waitFor(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            return pageFragment(activity, type) != null;
        });
        return pageFragment(activity, type).getView();
    }

    private static Fragment pageFragment(Activity activity, Class<?> type) {
        for (Fragment each : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(each) && each.getView() != null) {
                return each;
            }
        }
        return null;
    }

    /** A distance as shown ("12.5" or "12.5 Km"). */
    static double km(String shown) {
        return Double.parseDouble(shown.replace(" Km", ""));
    }
}
