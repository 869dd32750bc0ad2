/*
 * Draws the planet for libGDX's ModelBatch using five textures: day surface, normal map, night
 * side, clouds and cloud shadows. init compiles the earth GLSL pair and caches its uniform
 * locations. begin sets the render state and binds each texture to a fixed unit from 0 to 4.
 * render uploads the matrices, light, camera position and cloud offset for each renderable, draws
 * its mesh part and then advances the offset. compareTo always returns 0 and canRender always
 * returns true, so ModelBatch never rejects or reorders a renderable on this shader's account.
 */
package com.obvenix.myuniverse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class PlanetShader implements Shader {
    ShaderProgram program;
    Camera camera;
    RenderContext context;
    Texture surfaceTexture;
    Texture normalTexture;
    Texture nightTexture;
    Texture cloudsTexture;
    Texture shadowsTexture;
    /**
     * Sent as u_CloudsRotation before each decrement; it starts at 0 and is reset once it drops
     * below -1, so the uploaded values stay between -1 and 0.
     */
    float clouds = 0;

    public Vector3 lightPosition = new Vector3(-100, 0, 150);
    public Vector3 cameraPosition = new Vector3();

    /**
     * Uniform locations cached by init; OpenGL returns -1 for a name the compiled program lacks,
     * and setting a uniform at -1 is ignored.
     */
    int u_projViewTrans;
    int u_projTrans;
    int u_viewTrans;
    int u_worldTrans;
    int u_Surface;
    int u_Normal;
    int u_Night;
    int u_Clouds;
    int u_Shadows;
    int u_LightPosition;
    int u_CloudsRotation;
    int u_cameraPosition;

    public PlanetShader(Texture surface, Texture normal, Texture night, Texture clouds, Texture shadows) {
        surfaceTexture = surface;
        normalTexture = normal;
        nightTexture = night;
        cloudsTexture = clouds;
        shadowsTexture = shadows;
    }

    @Override
    public void init() {
        String vert = Gdx.files.internal("Shaders/earth.vertex.glsl").readString();
        String frag = Gdx.files.internal("Shaders/earth.fragment.glsl").readString();
        program = new ShaderProgram(vert, frag);
        // pedantic is a static flag, so setting it here affects every ShaderProgram built
        // afterwards, including the other shaders created in MyUniverse.
        ShaderProgram.pedantic = false;
        if (!program.isCompiled())
            throw new GdxRuntimeException(program.getLog());

        u_projViewTrans = program.getUniformLocation("u_projViewTrans");
        u_projTrans = program.getUniformLocation("u_projTrans");
        u_viewTrans = program.getUniformLocation("u_viewTrans");
        u_worldTrans = program.getUniformLocation("u_worldTrans");
        // The GLSL sampler names begin with t_, unlike the u_ field names that hold their
        // locations.
        u_Surface = program.getUniformLocation("t_Surface");
        u_Normal = program.getUniformLocation("t_NormalMap");
        u_Night = program.getUniformLocation("t_Night");
        u_Clouds = program.getUniformLocation("t_Clouds");
        u_Shadows = program.getUniformLocation("t_Shadows");
        u_LightPosition = program.getUniformLocation("light_Position");
        u_CloudsRotation = program.getUniformLocation("u_CloudsRotation");
        u_cameraPosition = program.getUniformLocation("camera_Position");

    }

    @Override
    public int compareTo(Shader other) {
        return 0;
    }

    @Override
    public boolean canRender(Renderable instance) {
        return true;
    }

    @Override
    public void begin(Camera camera, RenderContext context) {
        this.camera = camera;
        this.context = context;
        program.begin();
        // GL_ALWAYS lets every planet fragment pass regardless of the depth already stored, while
        // the depth mask still records its depth; blending with ONE and ZERO makes the source
        // replace the destination colour.
        context.setDepthTest(GL20.GL_ALWAYS);
        context.setDepthMask(true);
        context.setCullFace(GL20.GL_BACK);
        context.setBlending(true, GL20.GL_ONE, GL20.GL_ZERO);
        program.setUniformMatrix(u_projViewTrans, camera.combined);
        // Each sampler index must match the GL_TEXTURE unit its texture is bound to below;
        // changing one requires changing the other.
        program.setUniformi(u_Surface, 0);
        program.setUniformi(u_Normal, 1);
        program.setUniformi(u_Night, 2);
        program.setUniformi(u_Clouds, 3);
        program.setUniformi(u_Shadows, 4);
        // Unit 4 stays active after begin, since the shadows texture is bound last.
        Gdx.graphics.getGL20().glActiveTexture(GL20.GL_TEXTURE0);
        surfaceTexture.bind();
        Gdx.graphics.getGL20().glActiveTexture(GL20.GL_TEXTURE1);
        normalTexture.bind();
        Gdx.graphics.getGL20().glActiveTexture(GL20.GL_TEXTURE2);
        nightTexture.bind();
        Gdx.graphics.getGL20().glActiveTexture(GL20.GL_TEXTURE3);
        cloudsTexture.bind();
        Gdx.graphics.getGL20().glActiveTexture(GL20.GL_TEXTURE4);
        shadowsTexture.bind();
    }

    @Override
    public void render(Renderable renderable) {
        program.setUniformMatrix(u_projViewTrans, camera.combined);
        program.setUniformMatrix(u_worldTrans, renderable.worldTransform);
        program.setUniformMatrix(u_projTrans, camera.projection);
        program.setUniformMatrix(u_viewTrans, camera.view);
        program.setUniformf(u_CloudsRotation, clouds);
        // The light is uploaded as a world-space vec3; the camera position sent next comes from
        // the camera passed to begin.
        program.setUniform3fv(u_LightPosition, new float[]{lightPosition.x, lightPosition.y, lightPosition.z}, 0, 3);
        program.setUniform3fv(u_cameraPosition, new float[]{camera.position.x, camera.position.y, camera.position.z}, 0, 3);
        renderable.meshPart.render(program);
        // Drift the cloud layer a little each frame, wrapping before the value grows too large
        clouds -= 0.000025f;
        // The decrement runs once per renderable drawn. The cloud textures repeat, so a whole turn
        // of -1 wraps back to 0 unseen, long before a float stops taking the step (near -512).
        if (clouds < -1)
            clouds = 0;
    }

    @Override
    public void end() {
        program.end();
    }

    @Override
    public void dispose() {
        program.dispose();
    }
}
