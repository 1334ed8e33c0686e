/*
 * Reads the default WebView user agent and returns an empty Optional, not an exception, when the
 * platform call throws.
 */
package ru.pelraro.mrgservice.advertising;

import android.content.Context;
import android.webkit.WebSettings;

import ru.pelraro.mrgservice.utils.optional.Optional;

class MRGSAdvertisingUtils {
    static Optional<String> getUserAgent(Context context) {
        try {
            return Optional.of(WebSettings.getDefaultUserAgent(context));
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
