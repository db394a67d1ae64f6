package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * What the summary and alert tests share: signing in as Login does, the main screen and its
 * drawer, reading rows and texts, the range pickers and the next screen a click opens.
 */
public final class ReportScreens {

    private ReportScreens() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores what Login stores after a successful sign-in. */
    public static void signIn(String userId, String email) {
        context().getSharedPreferences("LoginSession", 0).edit()
                .putString("User_id", userId).putString("User_Email", email).commit();
        context().getSharedPreferences("FristScreenSelection", 0).edit().putString("FristScreen", "default").commit();
        context().getSharedPreferences("Map_Setting", 0).edit().putString("Traffic_Layer", "TrafficLayerdDisable").commit();
    }

    /** Opens the main screen and waits until it has stored today's per-vehicle figures. */
    public static <T extends Activity> T openMain(Class<T> main) {
        T activity = Robolectric.buildActivity(main).setup().get();
        StandInServer.waitFor(() -> vehicleFigures().contains("Vehicle"));
        return activity;
    }

    /** The per-vehicle figures of today that the main screen stores (JSON). */
    public static String vehicleFigures() {
        return context().getSharedPreferences("Vehicle_Data", 0).getString("Vehicle_Status_Data", "");
    }

    public static void openDrawerItem(Activity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** Builds the activity that the last click on `from` started. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the list's adapter, lays the list out and returns its rows. */
    public static List<View> rows(final View root, final int listId) {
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

    public static List<View> rows(Activity activity, int listId) {
        return rows(activity.getWindow().getDecorView(), listId);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The date `days` from today as the pickers show it. */
    public static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Clicks a date button and picks the day `days` from today. */
    public static void pickDate(View button, int days) {
        button.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a time button and picks hour:minute. */
    public static void pickTime(View button, int hour, int minute) {
        button.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar shown in the activity, or null. */
    public static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** The map of a screen whose map fragment is R.id.vichele_status_map, once it has markers. */
    public static GoogleMap map(FragmentActivity activity) {
        final SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.vichele_status_map);
        StandInServer.waitFor(() -> fragment.getMap() != null && !fragment.getMap().getMarkers().isEmpty());
        return fragment.getMap();
    }

    /** The view of the pager page shown by a fragment of that class, once the pager has made it. */
    public static View page(final FragmentActivity activity, final Class<?> type) {
        final View screen = activity.getWindow().getDecorView();
        StandInServer.waitFor(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            return pageFragment(activity, type) != null;
        });
        return pageFragment(activity, type).getView();
    }

    private static Fragment pageFragment(FragmentActivity activity, Class<?> type) {
        for (Fragment each : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(each) && each.getView() != null) {
                return each;
            }
        }
        return null;
    }

    /** Stores an alert as BackgroundService does when it sees one. */
    public static void storeAlert(String asset, String name, String type, String time, String lat, String lng, String place) {
        AlertData alert = new AlertData();
        alert.setAsset_id(asset);
        alert.setVehicle_Name(name);
        alert.setAlrtType(type);
        alert.setAlert_dateTime(time);
        alert.setAlet_lat(lat);
        alert.setAlert_lang(lng);
        alert.setAlert_address(place);
        new SqliteDataBase(context(), "UnitrackDatabase.db", null, 1).insertAlert(alert);
    }

    public static void storeAlert(String asset, String time) {
        storeAlert(asset, "Vehicle " + asset, "Ignition : on", time, "12.97", "77.59", "Somewhere");
    }

    /** A travel-summary row shows its vehicle, today's figures stored for it and its stored alerts. */
    public static void assertTravelRow(View row, String name, String alerts) {
        assertEquals(name, text(row, R.id.recycler_vichile_name));
        assertEquals(alerts, text(row, R.id.recycler_vichile_alert));
        ResObj figures = figuresOf(name);
        assertEquals(figures.getSubtotalKm(), text(row, R.id.recycler_vichile_km));
        assertEquals(figures.getRunningtime(), text(row, R.id.recycler_vichile_runing));
        assertEquals(figures.getIdletime(), text(row, R.id.recycler_vichile_idel));
        assertEquals(figures.getStoptime(), text(row, R.id.recycler_vichile_stop));
    }

    /** Today's figures that the main screen stored for the vehicle of that name. */
    public static ResObj figuresOf(String name) {
        List<ResObj> all = new Gson().fromJson(vehicleFigures(), new TypeToken<List<ResObj>>() {
        }.getType());
        for (ResObj each : all) {
            if (name.equals(each.getVehicle())) {
                return each;
            }
        }
        throw new AssertionError("no figures for " + name);
    }

    /** A distance as shown ("12.5" or "12.5 Km"). */
    public static double km(String shown) {
        return Double.parseDouble(shown.replace(" Km", ""));
    }
}
