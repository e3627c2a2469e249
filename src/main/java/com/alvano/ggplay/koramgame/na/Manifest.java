/*
 * Declares the permission name constant for this package's C2D_MESSAGE permission.
 */
package com.alvano.ggplay.koramgame.na;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.alvano.ggplay.koramgame.na.permission.C2D_MESSAGE";
    }
}
