/*
 * One store deal with prices, ratings, images and sales count, all held in private fields.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

//自己定义的Deal类
public class ShopDeal {
    private int comment_num;
    private double score;
    private int current_price;
    private String deal_url;
    private int deal_id;
    private String deal_murl;
    private String tiny_image;
    private int market_price;
    private int promotion_price;
    private String title;
    private String description;
    private String image;
    private int sale_num;

    /**
     * Json转ShopDeal
     */
    public static ArrayList<ShopDeal> parseShopDeals(String json) {
        Type type = new TypeToken<ArrayList<ShopDeal>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson fills the private fields by reflection; null input yields null, and malformed JSON
        // throws an unchecked exception.
        return gson.fromJson(json, type);
    }
}
