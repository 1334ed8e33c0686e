/*
 * Tracks one campaign's display and sends each of its show and click reports at most once per
 * instance. Show reports go into the transfer manager's sending buffer and also record the
 * campaign in the advert history. The plain and video variants share one flag, so whichever fires
 * first is the only one sent. Video reports also carry the start-watch time and pause count
 * gathered by onStartVideo and onPauseVideo, so those calls must come before the report to be
 * reflected in it. Slider shows skip the flag and are sent on every call.
 */
package ru.pelraro.mrgservice.advertising;

import android.content.Context;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSTransferManager;
import ru.pelraro.mrgservice.advertising.history.AdvertHistoryManager;
import ru.pelraro.mrgservice.advertising.requests.AdvertisingClickAction;
import ru.pelraro.mrgservice.advertising.requests.AdvertisingCompleteRequest;
import ru.pelraro.mrgservice.utils.optional.Optional;

public class MRGSAdvertisingLifeCycle {
    /**
     * An absent payload is sent as an empty string in the plain and video show requests.
     */
    private Optional<String> payload;
    private final MRGSAdvertisingCampaign campaign;
    /**
     * Shared by both sendShowCampaignEvent and sendShowVideoCampaignEvent.
     */
    private boolean showEventAlreadySent;
    private boolean clickEventAlreadySent;
    /**
     * -1 means playback has not started yet.
     */
    private long timeWhenUserStartedWatchingVideo = -1;
    private int numberOfTimesUserPausedVideo = 0;

    public MRGSAdvertisingLifeCycle(MRGSAdvertisingCampaign campaign, Optional<String> payload) {
        this.campaign = campaign;
        this.payload = payload;
    }

    public void sendShowCampaignEvent() {
        if (!showEventAlreadySent) {
            showEventAlreadySent = true;
            MRGSLog.vp("MRGSAdvertisingLifeCycle sendShowCampaignEvent id: " + campaign.getId());
            MRGSTransferManager.addToSendingBuffer(AdvertisingCompleteRequest.createRequest(campaign.getId(), Optional.empty(), false, payload.orElse("")));
            AdvertHistoryManager.getInstance().saveCampaign(campaign);
        } else {
            MRGSLog.vp("MRGSAdvertisingLifeCycle sendShowCampaignEvent already sent id: " + campaign.getId());
        }
    }

    public void sendShowVideoCampaignEvent(long currentVideoTime, boolean fromTimer) {
        if (!showEventAlreadySent) {
            showEventAlreadySent = true;
            MRGSLog.vp("MRGSAdvertisingLifeCycle sendShowCampaignEvent id: " + campaign.getId());
            MRGSLog.vp("MRGSAdvertisingLifeCycle currentVideoTime: " + currentVideoTime);
            MRGSLog.vp("MRGSAdvertisingLifeCycle fromTimer: " + fromTimer);
            // The queue-adding date is the current time; if onStartVideo was never called, the
            // start-watch time is also the current time, so the two nearly coincide.
            MRGSTransferManager.addToSendingBuffer(AdvertisingCompleteRequest.createVideoRequest(
                    campaign.getId(),
                    false,
                    payload.orElse(""))
                    .setWatchedTill(currentVideoTime)
                    .sentByTimer(fromTimer)
                    .queueAddingDate(System.currentTimeMillis())
                    .startWatchTime(getStartedWatchingVideo())
                    .numberOfPauses(numberOfTimesUserPausedVideo)
                    .build());
            AdvertHistoryManager.getInstance().saveCampaign(campaign);
        } else {
            MRGSLog.vp("MRGSAdvertisingLifeCycle sendShowCampaignEvent already sent id: " + campaign.getId());
        }
    }

    /**
     * This argument shadows the payload field, and no flag guards this method, so each call adds
     * another request and another history entry.
     */
    public void sendShowCampaignInSliderEvent(String payload) {
        MRGSLog.d("MRGSAdvertisingSliderController sendCampaignShowAction " + payload);
        MRGSTransferManager.addToSendingBuffer(AdvertisingCompleteRequest.createRequest(campaign.getId(), Optional.of(payload)));
        AdvertHistoryManager.getInstance().saveCampaign(campaign);
    }

    public void sendAdvertisingClicked(Context context) {
        if (!clickEventAlreadySent) {
            clickEventAlreadySent = true;
            MRGSLog.vp("MRGSAdvertisingLifeCycle advertisingClicked id: " + campaign.getId());
            // A missing user agent is sent as an empty string; unlike show reports, clicks are not
            // saved to the history.
            MRGSTransferManager.addToSendingBuffer(AdvertisingClickAction.createRequest(campaign.getId(), MRGSAdvertisingUtils.getUserAgent(context).orElse("")));
        } else {
            MRGSLog.vp("MRGSAdvertisingLifeCycle advertisingClicked already sent id: " + campaign.getId());
        }
    }

    /**
     * Neither flag changes here, so a later show report can still be sent.
     */
    public void sendCampaignFailed(String error) {
        MRGSLog.error("MRGSAdvertising campaign not loaded: " + campaign.getId() + " " + error);
        AdvertisingMetrics.contentLoadingError(campaign.getId());
    }

    public long getStartedWatchingVideo() {
        // Falls back to the current time instead of returning -1; for example, with no
        // onStartVideo call, a report built at 5000 ms gets 5000 as its start time.
        return timeWhenUserStartedWatchingVideo == -1 ? System.currentTimeMillis() : timeWhenUserStartedWatchingVideo;
    }

    public void onStartVideo() {
        // Only the first start is kept, so resuming after a pause does not move the start time
        // forward.
        if (timeWhenUserStartedWatchingVideo == -1) {
            timeWhenUserStartedWatchingVideo = System.currentTimeMillis();
        }
    }

    public void onPauseVideo() {
        // Counted with no reset; the value is read only when the video show report is built, so
        // pauses after that report are never sent.
        numberOfTimesUserPausedVideo++;
    }
}
