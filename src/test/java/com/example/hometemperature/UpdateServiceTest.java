/*
 * Checks that UpdateService follows the screen state. A screen-off or screen-on broadcast makes a
 * receiver restart the service, the helper then runs that start on the created service, and on
 * screen-on the service broadcasts TEMP_WIDGET_UPDATE to redraw the widgets.
 */
package com.example.hometemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** The screen goes off or on; the service restarted by ScreenReceiver is run as Android would. */
    private void screen(String action, ServiceController<UpdateService> service, int startId) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast only records the requested start, so the helper delivers that same intent
        // to the created service, with a new startId each time.
        Intent restart = app.getNextStartedService();
        assertEquals(UpdateService.class.getName(), restart.getComponent().getClassName());
        service.withIntent(restart).startCommand(0, startId);
    }

    @Test
    public void screenOffAndOnRestartTheServiceWhichTellsTheStateAndRedrawsOnScreenOn() {
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();

        screen(Intent.ACTION_SCREEN_OFF, service, 1);
        assertFalse(UpdateService.isScreenOn());

        screen(Intent.ACTION_SCREEN_ON, service, 2);
        assertTrue(UpdateService.isScreenOn());
        // The newest broadcast is the redraw request sent once the screen came on.
        List<Intent> sent = app.getBroadcastIntents();
        assertEquals(ExampleAppWidgetProvider.TEMP_WIDGET_UPDATE, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void stickyRestartWithNoIntentRedrawsAsAPlainStartDoes() {
        // Android passes a null intent when it restarts a sticky service, and this must still send
        // the redraw broadcast as the first one.
        Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 1);
        assertEquals(ExampleAppWidgetProvider.TEMP_WIDGET_UPDATE, app.getBroadcastIntents().get(0).getAction());
    }
}
