package com.obvenix.myuniverse;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (a Robolectric shadow) for the GL10 that GLSurfaceView's EGL helper hands to its
 * renderer, as no GPU exists on this machine. It names an OpenGL ES 2.0 for libGDX's GLVersion and
 * draws nothing.
 */
@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class NoGpuEglHelper {

    @Implementation
    protected GL createGL() {
        // Robolectric's sandbox has a GL interface of its own, while GL10 comes from outside it
        return (GL) Proxy.newProxyInstance(GL.class.getClassLoader(), new Class<?>[] {GL.class, GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString"))
                        return NoGpuGLES20.glGetString((Integer) args[0]);
                    return method.getReturnType() == int.class ? 0 : null;
                });
    }
}
