package com.obvenix.myuniverse;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in (a Robolectric shadow) for the GLES20 calls that libGDX's AndroidGL20 makes, as no GPU
 * exists on this machine. Beside Robolectric's own ShadowGLES20 (object ids for its int[] calls) it
 * answers a version and an extension list, compile and link status, the texture units and buffer
 * ids. Every other call does nothing, and nothing is drawn.
 */
@Implements(GLES20.class)
public class NoGpuGLES20 extends ShadowGLES20 {
    private static int bufferCount;

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION:
                return "OpenGL ES 2.0";
            case GLES20.GL_EXTENSIONS:
                return "";
            default:
                return "no GPU";
        }
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        params.put(0, name == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        params.put(0, name == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetIntegerv(int name, IntBuffer params) {
        params.put(0, name == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? 8 : 0);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++)
            buffers[offset + i] = ++bufferCount;
    }
}
