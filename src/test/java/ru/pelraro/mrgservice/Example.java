/*
 * Runs the SDK once end to end against a local server: starts the service with game-center test
 * mode and a support option, shows and clicks one campaign, then prints each request body the
 * server got.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import ru.pelraro.mrgservice.advertising.MRGSAdvertisingCampaign;
import ru.pelraro.mrgservice.advertising.MRGSAdvertisingLifeCycle;
import ru.pelraro.mrgservice.utils.optional.Optional;
import server.MRGSServerStub;

/** A game's part, once. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured log lines, including the SDK's own, to stdout.
        ShadowLog.stream = System.out;
        MRGSServerStub server = new MRGSServerStub();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle preferences = new Bundle();
        preferences.putString("serverUrl", server.url());
        Bundle gameCenter = new Bundle();
        gameCenter.putBoolean("testMode", true);
        Bundle support = new Bundle();
        support.putString("email", "help@example.com");
        Bundle params = new Bundle();
        params.putBundle("MRGSGameCenter", gameCenter);
        params.putBundle("MRGSMyComSupport", support);

        // onStart reaches every module whose init succeeded.
        MRGService.start(activity, preferences, params).onStart(activity);
        MRGSAdvertisingLifeCycle ad = new MRGSAdvertisingLifeCycle(new MRGSAdvertisingCampaign("welcome"), Optional.of("banner"));
        ad.sendShowCampaignEvent();
        ad.sendAdvertisingClicked(activity);

        // Sends happen later on the transfer worker, so this waits until two seconds pass with no
        // new body.
        for (String body; (body = server.received.poll(2, TimeUnit.SECONDS)) != null; ) {
            System.out.println("server received " + body);
        }
        // The value read here is the email given in the support bundle at start.
        System.out.println("support email: " + MRGSSupportModule.getMyComSupport().getParam("email"));
    }
}
