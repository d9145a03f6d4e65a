/*
 * Server root read from the radio.api system property, with a local default.
 */
package com.calteto.france.fm.gratuit.utilities;

public final class Constants {

    public static final String BASE_URL = System.getProperty("radio.api", "http://localhost:8089");
    public static final boolean ENABLED = true;
}
