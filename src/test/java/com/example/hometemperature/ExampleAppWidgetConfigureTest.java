/*
 * Drives the widget configuration activity as a host does: it is launched with a widget id, its
 * four fields are read and edited, and Save or the history button is clicked. Each test first
 * resets the app's static state, because one test opens the screen twice and relies on what a
 * single process remembers between the openings. The provider tests reuse open to store a widget's
 * settings.
 */
package com.example.hometemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

/** The configuration screen as the host opens it for a widget. */
@RunWith(RobolectricTestRunner.class)
public class ExampleAppWidgetConfigureTest {
    /**
     * Records what the app starts; each getNextStartedService or getNextStartedActivity call takes
     * the oldest entry off the list.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final ShadowAppWidgetManager widgets =
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

    @Before
    public void newProcess() throws Exception {
        FreshProcess.start();
    }

    /**
     * setup runs create, start and resume, so the fields are filled when this returns; the id need
     * not belong to a placed widget, as the history test shows with 7.
     */
    static ExampleAppWidgetConfigure open(int id) {
        return Robolectric.buildActivity(ExampleAppWidgetConfigure.class, new Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static void assertShows(Activity screen, String refresh, String warm, String cold, String size) {
        assertEquals(refresh, field(screen, R.id.appwidget_prefix).getText().toString());
        assertEquals(warm, field(screen, R.id.appwidget_warm_color).getText().toString());
        assertEquals(cold, field(screen, R.id.appwidget_cold_color).getText().toString());
        assertEquals(size, field(screen, R.id.appwidget_font_size).getText().toString());
    }

    @Test
    public void showsTheSettingsAndSaveStoresThemRedrawsTheWidgetAndReturnsItsId() {
        int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.appwidget_provider_large);
        ExampleAppWidgetConfigure screen = open(id);
        // A widget with no saved settings shows these defaults, and the first opening in a fresh
        // process starts UpdateService.
        assertShows(screen, "60", "#FF6600", "#3399FF", "24");
        assertEquals(UpdateService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        field(screen, R.id.appwidget_prefix).setText("120");
        field(screen, R.id.appwidget_warm_color).setText("#00FF00");
        field(screen, R.id.appwidget_cold_color).setText("#0000FF");
        field(screen, R.id.appwidget_font_size).setText("40");
        screen.findViewById(R.id.save_button).performClick();

        // A host keeps the widget only if the screen finishes with RESULT_OK and the same widget
        // id in the result.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // No reading is fetched yet, so the widget shows the cold start value in the new settings.
        TextView shown = (TextView) widgets.getViewFor(id);
        // The saved #0000FF equals Color.BLUE; the size is compared in pixels, 40 sp scaled by the
        // display metrics, with a tolerance for float rounding.
        assertEquals(Color.BLUE, shown.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                screen.getResources().getDisplayMetrics()), shown.getTextSize(), 0.01);

        assertShows(open(id), "120", "#00FF00", "#0000FF", "40");
        // The second opening in the same process started no service, which is why newProcess
        // resets the static state before each test.
        assertNull(app.getNextStartedService());
    }

    @Test
    public void savingWithAnEmptyIntervalAndColourStoresTheDefaultIntervalAndReturnsOk() {
        int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.appwidget_provider_large);
        ExampleAppWidgetConfigure screen = open(id);
        field(screen, R.id.appwidget_prefix).setText("");
        field(screen, R.id.appwidget_cold_color).setText(""); // the start value is drawn cold
        screen.findViewById(R.id.save_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // An emptied interval is stored as the default 60, and saving still succeeds.
        assertEquals(60, ExampleAppWidgetConfigure.loadRefreshPref(screen, id));
    }

    @Test
    public void historyButtonOpensTheHistoryAndClosesTheScreen() {
        ExampleAppWidgetConfigure screen = open(7);
        screen.findViewById(R.id.web_button).performClick();

        assertEquals(ShowWebActivity.class.getName(),
                app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openedWithoutAWidgetIdFinishesCancelled() {
        ExampleAppWidgetConfigure screen =
                Robolectric.buildActivity(ExampleAppWidgetConfigure.class).setup().get();

        assertTrue(screen.isFinishing());
        // With no widget id there is nothing to configure, so the screen closes at once with
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
