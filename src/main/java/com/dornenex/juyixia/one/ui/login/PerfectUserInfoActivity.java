/*
 * Collects a nickname and an optional avatar after sign-up. The name is validated locally, sent to
 * the server, and on a "1000" code stored in the cached user, in preferences and through
 * AccountUtils before moving on. The avatar path runs through a bottom dialog that starts a camera
 * or gallery pick, keeps the target file in tempImage, and onActivityResult later uploads that
 * file. The upload then writes the returned head_img into the user and posts an event to other
 * screens.
 */
package com.dornenex.juyixia.one.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.client.OneClientV;
import com.dornenex.juyixia.api.http.request.MultipartRequest;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.mine.UpdateData;
import com.dornenex.juyixia.utility.RegularValidate;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.SelectPicUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 完善用户信息里面的 用户名字还有头像
 */
public class PerfectUserInfoActivity extends BaseActivity {

    /**
     * 用户名字
     */
    @InjectView(R.id.et_user_name)
    public EditText et_user_name;
    /**
     * 用户头像
     */
    @InjectView(R.id.up_user_head)
    public ImageView up_user_head;

    /**
     * 临时的图像File
     */
    private File tempImage;

    /**
     * Starts this screen and finishes the caller, so Back from here will not return to it. A null
     * caller does nothing.
     */
    public static void comeOnBaby(Activity ctx) {
        if (ctx != null) {
            Intent intent = new Intent(ctx, PerfectUserInfoActivity.class);
            ctx.startActivity(intent);
            ctx.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfert_userinfo);
        // Injection has to follow setContentView, because the views it looks up exist only after
        // the layout is inflated.
        ButterKnife.inject(this);
        initTitle();
    }

