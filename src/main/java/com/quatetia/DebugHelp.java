/*
 * Lazily created singleton whose init takes an activity and does nothing with it.
 */
package com.quatetia;

import android.app.Activity;

public class DebugHelp {

    public static DebugHelp instance;

    public static DebugHelp getInstance() {
        if (instance == null) {
            instance = new DebugHelp();
        }
        return instance;
    }

    public void init(Activity activity) {
    }
}
