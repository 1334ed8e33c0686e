/*
 * Entry point: start stores the application context and server URL, creates one MRGService, and
 * keeps only the modules whose init returns true. It tries them in a fixed order, game center then
 * support. The lifecycle methods then pass each Activity callback to the kept modules in that
 * order. Modules register per-action reply delegates with the transfer manager through
 * registerTransferManagerDelegate.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MRGService {
    /**
     * Static, so each call to start overwrites it for every instance.
     */
    private static Context appContext;
    final List<MRGSModule> modules = new ArrayList<>();

    public static MRGService start(Context context, Bundle preferences, Bundle sdkSpecificParams) {
        appContext = context.getApplicationContext();
        MRGSTransferManager.serverUrl = preferences.getString("serverUrl");
        MRGService service = new MRGService();
        // Fresh module objects on every call; a failed init is only logged, and that module is
        // left out.
        for (MRGSModule module : new MRGSModule[]{new MRGSGameCenterModule(), new MRGSSupportModule()}) {
            if (module.init(service, preferences, sdkSpecificParams)) {
                service.modules.add(module);
            } else {
                MRGSLog.error("MRGService " + module.getName() + " not initialized");
            }
        }
        return service;
    }

    public static Context getAppContext() {
        return appContext;
    }

    void registerTransferManagerDelegate(String action, MRGSTransferManager.MRGSTransferManagerDelegate delegate) {
        MRGSTransferManager.delegates.put(action, delegate);
    }

    public void onAppStart(Activity context) {
        modules.forEach(module -> module.onAppStart(context));
    }

    public void onAppStop(Activity context) {
        modules.forEach(module -> module.onAppStop(context));
    }

    public void onStart(Activity context) {
        modules.forEach(module -> module.onStart(context));
    }

    public void onStop(Activity context) {
        modules.forEach(module -> module.onStop(context));
    }
}
