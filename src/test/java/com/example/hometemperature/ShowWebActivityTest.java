/*
 * Opens the history activity and checks its WebView's URL and JavaScript setting. It then checks
 * that Back first goes back within the page and leaves only when nothing is left to go back to.
 */
package com.example.hometemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowWebActivityTest {
    /**
     * Sends a full press, down then up, through dispatchKeyEvent, as a key from the system
     * arrives.
     */
    private static void pressBack(ShowWebActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsTheHistoryWithScriptsAndBackGoesBackInThePageThenLeaves() {
        ShowWebActivity page = Robolectric.buildActivity(ShowWebActivity.class).setup().get();
        WebView web = page.findViewById(R.id.appwidget_web_view);
        assertEquals("http://www.hometemp.example/vader/history.php", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The shadow keeps no history of its own: the page and one link followed from it.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://www.hometemp.example/vader/history.php?week=2");
        // With two entries the WebView can go back, so the first press calls goBack once and the
        // activity stays.
        pressBack(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // Nothing is left to go back to, so the second press finishes the activity.
        pressBack(page);
        assertTrue(page.isFinishing());
    }
}
