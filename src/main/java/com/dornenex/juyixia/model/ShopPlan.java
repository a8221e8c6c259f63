/*
 * Groups store results into four lists, saving, socore, distance and comment, all of the
 * ShopDetail shape. Each list starts empty. Each detail carries its own list of Deals.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据搜索到商圈里面的信息显示商家采集
 */
public class ShopPlan implements Serializable {
    private static final long serialVersionUID = -2259598417538800579L;
    public List<ShopDetail> saving = new ArrayList<ShopDetail>();
    public List<ShopDetail> socore = new ArrayList<ShopDetail>();
    public List<ShopDetail> distance = new ArrayList<ShopDetail>();
    public List<ShopDetail> comment = new ArrayList<ShopDetail>();

    /**
     * @see ShopPlan
     */
    public static class ShopDetail implements Serializable {
        public String latitude;
        public String address;
        public String longitude;
        public String shop_id;
        public int type_id;
        public String type_name;
        public int parent_id;
        public String parent_name;
        public String shop_murl;
        public String shop_name;
        public String score;
        public String comment;
        public String distance;
        public String avg;
        /**
         * Has no initializer, so it is null until set or parsed.
         */
        public List<Deals> deals;
        /**
         * Index into deals, starting at 0; it points at a real entry only while deals is non-null
         * and holds at least one item.
         */
        public int curDeal = 0;
    }

    /**
     * A single deal inside a ShopDetail; the three prices are ints that default to 0, and the rest
     * are strings.
     */
    public static class Deals implements Serializable {
        public String sub_lat;
        public String par_lat;
        public String sale_num;
        public String deal_id;
        public String tiny_image;
        public String score;
        public String desc;
        public String title;
        public int current_price;
        public int promotion_price;
        public int market_price;
        public String deal_murl;
        public String description;
        public String comment_num;
        public String copies;
    }
}
