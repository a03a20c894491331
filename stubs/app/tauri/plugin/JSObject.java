package app.tauri.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Tauri framework's JSON object (not served by any registry). */
public class JSObject extends JSONObject {
    @Override
    public JSObject put(String key, int value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
