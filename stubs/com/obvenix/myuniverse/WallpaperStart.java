package com.obvenix.myuniverse;

import com.badlogic.gdx.Gdx;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): shows the wallpaper through WallpaperHost, as the Android system would, for
 * a few seconds and prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

    @Test
    public void run() throws Exception {
        WallpaperHost host = new WallpaperHost(1080, 1920);
        MyUniverse universe = host.loaded();
        for (int second = 0; second < 3; second++) {
            Thread.sleep(1000);
            System.out.println(host.onGlThread(() -> "frames drawn: " + Gdx.graphics.getFrameId()
                    + ", instances loaded: " + universe.instances.size + ", camera at " + universe.camera.position));
        }
        host.stop();
    }
}
