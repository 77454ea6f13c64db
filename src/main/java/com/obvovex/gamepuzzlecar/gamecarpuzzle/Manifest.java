/*
 * Holds one permission name as a string constant, nested in a holder class called permission.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obvovex.gamepuzzlecar.gamecarpuzzle.permission.C2D_MESSAGE";
    }
}
