/*
 * Lets the user report a contact. It shows the contact passed in the "data" extra, records a
 * reason chosen from a radio group, and on commit posts user_id, report_user and reason through
 * OneApi.addReport, then shows a toast with the result. The view fields are filled by
 * ButterKnife.inject.
 */
package com.dornenex.juyixia.one.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUserActivity extends SwipeBackActivity {

    /**
     * Public because ReportUserActivity$$ViewInjector assigns these fields directly.
     */
    @InjectView(R.id.header_image)
    public ImageView     header_image;
    @InjectView(R.id.username)
    public TextView      username;
    @InjectView(R.id.nickname)
    public TextView      nickname;
    @InjectView(R.id.rg_report_info)
    public RadioGroup    mReportGroup;

    private Contacts     contacts;
    /**
     * Null until a radio option is chosen; while it is empty, commit sends nothing.
     */
    private String       reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_user);
        // inject must follow setContentView so the views exist when they are looked up.
        ButterKnife.inject(this);
        contacts = (Contacts) getIntent().getExtras().get("data");

        initBar();
        initView();
    }

    private void initView() {

        if (contacts != null) {
            if (!TextUtils.isEmpty(contacts.head_img)) {
                // A head_img that starts with "http" is used as-is; anything else is treated as a
                // file name appended to a fixed upload base address.
                if (contacts.head_img.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(contacts.head_img,
                            header_image, ImageLoaderOptions.avatar());
                } else {
                    ImageLoader.getInstance().displayImage(
                            "http://media.example/app/upload/user/" + contacts.head_img,
                            header_image, ImageLoaderOptions.avatar());
                }

            } else {
                header_image.setImageResource(R.drawable.ic_default_head);
            }

            // Text is set to empty explicitly when a name is missing.
            if (!TextUtils.isEmpty(contacts.nick_name)) {
                username.setText(contacts.nick_name);
            } else {
                username.setText("");
            }

            if (!TextUtils.isEmpty(contacts.link_name)) {
                nickname.setText(contacts.link_name);
            } else {
                nickname.setText("");
            }
        }

        mReportGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to one fixed reason text; an id not listed leaves the
                // previous reason unchanged.
                switch (checkedId) {
                    case  R.id.rb_pornographic:
                        reason = "色情低俗";
                        break;
                    case  R.id.rb_the_ads:
                        reason = "广告骚扰";
                        break;
                    case  R.id.rb_political_reaction:
                        reason = "政治反动";
                        break;
                    case  R.id.rb_spread_rumors:
                        reason = "传播谣言";
                        break;
                    case  R.id.rb_fraud_mlm:
                        reason = "诈骗传销";
                        break;
                    case  R.id.rb_spread_cult:
                        reason = "传播邪教";
                        break;
                    case  R.id.rb_other_illegal:
                        reason = "其他违法";
                        break;
                }
            }
        });

    }

    private void initBar() {

        setRightVis(false);
        setLeftVis(true);
        setTitle("举报");
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_commit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // With no reason chosen, the click is ignored without any message.
                if (!TextUtils.isEmpty(reason)) {
                    JsonParams params = new JsonParams();
                    params.put("user_id", UserPreference.getUserId(ctx));
                    // The reported user is identified by the contact's num_belong value.
                    params.put("report_user", contacts.num_belong);
                    params.put("reason", reason);
                    OneApi.addReport(ctx, params, new JsonCallback(ctx){
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            try {
                                // Code "1000" shows the success toast and any other code shows the
                                // failure toast; a JSONException shows neither.
                                if (object.get("code").equals("1000")) {
                                    Helper.showToast("您的举报信息提交成功，我们会尽快处理！");
                                } else {
                                    Helper.showToast("提交失败，请稍后尝试！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }
    }
}
