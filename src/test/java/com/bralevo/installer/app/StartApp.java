package com.bralevo.installer.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start: launches InstallerActivity as the launcher would, on Robolectric as the device, and
 * prints the visible screen with its texts. Run it with README's start command.
 */
public class StartApp extends InstallerTestCase {

    @Test
    public void start() {
        InstallerActivity activity = launch();
        // Waits until the checking screen gives way to a result screen.
        waitUntil(() -> !shown(activity, R.id.rl_checking_for_updates));
        ViewGroup screens = activity.findViewById(R.id.main_screen_holder);
        for (int i = 0; i < screens.getChildCount(); i++) {
            View screen = screens.getChildAt(i);
            // Only the visible screens of the holder are printed.
            if (screen.getVisibility() == View.VISIBLE) {
                System.out.println("Visible screen: " + activity.getResources().getResourceEntryName(screen.getId()));
                print((ViewGroup) screen);
            }
        }
    }

    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only direct TextView children are printed, buttons included; nested layouts are
            // skipped.
            if (child instanceof TextView) {
                System.out.println("  " + child.getResources().getResourceEntryName(child.getId()) + ": " + ((TextView) child).getText());
            }
        }
    }
}
