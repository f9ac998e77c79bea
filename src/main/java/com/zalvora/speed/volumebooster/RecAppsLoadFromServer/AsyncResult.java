package com.zalvora.speed.volumebooster.RecAppsLoadFromServer;

import org.json.JSONObject;

/**
 * Callback that receives the JSON result of an asynchronous load.
 */
public interface AsyncResult {
     void onResult(JSONObject object);
}
