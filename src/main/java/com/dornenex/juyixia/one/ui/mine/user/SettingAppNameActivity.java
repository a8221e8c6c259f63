/*
 * Screen for setting the app account name. saveUserName validates the entered name, then sends
 * user_id and username through OneApi.changeUserInformation while a lockable loading indicator is
 * shown. On response code "1000" the new name goes into the User from AccountUtils and the
 * "username" preference, an UpdateData event is posted on EventBus and the screen finishes. Code
 * "3005" shows an already-registered toast.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.mine.UpdateData;
import com.dornenex.juyixia.utility.RegularValidate;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.TextUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置App账号
 */
public class SettingAppNameActivity extends SwipeBackActivity {
    /**
     * Found with findViewById in onCreate rather than injected, and read only in saveUserName.
     */
    private EditText mNewName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_appname);
        // This lookup must come after setContentView; before it, findViewById would return null.
        mNewName = (EditText)findViewById(R.id.et_input_new_name);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserName();
            }
        });
        initBar();
    }
    private void initBar(){
        setTitle("聚会管家账号设置");
        setLeftVis(true);
        setRightVis(false);
        setLeftBtn(R.drawable.ic_theme_back,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
    /**
     * Checks in order: not empty, then 6 to 20 characters after trim, then letters and digits only,
     * then RegularValidate. Each failure shows a toast and returns.
     */
    private void saveUserName(){
        // Declared final so the callback can write the same trimmed name into the user and the
        // preferences.
        final String userName = mNewName.getText().toString().trim();
        if(TextUtils.isEmpty(userName)){
            Helper.showToast("账号名不能为空");
            return;
        }else{
              // Boundary example: "abc123" (6 characters) passes and "abc12" (5 characters) fails.
              if(userName.length()<6||userName.length()>20){
                  Helper.showToast("账号是6-20");
                  return;
              }
              if(!TextUtil.isAppUserName(userName)){
                  Helper.showLong("账号名限定是字母和数字");
                  return;
              }
            if(!RegularValidate.checkUserName(userName)){
                Helper.showToast("用户名非法");
                return;
            }
            final JsonParams params = new JsonParams();
            // The user id comes from UserPreference, so the request targets the account stored on
            // this device.
            params.put("user_id", UserPreference.getUserId(ctx));
            params.put("username",userName);
            showLockableLoading();
            OneApi.changeUserInformation(this, params, new JsonCallback(ctx){
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    try {
                        if(object.get("code").equals("1000")){
                            // The User from AccountUtils.getUser gets the new name and is written
                            // back with udateUserInfo. The "username" preference is set
                            // separately, so both stores hold the new name.
                            User user = AccountUtils.getUser();
                            user.username =userName;
                            UserPreference userP = UserPreference.getInstance(ctx);
                            userP.putString("username",userName);
                            AccountUtils.udateUserInfo(ctx,user);
                            Helper.showToast("聚会管家名称修改成功");
                            EventBus.getDefault().post(new UpdateData("userUpdata"));
                            finish();
                        }else if(object.get("code").equals("3005")){
                            Helper.showToast("账号已经注册");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            });
        }
    }
}
