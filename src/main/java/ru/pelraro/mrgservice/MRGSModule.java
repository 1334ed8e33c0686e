/*
 * Contract for the modules MRGService starts: init reports whether a module is usable, and only
 * usable modules get the lifecycle callbacks.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

interface MRGSModule {
    boolean init(MRGService service, Bundle preferences, Bundle sdkSpecificParams);

    String getName();

    String getVersion();

    String getVersionString();

    String getBuild();

    void onAppStart(Activity context);

    void onAppStop(Activity context);

    void onStart(Activity context);

    void onStop(Activity context);
}
