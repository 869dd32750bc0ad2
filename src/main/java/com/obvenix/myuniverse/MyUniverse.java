/*
 * Renders an Earth-like live scene with libGDX: a sky sphere, a sun quad, an atmosphere shell and
 * a spinning planet, each drawn with its own shader. create picks 4k or 2k textures from a
 * preference, compiles the four shaders, places the camera on +z at the stored zoom distance,
 * routes gestures to a CameraController and queues two OBJ models for asynchronous loading. render
 * polls the AssetManager every frame until loading completes, then doneLoading builds the
 * instances once, in a fixed order that render depends on. Every frame render hands the shared
 * light position and the live camera position to the planet and atmosphere shaders and draws the
 * instances in list order. resume re-reads the settings and resets the camera when a rotation,
 * accelerometer or zoom toggle has changed.
 */
package com.obvenix.myuniverse;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.utils.DefaultTextureBinder;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class MyUniverse extends ApplicationAdapter {

    /**
     * Set in create once the models are queued and cleared at the end of doneLoading; render uses
     * it to keep polling the AssetManager and to hold off spinning instance 3, which does not
     * exist until then.
     */
    boolean loading = false;
    ModelBatch modelBatch;

    AssetManager assetManager;
    Texture sky;
    Texture sun;
    Texture earthSurface;
    Texture normalSurface;
    Texture cloudsSurface;
    Texture shadowsSurface;
    Texture nightSurface;

    PlanetShader shader;
    DiffuseShader skyboxShader;
    SunShader sunShader;
    AtmosphereShader atmosphereShader;

    RenderContext renderContext;
    PerspectiveCamera camera;
    ExtendViewport viewport;
    CameraController cameraController;

    /**
     * Passed by reference to the planet and atmosphere shaders every frame, replacing
     * PlanetShader's own default; it sits on +x, the same side as the sun quad placed at x = 10.
     */
    Vector3 lightPosition = new Vector3(100, 0, 0);
    /**
     * Replaced in create with a copy of the camera's starting position; resume reuses only its x
     * and y (both 0) and takes z from the stored zoom value.
     */
    Vector3 initialCamPosition = new Vector3();

    /**
     * Drawn in list order; doneLoading adds sky, sun, atmosphere and planet in that order, and
     * render relies on index 3 being the planet.
     */
    public Array<ModelInstanceExt> instances = new Array<ModelInstanceExt>();
    GestureDetector detector;

    @Override
    public void create() {
        modelBatch = new ModelBatch();

        // Both branches must assign all six textures, because every one is filtered and handed to
        // a shader below; the sun texture is shared by both quality levels.
        if (Gdx.app.getPreferences("prefs").getBoolean("hd_textures", false)) {
            earthSurface = new Texture(Gdx.files.internal("Textures/ETC/4k/earth_daymap.ktx"));
            normalSurface = new Texture(Gdx.files.internal("Textures/ETC/4k/earth_normal_map.ktx"));
            nightSurface = new Texture(Gdx.files.internal("Textures/ETC/4k/earth_nightmap.ktx"));
            cloudsSurface = new Texture(Gdx.files.internal("Textures/ETC/4k/earth_clouds.ktx"));
            shadowsSurface = new Texture(Gdx.files.internal("Textures/ETC/4k/clouds_shadows.ktx"));
            sky = new Texture(Gdx.files.internal("Textures/ETC/4k/milky_way.ktx"));
        } else {
            earthSurface = new Texture(Gdx.files.internal("Textures/ETC/2k/earth_daymap.ktx"));
            normalSurface = new Texture(Gdx.files.internal("Textures/ETC/2k/earth_normal_map.ktx"));
            nightSurface = new Texture(Gdx.files.internal("Textures/ETC/2k/earth_nightmap.ktx"));
            cloudsSurface = new Texture(Gdx.files.internal("Textures/ETC/2k/earth_clouds.ktx"));
            shadowsSurface = new Texture(Gdx.files.internal("Textures/ETC/2k/clouds_shadows.ktx"));
            sky = new Texture(Gdx.files.internal("Textures/ETC/2k/milky_way.ktx"));
        }
        sun = new Texture(Gdx.files.internal("Textures/sun.jpg"));

        earthSurface.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        normalSurface.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        nightSurface.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        cloudsSurface.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        shadowsSurface.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sky.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sun.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Repeat wrapping lets PlanetShader's drifting cloud offset run past the texture edge and
        // wrap around instead of smearing the border texels.
        cloudsSurface.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        shadowsSurface.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        renderContext = new RenderContext(new DefaultTextureBinder(1, 1));
        // Each shader compiles its GLSL in init and throws GdxRuntimeException with the compiler
        // log on failure, which aborts create before any model is queued.
        shader = new PlanetShader(earthSurface, normalSurface, nightSurface, cloudsSurface, shadowsSurface);
        shader.init();
        atmosphereShader = new AtmosphereShader();
        atmosphereShader.init();
        skyboxShader = new DiffuseShader(sky);
        skyboxShader.init();
        sunShader = new SunShader(sun);
        sunShader.init();

        // The zoom distance comes from a separate "prefs2" store, default 3.2, and becomes the
        // camera's distance from the origin along +z, where every instance is centred.
        float cam_z = Gdx.app.getPreferences("prefs2").getFloat("zoom_val", 3.2f);
        camera = new PerspectiveCamera(65, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(0, 0, cam_z);
        camera.lookAt(0, 0, 0);
        camera.near = 0.1f;
        camera.far = 300f;
        camera.update();
        initialCamPosition = new Vector3(camera.position);
        // The controller must exist before the setters below run, because each one writes a field
        // of it directly.
        cameraController = new CameraController(camera);
        detector = new GestureDetector(cameraController);
        Gdx.input.setInputProcessor(detector);

        //Update settings
        setXRotation(Gdx.app.getPreferences("prefs").getBoolean("x_rotation", true));
        setYRotation(Gdx.app.getPreferences("prefs").getBoolean("y_rotation", true));
        // Sensitivity and range are stored as strings and parsed with Float.valueOf, so "1.5"
        // becomes 1.5f and a non-numeric value throws NumberFormatException out of create.
        setRotationSensivity(Float.valueOf(Gdx.app.getPreferences("prefs").getString("rotation_sens", "1")));
        setUseAccelerometer(Gdx.app.getPreferences("prefs").getBoolean("use_accelerometer", true));
        setAccelerometerInverse(Gdx.app.getPreferences("prefs").getBoolean("inverse_accelerometer", false));
        setUseZoom(Gdx.app.getPreferences("prefs").getBoolean("use_zoom", true));
        setAccelerometerSensivity(Float.valueOf(Gdx.app.getPreferences("prefs").getString("accelerometer_sens", "1")));
        setAccelerometerRange(Float.valueOf(Gdx.app.getPreferences("prefs").getString("accelerometer_range", "2")));

        // Loading is asynchronous: nothing from these models is drawn until assetManager.update()
        // returns true in render.
        assetManager = new AssetManager();
        assetManager.load("Models/planet.obj", Model.class);
        assetManager.load("Models/plane.obj", Model.class);
        loading = true;


        // Built last with the camera; resize updates it, and render reads its screen rectangle for
        // glViewport.
        viewport = new ExtendViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);

    }

    /**
     * Each setter writes a single CameraController field; create and resume call them, and being
     * public they can also be called from outside this class.
     */
    public void setXRotation(boolean use) {
        cameraController.x_rotation = use;
    }

    public void setYRotation(boolean use) {
        cameraController.y_rotation = use;
    }

    public void setRotationSensivity(float val) {
        cameraController.rotation_sens = val;
    }

    public void setUseZoom(boolean use) {
        cameraController.use_zoom = use;
    }

    public void setUseAccelerometer(boolean use) {
        cameraController.use_accelerometer = use;
    }

    public void setAccelerometerSensivity(float sens) {
        cameraController.accelerometer_sens = sens;
    }

    public void setAccelerometerRange(float range) {
        cameraController.accelerometer_range = range;
    }

    public void setAccelerometerInverse(boolean value) {
        cameraController.accelerometer_inverse = value;
    }

    /**
     * Runs once, from render, after the AssetManager reports that both models are loaded. Each
     * instance gets its shader set explicitly, and render passes that shader to ModelBatch for its
     * draw.
     */
    private void doneLoading() {

        Model sky = assetManager.get("Models/planet.obj", Model.class);
        sky.materials.add(new Material());
        ModelInstanceExt skyInstance = new ModelInstanceExt(sky);
        skyInstance.shader = skyboxShader;
        // The sky sphere is scaled by 15 on every axis.
        skyInstance.transform.scale(15, 15, 15);
        instances.add(skyInstance);

        Model plane = assetManager.get("Models/plane.obj", Model.class);
        plane.materials.add(new Material());
        ModelInstanceExt sunInstance = new ModelInstanceExt(plane);
        sunInstance.shader = sunShader;
        // The sun quad is moved to x = 10, on the same side as lightPosition.
        sunInstance.transform.translate(10, 0, 0);
        instances.add(sunInstance);

        Model atmo = assetManager.get("Models/planet.obj", Model.class);
        atmo.materials.add(new Material());
        ModelInstanceExt atmoInstance = new ModelInstanceExt(atmo);
        atmoInstance.shader = atmosphereShader;
        // The atmosphere shell is 6% larger than the unscaled planet instance, so it encloses the
        // planet's surface.
        atmoInstance.transform.scale(1.06f, 1.06f, 1.06f);
        instances.add(atmoInstance);


        Model planet = assetManager.get("Models/planet.obj", Model.class);
        planet.materials.add(new Material());
        ModelInstanceExt planetInstance = new ModelInstanceExt(planet);
        planetInstance.shader = shader;

        // The 180 degree flip about x comes before the per-frame spin, and rotate composes in
        // local space, so the later spin turns about the flipped y axis.
        planetInstance.transform.rotate(new Vector3(1, 0, 0), 180);


        instances.add(planetInstance);

        // Clearing the flag stops further polling and enables the spin at the end of render.
        loading = false;
    }

    @Override
    public void render() {

        // Short-circuit evaluation calls update only while loading, so doneLoading cannot run
        // twice.
        if (loading && assetManager.update())
            doneLoading();

        // Depth testing is switched on each frame; the shaders then choose their own depth
        // function through the render context.
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        cameraController.update();

        // camera.position is assigned by reference, so both shaders see the same live vector.
        shader.lightPosition = lightPosition;
        shader.cameraPosition = camera.position;

        atmosphereShader.lightPosition = lightPosition;
        atmosphereShader.cameraPosition = camera.position;

        // The viewport's screen rectangle, recomputed in resize, is applied before the clear.
        Gdx.gl.glViewport(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        modelBatch.begin(camera);
        // Until loading finishes the list is empty, so a frame only clears the screen.
        for (ModelInstanceExt instance : instances) {
            modelBatch.render(instance, instance.shader);
        }
        modelBatch.end();

        // Slowly spin the planet (fourth instance) once models are loaded
        if (!loading) {
            // At -0.015 degrees per frame a full turn takes 360 / 0.015 = 24000 frames, which is
            // 400 seconds at 60 frames per second.
            instances.get(3).transform.rotate(new Vector3(0, 1, 0), -0.015f);
        }
    }


    /**
     * Converts a direction into Euler angles in degrees, with x = -atan2(y, z), y = atan2(x,
     * length in yz) + 90 and z always 0. For example, (1, 0, 0) gives x = 0 and y = 90 + 90, which
     * is (0, 180, 0). (0, 0, 1) and the zero vector both give (0, 90, 0), because atan2(0, 0) is
     * 0.
     */
    public Vector3 lookAt(Vector3 look) {


        float rotx = -(float) Math.atan2(look.y, look.z);
        float roty = (float) Math.atan2(look.x, Math.sqrt(look.y * look.y + look.z * look.z));
        float rotz = 0;

        return new Vector3((float) Math.toDegrees(rotx), (float) Math.toDegrees(roty) + 90, (float) Math.toDegrees(rotz));

    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

        // These four toggles are saved before the settings are re-read so that changes can be
        // detected; sensitivity, range and inversion are not compared, so changing only those
        // leaves the camera where it is.
        boolean xrot = cameraController.x_rotation;
        boolean yrot = cameraController.y_rotation;
        boolean accel = cameraController.use_accelerometer;
        boolean zoom = cameraController.use_zoom;

        //Update settings
        setXRotation(Gdx.app.getPreferences("prefs").getBoolean("x_rotation", true));
        setYRotation(Gdx.app.getPreferences("prefs").getBoolean("y_rotation", true));
        setRotationSensivity(Float.valueOf(Gdx.app.getPreferences("prefs").getString("rotation_sens", "1")));
        setUseAccelerometer(Gdx.app.getPreferences("prefs").getBoolean("use_accelerometer", true));
        setAccelerometerInverse(Gdx.app.getPreferences("prefs").getBoolean("inverse_accelerometer", false));
        setUseZoom(Gdx.app.getPreferences("prefs").getBoolean("use_zoom", true));
        setAccelerometerSensivity(Float.valueOf(Gdx.app.getPreferences("prefs").getString("accelerometer_sens", "1")));
        setAccelerometerRange(Float.valueOf(Gdx.app.getPreferences("prefs").getString("accelerometer_range", "2")));

        // When a toggle changes, the camera goes back to the initial x and y at the stored zoom
        // distance, with up reset to +y, facing the origin.
        if (xrot != cameraController.x_rotation || yrot != cameraController.y_rotation) {
            float cam_z = Gdx.app.getPreferences("prefs2").getFloat("zoom_val", 3.2f);
            camera.position.set(initialCamPosition.x, initialCamPosition.y, cam_z);
            camera.up.set(0, 1, 0);
            camera.lookAt(0, 0, 0);
        }
        if (accel != cameraController.use_accelerometer || zoom != cameraController.use_zoom) {
            float cam_z = Gdx.app.getPreferences("prefs2").getFloat("zoom_val", 3.2f);
            camera.position.set(initialCamPosition.x, initialCamPosition.y, cam_z);
            camera.up.set(0, 1, 0);
            camera.lookAt(0, 0, 0);
        }
    }


    @Override
    public void resize(int width, int height) {
        // ExtendViewport recomputes the screen rectangle that render passes to glViewport.
        viewport.update(width, height);
    }


    @Override
    public void dispose() {
        // Disposing the AssetManager releases the loaded models; the textures were created
        // directly rather than through the manager, so each one is disposed here.
        modelBatch.dispose();
        instances.clear();
        assetManager.dispose();
        shader.dispose();
        atmosphereShader.dispose();
        skyboxShader.dispose();
        sunShader.dispose();
        earthSurface.dispose();
        normalSurface.dispose();
        cloudsSurface.dispose();
        shadowsSurface.dispose();
        nightSurface.dispose();
        sky.dispose();
        sun.dispose();
    }
}
