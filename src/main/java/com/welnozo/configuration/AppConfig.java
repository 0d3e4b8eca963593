package com.welnozo.configuration;

/**
 * The game's settings. A null, "0" or empty facebookAppID leaves the Facebook bridge disabled.
 */
public class AppConfig {
    public static String facebookAppID;
}
