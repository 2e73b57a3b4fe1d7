/*
 * Robolectric test of the support page. The start screen's support link puts a fragment in
 * fragmentContainer whose WebView loads the support URL on the base domain and whose action bar
 * takes the lobby colour. Its back button removes the fragment and keeps the activity; its close
 * button finishes the activity.
 */
package com.bralevo.installer.app;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The support page over the screens. */
public class SupportTest extends InstallerTestCase {

    @Test
    public void supportLinkOpensPageThatBackAndCloseLeave() {
        InstallerActivity activity = launch();
        waitUntil(() -> shown(activity, R.id.rl_start_screen));

        activity.findViewById(R.id.tv_support_start_screen).performClick();
        // The fragment is added through a transaction, so the container is polled until it holds
        // it.
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) != null);
        Fragment page = activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        WebView webView = page.getView().findViewById(R.id.wv_support);
        assertEquals("http://localhost:8081/support", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Color.parseColor("#0B3D2E"),
                ((ColorDrawable) page.getView().findViewById(R.id.action_bar).getBackground()).getColor());

        page.getView().findViewById(R.id.btn_back).performClick();
        // Back must remove only the fragment, leaving the start screen visible.
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) == null);
        assertTrue(shown(activity, R.id.rl_start_screen));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_support_start_screen).performClick();
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) != null);
        activity.getFragmentManager().findFragmentById(R.id.fragmentContainer).getView().findViewById(R.id.btn_close).performClick();
        // isFinishing is checked straight after the click with no looper run, so the close button
        // must finish the activity within its click handling.
        assertTrue(activity.isFinishing());
    }
}
