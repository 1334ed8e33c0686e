/*
 * Requests queued by addToSendingBuffer run one at a time, in queue order, on one background
 * thread, and each is POSTed to serverUrl as a JSON body. The delegate is chosen by the request's
 * action value from a map shared with MRGService. serverUrl is read when the send runs, so it must
 * be set by then; if it is null, building the URL throws and the failure path runs.
 */
package ru.pelraro.mrgservice;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** POSTs requests on one worker; the action's delegate gets the reply or the failure. */
public class MRGSTransferManager {
    public interface MRGSTransferManagerDelegate {
        void uploadFinished(String json, MRGSMap identifierMap);

        void uploadFailed(MRGSMap request, String error, MRGSMap identifierMap);
    }

    /**
     * Keyed by action; registering the same action again replaces the earlier delegate. A
     * concurrent map because registration and lookup happen on different threads.
     */
    static final Map<String, MRGSTransferManagerDelegate> delegates = new ConcurrentHashMap<>();
    /**
     * Volatile so the worker thread sees a URL that another thread sets; changing it redirects all
     * later sends.
     */
    static volatile String serverUrl;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void addToSendingBuffer(MRGSMap request) {
        worker.execute(() -> send(request));
    }

    private static void send(MRGSMap request) {
        // String.valueOf turns a missing action into the key "null".
        MRGSTransferManagerDelegate delegate = delegates.get(String.valueOf(request.get("action")));
        String reply;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject(request).toString().getBytes("UTF-8"));
            }
            // getInputStream throws on an HTTP error status.
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                // The \A delimiter makes the whole body a single token, and an empty body gives
                // "".
                reply = in.hasNext() ? in.next() : "";
            }
        } catch (Exception e) {
            MRGSLog.error("MRGSTransferManager send failed, action = " + request.get("action") + ": " + e);
            if (delegate != null) {
                // The request itself is passed as both the failed request and the identifier map.
                delegate.uploadFailed(request, e.toString(), request);
            }
            return;
        }
        if (delegate != null) {
            delegate.uploadFinished(reply, request);
        }
    }
}
