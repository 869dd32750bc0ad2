/*
 * Checks the loaded scene through WallpaperHost. The four instances are, in order, sky, sun,
 * atmosphere and planet, each with its own shader, and across frames only the planet's transform
 * and the cloud drift change. hd_textures loads the other texture set, and a surface resize
 * reaches both the viewport and Gdx.graphics.
 */
package com.obvenix.myuniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    WallpaperHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void drawsSkySunAtmosphereAndTheTurningPlanet() throws Exception {
        host = new WallpaperHost(480, 800);
        MyUniverse universe = host.loaded();
        assertSame(universe.skyboxShader, universe.instances.get(0).shader);
        assertSame(universe.sunShader, universe.instances.get(1).shader);
        assertSame(universe.atmosphereShader, universe.instances.get(2).shader);
        assertSame(universe.shader, universe.instances.get(3).shader);

        // onGlThread runs each snapshot at least a frame after the previous call, so these two
        // come from different frames.
        Object[] before = host.onGlThread(() -> state(universe));
        Object[] after = host.onGlThread(() -> state(universe));
        for (int i = 0; i < 3; i++)
            assertEquals(before[i], after[i]);
        assertNotEquals(before[3], after[3]);
        assertNotEquals(before[4], after[4]);

        // Some days later, where a float no longer takes the drift step, the clouds still move.
        host.onGlThread(() -> universe.shader.clouds = -512f);
        float later = host.onGlThread(() -> universe.shader.clouds);
        // A delta of 0 makes any change at all count, so two reads a frame apart must differ even
        // at this large magnitude.
        assertNotEquals(later, host.onGlThread(() -> universe.shader.clouds), 0f);
    }

    /** The four transforms and the cloud drift, copied. */
    private static Object[] state(MyUniverse universe) {
        Object[] state = new Object[5];
        for (int i = 0; i < 4; i++)
            state[i] = new Matrix4(universe.instances.get(i).transform).toString();
        state[4] = universe.shader.clouds;
        return state;
    }

    @Test
    public void hdTexturesLoadsThe4kSet() throws Exception {
        // The flag is committed before the host starts, so the wallpaper sees it when it loads its
        // textures.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("hd_textures", true).commit();
        host = new WallpaperHost(480, 800);
        MyUniverse universe = host.loaded();
        for (Texture texture : new Texture[] {universe.earthSurface, universe.normalSurface, universe.nightSurface,
                universe.cloudsSurface, universe.shadowsSurface, universe.sky})
            assertEquals(8, texture.getWidth());
    }

    @Test
    public void aNewSurfaceSizeReachesTheViewport() throws Exception {
        host = new WallpaperHost(480, 800);
        MyUniverse universe = host.loaded();
        host.resize(600, 1000);
        // The resize reaches the viewport on the GL thread some frames later, so the test polls
        // until both sizes match.
        host.await(() -> universe.viewport.getScreenWidth() == 600 && universe.viewport.getScreenHeight() == 1000);
        assertEquals(600, Gdx.graphics.getWidth());
    }
}
