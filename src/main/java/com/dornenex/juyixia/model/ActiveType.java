/*
 * Describes an activity category and, through subcatActiveType, its subcategories, so nodes of
 * this one type form a tree. Instances come from the constructors below or from parseActive, which
 * maps a JSON array onto a list by field name.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//活动类的模型
public class ActiveType implements Serializable {
    private static final long serialVersionUID = 3070150460509020064L;
    public double totle_avg_price; // 父类活动的平均价格
    public double subcat_avg_price; // 子类活动的平均价格
    public List<ActiveType> subcatActiveType; // 子分类的列表
    public int parent_id;// 大活动ID
    public String sub_cat_id; // 子活动ID
    public String type_name; // 活动name;
    public String icon;// 活动的小图标
    public String sort;
    public String parent_name;
    public String is_dine; // 是否有包厢
    public boolean check = false; // 判断子类使用包厢还是AA
    public int id; // 父类IdType;


    /**
     * Top-level node: only id and name are set, and prices and children stay at their defaults.
     */
    public ActiveType(int id, String activeName) {
        this.id = id;
        this.type_name = activeName;
    }

    /**
     * Subcategory node: parent_id links it upward, and the last argument becomes type_name.
     */
    public ActiveType(int id, int parent_id, String sub_cat_id, double subcat_avg_price, String my_sub_cat) {
        this.id = id;
        this.parent_id = parent_id;
        this.sub_cat_id = sub_cat_id;
        this.subcat_avg_price = subcat_avg_price;
        this.type_name = my_sub_cat;
    }

    /**
     * Gson runs this constructor, so check starts false on parsed instances.
     */
    public ActiveType() {
    }


    /**
     * Json转ActiveType
     */
    public static ArrayList<ActiveType> parseActive(String json) {
        // 使用第三方的Gson从JSON字符串转自定义类型数组
        Type type = new TypeToken<ArrayList<ActiveType>>() {
        }.getType();
        Gson gson = new Gson();
        // Null JSON yields null; malformed JSON throws an unchecked JsonSyntaxException.
        return gson.fromJson(json, type);
    }

}
