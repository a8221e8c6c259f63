/*
 * Shows the signed-in user's profile and lets each row be edited or opened in its own screen.
 * onCreate injects the views, registers on EventBus, copies the user from AccountUtils into mUser
 * and has initView fill every row. Gender and birthday are sent through
 * OneApi.changeUserInformation, and on a "1000" response code the label, UserPreference, mUser and
 * the stored account are updated. An avatar picked by camera or gallery goes through
 * SelectPicUtils, returns in onActivityResult and is uploaded from the handler. The upload then
 * posts an event, and onEvent reloads and redraws the screen.
 */
package com.dornenex.juyixia.one.ui.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.client.OneClientV;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.chat.utils.CommonUtils;
import com.dornenex.juyixia.one.ui.login.WelcomeActivity;
import com.dornenex.juyixia.one.ui.mine.user.BindAccountActivity;
import com.dornenex.juyixia.one.ui.mine.user.BindNewPhoneActivity;
import com.dornenex.juyixia.one.ui.mine.user.ChangePassWdActivity;
import com.dornenex.juyixia.one.ui.mine.user.ChangePhoneActivity;
import com.dornenex.juyixia.one.ui.mine.user.SettingAppNameActivity;
import com.dornenex.juyixia.one.ui.mine.user.SettingNickNameActivity;
import com.dornenex.juyixia.utility.AppManager;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.Logger;
import com.dornenex.juyixia.utils.SelectPicUtils;
import com.dornenex.juyixia.utils.UploadUtil;
import com.dornenex.juyixia.widget.dialog.PeachMessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ctx, the title-bar setters and showLoading used below come from SwipeBackActivity.
 */
public class UserProfileActivity extends SwipeBackActivity {
    /**
     * Request code that onActivityResult answers by reloading the profile. It shares the value 1
     * with TO_UPLOAD_FILE, but one is matched against request codes and the other against handler
     * messages.
     */
    private static final int UPDATA_USER_INFO = 1;

    /**
     * Replaced by getUserProfile in onCreate before any view reads it. Later edits change this
     * instance and hand it back to AccountUtils.udateUserInfo.
     */
    private User mUser = new User();

    @InjectView(R.id.txt_nickname)
    public TextView txt_nickname;
    @InjectView(R.id.txt_username)
    public TextView txt_username;
    @InjectView(R.id.gender_text)
    public TextView gender_text;
    @InjectView(R.id.birthday_text)
    public TextView birthday_text;
    @InjectView(R.id.cellphone_text)
    public TextView cellphone_text;
    @InjectView(R.id.avatar_image)
    public ImageView avatar_image;

    @InjectView(R.id.passwd_layout)
    public RelativeLayout btnPasswd;

    /**
     * Holds the gender popup that the latest tap on gender_layout created; the cancel button,
     * updateSexInfo and onActivityResult dismiss whichever one is current.
     */
    private PopupWindow menu;

    /**
     * The image file set by the camera or gallery button in showSelectPicDialog and later read by
     * onActivityResult and uploadAvatar. It stays null until one of those buttons is pressed.
     */
    private File tempImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Injection must follow setContentView so the ids resolve, and must come before initView,
        // which writes to the injected fields.
        ButterKnife.inject(this);
        // Paired with the unregister in onDestroy, so onEvent can refresh the screen for as long
        // as this activity exists.
        EventBus.getDefault().register(this);
        initBar();

