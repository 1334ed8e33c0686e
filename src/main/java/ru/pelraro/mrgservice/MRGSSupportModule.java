/*
 * Sets up a support component from startup parameters and exposes it through static accessors.
 * init creates the shared instance first. It then copies each entry of the sub-bundle keyed by the
 * component's own SDK name into that instance, and returns false when that bundle or the outer one
 * is null or empty. isInitialized reports true once init has run, even if loading the options
 * failed.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

class MRGSSupportModule implements MRGSModule {
    /**
     * Static so package code can reach it without a module reference; each init call replaces the
     * previous instance.
     */
    static MRGSMyComSupport myComSupport;

    @Override
    public boolean init(MRGService service, Bundle preferences, Bundle sdkSpecificParams) {
        // Created before options are read because updateSdkOptions calls its getSdkName to find
        // the right bundle.
        myComSupport = new MRGSMyComSupport();

        return updateSdkOptions(sdkSpecificParams);
    }

    @Override
    public String getName() {
        return "MRGSSupportModule";
    }

    @Override
    public String getVersion() {
        return MRGSSupportVersion.FRAMEWORK_VERSION;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public String getBuild() {
        return MRGSSupportVersion.FRAMEWORK_BUILD;
    }

    @Override
    public void onAppStart(Activity context) {

    }

    @Override
    public void onAppStop(Activity context) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    // Private
    private boolean updateSdkOptions(Bundle sdkSpecificParams) {

        if (sdkSpecificParams == null || sdkSpecificParams.isEmpty()){
            MRGSLog.error("MRGSSupportModule updateSdkOptions sdkParams is null or empty");
            return false;
        }

        Bundle myComParams = sdkSpecificParams.getBundle(myComSupport.getSdkName());
        if (myComParams == null || myComParams.isEmpty()) {
            MRGSLog.error("MRGSSupportModule updateSdkOptions MyComSupport params is null or empty");
            return false;
        }

        for (String key : myComParams.keySet()) {
            // Values are read with getString, so an entry that is not a string is passed on as
            // null.
            myComSupport.setParam(key, myComParams.getString(key));
        }
        return true;
    }

    static boolean isInitialized() {
        return myComSupport!=null;
    }


    static MRGSMyComSupport getMyComSupport() {
        // Only logs; the null is still returned to the caller.
        if( myComSupport == null){
            MRGSLog.error("MRGSMyComSupport getMyComSupport() called before init!!!");
        }
        return myComSupport;
    }
}
