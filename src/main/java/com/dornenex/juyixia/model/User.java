/*
 * Models one user account as public fields that Gson fills by matching JSON keys to field names,
 * so keys such as head_img or reg_time must keep these exact snake_case spellings. Each static
 * parser takes a whole server response and steps into its data object; the passport variant goes
 * one level further into data.user. Each returns the User, or null when a step fails. Emuser nests
 * a second set of account credentials inside the user.
 */
package com.dornenex.juyixia.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends ModelBase implements Serializable {

    /**
     * Fixed so that serialized User objects stay readable after the class changes; altering it
     * makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = -5296391815955204941L;
    public String user_id;    //真实用户ID
    public String phone;      //手机号
    public String platform;   //用户平台  

    public static class Emuser implements Serializable{
        public String id;      //环信ID
        public String em_pasd;  //环信密码
        public String user_id;  //真实用户ID
        public String em_name;   //环信用户名
      
        public Emuser(String id, String em_pasd, String user_id, String em_name) {
            this.id = id;
            this.em_pasd = em_pasd;
            this.user_id = user_id;
            this.em_name = em_name;
         
        }
        
    }    
    public Emuser emuser;
    public String username;   //用户名字           
    public String sex;        //用户性别
    public String birthday;   //生日
    public String head_img;   //头像     
    public String nickname;   //昵称 
    public String token;      //token,用于自行登录
    public List<OtherAuthToken> social_accounts;
    public String reg_time;//注册时间
    public String is_friend; //是否为朋友关系 “1“表示是朋友，”0“为非朋友
  
    /**
     * The argument order puts nickname before phone. Only this constructor starts social_accounts
     * as an empty list; platform and is_friend stay null.
     */
    public User(String token, String user_id, String nickname,String phone,  String reg_time, Emuser emuser, String username,
            String sex, String birthday, String head_img) {
        super();
        this.token = token;
        this.user_id = user_id;
        this.phone = phone;
        this.reg_time = reg_time;
        this.emuser = emuser;
        this.username = username;
        this.sex = sex;
        this.birthday = birthday;
        this.head_img = head_img;
        this.nickname = nickname;
        this.social_accounts  = new ArrayList<OtherAuthToken>();
    }
    
    /**
     * Used when no fields are set up front, so social_accounts stays null here unless the parsed
     * JSON supplies it.
     */
    public User() {
        super();
    }

    /**
      * 从服务器返回的data.user中解析用户信息，解析失败返回null
      */
    public static User parsePassportUser(JSONObject result){   //用户相关信息解析
        JSONObject jsonObj ;
        User user = null;
        try {
            // getJSONObject throws JSONException when the key is absent or is not an object; the
            // catch prints it and user stays null.
            jsonObj = result.getJSONObject("data");
            jsonObj = jsonObj.getJSONObject("user");
            Gson gson = new Gson();
            user = gson.fromJson(jsonObj.toString(), User.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return user;
    }
    /**
      * 从服务器返回的data中解析用户信息，解析失败返回null
      */
      public static User parseUser(JSONObject result){   //用户相关信息解析
            JSONObject jsonObj ;
            User user = null;
            try {
                // Unlike parsePassportUser, this reads the user fields directly from data, with no
                // user level beneath it.
                jsonObj = result.getJSONObject("data");
                Gson gson = new Gson();
                user = gson.fromJson(jsonObj.toString(), User.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return user;
        }
    
}
