/*
 * Plain data holder for one welcome item: a title, a picture path and a link.
 */
package com.dornenex.juyixia.model;

import java.util.List;

public class Welcome {
    
    public String title;  //标题
    public String pic;    //图片路径
    public String url;   //关联链接
    
    public static List<Welcome> parseWelcome(String result) {
        return null;
    }
}
