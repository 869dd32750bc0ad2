/*
 * Drives the wallpaper through WallpaperHost with synthetic touches and accelerometer readings,
 * then checks the camera. Drags orbit the camera, pinches zoom it and store the zoom in "prefs2",
 * and tilts turn it. Settings in "prefs" switch each input off or change it once the wallpaper is
 * shown again. Each test starts its own host, some after writing preferences, and @After stops it.
 */
package com.obvenix.myuniverse;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.badlogic.gdx.math.Vector3;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperInputTest {
    SharedPreferences prefs = store("prefs");
    SharedPreferences prefs2 = store("prefs2");
    WallpaperHost host;
    MyUniverse universe;

    @After
    public void stop() {
        host.stop();
    }

    private static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void start() throws Exception {
        host = new WallpaperHost(480, 800);
        universe = host.loaded();
    }

    private Vector3 position() throws Exception {
        // Copies the position on the GL thread, since the render thread keeps changing the live
        // vector.
        return host.onGlThread(() -> universe.camera.position.cpy());
    }

    private void drag(float dx, float dy) {
        // One finger goes down at (200, 400), makes four equal moves and lifts; drag(100, 0)
        // passes x = 225, 250, 275 and lifts at 300.
        host.touch(ACTION_DOWN, 200, 400);
        for (int i = 1; i <= 4; i++)
            host.touch(ACTION_MOVE, 200 + dx * i / 4, 400 + dy * i / 4);
        host.touch(ACTION_UP, 200 + dx, 400 + dy);
    }

    /** Two fingers, from one distance apart to another. */
    private void pinch(float from, float to) {
        host.touch(ACTION_DOWN, 240 - from / 2, 400);
        // The second finger goes down as pointer index 1, encoded in the action's index bits, with
        // both fingers placed symmetrically about x = 240.
        host.touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 240 - from / 2, 400, 240 + from / 2, 400);
        float distance = from;
        for (int i = 1; i <= 4; i++) {
            // For pinch(100, 300) the fingers move to 150, 200, 250 and 300 apart, and distance
            // keeps the last value for the lift events.
            distance = from + (to - from) * i / 4;
            host.touch(ACTION_MOVE, 240 - distance / 2, 400, 240 + distance / 2, 400);
        }
        host.touch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 240 - distance / 2, 400, 240 + distance / 2, 400);
        // The second finger lifts first and then the first finger with ACTION_UP, the order
        // Android sends them in.
        host.touch(ACTION_UP, 240 - distance / 2, 400);
    }

    @Test
    public void dragOrbitsTheCameraAroundTheOriginAndCoasts() throws Exception {
        start();
        Vector3 before = position();
        drag(100, 0);
        Vector3 released = position();
        Vector3 coasting = position();
        // An orbit keeps the distance to the origin while x changes, and a later read that still
        // differs shows the motion coasting after release.
        assertEquals(before.len(), released.len(), 1e-4);
        assertNotEquals(before.x, released.x, 0.1);
        assertNotEquals(released.x, coasting.x, 1e-4);
    }

    @Test
    public void pinchZoomsAndTheNextStartBeginsThere() throws Exception {
        start();
        pinch(100, 300);
        float near = position().len();
        float stored = prefs2.getFloat("zoom_val", 0);
        // 3.2 is the starting distance, as seen in the settings-off test below. Spreading the
        // fingers must bring the camera nearer, and the value stored in prefs2 lies between 3.2
        // and the current distance.
        assertTrue(near < 3.2f);
        assertTrue(stored < 3.2f && stored > near);
        pinch(300, 100);
        assertTrue(position().len() > near);

        host.stop();
        start();
        assertEquals(prefs2.getFloat("zoom_val", 0), position().z, 1e-4);
    }

    @Test
    public void tiltTurnsTheViewAndInverseTurnsItTheOtherWay() throws Exception {
        start();
        host.tilt(5, 5, 0);
        float tilted = host.onGlThread(() -> universe.camera.direction.x);
        assertTrue(tilted < -1e-4);

        // Preferences are changed between hide and show, since the wallpaper is expected to apply
        // them when it becomes visible again.
        host.setVisible(false);
        prefs.edit().putBoolean("inverse_accelerometer", true).commit();
        host.setVisible(true);
        // Polls on the GL thread until the controller holds the new flag, before the turned
        // direction is read.
        host.await(() -> universe.cameraController.accelerometer_inverse);
        assertTrue(host.onGlThread(() -> universe.camera.direction.x) > 1e-4);
    }

    @Test
    public void settingsSwitchedOffStopTheirInput() throws Exception {
        prefs.edit().putBoolean("x_rotation", false).putBoolean("use_zoom", false)
                .putBoolean("use_accelerometer", false).commit();
        start();
        drag(100, 0);
        pinch(100, 300);
        host.tilt(5, 5, 0);
        // (0, 0, 3.2) looking along -z is the untouched start pose, so none of the three inputs
        // moved the camera, and no zoom was stored.
        assertTrue(position().epsilonEquals(0, 0, 3.2f, 1e-4f));
        assertTrue(host.onGlThread(() -> universe.camera.direction.epsilonEquals(0, 0, -1, 1e-4f)));
        assertFalse(prefs2.contains("zoom_val"));
    }

    @Test
    public void settingsChangedWhileHiddenHoldOnceShown() throws Exception {
        start();
        drag(100, 0);
        host.setVisible(false);
        prefs.edit().putBoolean("x_rotation", false).putString("rotation_sens", "2").commit();
        prefs2.edit().putFloat("zoom_val", 4).commit();
        host.setVisible(true);
        host.await(() -> !universe.cameraController.x_rotation);
        assertEquals(2, universe.cameraController.rotation_sens, 0);
        assertTrue(position().epsilonEquals(0, 0, 4, 1e-4f));

        // toggling zoom puts the camera back too, once the drag has coasted out
        drag(0, 100);
        // Waits until cameraController.rY falls below 1e-5 before reading the position.
        host.await(() -> Math.abs(universe.cameraController.rY) < 1e-5);
        assertFalse(position().epsilonEquals(0, 0, 4, 1e-4f));
        host.setVisible(false);
        prefs.edit().putBoolean("use_zoom", false).commit();
        host.setVisible(true);
        host.await(() -> !universe.cameraController.use_zoom);
        assertTrue(position().epsilonEquals(0, 0, 4, 1e-4f));
    }
}