        // The user is loaded before initView because initView reads every field of mUser.
        getUserProfile();
        initView();

    }

    /**
     * Fills each row from mUser and shows a fallback label when a value is empty. It is rerun
     * after getUserProfile to refresh all rows at once.
     */
    private void initView() {

        if (!TextUtils.isEmpty(mUser.head_img)) {
            ImageLoader.getInstance().displayImage(
                    mUser.head_img, avatar_image, ImageLoaderOptions.avatar());
        } else {
            avatar_image.setImageResource(R.drawable.ic_default_head);
        }

        // txt_nickname is filled from username and txt_username from nickname; in onClick,
        // rl_nickname opens SettingAppNameActivity and rl_username opens SettingNickNameActivity.
        if (!TextUtils.isEmpty(mUser.username)) {
            txt_nickname.setText(mUser.username);
        } else {
            txt_nickname.setText("未设置");
        }
        if (!TextUtils.isEmpty(mUser.nickname)) {
            txt_username.setText(mUser.nickname);
        } else {
            txt_username.setText("未设置建议使用真实姓名");
        }
        // Sex is a string code. "1" picks the first label and any other non-empty value the
        // second, which covers the "1" and "0" values that updateSexInfo sends.
        if (!TextUtils.isEmpty(mUser.sex)) {
            if (mUser.sex.equals("1")) {
                gender_text.setText("男");
            } else
                gender_text.setText("女");
        } else {
            gender_text.setText("未设置");
        }
        if (!TextUtils.isEmpty(mUser.birthday)) {
            birthday_text.setText(mUser.birthday);
        } else {
            birthday_text.setText("未设置");
        }
        if (!TextUtils.isEmpty(mUser.phone)) {
            cellphone_text.setText(mUser.phone);
        } else {
            cellphone_text.setText("请绑定手机号");
        }

    }

    /**
     * EventBus dispatches this by method name and parameter type on the posting thread. initView
     * touches views, so the post must come from the main thread. type must be non-null.
     */
    public void onEvent(UpdateData updated) {
        // Only the userUpdata type triggers a reload; uploadAvatar posts this type after a new
        // avatar is stored.
        if (updated.type.equals("userUpdata")) {
            getUserProfile();
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the bus would keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void getUserProfile() {
        // Replaces mUser with whatever AccountUtils holds, so a change made only on mUser would be
        // lost here. The edit callbacks save through udateUserInfo before any reload.
        mUser = AccountUtils.getUser();
    }

    private void initBar() {
        setTitle("账号设置");
        setLeftVis(true);
        setRightVis(false);
        // The left bar button just finishes, the same as onBackPressed.
        setLeftBtn(R.drawable.ic_theme_back, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * These nine ids match the listeners attached by the injector, so an id added here also needs
     * a matching listener there.
     */
    @OnClick({
            R.id.rl_avatar_image, R.id.rl_username, R.id.rl_nickname, R.id.gender_layout,
            R.id.birthday_layout, R.id.cellphone_layout, R.id.passwd_layout, R.id.btn_log_out,
            R.id.rl_bind_account
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nickname:
                startActivity(new Intent(ctx, SettingAppNameActivity.class));
                break;
            case R.id.rl_username:
                startActivity(new Intent(ctx, SettingNickNameActivity.class));
                break;
            case R.id.rl_avatar_image:
                showSelectPicDialog();
                break;
            case R.id.gender_layout:
                // A new popup is inflated on every tap and stored in menu, replacing the reference
                // to any earlier one.
                LinearLayout popupGender = (LinearLayout) LayoutInflater.from(ctx).inflate(
                        R.layout.user_profile_popup_gender, null);
                // The popup is full-screen and focusable, and it has a non-null background so that
                // outside touches and the back key can dismiss it.
                menu = new PopupWindow(popupGender, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                menu.setOutsideTouchable(true);
                menu.setAnimationStyle(R.style.PopupAnimation);
                menu.setBackgroundDrawable(new BitmapDrawable(getResources()));
                initPopupGenderListener(popupGender);
                // The popup is anchored at the bottom of main_layout, which must exist in
                // activity_user_profile.
                menu.showAtLocation((View) UserProfileActivity.this.findViewById(R.id.main_layout),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.birthday_layout:
                // This listener does nothing; the date is read from the picker when the positive
                // button set below is pressed.
                DatePickerDialog selectBirthday = new DatePickerDialog(
                        ctx,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                                  int dayOfMonth) {

                            }
                        }, 1990, 0, 0);

                // Preloads the picker. An empty birthday shows the 1990 default; otherwise the
                // stored value is parsed as yyyy-MM-dd and split into Calendar fields, whose month
                // is zero-based like the picker's.
                DatePicker tempDatePicker = selectBirthday.getDatePicker();
                try {
                    if (TextUtils.isEmpty(mUser.birthday)) {
                        tempDatePicker.updateDate(1990, 0, 0);
                    }
                    else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c = Calendar.getInstance();
                        c.setTime(sdf.parse(mUser.birthday));
                        tempDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                c.get(Calendar.DATE));
                    }


                } catch (ParseException e) {
                    // A stored birthday that does not parse leaves the picker at the constructor's
                    // date, and the dialog still opens.
                    e.printStackTrace();
                }

                // Setting BUTTON_POSITIVE replaces the dialog's own set button, so this handler is
                // the only path that saves a date.
                selectBirthday.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();

                                StringBuilder tempSb = new StringBuilder();

                                // Picker months start at 0, hence the +1. For example, 7 May 1990
                                // becomes "1990-5-7", unpadded, which the parse below still
                                // accepts and which is the exact string sent and stored.
                                tempSb.append(tempDatePicker.getYear()).append("-");
                                tempSb.append(tempDatePicker.getMonth() + 1).append("-");
                                tempSb.append(tempDatePicker.getDayOfMonth());
                                String tempstr = tempSb.toString();
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                try {
                                    Date d1 = sdf.parse(tempstr);
                                    Date d2 = new Date();
                                    // A date after the current moment only shows a toast and sends
                                    // nothing.
                                    if (d1.after(d2)) {
                                        Helper.showToast("无效的生日设置");
                                    }
                                    else {
                                        // The request runs asynchronously, so setBirthDay records
                                        // the value whether or not the server accepts it.
                                        editBirthdayToInterface(tempstr);
                                        setBirthDay(tempstr);
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                );
                selectBirthday.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                DatePicker datePicker = selectBirthday.getDatePicker();
                long time = System.currentTimeMillis();
                // Caps the picker at the current time, which keeps most choices within the
                // after-check above.
                datePicker.setMaxDate(time);
                selectBirthday.setCancelable(true);
                selectBirthday.show();

                break;
            case R.id.cellphone_layout:
                // A stored phone number leads to the change-phone screen, and an empty one leads
                // to binding a new number.
                if (!TextUtils.isEmpty(mUser.phone)) {
                    startActivity(new Intent(ctx, ChangePhoneActivity.class));
                }
                else {
                    startActivity(new Intent(ctx, BindNewPhoneActivity.class));
                }

                break;
            case R.id.passwd_layout:
                Intent intent = new Intent(ctx, ChangePassWdActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_log_out:
                warnLogout();
                break;
            case R.id.rl_bind_account:
                startActivity(new Intent(ctx, BindAccountActivity.class));
                break;
        }
    }

    /**
     * The last birthday chosen in the dialog. It is kept apart from mUser.birthday, which changes
     * only after a success response.
     */
    private String birthDay;

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getBirthDay() {
        return birthDay;
    }

    /**
     * With no network connection only a toast is shown. Otherwise the birthday goes to
     * changeUserInformation, and only a response whose code equals the string "1000" updates the
     * label, UserPreference, mUser and the stored account, in that order.
     */
    private void editBirthdayToInterface(final String birthDay) {
        if (!CommonUtils.isNetWorkConnected(ctx)) {
            Helper.showToast("无网络连接，请检查网络");
        }
        else {
            JsonParams params = new JsonParams();
            params.put("birthday", birthDay);
            OneApi.changeUserInformation(ctx, params, new JsonCallback(ctx) {

                @Override
                public void ok(JSONObject data) {
                    super.ok(data);
                    try {
                        // data.get throws JSONException when code is absent; the catch below then
                        // leaves every field unchanged.
                        if (data.get("code").equals("1000")) {

                            birthday_text.setText(birthDay);
                            UserPreference.getInstance(UserProfileActivity.this.ctx).putString("birthday", birthDay);
                            mUser.birthday = birthDay;

                            AccountUtils.udateUserInfo(UserProfileActivity.this.ctx, mUser);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }


    /**
     * Asks for confirmation first; the negative button only closes the dialog.
     */
    private void warnLogout() {
        final PeachMessageDialog dialog = new PeachMessageDialog(ctx);
        dialog.setTitle("提示");
        dialog.setMessage("确定退出登录");
        dialog.setPositiveButton("确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoading();
                // Clears the account first, then finishes every activity AppManager tracks, opens
                // the welcome screen and finishes this one as well.
                AccountUtils.logout();
                AppManager.getAppManager().finishAllActivity();
                WelcomeActivity.comeOnBaby(ctx);
                UserProfileActivity.this.finish();

            }
        });

        dialog.setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // ------------------ 弹窗 -------------------------------
    private void initPopupGenderListener(View genderPopup) {
        // 男
        View btnMen = genderPopup.findViewById(R.id.btn_men);
        // The popup's buttons send "1" or "0", the same codes that initView and the success branch
        // of updateSexInfo read.
        btnMen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updateSexInfo("1");
            }
        });

        // 女
        View btnWoman = genderPopup.findViewById(R.id.btn_women);
        btnWoman.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updateSexInfo("0");
            }
        });

        // 取消
        View btnCancel = genderPopup.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                menu.dismiss();
            }
        });
    }

    /**
     * Sends the sex code without the network check that the birthday path makes. On a "1000" code
     * it updates the label, preference, mUser and stored account. onFinish closes the popup when
     * the request finishes.
     */
    private void updateSexInfo(final String type) {
        JsonParams params = new JsonParams();
        params.put("sex", type);
        OneApi.changeUserInformation(ctx, params, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject data) {
                super.ok(data);
                try {
                    if (data.get("code").equals("1000")) {
                        if (type.equals("1")) {
                            gender_text.setText("男");
                        } else {
                            gender_text.setText("女");
                        }

                        UserPreference.getInstance(UserProfileActivity.this.ctx).putString("sex", type);
                        mUser.sex = type;

                        AccountUtils.udateUserInfo(UserProfileActivity.this.ctx, mUser);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                menu.dismiss();
            }
        });
    }

    // 选择头像
    private static final int SELECT_PHOTOS = 2;
    /**
     * Message codes for the handler below, which acts only on TO_UPLOAD_FILE and UPLOAD_FILE_DONE.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;

    // 拍照获取照片
    private static final int PHOTO_REQUEST_CAMERA = 3;
    // 从相册获取照片
    private static final int PHOTO_REQUEST_GALLERY = 4;
    // 结果
    private static final int PHOTO_REQUEST_CUT = 5;
    public static final int TO_SELECT_PHOTO = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity closes the gender popup, if one was ever created.
        if (menu != null)
        {
            menu.dismiss();
        }

        // The upload cases need RESULT_OK, so a cancelled picker or crop uploads nothing.
        switch (requestCode) {
            // Reload request: refreshes mUser and redraws every row.
            case UPDATA_USER_INFO:
                getUserProfile();
                initView();
                break;
            case SelectPicUtils.REQUEST_CAMERA:
                // The camera branch checks that the photo file exists, not the result code, and
                // then starts cropping, whose result returns as REQUEST_ZOOM.
                if (tempImage != null) {
                    if (tempImage.exists()) {
                        // 裁剪过程
                        SelectPicUtils selectUtils = SelectPicUtils.getInstance();
                        selectUtils.startPhotoZoom(UserProfileActivity.this,
                                Uri.fromFile(tempImage));
                    }
                }
                break;
            case SelectPicUtils.REQUEST_ZOOM:
                if (resultCode == RESULT_OK && tempImage != null) {

                    // The upload is queued on the handler instead of running inline, so it starts
                    // after this callback returns.
                    handler.sendEmptyMessage(TO_UPLOAD_FILE);

                }
                break;
            case SelectPicUtils.REQUEST_LOCAL_ZOOM:

                if (resultCode == RESULT_OK && tempImage != null) {
                    handler.sendEmptyMessage(TO_UPLOAD_FILE);
                }

                break;
        }
    }

    /**
     * 选择图片来源
     */
    private void showSelectPicDialog() {
        // Builds a bottom-aligned dialog with camera, gallery and cancel buttons. Each source
        // button stores its file in tempImage, which onActivityResult and uploadAvatar read later.
        AlertDialog alertDialog = new AlertDialog.Builder(UserProfileActivity.this).create();
        View view = View.inflate(UserProfileActivity.this, R.layout.dialog_select_pic, null);
        Button btn_camera = (Button) view.findViewById(R.id.btn_camera);
        Button btn_local = (Button) view.findViewById(R.id.btn_local);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);

        btn_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 从相机获取图片
                SelectPicUtils selectUtils = SelectPicUtils.getInstance();
                tempImage = selectUtils.selectPicFromCamera(UserProfileActivity.this);
                alertDialog.dismiss();
            }
        });
        btn_local.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 从相册获取图片
                SelectPicUtils selectUtils = SelectPicUtils.getInstance();
                tempImage = selectUtils.selectZoomPicFromLocal(UserProfileActivity.this);
                alertDialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消选择
                alertDialog.dismiss();
            }
        });
        // show comes before the window calls below, because AlertDialog installs its own content
        // when first shown and would replace a view set on the window earlier.
        alertDialog.show();

        WindowManager m = getWindowManager();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Stretches the dialog to the full screen width; the height keeps whatever the window
        // already had.
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        window.setAttributes(p);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.SelectPicDialog);
    }

    /**
     * The handler is created with the activity, so its messages run on the main thread.
     * TO_UPLOAD_FILE starts the upload, and UPLOAD_FILE_DONE only logs the response code, the
     * message and the request time.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case TO_UPLOAD_FILE:
                    uploadAvatar();
                    break;
                case UPLOAD_FILE_DONE:
                    String result = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时："
                            + UploadUtil.getRequestTime() + "秒";
                    Logger.i(result);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // UploadUtil is a shared instance, so setting the listener replaces any earlier one. The
        // file in tempImage is posted as head_image with location=user.
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUploadDone(int responseCode, String message) {
                // This toast shows for any responseCode passed to onUploadDone. The picture the
                // server stored becomes the user's avatar here and on the screens that listen.
                Helper.showLong("上传成功");
                try {
                    // Expects message to be JSON holding data.head_img. A missing key or a
                    // non-JSON body throws, is caught, and leaves mUser and the stored account
                    // unchanged.
                    mUser.head_img = new JSONObject(message).getJSONObject("data").getString("head_img");
                    AccountUtils.udateUserInfo(ctx, mUser);
                    // The event reaches this activity's onEvent, which reloads the user and
                    // redraws the rows, including the new avatar.
                    EventBus.getDefault().post(new UpdateData("userUpdata"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadProcess(int uploadSize) {
            }

            @Override
            public void initUpload(int fileSize) {
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("location", "user");
        uploadUtil.uploadFile(tempImage, "head_image", OneClientV.getHost() + "/rest/uploadFile/file/pic", params);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass's back handling.
        finish();
    }

}
