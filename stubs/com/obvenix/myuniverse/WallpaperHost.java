package com.obvenix.myuniverse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import com.badlogic.gdx.Gdx;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the Android system's part that Robolectric lacks: like the system for a live
 * wallpaper, it binds the wallpaper service, creates its engine, gives it a surface and shows it.
 * The device it plays has an accelerometer and a touch screen, and hands the engine their input.
 * libGDX's GLSurfaceView thread runs the frames.
 */
public class WallpaperHost {
    public final AndroidLauncher service;
    public final WallpaperService.Engine engine;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final ServiceController<AndroidLauncher> controller;

    public WallpaperHost(int width, int height) {
        shadowOf(sensors()).addSensor(accelerometer);
        controller = Robolectric.buildService(AndroidLauncher.class).create();
        service = controller.get();
        engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
        setVisible(true);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Shows or hides the wallpaper as the system reports it: the engine's own state first. */
    public void setVisible(boolean visible) {
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    public void resize(int width, int height) {
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, width, height);
    }

    /** Hands the engine a touch as the system does: the action, then x and y of each finger down. */
    public void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, count, pointers, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Sends an accelerometer reading from the device's sensor. */
    public void tilt(float x, float y, float z) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z})
                .setTimestamp(System.nanoTime()).build());
    }

    /**
     * Runs the call on the GL thread and returns its answer. It runs a frame later than asked, after
     * the input handed in before has been taken and drawn.
     */
    public <T> T onGlThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(() -> Gdx.app.postRunnable(task));
        return task.get(20, TimeUnit.SECONDS);
    }

    /** Waits, within a bound, until the condition holds on the GL thread. */
    public void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onGlThread(condition)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the wallpaper did not get there in time");
            Thread.sleep(20);
        }
    }

    /** Waits until the wallpaper has loaded its models and created its instances. */
    public MyUniverse loaded() throws Exception {
        await(() -> service.app.instances.size == 4);
        return service.app;
    }

    public void stop() {
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
        controller.destroy();
    }
}
