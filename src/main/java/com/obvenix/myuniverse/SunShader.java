/*
 * Draws the sun quad for libGDX's ModelBatch with a single texture, following the same init,
 * begin, render and end sequence as the planet shader but with the sun GLSL pair. init compiles
 * the shaders and caches uniform locations, throwing with the log on failure. begin selects
 * additive blending and a less-or-equal depth test, then binds the texture to unit 0. render
 * uploads the camera and world matrices for each renderable and draws its mesh part.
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
import com.badlogic.gdx.utils.GdxRuntimeException;

public class SunShader implements Shader {
    ShaderProgram program;
    Camera camera;
    RenderContext context;
    Texture surfaceTexture;

    int u_projViewTrans;
    int u_projTrans;
    int u_viewTrans;
    int u_worldTrans;
    int u_Surface;

    public SunShader(Texture surface) {
        surfaceTexture = surface;
    }

    @Override
    public void init() {
        String vert = Gdx.files.internal("Shaders/sun.vertex.glsl").readString();
        String frag = Gdx.files.internal("Shaders/sun.fragment.glsl").readString();
        program = new ShaderProgram(vert, frag);
        ShaderProgram.pedantic = false;
        if (!program.isCompiled())
            throw new GdxRuntimeException(program.getLog());

        u_projViewTrans = program.getUniformLocation("u_projViewTrans");
        u_projTrans = program.getUniformLocation("u_projTrans");
        u_viewTrans = program.getUniformLocation("u_viewTrans");
        u_worldTrans = program.getUniformLocation("u_worldTrans");
        u_Surface = program.getUniformLocation("t_Surface");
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
        // With LEQUAL, geometry already drawn nearer hides the quad; the depth mask is not set
        // here, so it keeps whatever state the context last had.
        context.setDepthTest(GL20.GL_LEQUAL);
        context.setCullFace(GL20.GL_BACK);
        // ONE, ONE blending adds the output to what is already on screen, so black texels leave
        // the sky unchanged and, for example, 0.5 over 0.3 gives 0.8, clamped at 1.
        context.setBlending(true, GL20.GL_ONE, GL20.GL_ONE);
        program.setUniformMatrix(u_projViewTrans, camera.combined);
        // Sampler 0 must match the GL_TEXTURE0 binding below.
        program.setUniformi(u_Surface, 0);
        Gdx.graphics.getGL20().glActiveTexture(GL20.GL_TEXTURE0);
        surfaceTexture.bind();
    }

    @Override
    public void render(Renderable renderable) {
        // The matrices are uploaded for every renderable, so each one uses its own world transform
        // with the current camera.
        program.setUniformMatrix(u_projViewTrans, camera.combined);
        program.setUniformMatrix(u_worldTrans, renderable.worldTransform);
        program.setUniformMatrix(u_projTrans, camera.projection);
        program.setUniformMatrix(u_viewTrans, camera.view);
        renderable.meshPart.render(program);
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
