package com.obvenix.myuniverse;

import com.badlogic.gdx.math.Vector3;

/**
 * Vector helpers shared by the camera code.
 */
public class VectorUtils {
    public static float Distance(Vector3 a, Vector3 b) {
        return a.dst(b);
    }
}
