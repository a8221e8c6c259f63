/*
 * Shows a dialog where the user types a suggested option and submits it to the server. The caller
 * builds it through newInstance with request parameters, a title and a number, and findViews fills
 * the layout from these. The submit button runs addInfo, which adds the typed text to the
 * parameters and calls OneApi.makeSuggestion. A result code of "1000" posts an InfoUpdate on the
 * default EventBus before the dialog closes, so other registered screens can react to it.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.fragment.BaseDialogFragment;
import com.dornenex.juyixia.model.event.InfoUpdate;
import com.dornenex.juyixia.utils.Helper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeSuggestionFragment extends BaseDialogFragment implements View.OnClickListener {


    private EditText mInfoDes;
    private TextView tv_title;
    private TextView tv_number;
    private TextView txt_cancel;
    private TextView txt_done;

    /**
     * Request parameters supplied by the caller; addInfo writes the option into this same object,
     * so the caller's instance is changed as well.
     */
    private JsonParams mParam;
    private int num;
    private String title;

    /**
     * The values are set directly on the new instance rather than through a Bundle. An empty title
     * or a num of zero or less leaves the layout's own text in place.
     */
    public static MakeSuggestionFragment newInstance(JsonParams params, String title, int num) {
        MakeSuggestionFragment fragment = new MakeSuggestionFragment();
        fragment.mParam = params;
        fragment.num = num;
        fragment.title = title;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so between those points the fragment
        // receives InfoUpdate events, including the one it posts itself.
        EventBus.getDefault().register(this);
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 register throws when a class has no onEvent method, and this empty handler is the
     * only one here.
     */
    public void onEvent(InfoUpdate event) {

    }

    private void findViews(View v) {
        mInfoDes = (EditText) v.findViewById(R.id.et_verify_info);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_number = (TextView) v.findViewById(R.id.tv_number);
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
        // For example, num 5 is shown as "5", while 0 keeps the layout text.
        if (num > 0)
            tv_number.setText(num + "");
        txt_cancel = (TextView) v.findViewById(R.id.txt_cancel);
        txt_cancel.setText("取消");
        txt_done = (TextView) v.findViewById(R.id.txt_done);
        txt_done.setText("提交");
        txt_cancel.setOnClickListener(this);
        txt_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.txt_done:
                addInfo();
                break;
        }
    }

    /**
     * The trimmed text is checked first: blank or whitespace-only input only shows a toast, and a
     * null mParam sends nothing and shows no message. Otherwise option_name is added, the loading
     * indicator is shown and the request is sent.
     */
    private void addInfo() {
        String newOption = mInfoDes.getText().toString().trim();
        if (TextUtils.isEmpty(newOption)) {
            Helper.showToast("需要输入您建议的选项哦！");
        } else if (mParam != null) {
            mParam.put("option_name", newOption);
            showLoading();
            OneApi.makeSuggestion(getActivity(), mParam, new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject jsonObject) {
                    super.ok(jsonObject);
                    try {
                        // Uses equals against the String "1000", so it matches only when the code
                        // field holds that string. A missing code throws JSONException, which is
                        // caught below and leaves the dialog open.
                        if (jsonObject.get("code").equals("1000")) {
                            Helper.showToast("您的建议已经被采纳");
                            InfoUpdate info = new InfoUpdate();
                            // This tag lets subscribers tell this update apart from other
                            // InfoUpdate events.
                            info.setFrom("update_make_sug");
                            EventBus.getDefault().post(info);
                            dismissAllowingStateLoss();
                        } else {
                            // On any other code the dialog also closes, so the user has to open it
                            // again to retry.
                            dismissAllowingStateLoss();
                            Helper.showToast("您的建议采纳失败,请重试！");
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
