/*
 * Queues a contentLoadingError metric for one campaign on the advertising_metrics action and
 * returns before anything is sent.
 */
package ru.pelraro.mrgservice.advertising;

import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSTransferManager;

class AdvertisingMetrics {
    static void contentLoadingError(String campaignId) {
        MRGSMap request = new MRGSMap();
        request.put("action", "advertising_metrics");
        request.put("event", "contentLoadingError");
        request.put("campaignId", campaignId);
        MRGSTransferManager.addToSendingBuffer(request);
    }
}
