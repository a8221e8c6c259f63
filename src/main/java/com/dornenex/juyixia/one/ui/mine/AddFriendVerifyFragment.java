/*
 * Shows a titleless dialog in which the user types a verification message before sending a friend
 * request. newInstance puts the NesFriend both in a field and in the arguments, and
 * onActivityCreated replaces the field with whatever the arguments return. Cancel dismisses the
 * dialog. Done checks the message, writes it into the NesFriend, shows the loading indicator and
 * posts it through OneApi.addFriendInfoVerify. The dialog closes only when the server answers with
 * code "1000"; otherwise it stays open so the user can try again.
 */
package com.dornenex.juyixia.one.ui.mine;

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

import com.android.volley.VolleyError;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.fragment.BaseDialogFragment;
import com.dornenex.juyixia.model.NesFriend;
import com.dornenex.juyixia.utils.Helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友时，输入确认信息
 */
public class AddFriendVerifyFragment extends BaseDialogFragment implements View.OnClickListener
{
    private EditText mInfoDes;
    private NesFriend mAddInfo;
    private TextView txt_cancel,txt_done;


    /**
     * The framework calls this empty constructor when it recreates the fragment, which is why the
     * NesFriend also travels in the arguments.
     */
    public AddFriendVerifyFragment()
    {
    }

    public static AddFriendVerifyFragment newInstance(NesFriend info)
    {
        AddFriendVerifyFragment vf = new AddFriendVerifyFragment();
        // The NesFriend is kept by reference and in the arguments, so a recreated dialog still has
        // it. addInfo later writes content and friend_validate into it.
        vf.mAddInfo = info;
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        vf.setArguments(args);
        return vf;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after newInstance's direct assignment and overwrites it; after the fragment is
        // recreated, the arguments are the only place the NesFriend can come from.
        mAddInfo = (NesFriend) getArguments().getSerializable("info");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be called before the dialog gets its content view, so it is done here, before the
        // layout from onCreateView is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the dialog, not the container, receives this view.
        View root = inflater.inflate(R.layout.fragment_add_user_verify,container,false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    private void findViews(View v)
    {
        mInfoDes = (EditText) v.findViewById(R.id.et_verify_info);
        txt_cancel = (TextView) v.findViewById(R.id.txt_cancel);
        txt_done = (TextView) v.findViewById(R.id.txt_done);
        txt_cancel.setOnClickListener(this);
        txt_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txt_cancel:
                // Allowing state loss lets the dismiss go through even if the activity has already
                // saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.txt_done:
                addInfo();
                break;
        }
    }

    private void addInfo()
    {
        // Input made only of spaces counts as empty because of trim; in that case nothing is sent
        // and the NesFriend is left unchanged.
        if (TextUtils.isEmpty(mInfoDes.getText().toString().trim()))
        {
            Helper.showToast("请输入确认信息，帮助好友通过验证！");
            return;
        }else {
            // Both fields are written into the NesFriend before the request starts, so they stay
            // set even if the request fails.
            mAddInfo.content = mInfoDes.getText().toString().trim();
            mAddInfo.friend_validate = "0";
            showLoading();
            OneApi.addFriendInfoVerify(getActivity(), mAddInfo, new JsonCallback(getActivity())
            {
                @Override
                public void ok(JSONObject object)
                {
                    super.ok(object);
                    try
                    {
                        // get returns the raw value, so only the string "1000" matches; a numeric
                        // 1000 gives the failure toast, and a missing code throws JSONException,
                        // which is only logged.
                        if(object.get("code").equals("1000")){
                            Helper.showToast("好友添加提交成功");
                            dismissAllowingStateLoss();
                        }else{
                            Helper.showToast("好友添加提交失败");
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // After a network error the dialog stays open with its text, so the user can
                    // press done again.
                    Helper.showToast("网络异常");
                    dismissLoading();
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();
                    dismissLoading();
                }
            });

        }
    }
}
