package com.example.hometemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSystemClock;

/** The widget's jobs as the host drives them, reading from the home server's stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ExampleAppWidgetProviderTest {
    /**
     * Shared by all tests and never cleared between them, so lines left by an earlier test are
     * served until a test writes again.
     */
    private static Path readings;
    private static Process server;

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @BeforeClass
    public static void startServer() throws Exception {
        readings = Files.createTempFile("readings", ".txt");
        // Runs the java launcher of the JDK that runs the tests on a single source file. The
        // relative path needs the project root as working directory, and inheritIO sends the
        // server's output to the test log.
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/TemperatureServer.java", readings.toString()).inheritIO().start();
        // Polls until the port accepts a connection: up to 201 tries 100 ms apart, about 20
        // seconds. If the server process has already exited, for example when it can't bind port
        // 80, it gives up at once with the last error.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return;
            } catch (IOException notYet) {
                if (tries == 200 || !server.isAlive()) throw notYet;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
        Files.deleteIfExists(readings);
    }

    @Before
    public void newProcess() throws Exception {
        FreshProcess.start();
    }

    /**
     * Replaces the whole file and creates it again if a test deleted it; with no lines the file is
     * empty.
     */
    private static void write(String... lines) throws IOException {
        Files.write(readings, Arrays.asList(lines));
    }

    private int placeWidget() {
        return widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.appwidget_provider_large);
    }

    private TextView shown(int id) {
        return (TextView) widgets.getViewFor(id);
    }

    /** The text drawn, with '.' for the decimal separator that the widget's locale gives. */
    private String text(int id) {
        return shown(id).getText().toString().replace(',', '.');
    }

    /** What the alarm does at its tick; the clock first moves past the interval when asked to. */
    private void tick(Duration later) {
        // Needs a scheduled alarm, that is a placed widget. Idling the main looper runs the work
        // the broadcast queued before the test looks at the views.
        ShadowSystemClock.advanceBy(later);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action, int id) {
        context.sendBroadcast(new Intent(action)
                .setComponent(new ComponentName(context, ExampleAppWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the host does when the user removes a widget: drops it from its list, then tells the provider. */
    private void remove(int id) throws ReflectiveOperationException {
        // Reaches into the shadow's private map by name so the provider then sees only the
        // remaining widgets; the name must match ShadowAppWidgetManager's field or this fails with
        // NoSuchFieldException.
        Field list = ShadowAppWidgetManager.class.getDeclaredField("widgetInfos");
        list.setAccessible(true);
        ((Map<?, ?>) list.get(widgets)).remove(id);
        send(AppWidgetManager.ACTION_APPWIDGET_DELETED, id);
    }

    @Test
    public void placedWidgetSchedulesTheTickAndDrawsTheNewestReading() throws Exception {
        write("19.0;2026-12-16 09:00", "21.5;2026-12-16 10:00");
        // Moves the clock three minutes, past the 60-second interval, so placing the widget
        // fetches instead of drawing the kept reading.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        int id = placeWidget();

        // The last line of the file is the newest; a positive reading is drawn with °C in the
        // default warm colour.
        assertEquals("21.5°C", text(id));
        assertEquals(Color.parseColor("#FF6600"), shown(id).getCurrentTextColor());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 60000 ms is the default interval of 60 seconds shown on the configuration screen, and an
        // RTC alarm doesn't wake the device.
        assertEquals(60000, alarm.getIntervalMs());
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(ExampleAppWidgetProvider.TEMP_WIDGET_UPDATE,
                shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void alarmTickRedrawsEveryWidget() throws Exception {
        int[] ids = widgets.createWidgets(ExampleAppWidgetProvider.class,
                R.layout.appwidget_provider_large, 2);
        write("21.5;2026-12-16 10:00");
        tick(Duration.ofMinutes(3));

        for (int id : ids) {
            assertEquals("21.5°C", text(id));
        }
    }

    @Test
    public void negativeReadingIsDrawnAsItsMagnitudeInTheColdColourAndFormat() throws Exception {
        write("-3.5;2026-12-16 10:00");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        int id = placeWidget();

        // The text keeps its minus sign, and the cold colour is chosen.
        assertEquals("-3.5°C", text(id));
        assertEquals(Color.parseColor("#3399FF"), shown(id).getCurrentTextColor());
    }

    @Test
    public void lineThatIsNotAReadingDrawsDashes() throws Exception {
        int id = placeWidget();
        // A line without the ';' separator, and then one whose temperature isn't a number, both
        // draw three dashes.
        write("21.5");
        tick(Duration.ofMinutes(3));
        assertEquals("---", text(id));

        write("warm;2026-12-16 10:00");
        tick(Duration.ofMinutes(3));
        assertEquals("---", text(id));
    }

    @Test
    public void failedFetchDrawsDashes() throws Exception {
        int id = placeWidget();
        // An empty file makes the server send no body.
        write();
        tick(Duration.ofMinutes(3));
        assertEquals("---", text(id));

        Files.delete(readings); // the server then fails the request
        tick(Duration.ofMinutes(3));
        assertEquals("---", text(id));
    }

    @Test
    public void withinTheIntervalTheKeptReadingIsDrawnWithoutAFetch() throws Exception {
        int id = placeWidget();
        write("21.5;2026-12-16 10:00");
        // Worked timing: this tick fetches and keeps 21.5. 30 s later is inside the 60 s interval,
        // so 21.5 is drawn although the file changed. 31 s more makes 61 s, past the interval, so
        // 30.0 is fetched.
        tick(Duration.ofMinutes(3));
        write("30.0;2026-12-16 10:01");

        tick(Duration.ofSeconds(30));
        assertEquals("21.5°C", text(id));
        tick(Duration.ofSeconds(31));
        assertEquals("30.0°C", text(id));
    }

    @Test
    public void refusedColourLeavesTheLayoutColourAndTheGenericFormat() throws Exception {
        widgets.setAlwaysRecreateViewsDuringUpdate(true); // else the view keeps its last colour
        int id = placeWidget();
        // An unparsable warm colour leaves the layout's white text and the format without the C.
        ExampleAppWidgetConfigure.saveWarmPref(context, id, "warmish");
        write("21.5;2026-12-16 10:00");
        tick(Duration.ofMinutes(3));

        assertEquals("21.5°", text(id));
        assertEquals(Color.WHITE, shown(id).getCurrentTextColor());
    }

    @Test
    public void tappingTheWidgetOpensTheHistory() {
        int id = placeWidget();
        // The click fires the widget's pending intent, and idling lets it start the activity.
        shown(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowWebActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void removingAWidgetDeletesAllItsSettingsAndTheLastOneCancelsTheTick() throws Exception {
        int[] ids = widgets.createWidgets(ExampleAppWidgetProvider.class,
                R.layout.appwidget_provider_large, 2);
        // Only the first widget gets saved settings, so an empty preferences file afterwards shows
        // that removal deleted every key of that widget.
        ExampleAppWidgetConfigureTest.open(ids[0]).findViewById(R.id.save_button).performClick();

        remove(ids[0]);
        assertEquals(0, context.getSharedPreferences(
                "com.example.hometemperature.ExampleAppWidgetConfigure", Context.MODE_PRIVATE).getAll().size());
        assertNotNull(alarms.peekNextScheduledAlarm()); // the other widget still ticks

        remove(ids[1]);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void firstPlacedEnablesTheReceiverAndLastRemovedDisablesItAndCancelsTheTick() {
        int id = placeWidget();
        ComponentName receiver = new ComponentName(context.getPackageName(), ".ExampleBroadcastReceiver");
        PackageManager packages = context.getPackageManager();

        // The enabled and disabled broadcasts go straight to the provider, and its answer shows in
        // the package manager's enabled state for the ExampleBroadcastReceiver component.
        send(AppWidgetManager.ACTION_APPWIDGET_ENABLED, id);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                packages.getComponentEnabledSetting(receiver));

        send(AppWidgetManager.ACTION_APPWIDGET_DISABLED, id);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packages.getComponentEnabledSetting(receiver));
        assertNull(alarms.peekNextScheduledAlarm());

        placeWidget(); // placed again in the same process, it gets its tick again
        assertNotNull(alarms.peekNextScheduledAlarm());
    }
}
