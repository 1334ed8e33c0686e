/*
 * Builds advertising_show requests without sending them. The four-argument createRequest is the
 * base; the two-argument form sets skipped to false and payload to "". createVideoRequest copies a
 * base request into a builder that adds video fields.
 */
package ru.pelraro.mrgservice.advertising.requests;

import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.utils.optional.Optional;

public class AdvertisingCompleteRequest {
    public static MRGSMap createRequest(String campaignId, Optional<String> sliderPayload, boolean skipped, String payload) {
        MRGSMap request = new MRGSMap();
        request.put("action", "advertising_show");
        request.put("campaignId", campaignId);
        request.put("skipped", skipped);
        request.put("payload", payload);
        // When sliderPayload is empty its key is left out entirely, not sent as null.
        if (sliderPayload.isPresent()) {
            request.put("sliderPayload", sliderPayload.get());
        }
        return request;
    }

    public static MRGSMap createRequest(String campaignId, Optional<String> sliderPayload) {
        return createRequest(campaignId, sliderPayload, false, "");
    }

    public static VideoRequestBuilder createVideoRequest(String campaignId, boolean skipped, String payload) {
        VideoRequestBuilder builder = new VideoRequestBuilder();
        // Video requests therefore never carry sliderPayload.
        builder.putAll(createRequest(campaignId, Optional.empty(), skipped, payload));
        return builder;
    }

    /**
     * The builder is itself the map: each setter changes it and returns it for chaining. build
     * returns the same object, so setters called after build still change the built map.
     */
    public static class VideoRequestBuilder extends MRGSMap {
        public VideoRequestBuilder setWatchedTill(long watchedTill) {
            return with("watchedTill", watchedTill);
        }

        public VideoRequestBuilder sentByTimer(boolean sentByTimer) {
            return with("sentByTimer", sentByTimer);
        }

        public VideoRequestBuilder queueAddingDate(long queueAddingDate) {
            return with("queueAddingDate", queueAddingDate);
        }

        public VideoRequestBuilder startWatchTime(long startWatchTime) {
            return with("startWatchTime", startWatchTime);
        }

        public VideoRequestBuilder numberOfPauses(int numberOfPauses) {
            return with("numberOfPauses", numberOfPauses);
        }

        private VideoRequestBuilder with(String key, Object value) {
            put(key, value);
            return this;
        }

        public MRGSMap build() {
            return this;
        }
    }
}
