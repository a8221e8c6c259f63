/*
 * Screen for changing the login password. savePasswd checks that both entries are non-empty, 6 to
 * 20 characters after trim, and different, then calls PassportApi.changePassword. On response code
 * "1000" it saves the returned user through AccountUtils, keeping the phone from UserPreference,
 * posts an UpdateData event on EventBus and finishes. Code "3001" shows a toast instead. The
 * loading indicator shown before the request is dismissed in the callback's error and finish
 * handlers.
 */
package com.dornenex.juyixia.one.ui.mine.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.PassportApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.mine.UpdateData;
import com.dornenex.juyixia.utils.Helper;

import de.greenrobot.event.EventBus;

import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePassWdActivity extends SwipeBackActivity {
    @InjectView(R.id.et_input_old_passwd)
    public EditText oldPasswd;
    @InjectView(R.id.et_input_new_passwd)
    public EditText newPasswd;
    @InjectView(R.id.btn_save)
    public SelectorTextView btnSave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passwd);
        ButterKnife.inject(this);
        initBar();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePasswd();
            }
        });
    }

    /**
     * The range is inclusive: 6 and 20 characters pass, 5 and 21 fail. The length is that of the
     * trimmed string passed from savePasswd.
     */
    private boolean checkPasswd(String pwd) {
        return pwd.length() >= 6 && pwd.length() <= 20;
    }

    private void savePasswd() {
        String oldPwd = oldPasswd.getText().toString().trim();
        String newPwd = newPasswd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            Helper.showToast("输入密码不能为空");
            return;
        }
        // If either password is out of range, the else branch shows write_right_passwd and no
        // request is sent.
        if (checkPasswd(oldPwd) && checkPasswd(newPwd)) {
            // Equality is tested only after the range checks, so two identical out-of-range
            // entries get the range toast, not this one.
            if (oldPwd.equals(newPwd)) {
                Helper.showToast("相同的话，就不用修改了嘛！");
                return;
            }
            showLoading();
            PassportApi.changePassword(oldPwd, newPwd, ctx, new JsonCallback(ctx) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    try {
                        if (object.get("code").equals("1000")) {
                            Helper.showToast("密码修改成功");
                            User mUser = User.parsePassportUser(object);
                            // The phone is set from UserPreference before saving, so the saved
                            // user keeps the number already stored on the device.
                            mUser.phone = UserPreference.getUserPhone(ctx);
                            AccountUtils.saveUser(BaseApplication.context(), mUser);
                            EventBus.getDefault().post(new UpdateData("userUpdata"));
                          finish();

                        } else if (object.get("code").equals("3001")) {
                            Helper.showToast("用户名或密码错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // Clears the indicator on a network error as well as in onFinish.
                    dismissLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            });
        } else {
            Helper.showToast(R.string.write_right_passwd);
        }
    }

    private void initBar() {
        setTitle("修改密码");
        setLeftVis(true);
        setRightVis(false);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
