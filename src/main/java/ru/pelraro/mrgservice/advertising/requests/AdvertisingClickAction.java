/*
 * Builds, but does not send, the advertising_click request with the campaign id and user agent.
 */
package ru.pelraro.mrgservice.advertising.requests;

import ru.pelraro.mrgservice.MRGSMap;

public class AdvertisingClickAction {
    public static MRGSMap createRequest(String campaignId, String userAgent) {
        MRGSMap request = new MRGSMap();
        request.put("action", "advertising_click");
        request.put("campaignId", campaignId);
        request.put("userAgent", userAgent);
        return request;
    }
}
