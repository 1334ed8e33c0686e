/*
 * Process-wide singleton that records, under each campaign id in private shared preferences, the
 * current time in milliseconds.
 */
package ru.pelraro.mrgservice.advertising.history;

import android.content.Context;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.advertising.MRGSAdvertisingCampaign;

public class AdvertHistoryManager {
    private static final AdvertHistoryManager instance = new AdvertHistoryManager();

    public static AdvertHistoryManager getInstance() {
        return instance;
    }

    public void saveCampaign(MRGSAdvertisingCampaign campaign) {
        // Needs MRGService.start to have run first, or the context is null. The write is
        // asynchronous, and a repeated id overwrites its time.
        MRGService.getAppContext().getSharedPreferences("MRGSAdvertHistory", Context.MODE_PRIVATE)
                .edit().putLong(campaign.getId(), System.currentTimeMillis()).apply();
    }
}
