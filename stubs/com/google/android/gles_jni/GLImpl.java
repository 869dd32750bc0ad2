package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for android-all's GL binding, whose static initializer is native: EGL10's constants
 * create an EGLContextImpl, and that creates one of these. It draws nothing.
 */
public class GLImpl implements GL {
}
