/*
 * Tracks one game-center data load: loadData queues a request and sets loading, then proceedData
 * or dataLoadingError clears it. Every method locks the provider, so the flags stay consistent
 * between the caller and the transfer worker.
 */
package ru.pelraro.mrgservice.gc;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSTransferManager;

public class MRGSGameCenterDataProvider {
    private final boolean testMode;
    private boolean loading;
    private MRGSMap data;

    MRGSGameCenterDataProvider(boolean testMode) {
        this.testMode = testMode;
    }

    public synchronized void loadData(boolean force) {
        // Returns at once while a load is in flight, and once data exists unless force is set. For
        // example, loading false, data set and force false sends nothing.
        if (loading || (data != null && !force)) {
            return;
        }
        loading = true;
        MRGSMap request = new MRGSMap();
        request.put("action", testMode ? "iuas_test_gamecenter" : "iuas_get_gamecenter");
        MRGSTransferManager.addToSendingBuffer(request);
    }

    public synchronized void proceedData(MRGSMap data) {
        this.data = data;
        loading = false;
        MRGSLog.d("MRGSGameCenterDataProvider data loaded: " + data);
    }

    public synchronized void dataLoadingError() {
        loading = false;
    }

    public synchronized MRGSMap getData() {
        return data;
    }
}
