package com.elnedor.learnaboutbirdshindi;

/**
 * The class which constants are generated at build time based on application
 * variables. Useful to detect if the app should be in debug mode, it's build
 * type (debug or release) or which product flavor was assembled.
 */
public final class BuildConfig {
    /**
     * Whether the build type is debug or release.
     */
    public static final boolean DEBUG = false;
    /**
     * The application id.
     */
    public static final String APPLICATION_ID = "com.elnedor.learnaboutbirdshindi";
    /**
     * The build type.
     */
    public static final String BUILD_TYPE = "release";
    /**
     * The version code.
     */
    public static final int VERSION_CODE = 3;
    /**
     * The version name.
     */
    public static final String VERSION_NAME = "1.2";
}
