package com.bralevo.installer.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: launches InstallerActivity as the launcher would, on Robolectric as the device, and
 * prints the visible screen with its texts. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bralevo.installer.app", InstallerActivity.class.getName());
        InstallerActivity activity = Robolectric.buildActivity(InstallerActivity.class, launcher).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        ViewGroup screens = activity.findViewById(R.id.main_screen_holder);
        for (int i = 0; i < screens.getChildCount(); i++) {
            View screen = screens.getChildAt(i);
            if (screen.getVisibility() == View.VISIBLE) {
                System.out.println("Visible screen: " + activity.getResources().getResourceEntryName(screen.getId()));
                print((ViewGroup) screen);
            }
        }
    }

    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                System.out.println("  " + child.getResources().getResourceEntryName(child.getId()) + ": " + ((TextView) child).getText());
            }
        }
    }
}
