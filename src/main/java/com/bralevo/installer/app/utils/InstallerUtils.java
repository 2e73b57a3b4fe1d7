/*
 * Two independent static helpers. The first asks the launcher to add a home-screen shortcut to
 * InstallerActivity at most once, recording success in default shared preferences. The second
 * writes crefferer and domainList as a small JSON file on external storage.
 */
package com.bralevo.installer.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.bralevo.installer.app.InstallerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class InstallerUtils
{
    /**
     * Stored in default shared preferences, so the flag survives restarts until the app's data is
     * cleared.
     */
    private static String INSTALLER_SHORTCUT_CREATED = "INSTALLER_SHORTCUT_CREATED";

    public static void createShortcutFromInstaller(Context context, String crefferer, String name)
    {
        Log.d("InstallerUtils", crefferer + " " + name);
        // TextUtils.isEmpty treats null and "" alike, so either skips the shortcut entirely.
        if (!TextUtils.isEmpty(crefferer))
        {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Once the flag is true, later calls do nothing.
            boolean shortCutCreated = preferences.getBoolean(INSTALLER_SHORTCUT_CREATED, false);
            if (!shortCutCreated)
            {
                try
                {
                    Drawable d;
                    // The asset name must match the bundled file exactly. If the asset is missing,
                    // IOException is caught below before the flag is written, so the next call
                    // tries again.
                    try (InputStream icon = context.getAssets().open("shourtcut.png"))
                    {
                        d = Drawable.createFromStream(icon, null);
                    }

                    // The launcher fires this explicit ACTION_MAIN intent when the shortcut is
                    // tapped, opening InstallerActivity.
                    Intent shortcutIntent = new Intent();
                    shortcutIntent.setClass(context, InstallerActivity.class);
                    shortcutIntent.setAction(Intent.ACTION_MAIN);

                    Intent installerIntent = new Intent();
                    installerIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    installerIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                    installerIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable) d).getBitmap());

                    // sendBroadcast reports no result, so the flag below is set whether or not a
                    // launcher actually added the shortcut.
                    installerIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    context.sendBroadcast(installerIntent);

                    // commit writes synchronously, so the flag is on disk before this method
                    // returns.
                    preferences.edit().putBoolean(INSTALLER_SHORTCUT_CREATED, true).commit();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    // Writes crefferer and domain list as JSON to TEMP/installer_data.json on external storage
    public static void writeRequiredDataToFile(String crefferer, String domainList)
    {
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard, "TEMP");
        // mkdir creates only the last directory level. If TEMP exists as a plain file, mkdir fails
        // and opening the file below throws an IOException that is caught.
        if (!dir.exists() || !dir.isDirectory())
        {
            dir.mkdir();
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("crefferer", crefferer);
        jsonObject.addProperty("domainList", domainList);
        // For example, crefferer "abc" and domainList "a.com,b.com" give
        // {"crefferer":"abc","domainList":"a.com,b.com"}.
        String stringData = jsonObject.toString();

        FileOutputStream outputStream = null;

        File file = new File(dir, "installer_data.json");
        try
        {
            // Opening without append truncates any existing file, so each call replaces the
            // previous contents.
            outputStream = new FileOutputStream(file);
            outputStream.write(stringData.getBytes(Charset.defaultCharset()));
        }
        catch (IOException e)
        {
            // Failures are only printed, so the caller gets no signal that the write did not
            // happen.
            e.printStackTrace();
        }
        finally
        {
            // Stays null when the constructor threw, so there is nothing to close in that case.
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }
}
