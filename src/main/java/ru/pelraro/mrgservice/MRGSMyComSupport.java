/*
 * Keeps string options under string keys; a key that was never set gives null, and setting a key
 * again overwrites its value.
 */
package ru.pelraro.mrgservice;

import java.util.HashMap;
import java.util.Map;

public class MRGSMyComSupport {
    private final Map<String, String> params = new HashMap<>();

    public String getSdkName() {
        return "MRGSMyComSupport";
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }
}
