/*
 * Takes a context at construction and keeps no state.
 */
package com.calteto.france.fm.gratuit.utilities;

import android.content.Context;

public final class StoreUserData {

    public StoreUserData(Context context) {
    }
}
