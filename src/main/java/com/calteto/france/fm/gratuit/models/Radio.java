/*
 * Station record built from one JSON object with optString, so missing keys do not throw.
 */
package com.calteto.france.fm.gratuit.models;

import org.json.JSONObject;

public final class Radio {

    public final String id;
    public final String name;
    public final String logo;
    public final String url;

    public Radio(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        logo = json.optString("logo");
        // The playable address is read from the stream key, not from a key named url.
        url = json.optString("stream");
    }
}
