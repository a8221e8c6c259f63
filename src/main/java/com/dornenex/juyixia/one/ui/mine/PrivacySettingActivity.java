/*
 * Edits three privacy flags held in a PrivacySetting. getData fetches them from the server and
 * caches them in OnePreference, and onFinish then reloads mSetting from that cache and sets the
 * toggles. Toggle changes only edit mSetting in memory. The back button sends all three flags
 * through OneApi.updatePrivacySetting and saves them locally when the reply has code "1000".
 */
package com.dornenex.juyixia.one.ui.mine;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.PrivacySetting;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.widget.togglebutton.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends SwipeBackActivity
{

    @InjectView(R.id.btn_refuse_add_friend)
    public ToggleButton btn_refuse_add_friend;
    @InjectView(R.id.btn_allow_seach_by_appname)
    public ToggleButton btn_allow_seach_by_appname;
    @InjectView(R.id.btn_add_friend_need_confirm)
    public ToggleButton btn_add_friend_need_confirm;

    /**
     * Null until the first reply has been handled; the listeners and the back button check for
     * null, so they do nothing before then.
     */
    PrivacySetting mSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        ButterKnife.inject(this);
        // getData only starts a request; the toggles get their states later in its onFinish, after
        // the listeners from initListener are already attached.
        getData();
        initTitle();

        initListener();
    }


    private void initListener(){
        // Each listener stores on as "1" and off as "0" in mSetting, the encoding initView reads
        // back; nothing is sent until the back button is pressed.
        btn_refuse_add_friend.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                //是否拒绝陌生人加好友
                if (mSetting != null) mSetting.refuse_to_friend = on?"1":"0";
            }
        });
        btn_allow_seach_by_appname.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                //是否允许通过应用ID搜索
                if (mSetting != null) mSetting.search_by_username = on?"1":"0";
            }
        });
        btn_add_friend_need_confirm.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                //添加好友时需要确认
                if (mSetting != null) mSetting.add_friends_verification = on?"1":"0";
            }
        });
    }

    public void initTitle(){
        setTitle(getString(R.string.my_privay_setting));
        setRightVis(false);
        setLeftVis(true);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Ignored until mSetting is loaded; after that, each press sends all three current
                // flags, whether or not they changed.
                if (mSetting == null) return;
                JsonParams params = new JsonParams();
                params.put("add_friends_verification",mSetting.add_friends_verification);
                params.put("search_by_username",mSetting.search_by_username);
                params.put("refuse_to_friend",mSetting.refuse_to_friend);

                OneApi.updatePrivacySetting(ctx, params, new JsonCallback(ctx) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        try {
                            // The local copy is saved only on success, so after a failed update
                            // OnePreference keeps the last fetched values.
                            if(object.get("code").equals("1000")){
                                Helper.showToast("用户隐私设置更新成功");
                                //存储用户设置
                                OnePreference.setPrivacySetting(mSetting);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * "0" turns a toggle off and any other value, such as "1", turns it on. It reads mSetting and
     * its three fields directly, so it runs only after they are loaded.
     */
    private void initView(){
        //是否拒绝陌生人加好友
        if(mSetting.refuse_to_friend.equals("0")){
            btn_refuse_add_friend.setToggleOff();
        }else{
            btn_refuse_add_friend.setToggleOn();
        }

        //添加好友时需要确认
        if(mSetting.add_friends_verification.equals("0")){
            btn_add_friend_need_confirm.setToggleOff();
        }else{
            btn_add_friend_need_confirm.setToggleOn();
        }

        //是否允许通过应用ID搜索
        if(mSetting.search_by_username.equals("0")){
            btn_allow_seach_by_appname.setToggleOff();
        }else{
            btn_allow_seach_by_appname.setToggleOn();
        }

    }

    private void getData(){
        OneApi.getPrivacySetting(ctx, new JsonCallback(ctx){
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if (object.get("code").equals("1000")){
                        // Gson maps the keys of the data object onto PrivacySetting fields, and
                        // the result is then read back from OnePreference in onFinish.
                        mSetting = new Gson().fromJson(object.getJSONObject("data").toString(),PrivacySetting.class) ;

                        //存储用户设置
                        OnePreference.setPrivacySetting(mSetting);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // mSetting is replaced by the stored copy whether or not the request succeeded, so
                // after a failure the last stored settings are shown.
                mSetting = OnePreference.getPrivacySetting();
                initView();
            }
        });
    }
}
