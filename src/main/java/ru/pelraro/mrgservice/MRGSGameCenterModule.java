/*
 * Plugs a game-center component into the service's module lifecycle and routes its network replies
 * back to it. init reads a test flag from the per-SDK bundle, builds the game center with that
 * flag, and registers this object as a transfer delegate under one of two keys chosen by the same
 * flag, so replies arrive through uploadFinished or uploadFailed. onStart asks the data provider
 * to load data. A reply whose "response" entry is a map is handed to the provider, and a failed
 * upload is reported to it as a loading error.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import ru.pelraro.mrgservice.gc.MRGSGameCenter;

class MRGSGameCenterModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {

    private MRGSGameCenter gc;

    @Override
    public boolean init(MRGService service, Bundle preferences, Bundle sdkSpecificParams) {
        // One flag selects both the game center's mode and the delegate key, so the two always
        // agree.
        boolean testMode = isTestMode(sdkSpecificParams);
        gc = new MRGSGameCenter(MRGService.getAppContext(), testMode);
        service.registerTransferManagerDelegate(testMode ? "iuas_test_gamecenter" : "iuas_get_gamecenter", this);
        return true;
    }

    @Override
    public String getName() {
        return "MRGSGameCenterModule";
    }

    @Override
    public String getVersion() {
        return MRGSGameCenterVersion.FRAMEWORK_VERSION;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public String getBuild() {
        return MRGSGameCenterVersion.FRAMEWORK_BUILD;
    }

    @Override
    public void onAppStart(Activity context) {

    }

    @Override
    public void onAppStop(Activity context) {

    }

    @Override
    public void onStart(Activity context) {
        //Load gc matters
        gc.getDataProvider().loadData(false);
    }

    @Override
    public void onStop(Activity context) {

    }

    //Private methods
    private boolean isTestMode(Bundle params) {
        // A missing bundle at either level means normal mode rather than an error.
        if (params == null)  {
            return false;
        }

        Bundle gcParams = params.getBundle("MRGSGameCenter");
        if (gcParams == null) {
            return false;
        }

        return gcParams.getBoolean("testMode", false);
    }

    @Override
    public void uploadFinished(String json, MRGSMap identifierMap) {
        // A null parse result, a missing "response" key or a non-map value is dropped silently, so
        // the provider gets neither data nor an error call.
        MRGSMap reply = MRGSJson.mapWithString(json);
        if (reply == null) {
            return;
        }

        if (reply.containsKey("response")) {
            if (gc != null) {
                if (reply.get("response") instanceof MRGSMap) {
                    gc.getDataProvider().proceedData((MRGSMap) reply.get("response"));
                }
            }
        }
    }

    @Override
    public void uploadFailed(MRGSMap request, String error, MRGSMap identifierMap) {
        MRGSLog.error("MRGSGameCenterModule.uploadFailed error = " + error);
        // gc stays null until init runs, so a failure reported before then is only logged.
        if (gc != null) {
            gc.getDataProvider().dataLoadingError();
        }
    }
}
