/*
 * Holds one main entry and a list of other people, parsed from a response's "data" object. Gson
 * matches JSON keys to the fields baiChiHuo and otherPreson exactly as they are spelled.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiChiHuo {
    public BaiChiHuoEntity baiChiHuo;
    /**
     * Starts empty and stays empty when the key is absent, because Gson runs the implicit default
     * constructor.
     */
    public List<BaiChiHuoEntity> otherPreson = new ArrayList<BaiChiHuoEntity>();

    public static class BaiChiHuoEntity {
        public String party_id;
        public String phone;
        public String payable;
        public String name;
        public String head_pic;
        public String is_free;
        public String overmoney;
        public String overpayment;
        public String exceeding;
        public String invite_id;
    }

    public static BaiChiHuo parseBaiChiHuo(JSONObject content) {
        BaiChiHuo baiChiHuo = null;
        try {
            // A missing or non-object "data" throws JSONException; the catch below turns that into
            // a null result. content itself must be non-null.
            JSONObject baichihuoInfo = content.getJSONObject("data");
            Gson gson = new Gson();
            baiChiHuo = gson.fromJson(baichihuoInfo.toString(), BaiChiHuo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baiChiHuo;
    }
}
