/*
 * Wires the two buttons of activity_set_wallpaper in onCreate. One sends a live-wallpaper change
 * intent naming the AndroidLauncher wallpaper service, with a toast as fallback. The other starts
 * SettingsActivity.
 */
package com.obvenix.myuniverse;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The launcher screen: opens the system's live-wallpaper chooser on this wallpaper, or its
 * settings screen.
 */
public class SetWallpaperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);

        findViewById(R.id.btn_set_wallpaper).setOnClickListener(v -> {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, AndroidLauncher.class));
            // A device with no live-wallpaper chooser has no activity for this action, so
            // startActivity throws ActivityNotFoundException; the catch shows a long toast instead
            // of letting the launcher crash.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.txt_not_supported, Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.btn_settings_wallpaper).setOnClickListener(
                v -> startActivity(new Intent(this, SettingsActivity.class)));
    }
}
