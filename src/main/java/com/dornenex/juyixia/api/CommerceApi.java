/*
 * Sends a GET request for a shop's deals to an absolute URL through the shared OneClientV client,
 * passing the API key and shop id as parameters, and hands the reply handling to the caller's
 * callback.
 */
package com.dornenex.juyixia.api;

import android.content.Context;

import com.dornenex.juyixia.api.client.OneClientV;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;

public class CommerceApi {

    public static final String GET_SHOP_DEALS = "http://apis.baidu.com/baidunuomi/openapi/shopdeals";

    public static void getShopDeals(Context ctx, String apikey, String shopId, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("apikey", apikey);
        params.put("shop_id", shopId);
        OneClientV.get(GET_SHOP_DEALS, params, callback,ctx);
    }
}
