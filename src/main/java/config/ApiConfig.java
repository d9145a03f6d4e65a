/*
 * API root with a trailing slash appended, plus a key read from the radio.key system property with
 * a fallback value.
 */
package config;

import com.calteto.france.fm.gratuit.utilities.Constants;

public final class ApiConfig {

    public static final String BASE_URL = Constants.BASE_URL + "/";
    public static final String API_KEY = System.getProperty("radio.key", "demo-key");
}