    private void initTitle() {
        setTitle("完善用户信息");
        setLeftVis(false);
        setRightVis(true);
        setRightText("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping is allowed only once a nickname is already stored in UserPreference;
                // otherwise the user stays here with a toast.
                if(!TextUtils.isEmpty(UserPreference.getNickName(ctx))) {
                    AccountUtils.updateContacts(PerfectUserInfoActivity.this);
                }
                else Helper.showToast("用户名是必须要填的哦！");
            }
        });
    }

    @OnClick({R.id.up_user_head,R.id.btn_finish})
    public void onClick(View v){
        // Both ids are wired through the @OnClick annotation and the view injector, so a new
        // clickable view needs an id added in both the switch and the annotation.
        switch (v.getId()){
            case R.id.up_user_head:
                showSelectPicDialog();
                break;
            case R.id.btn_finish:
                uploadNickName();
                break;
        }
    }

    /**
     * 用户名字
     */
    private void uploadNickName() {
        // The text is trimmed first, so input of only spaces counts as empty and is rejected
        // below.
        final String nickName=et_user_name.getText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            Helper.showToast("请输入用户名");
            return;
        }
        // 限定用户名字数，自定义提示信息，不用默认的
        if (nickName.length() > 20) {
            // The length check uses Java chars: 20 characters pass, 21 are refused with this
            // message.
            Helper.showToast("名字太长了吧,最好是小于20位哦");
            return;
        }
        if (!RegularValidate.checkUserName(nickName)) {
            Helper.showToast ("用户名非法");
            return;
        }
        // The loading dialog appears only after every local check has passed, so a rejected name
        // never shows it.
        showLoading();//弹出上传进度框
        final JsonParams p=new JsonParams();
        p.put("nickname",nickName);
        OneApi.changeUserInformation(ctx, p,new JsonCallback(ctx){
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // Only a code equal to the string "1000" counts as success. The new name is
                    // then written to the in-memory user, to preferences and through
                    // udateUserInfo, all before updateContacts moves on.
                    if(object.get("code").equals("1000")){
                        User user = AccountUtils.getUser();
                        user.nickname = nickName;
                        UserPreference.getInstance(PerfectUserInfoActivity.this.ctx).putString("nickname",nickName);
                        AccountUtils.udateUserInfo(PerfectUserInfoActivity.this.ctx,user);
                        AccountUtils.updateContacts(PerfectUserInfoActivity.this);
                    }
                    else{
                        // Any other code shows the server's own message text.
                        Helper.showToast(object.get("message").toString());
                    }
                } catch (JSONException e) {
                    // A missing "code" or "message" key ends up here and only prints the stack
                    // trace; the user sees no toast.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds a bottom sheet with camera, gallery and cancel buttons. Each picker button stores the
     * file returned by SelectPicUtils in tempImage, which onActivityResult reads when the picker
     * returns.
     */
    private void showSelectPicDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view=View.inflate(this,R.layout.dialog_select_pic,null);
        Button btn_camera=(Button)view.findViewById(R.id.btn_camera);
        Button btn_local=(Button)view.findViewById(R.id.btn_local);
        Button btn_cancle=(Button)view.findViewById(R.id.btn_cancle);
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicUtils selectPicUtils=SelectPicUtils.getInstance();
                tempImage=selectPicUtils.selectPicFromCamera(PerfectUserInfoActivity.this);
                alertDialog.dismiss();
            }
        });
        btn_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicUtils selectPicUtils=SelectPicUtils.getInstance();
                tempImage=selectPicUtils.selectZoomPicFromLocal(PerfectUserInfoActivity.this);
                alertDialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The custom view is set on the window after show(). Showing the AlertDialog installs its
        // own content, which would replace a view set earlier.
        alertDialog.show();
        WindowManager manager = getWindowManager();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog width is set to the full display width, and gravity anchors it to the bottom
        // edge.
        int width = display.getWidth();
        params.width = width;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);// 底部出现
        window.setWindowAnimations(R.style.SelectPicDialog);// 添加动画
    }

    /**
     * Sends the file as multipart field "imgfile" with header location=user. The picture the
     * server stored becomes the user's avatar here and on the screens that listen.
     */
    private void uploadAvatar(File file){
        // Each upload creates its own Volley queue.
        RequestQueue queue= Volley.newRequestQueue(this);
        MultipartRequest multipartRequest=new MultipartRequest(OneClientV.getHost() + "/rest/uploadFile/file/pic",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("","### response : "+response);
                try {
                    User user = AccountUtils.getUser();
                    // The avatar URL is read from data.head_img in the JSON reply. A reply without
                    // that path throws JSONException, and the cached user is left unchanged.
                    user.head_img = new JSONObject(response).getJSONObject("data").getString("head_img");
                    AccountUtils.udateUserInfo(ctx, user);
                    // Subscribers to UpdateData on the EventBus learn that the user changed and
                    // can refresh the avatar they show.
                    EventBus.getDefault().post(new UpdateData("userUpdata"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        multipartRequest.addHeader("location","user");
        multipartRequest.getMultiPartEntity().addFilePart("imgfile", file);
        queue.add(multipartRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 20 and 21 both upload the same tempImage. Code 18 only starts cropping, and only
        // if the captured file exists on disk. A cancelled picker, camera or crop does nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode){
            // tempImage is a plain private field that nothing here saves or restores. If the
            // activity is recreated while the camera is open, it is null on return and no crop
            // starts.
            case SelectPicUtils.REQUEST_CAMERA:
                // 拍照返回，进入裁剪
                if(tempImage!=null&&tempImage.exists()){
                    SelectPicUtils selectPicUtils=SelectPicUtils.getInstance();
                    selectPicUtils.startPhotoZoom(this, Uri.fromFile(tempImage));
                }
                break;
            case SelectPicUtils.REQUEST_ZOOM:
                if(tempImage!=null){
                   uploadAvatar(tempImage);
                }
                break;
            case SelectPicUtils.REQUEST_LOCAL_ZOOM:
                if(tempImage!=null){
                    uploadAvatar(tempImage);
                }
                break;
        }
    }

    /**
     * Back simply closes this screen and goes nowhere else.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
