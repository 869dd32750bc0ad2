/*
 * Runs MyUniverse as an Android live wallpaper. It sets 4x multisampling, turns on accelerometer
 * and wallpaper touch input, and turns off the compass and wakelock before handing the app to the
 * backend.
 */
package com.obvenix.myuniverse;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class AndroidLauncher extends AndroidLiveWallpaperService {

    MyUniverse app;

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.numSamples = 4;
		config.useCompass = false;
		config.useWakelock = false;
		config.useAccelerometer = true;
		// Without this flag the wallpaper gets no touch events.
		config.getTouchEventsForLiveWallpaper = true;
		app = new MyUniverse();
		initialize(app, config);
    }
}
