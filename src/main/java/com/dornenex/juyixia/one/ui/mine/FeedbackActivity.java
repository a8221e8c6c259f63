/*
 * Lets the signed-in user send a free-text feedback message. The title bar shows only a back
 * button, which closes the page. The commit button reads the text and rejects it if it is empty
 * after trimming. Otherwise it posts the user id and the text through OneApi.commitFeedback while
 * a loading indicator is shown. The reply's code decides which toast appears, and the page stays
 * open in either case.
 */
package com.dornenex.juyixia.one.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.utils.Helper;

import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends SwipeBackActivity
{
    private SelectorTextView btnCommit;
    private EditText feedBackText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        btnCommit = (SelectorTextView) findViewById(R.id.btn_feedback);
        feedBackText = (EditText) findViewById(R.id.et_feedback);
        btnCommit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                commit();
            }
        });

        initBar();
    }

    private void initBar()
    {
        setLeftVis(true);
        setRightVis(false);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setTitle("意见反馈");
    }

    private void commit()
    {
        // The trimmed text is both checked and sent, so leading and trailing spaces never reach
        // the server.
        String content = feedBackText.getText().toString().trim();
        if (TextUtils.isEmpty(content))
        {
            Helper.showToast("想说什么亲，没听见你说什么呀！");
        } else
        {
            JsonParams params = new JsonParams();
            // The user id is read from stored preferences, so the feedback is tied to whoever is
            // logged in on this device.
            params.put("feedback_user_id", UserPreference.getUserId(this));
            params.put("content", content);
            showLoading();
            OneApi.commitFeedback(this, params, new JsonCallback(ctx)
            {
                @Override
                public void ok(JSONObject object)
                {
                    super.ok(object);
                    try
                    {
                        // Only the string "1000" counts as success; any other code, including a
                        // numeric 1000, shows the failure toast, and a missing code is only
                        // logged.
                        if (object.get("code").equals("1000"))
                        {
                            Helper.showToast("信息已反馈，亲！");
                        } else
                        {
                            Helper.showToast("服务器抽风去了！");
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Runs the superclass handling first, then shows its own toast and hides the
                    // indicator so the button can be used again.
                    super.onErrorResponse(error);
                    Helper.showToast("网络不是很好哦，稍后再试");
                    dismissLoading();
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();
                    // Hides the indicator once a reply has been handled; the text field keeps its
                    // content in every case.
                    dismissLoading();
                }
            });
        }
    }
}
