/*
 * Wraps one game-center data provider, created with the given test-mode flag.
 */
package ru.pelraro.mrgservice.gc;

import android.content.Context;

public class MRGSGameCenter {
    private final MRGSGameCenterDataProvider dataProvider;

    public MRGSGameCenter(Context context, boolean testMode) {
        dataProvider = new MRGSGameCenterDataProvider(testMode);
    }

    public MRGSGameCenterDataProvider getDataProvider() {
        return dataProvider;
    }
}
