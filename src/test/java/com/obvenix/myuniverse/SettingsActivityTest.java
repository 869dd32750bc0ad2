/*
 * Follows the path a wallpaper picker takes to the settings screen. It resolves this package's
 * wallpaper service and reads the settings activity from its WallpaperInfo, then opens that
 * activity. It changes two preferences by clicking list rows and checks the values that land in
 * the "prefs" SharedPreferences.
 */
package com.obvenix.myuniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void changesLandInThePrefsStoreUnderMyUniverseKeys() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The wallpaper picker finds the settings screen through the service's lwp.xml.
        ResolveInfo service = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()),
                PackageManager.GET_META_DATA).get(0);
        String settings = new WallpaperInfo(context, service).getSettingsActivity();
        assertEquals(SettingsActivity.class.getName(), settings);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().setClassName(context, settings)).setup().get();
        ListView list = activity.getListView();
        // Clicking a checkbox row toggles the preference and stores the result at once; the
        // assertion below expects the stored value to be false.
        list.performItemClick(null, 1, 0);   // x_rotation
        // Clicking a list preference opens a dialog of its entries, and clickOnItem(2) picks the
        // third one, whose stored value the assertion below expects to read as 2.
        list.performItemClick(null, 3, 0);   // rotation_sens
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(2);
        choices.dismiss();   // what the choice posts to the dialog's window, which Robolectric never runs
        // Running the main looper's pending messages lets the dismissal's callbacks finish, so the
        // chosen value is written before the store is read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("x_rotation", true));
        // rotation_sens is stored as a string, as list preferences keep their values, so it is
        // parsed to a float before comparing.
        assertEquals(2f, Float.valueOf(prefs.getString("rotation_sens", "1")), 0);
    }
}
