/*
 * Checks MyUniverse.lookAt on the three axis directions and on the zero vector, which must come
 * out the same as +Z; epsilonEquals allows for float rounding in the angles.
 */
package com.obvenix.myuniverse;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import org.junit.Test;

public class LookAtTest {

    @Test
    public void directionGivesEulerAnglesInDegrees() {
        MyUniverse universe = new MyUniverse();
        assertTrue(universe.lookAt(new Vector3(0, 0, 1)).epsilonEquals(0, 90, 0));
        assertTrue(universe.lookAt(new Vector3(0, 1, 0)).epsilonEquals(-90, 90, 0));
        assertTrue(universe.lookAt(new Vector3(1, 0, 0)).epsilonEquals(0, 180, 0));
        assertTrue(universe.lookAt(new Vector3()).epsilonEquals(0, 90, 0));
    }
}
