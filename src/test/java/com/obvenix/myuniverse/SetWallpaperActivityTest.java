/*
 * Robolectric tests of the launcher screen: each sets up the activity, clicks one button and
 * inspects what it started, or the toast shown when nothing can handle the chooser intent.
 */
package com.obvenix.myuniverse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {

    @Test
    public void setWallpaperAsksTheChooserForThisWallpaper() {
        SetWallpaperActivity activity = Robolectric.setupActivity(SetWallpaperActivity.class);
        activity.findViewById(R.id.btn_set_wallpaper).performClick();

        // Robolectric records started intents instead of launching them, and
        // getNextStartedActivity takes the oldest one, so a null here would mean the click started
        // nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName wallpaper = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(AndroidLauncher.class.getName(), wallpaper.getClassName());
    }

    @Test
    public void withoutAChooserAToastSaysNotSupported() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no registered activity resolves, which drives the click into its catch branch; without
        // it every intent counts as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SetWallpaperActivity activity = Robolectric.setupActivity(SetWallpaperActivity.class);
        activity.findViewById(R.id.btn_set_wallpaper).performClick();

        assertEquals(activity.getString(R.string.txt_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpensTheSettingsScreen() {
        SetWallpaperActivity activity = Robolectric.setupActivity(SetWallpaperActivity.class);
        activity.findViewById(R.id.btn_settings_wallpaper).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
    }
}
