package com.ixvano.themall;

// Wrapper class for the app's permission constants.
public final class Manifest {
    public static final class permission {
        /**
         * This string must match the permission name declared in AndroidManifest.xml.
         */
        public static final String C2D_MESSAGE = "com.ixvano.themall.permission.C2D_MESSAGE";
    }
}
