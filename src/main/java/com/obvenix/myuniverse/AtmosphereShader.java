/*
 * Draws meshes with the atmosphere GLSL program in a glow pass. The pass adds colour additively,
 * depth-tests without writing depth, and culls front faces so only back faces are drawn. init
 * compiles the program and looks up its uniforms. begin binds the program and sets the GL state.
 * render uploads the matrices, a fixed light position and the camera position for each renderable,
 * then draws it. end unbinds the program. compareTo always returns 0 and canRender always returns
 * true, so the shader accepts any renderable and imposes no sort order.
 */
package com.obvenix.myuniverse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class AtmosphereShader implements Shader {
    ShaderProgram program;
    Camera camera;
    RenderContext context;

    int u_projTrans;
    int u_viewTrans;
    int u_projViewTrans;
    int u_worldTrans;

    /**
     * World-space light position sent as u_Light on every render call; no method in this class
     * changes it.
     */
    Vector3 lightPosition = new Vector3(-100.0f,0.0f,150.0f);
    int u_LightPosition;

    public Vector3 cameraPosition = new Vector3(0.0f,0.0f,0.0f);
    int u_CameraPosition;

    @Override
    public void init() {
        String vert = Gdx.files.internal("Shaders/atmosphere.vertex.glsl").readString();
        String frag = Gdx.files.internal("Shaders/atmosphere.fragment.glsl").readString();
        program = new ShaderProgram(vert,frag);
        ShaderProgram.pedantic = false;
        // A compile failure throws with the GLSL log, so a broken shader file fails at init
        // instead of drawing nothing.
        if (!program.isCompiled())
            throw new GdxRuntimeException(program.getLog());
        u_projViewTrans = program.getUniformLocation("u_projViewTrans");
        u_projTrans = program.getUniformLocation("u_projTrans");
        u_viewTrans = program.getUniformLocation("u_viewTrans");
        u_worldTrans = program.getUniformLocation("u_worldTrans");

        // The GLSL names differ from the field names: the light uniform is u_Light and the camera
        // uniform is u_Cam.
        u_LightPosition = program.getUniformLocation("u_Light");
        u_CameraPosition = program.getUniformLocation("u_Cam");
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

        // LEQUAL testing with depth writes off lets nearer geometry hide the glow, while the glow
        // never blocks anything drawn after it.
        context.setDepthTest(GL20.GL_LEQUAL);
        context.setDepthMask(false);
        context.setCullFace(GL20.GL_FRONT);
        // additive blending for the glow
        context.setBlending(true, GL20.GL_ONE, GL20.GL_ONE);
        program.setUniformMatrix(u_projViewTrans, camera.combined);
    }

    @Override
    public void render(Renderable renderable) {
        // All four matrices are sent again for each renderable, because each one has its own world
        // transform.
        program.setUniformMatrix(u_projViewTrans, camera.combined);
        program.setUniformMatrix(u_worldTrans, renderable.worldTransform);

        program.setUniformMatrix(u_projTrans, camera.projection);
        program.setUniformMatrix(u_viewTrans, camera.view);

        program.setUniform3fv(u_LightPosition,new float[]{lightPosition.x,lightPosition.y,lightPosition.z},0,3);

        // The camera position comes from the camera passed to begin, not from the public
        // cameraPosition field.
        program.setUniform3fv(u_CameraPosition,new float[]{camera.position.x,camera.position.y,camera.position.z},0,3);

        // Only the mesh part is drawn; no material attributes of the renderable are applied.
        renderable.meshPart.render(program);
    }

    @Override
    public void end() {
        program.end();
    }


}
