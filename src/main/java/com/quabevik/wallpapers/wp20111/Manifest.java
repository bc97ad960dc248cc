/*
 * Keeps the app's C2D_MESSAGE permission name as a string constant.
 */
package com.quabevik.wallpapers.wp20111;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quabevik.wallpapers.wp20111.permission.C2D_MESSAGE";
    }
}
