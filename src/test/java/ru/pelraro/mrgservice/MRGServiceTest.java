/*
 * Robolectric tests that run MRGService against a fresh local server in each test and check what
 * reaches it. start points the transfer manager at that server and calls onStart; sent collects
 * the captured bodies after two quiet seconds. provider reads the game-center module's private gc
 * field by reflection to inspect its loaded data. The transfer manager settings, delegates and app
 * context are static, so each start replaces the settings of every earlier service.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mrgservice.advertising.MRGSAdvertisingCampaign;
import ru.pelraro.mrgservice.advertising.MRGSAdvertisingLifeCycle;
import ru.pelraro.mrgservice.gc.MRGSGameCenter;
import ru.pelraro.mrgservice.gc.MRGSGameCenterDataProvider;
import ru.pelraro.mrgservice.utils.optional.Optional;
import server.MRGSServerStub;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MRGServiceTest {
    private MRGSServerStub server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new server in each test listens on a new port, and tearDown stops it.
        server = new MRGSServerStub();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MRGService start(Bundle params) {
        Bundle preferences = new Bundle();
        preferences.putString("serverUrl", server.url());
        // This overwrites the static server URL and app context for every earlier service too.
        MRGService service = MRGService.start(activity, preferences, params);
        service.onStart(activity);
        return service;
    }

    private static Bundle params(String sdkName, Bundle options) {
        Bundle params = new Bundle();
        params.putBundle(sdkName, options);
        return params;
    }

    /** The requests on actions with that prefix, in order, once the server is quiet for 2 s. */
    private List<JSONObject> sent(String actionPrefix) throws Exception {
        List<JSONObject> sent = new ArrayList<>();
        // poll returns null after two seconds with no body, which ends the loop. Bodies for other
        // actions are consumed and dropped, so a later call cannot see them.
        for (String body; (body = server.received.poll(2, TimeUnit.SECONDS)) != null; ) {
            JSONObject request = new JSONObject(body);
            if (request.getString("action").startsWith(actionPrefix)) {
                sent.add(request);
            }
        }
        return sent;
    }

    private static MRGSGameCenterDataProvider provider(Object module) throws Exception {
        // Reads the private field by name, so renaming gc breaks these tests.
        Field gc = MRGSGameCenterModule.class.getDeclaredField("gc");
        gc.setAccessible(true);
        return ((MRGSGameCenter) gc.get(module)).getDataProvider();
    }

    private static Bundle testMode() {
        Bundle gameCenter = new Bundle();
        gameCenter.putBoolean("testMode", true);
        return params("MRGSGameCenter", gameCenter);
    }

    @Test
    public void gameCenterLoadsItsDataOnceOnItsChannel() throws Exception {
        MRGService service = start(testMode());
        // One start in test mode sends exactly one iuas request.
        assertEquals(1, sent("iuas").size());
        // The server echoes each request under "response", so this passes only if the stored data
        // is that echoed request.
        assertEquals("iuas_test_gamecenter", provider(service.modules.get(0)).getData().get("action"));
        // A second onStart must send no iuas request once data is loaded.
        service.onStart(activity);
        assertTrue(sent("iuas").isEmpty());

        // Without test mode the live action name is used.
        start(new Bundle());
        assertEquals("iuas_get_gamecenter", sent("iuas").get(0).getString("action"));
    }

    @Test
    public void gameCenterAsksAgainAfterAFailureAndDropsBadReplies() throws Exception {
        // With the server stopped, the first load fails, and the failure path has to clear
        // loading.
        server.stop();
        MRGService service = start(testMode());
        MRGSGameCenterModule module = (MRGSGameCenterModule) service.modules.get(0);
        assertTrue(sent("iuas").isEmpty());
        server = new MRGSServerStub();
        // The URL is set directly to keep the same service; its next onStart must retry the load.
        MRGSTransferManager.serverUrl = server.url();
        service.onStart(activity);
        assertEquals(1, sent("iuas").size());

        MRGSMap data = provider(module).getData();
        assertNotNull(data);
        // Neither a reply that is not JSON nor one whose response is not an object may replace the
        // data; assertSame requires the very same map.
        module.uploadFinished("not json", null);
        module.uploadFinished("{\"response\": 1}", null);
        assertSame(data, provider(module).getData());
    }

    @Test
    public void supportKeepsItsOptionsAndIsDroppedWithoutThem() {
        Bundle support = new Bundle();
        support.putString("appId", "42");
        support.putString("secret", "s3");
        // Two modules means both game center and support initialized.
        assertEquals(2, start(params("MRGSMyComSupport", support)).modules.size());
        assertEquals("42", MRGSSupportModule.getMyComSupport().getParam("appId"));
        assertEquals("s3", MRGSSupportModule.getMyComSupport().getParam("secret"));

        // Null params, empty params, game-center-only params and an empty support bundle each
        // leave one module, so support needs a non-empty bundle of its own.
        for (Bundle params : new Bundle[]{null, new Bundle(), testMode(), params("MRGSMyComSupport", new Bundle())}) {
            assertEquals(1, start(params).modules.size());
        }
    }

    @Test
    public void advertisingSendsShowsClicksAndFailures() throws Exception {
        // With null params, only the game-center module is kept.
        start(null);
        MRGSAdvertisingLifeCycle cycle = new MRGSAdvertisingLifeCycle(new MRGSAdvertisingCampaign("c1"), Optional.of("p"));
        cycle.sendShowCampaignEvent();
        cycle.sendShowCampaignEvent();
        // The first show has already recorded c1 in the advert history.
        assertTrue(activity.getSharedPreferences("MRGSAdvertHistory", 0).contains("c1"));
        cycle.sendAdvertisingClicked(activity);
        cycle.sendAdvertisingClicked(activity);
        cycle.sendShowCampaignInSliderEvent("s1");
        cycle.sendShowCampaignInSliderEvent("s2");
        cycle.sendCampaignFailed("timeout");
        MRGSAdvertisingLifeCycle video = new MRGSAdvertisingLifeCycle(new MRGSAdvertisingCampaign("c2"), Optional.empty());
        video.onStartVideo();
        video.onPauseVideo();
        video.onPauseVideo();
        video.sendShowVideoCampaignEvent(1500, true);
        video.sendShowVideoCampaignEvent(2000, false);

        List<JSONObject> sent = sent("advertising");
        // Ten calls give six requests: the repeated show, click and video-show calls send nothing,
        // while both slider events are sent.
        assertEquals(6, sent.size());
        assertEquals("advertising_show", sent.get(0).getString("action"));
        assertEquals("p", sent.get(0).getString("payload"));
        assertEquals(WebSettings.getDefaultUserAgent(activity), sent.get(1).getString("userAgent"));
        assertEquals("s1", sent.get(2).getString("sliderPayload"));
        assertEquals("s2", sent.get(3).getString("sliderPayload"));
        assertEquals("contentLoadingError", sent.get(4).getString("event"));
        JSONObject show = sent.get(5);
        // Only the first video show (1500 ms, sent by timer) reaches the server.
        assertEquals(1500, show.getLong("watchedTill"));
        assertTrue(show.getBoolean("sentByTimer"));
        // The two onPauseVideo calls give numberOfPauses 2, and startWatchTime must match the time
        // recorded at onStartVideo.
        assertEquals(2, show.getInt("numberOfPauses"));
        assertEquals(video.getStartedWatchingVideo(), show.getLong("startWatchTime"));
    }
}
