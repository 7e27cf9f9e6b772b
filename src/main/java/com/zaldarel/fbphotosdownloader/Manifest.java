package com.zaldarel.fbphotosdownloader;

/**
 * Constants for permission names scoped to this app's package.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission that grants receiving push messages
         */
        public static final String C2D_MESSAGE = "com.zaldarel.fbphotosdownloader.permission.C2D_MESSAGE";
    }
}
