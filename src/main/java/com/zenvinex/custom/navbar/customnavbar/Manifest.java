package com.zenvinex.custom.navbar.customnavbar;

public final class Manifest {

    public static final class permission {
        /**
         * Full permission name, prefixed with the application package name.
         */
        public static final String C2D_MESSAGE = "com.zenvinex.custom.navbar.customnavbar.permission.C2D_MESSAGE";
    }
}
