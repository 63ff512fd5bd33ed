/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.pelritec.datatarim;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.pelritec.datatarim.permission.C2D_MESSAGE";
    }
}
