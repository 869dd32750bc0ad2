package com.obvenix.myuniverse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import com.badlogic.gdx.Gdx;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the Android system's part that Robolectric lacks: like the system for a live
 * wallpaper, it binds the wallpaper service, creates its engine, gives it a surface and shows it.
 * The device it plays has an accelerometer. libGDX's GLSurfaceView thread then runs the frames.
 */
public class WallpaperHost {
    public final AndroidLauncher service;
    public final WallpaperService.Engine engine;
    public final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final ServiceController<AndroidLauncher> controller;

    public WallpaperHost(int width, int height) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        controller = Robolectric.buildService(AndroidLauncher.class).create();
        service = controller.get();
        engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
        setVisible(true);
    }

    /** Shows or hides the wallpaper as the system reports it: the engine's own state first. */
    public void setVisible(boolean visible) {
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    public void resize(int width, int height) {
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, width, height);
    }

    /** Runs the call on the GL thread between two frames and returns its answer. */
    public <T> T onGlThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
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
