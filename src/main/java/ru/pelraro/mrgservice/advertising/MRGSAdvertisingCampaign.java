/*
 * Immutable holder of a campaign id, which the advert history uses as its key.
 */
package ru.pelraro.mrgservice.advertising;

public class MRGSAdvertisingCampaign {
    private final String id;

    public MRGSAdvertisingCampaign(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
