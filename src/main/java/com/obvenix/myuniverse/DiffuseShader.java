/*
 * Draws meshes with the diffuse GLSL program, sampling one texture given at construction. The pass
 * uses the same additive blending, depth and front-face culling state as the atmosphere pass. init
 * compiles the program and finds its uniforms. begin binds the program, sets GL state and binds
 * the texture to unit 0 once for the whole pass. render sends the transform matrices and draws
 * each mesh part. end unbinds the program. Every renderable drawn between one begin and end shares
 * that single texture, since nothing rebinds it per renderable.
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

public class DiffuseShader implements Shader {
    ShaderProgram program;
    Camera camera;
    RenderContext context;

    int u_projTrans;
    int u_viewTrans;
    int u_projViewTrans;
    int u_worldTrans;

    int u_Surface;
    Texture surfaceTexture;

    /**
     * Only the program is released in dispose, so the caller keeps ownership of this texture and
     * must dispose it.
     */
    public DiffuseShader(Texture diffuse){
        surfaceTexture = diffuse;
    }

    @Override
    public void init() {
        String vert = Gdx.files.internal("Shaders/diffuse.vertex.glsl").readString();
        String frag = Gdx.files.internal("Shaders/diffuse.fragment.glsl").readString();
        program = new ShaderProgram(vert,frag);
        ShaderProgram.pedantic = false;
        if (!program.isCompiled())
            throw new GdxRuntimeException(program.getLog());
        u_projViewTrans = program.getUniformLocation("u_projViewTrans");
        u_projTrans = program.getUniformLocation("u_projTrans");
        u_viewTrans = program.getUniformLocation("u_viewTrans");
        u_worldTrans = program.getUniformLocation("u_worldTrans");

        // The sampler uniform is named t_Surface in the GLSL.
        u_Surface = program.getUniformLocation("t_Surface");
    }

    @Override
    public void dispose() {
        program.dispose();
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

        context.setDepthTest(GL20.GL_LEQUAL);
        context.setDepthMask(false);
        context.setCullFace(GL20.GL_FRONT);
        context.setBlending(true, GL20.GL_ONE, GL20.GL_ONE);
        program.setUniformMatrix(u_projViewTrans, camera.combined);
        // set the texture of the shader once at this place
        program.setUniformi(u_Surface, 0);


        // The sampler value 0 set above matches unit TEXTURE0, so the bind below lands on the unit
        // the shader samples.
        Gdx.graphics.getGL20().glActiveTexture(GL20.GL_TEXTURE0);

        surfaceTexture.bind();
    }

    @Override
    public void render(Renderable renderable) {
        // Matrices are sent per renderable because world transforms differ between instances.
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
}
