/*
 * Serializable record of one activity the user set up around a store deal. It holds timing, store,
 * pricing, location and category fields and has no behaviour of its own.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;

// 自己定义的活动
public class Active implements Serializable {
    /**
     * Fixing this value keeps serialized copies loadable after fields change; altering it makes
     * earlier serialized instances unreadable.
     */
    public static final long serialVersionUID = 5619013343047430961L;
    public String operate;    // 是否添加到活动
    public String party_id;   // 某个活动的Id
    public long c_time;
    public long s_time;
    public long e_time;
    public String store_name;
    public String distance;
    public String avg;
    public String score;
    public String shop_murl;
    /**
     * Both prices are ints, unlike the string-typed ratings and counts, so they read 0 when unset.
     */
    public int current_price;
    public String deal_murl;
    public String tiny_image;
    public int market_price;
    public String sale_num;
    public String comment_num;
    public String location;      // 地址
    public String decription;        //描述
    public String latitude;
    public String longtitude;


    public int active_type;   //活动类型对应的ID
    public String active_type_url;  // 某个活动的小图标
    public String type_name;        // 理发
    public String sub_name;         // 男士理发

    public int sub_id;  // 子类的ID;
    public String copies;  // 服务热度
}
