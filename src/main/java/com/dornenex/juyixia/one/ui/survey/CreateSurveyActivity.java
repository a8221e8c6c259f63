/*
 * Builds a survey's name, question list, invitee list and suggestion toggle, then sends it to the
 * server as a new survey, an update of a saved one, or a reusable template. initData reads the
 * "From" extra to start from one blank question, a server template or an unpublished survey; the
 * two loaders fill mSurvey asynchronously and then reflashView pushes it into the views. The
 * ListView's header holds the theme field, invitee strip and toggle, its footer the add-question
 * button, and ProblemListAdapter is handed mSurvey.questions itself, so changes to that list need
 * notifyDataSetChanged or setDatas. Contact pickers and the question editor report back through
 * onActivityResult, which rebuilds mUser and mSurvey.inviters or replaces one question. Saving and
 * publishing both pass through checkPubData, which validates the form and copies its values into
 * mSurvey before the request.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.google.gson.Gson;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.Inviters;
import com.dornenex.juyixia.model.Survey;
import com.dornenex.juyixia.model.SurveyMode;
import com.dornenex.juyixia.model.SurveyQuestion;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.contact.ContactInviteActivity;
import com.dornenex.juyixia.one.ui.contact.HasInviteActivity;
import com.dornenex.juyixia.one.ui.party.adapter.UserGalleryAdapter;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.widget.dialog.PeachMessageDialog;
import com.dornenex.juyixia.widget.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateSurveyActivity extends BaseNoToolbarActivity implements View.OnClickListener, BGAOnItemChildClickListener {
    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult to tell
     * which screen returned.
     */
    public static final int RQ_FORM_USERCHOOSE = 1;
    public static final int RQ_FORM_EDITEPROBELM = 2;
    public static final int RQ_FORM_USERCHEACK = 3;
    /**
     * Accepted values of the "From" extra read by initData; any other value leaves the screen
     * without loaded data.
     */
    public static final int FROM_CREATE = 1;
    public static final int FROM_TEMPLATE_LIST = 2;
    public static final int FROM_EDIT_NOT_PUBLIC = 3;
    private ACache aCache;
    /**
     * Chooses updateSurvey over createSurvey for both save and publish; only the
     * FROM_EDIT_NOT_PUBLIC branch sets it true, because only that survey already has a server id.
     */
    private boolean is_save = false;
    /**
     * Switches the title and the discard-dialog text to the edit wording and hides the invite text
     * button when true; each initData branch sets it false.
     */
    private boolean is_publish = false;
    /**
     * The same list instance is given to UserGalleryAdapter and passed to the pickers as
     * "selectUser", so it is cleared and refilled in place for notifyDataSetChanged to show the
     * change.
     */
    private ArrayList<Contacts> mUser = new ArrayList<Contacts>();
    /**
     * Stays empty unless an existing survey was opened; checkPubData copies it into mSurvey.id, so
     * a created survey is sent with an empty id.
     */
    private String surveyId = "";
    private Survey mSurvey = new Survey();
    /**
     * Slot of the question sent to EditProblemActivity, read again in onActivityResult to put the
     * edited copy back; being static, it is shared by every instance of this activity.
     */
    private static int editIndex = -1;
    private TextView mInviteCount;
    private View mAddUserInit, mShowAddUser, mDivierShowUser;
    private RecyclerView mInviteUser;
    private TextView mInviteCheck, mInviteBtn, mInviteUserTvBtn;
    private EditText mEditTheme;
    private Button mNewProblem;
    private ListView mListView;
    private UserGalleryAdapter mUserAdapter;
    private ProblemListAdapter mAdapter;
    private TextView mTitle;
    private View mHeaderView, mFooterView;
    private ToggleButton mCBAdvice;
    /**
     * Inviters from a loaded survey that could not be turned into local contacts; headUserBack
     * appends them after rebuilding the inviter list so a new picker result does not drop them.
     */
    private List<Inviters> otherInviter = new ArrayList<Inviters>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_survey);
        aCache = ACache.get(CreateSurveyActivity.this);
        // findViews must run first because init and initListener use the views; initData runs
        // before init so the blank question added for FROM_CREATE is already in the list the
        // adapter receives, while the async branches redraw later through reflashView.
        findViews();
        initData();
        init();
        initListener();
    }

    /**
     * Without extras, without a "From" key or with an unknown value, nothing is loaded and the
     * screen shows whatever a new Survey holds.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("From")) {
            switch (bundle.getInt("From")) {
                case FROM_CREATE:
                    is_save = false;
                    is_publish = false;
                    // Starts a new survey with one empty question so there is a row to edit;
                    // fillData greys the remove icon while only one row exists.
                    mSurvey.questions.add(0, new SurveyQuestion());
                    break;
                case FROM_TEMPLATE_LIST:
                    is_save = false;
                    is_publish = false;
                    // The "data" extra carries the template id that getModeData sends as modelId.
                    String modeName = bundle.getString("data");
                    getModeData(modeName);
                    break;
                case FROM_EDIT_NOT_PUBLIC:
                    is_save = true;
                    is_publish = false;
                    surveyId = bundle.getString("SurveyID");
                    getDetialData();
                    break;
            }
        }
    }

    /**
     * Fetches a saved survey by surveyId and the current user id; on code "1000" it replaces
     * mSurvey with the parsed survey and rebuilds mUser from its inviters, and onFinish then
     * redraws and hides the loader.
     */
    private void getDetialData() {
        showLockableLoading();
        JsonParams params = new JsonParams();
        params.put("surveyId", surveyId);
        params.put("userId", UserPreference.getUserId(ctx));
        OneApi.getSurveyDetial(ctx, params,
                new JsonCallback(ctx) {

                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        try {
                            if (object.get("code").equals("1000")) {
                                // This swaps in a new Survey object, so the question adapter still
                                // holds the old list until reflashView calls setDatas again.
                                mSurvey = Survey.parseSurvey(object);
                                mUser.clear();
                                ContactDao dao = new ContactDao(ctx);
                                // Inviters with type "1" and a phone, and all type "4" inviters,
                                // are turned back into local contacts for the gallery. Every other
                                // inviter, and one not in the contact table, goes into otherInviter
                                // so headUserBack can put it back.
                                // invite_type must be non-null here.
                                for (Inviters i : mSurvey.inviters) {
                                    if (!TextUtils.isEmpty(i.phone) && i.invite_type.equals("1")) {
                                        Contacts c = dao.findUserByPhone(i.phone);
                                        if (c != null) mUser.add(c); else otherInviter.add(i);
                                    } else if (i.invite_type.equals("4")) {
                                        Contacts c = dao.findUserByPhone(i.phone);
                                        if (c != null) mUser.add(c); else otherInviter.add(i);
                                    } else {
                                        otherInviter.add(i);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        reflashView();
                        dismissLoading();
                    }
                });
    }

    /**
     * 获取模板数据
     */
    private void getModeData(String id) {
        // Fetches one template by id and maps its "data" object to a SurveyMode with Gson; the
        // name, advice flag and question list are copied into the current mSurvey while its
        // inviters are left untouched.
        showLockableLoading();
        JsonParams params = new JsonParams();
        params.put("modelId", id);
        OneApi.getModeDetial(ctx, params, new JsonCallback(ctx) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if (object.get("code").equals("1000")) {
                        SurveyMode mode = new Gson().fromJson(object.get("data").toString(), SurveyMode.class);
                        mSurvey.survey_name = mode.model_name;
                        if (!TextUtils.isEmpty(mode.is_advice)) {
                            mSurvey.is_advice = mode.is_advice;
                        } else {
                            // A template with no advice flag defaults to "1", which makes
                            // reflashView switch the toggle on.
                            mSurvey.is_advice = "1";
                        }
                        // The template's own list becomes the survey's question list, which is why
                        // reflashView has to hand it to the adapter with setDatas.
                        mSurvey.questions = mode.questions;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                reflashView();
            }


        });
    }

    /**
     * Pushes the loaded mSurvey into the form: an empty name leaves the theme field alone, an
     * empty advice flag leaves the toggle as it is, and any value other than "1" switches it off;
     * the gallery adapter is rebuilt around mUser and the count is taken from mUser.size().
     */
    private void reflashView() {
        if (!TextUtils.isEmpty(mSurvey.survey_name)) {
            mEditTheme.setText(mSurvey.survey_name);
        }
        if (!TextUtils.isEmpty(mSurvey.is_advice)) {
            if (mSurvey.is_advice.equals("1")) {
                mCBAdvice.setToggleOn();
            } else {
                mCBAdvice.setToggleOff();
            }
        }
        // Panel visibility follows mSurvey.inviters rather than mUser, so a loaded survey whose
        // inviters all went to otherInviter still shows the invitee strip with an empty gallery.
        initViewVis();
        mAdapter.setDatas(mSurvey.questions);
        mUserAdapter = new UserGalleryAdapter(this, mUser);
        mInviteUser.setAdapter(mUserAdapter);
        mInviteCount.setText(String.format(getString(R.string.invite_count), mUser.size()));
    }

    /**
     * Creates both adapters once; findViews has already added the header and footer, which
     * ListView on older platform versions requires before setAdapter.
     */
    private void init() {
        initBar();
        initViewVis();
        mAdapter = new ProblemListAdapter(this);
        mAdapter.setDatas(mSurvey.questions);
        mAdapter.setOnItemChildClickListener(this);
        mListView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Invitees scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mInviteUser.setLayoutManager(linearLayoutManager);
        mUserAdapter = new UserGalleryAdapter(this, mUser);
        mInviteUser.setAdapter(mUserAdapter);
        mInviteCount.setText(String.format(getString(R.string.invite_count), mUser.size()));
    }

    /**
     * Shows either the empty add-user face or the invitee strip depending on whether
     * mSurvey.inviters has entries; the divider stays hidden in both cases.
     */
    private void initViewVis() {
        if (mSurvey.inviters.size() > 0) {
            mShowAddUser.setVisibility(View.VISIBLE);
            mDivierShowUser.setVisibility(View.GONE);
            mAddUserInit.setVisibility(View.GONE);
        } else {
            mAddUserInit.setVisibility(View.VISIBLE);
            mShowAddUser.setVisibility(View.GONE);
            mDivierShowUser.setVisibility(View.GONE);
        }
        if (is_publish) {
            mInviteUserTvBtn.setVisibility(View.GONE);
        } else {
            mInviteUserTvBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the title from is_publish and wires the top-bar buttons; save, publish and
     * save-as-template all go to onClick.
     */
    private void initBar() {
        if (is_publish) {
            mTitle.setText(getString(R.string.edit_survey));
        } else {
            mTitle.setText(getString(R.string.create_survey));
        }
        // The back button in the bar asks the same confirmation as onBackPressed, so leaving
        // always needs a confirm.
        findViewById(R.id.btn_back_del).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (is_publish) {
                            messageDialog("提示", "确定要放弃编辑调查吗？");
                        } else {
                            messageDialog("提示", "确定要放弃创建调查吗？");
                        }

                    }
                });
        findViewById(R.id.btn_publish).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_save_template).setOnClickListener(this);
    }

    /**
     * Confirm dismisses the dialog and finishes the activity without saving anything; cancel only
     * dismisses. The dialog is final so both listeners can reach it.
     */
    private void messageDialog(String title, String message) {
        final PeachMessageDialog dialog = new PeachMessageDialog(ctx);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The header is inflated without a parent and added to the ListView, so the theme field,
     * invitee strip and toggle scroll together with the questions; the add-question button lives
     * in the footer.
     */
    private void findViews() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mHeaderView = View.inflate(this, R.layout.headerview_edit_survey, null);

        mListView = (ListView) findViewById(R.id.lv_problem);
        mListView.addHeaderView(mHeaderView);
        mEditTheme = (EditText) mHeaderView.findViewById(R.id.et_input_theme);
        mInviteUserTvBtn = (TextView) mHeaderView.findViewById(R.id.tv_invite);
        mAddUserInit = mHeaderView.findViewById(R.id.ll_add_user_init_face);
        mInviteCount = (TextView) mHeaderView.findViewById(R.id.tv_has_invite);// 邀请人数
        mShowAddUser = mHeaderView.findViewById(R.id.ll_show_add_user);
        mDivierShowUser = mHeaderView.findViewById(R.id.divide_02);
        mInviteUser = (RecyclerView) mHeaderView.findViewById(R.id.rl_choose_take_in_user);
        mInviteCheck = (TextView) mHeaderView.findViewById(R.id.tv_check);
        mInviteBtn = (TextView) mHeaderView.findViewById(R.id.tv_survey_invite);
        mCBAdvice = (ToggleButton) mHeaderView.findViewById(R.id.btn_allow_suggestion);

        mFooterView = View.inflate(this, R.layout.footerview_edit_survey, null);
        mNewProblem = (Button) mFooterView.findViewById(R.id.iv_add_new_problem);
        mListView.addFooterView(mFooterView);
    }

    private void initListener() {
        mInviteUserTvBtn.setOnClickListener(this);
        mInviteCheck.setOnClickListener(this);
        mInviteBtn.setOnClickListener(this);
        mNewProblem.setOnClickListener(this);
    }

    /**
     * Save sends state "0" and publish "1", both only when AccountUtils.isComplateUser passes,
     * while saving a template is not gated; tv_check opens the review screen and both invite
     * buttons open the invite picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                if (AccountUtils.isComplateUser(this)) {
                    if (is_save) {
                        updateSurvey("0");
                    } else {
                        createSurvey("0");
                    }
                }

                break;
            case R.id.btn_publish:
                if (AccountUtils.isComplateUser(this)) {
                    if (is_save) {
                        updateSurvey("1");
                    } else {
                        createSurvey("1");
                    }
                }


                break;
            case R.id.btn_save_template:
                saveAsTemplate();
                break;
            case R.id.iv_add_new_problem:
                addAProblem();
                break;
            case R.id.tv_check:
                chooseUser(false);
                break;
            case R.id.tv_survey_invite:
                chooseUser(true);
                break;
            case R.id.tv_invite:
                chooseUser(true);
                break;
            default:
                break;
        }

    }

    /**
     * super is not called, so back never closes the screen directly; it only finishes through the
     * dialog's confirm button.
     */
    @Override
    public void onBackPressed() {
        if (is_publish) {
            messageDialog("提示", "确定要放弃编辑调查吗？");
        } else {
            messageDialog("提示", "确定要放弃创建调查吗？");
        }
    }

    /**
     * 创建调查
     *
     * @param type 1：发布 0：保存草稿
     */
    private void createSurvey(final String type) {
        // After checkPubData has written the form into mSurvey, the state is set and the survey
        // posted. On code "1000" a draft only shows a toast, while a publish parses the reply and
        // opens SurveyDetialActivity with FROM_CREATE_SEND_MESSAGE; both then finish this screen.
        // Other codes show a failure toast and keep the form for a retry.
        boolean passCheck = checkPubData();
        if (passCheck) {
            mSurvey.state = type;
            showLockableLoading();
            OneApi.createSurvey(this, mSurvey, new JsonCallback(this) {

                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    try {
                        if (object.get("code").equals("1000")) {
                            if (type.equals("0")) {
                                Helper.showToast("保存调查成功");
                            } else {
                                Survey survey = Survey.parseSurvey(object);
                                Intent intent = new Intent(ctx,
                                        SurveyDetialActivity.class);
                                intent.putExtra("From", SurveyDetialActivity.FROM_CREATE_SEND_MESSAGE);
                                intent.putExtra("data", survey);
                                startActivity(intent);
                                Helper.showToast("发布调查成功");
                            }

                            ((Activity) ctx).finish();
                        } else {
                            if (type.equals("0")) {
                                Helper.showToast("保存调查失败，请重试");
                            } else {
                                Helper.showToast("发布调查失败，请重试");
                            }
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

    /**
     * 更新调查
     *
     * @param type 1：发布 0：保存草稿
     */
    private void updateSurvey(final String type) {
        // Same flow as createSurvey but posted through OneApi.updateSurvey, with mSurvey.id
        // carrying the surveyId received in the edit extra; only the failure texts differ.
        boolean passCheck = checkPubData();
        if (passCheck) {
            mSurvey.state = type;
            showLockableLoading();
            OneApi.updateSurvey(this, mSurvey, new JsonCallback(this) {

                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    try {
                        if (object.get("code").equals("1000")) {
                            if (type.equals("0")) {
                                Helper.showToast("保存调查成功");
                            } else {
                                Survey survey = Survey.parseSurvey(object);
                                Intent intent = new Intent(ctx,
                                        SurveyDetialActivity.class);
                                intent.putExtra("From", SurveyDetialActivity.FROM_CREATE_SEND_MESSAGE);
                                intent.putExtra("data", survey);
                                startActivity(intent);
                                Helper.showToast("发布调查成功");
                            }

                            ((Activity) ctx).finish();
                        } else {
                            if (type.equals("0")) {
                                Helper.showToast("调查保存失败");
                            } else {
                                Helper.showToast("调查发布失败");
                            }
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

    /**
     * Checks in order: trimmed theme not empty, every question has content, at least one inviter;
     * the first failure shows a toast and returns false. survey_name is written before the later
     * checks, so with theme " Lunch " and a blank second question the name becomes "Lunch" and the
     * call still returns false. Advice flag, id and user id are set only after all checks pass.
     */
    private boolean checkPubData() {
        String theme_survey = mEditTheme.getText().toString().trim();
        if (!TextUtils.isEmpty(theme_survey)) {

            mSurvey.survey_name = theme_survey;
        } else {
            Helper.showToast("改的调查名不能为空哦！");
            return false;
        }
        for (int i = 0; i < mSurvey.questions.size(); i++) {
            if (TextUtils.isEmpty(mSurvey.questions.get(i).question_content)) {
                Helper.showToast("还未编辑问题哦！");
                return false;
            }
        }
        // This tests mSurvey.inviters, not the gallery list; headUserBack keeps the two in step
        // after each picker result.
        if (mSurvey.inviters.size() == 0) {
            Helper.showToast("奇怪，没有调查朋友了呢！");
            return false;
        }
        if (mCBAdvice.isOpen()) {
            mSurvey.is_advice = "1";
        } else {
            mSurvey.is_advice = "0";
        }
        mSurvey.id = surveyId;
        mSurvey.user_id = UserPreference.getUserId(ctx);
        return true;
    }

    /**
     * Validates the name and questions as checkPubData does but not the inviters, then posts a
     * SurveyMode with is_system "0", the current user id and the toggle's flag; on code "1000" it
     * opens the template list and finishes this screen.
     */
    private void saveAsTemplate() {
        SurveyMode template = new SurveyMode();
        String theme_survey = mEditTheme.getText().toString().trim();
        if (!TextUtils.isEmpty(theme_survey)) {
            template.model_name = theme_survey;
        } else {
            Helper.showToast("要输入模版名称哦！");
            return;
        }
        for (int i = 0; i < mSurvey.questions.size(); i++) {
            if (TextUtils.isEmpty(mSurvey.questions.get(i).question_content)) {
                Helper.showToast("还未编辑问题哦！");
                return;
            }
        }
        // The template's list receives the same SurveyQuestion objects the survey holds, not
        // copies made here.
        template.questions.addAll(mSurvey.questions);
        template.is_system = "0";
        template.user_id = UserPreference.getUserId(this);
        if (mCBAdvice.isOpen()) {
            template.is_advice = "1";
        } else {
            template.is_advice = "0";
        }
        showLoading();
        OneApi.addSurveyTem(this, template, new JsonCallback(this) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if (object.get("code").equals("1000")) {
                        Helper.showToast("模版保存成功");
                        startActivity(new Intent(ctx, UseSurveyTemActivity.class));
                        finish();
                    } else {
                        Helper.showToast("保存失败，请重试");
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

    /**
     * Both pickers get the current selection as "selectUser"; they differ only in target screen
     * and request code, and both results end in headUserBack.
     */
    private void chooseUser(boolean isInvite) {
        Intent intent = new Intent();
        if (isInvite) {
            intent.setClass(this, ContactInviteActivity.class);
            intent.putExtra("selectUser", mUser);
            startActivityForResult(intent, RQ_FORM_USERCHOOSE);
        } else {
            intent.setClass(this, HasInviteActivity.class);
            intent.putExtra("selectUser", mUser);
            startActivityForResult(intent, RQ_FORM_USERCHEACK);
        }
    }

    /**
     * Appends an empty question and scrolls to it.
     */
    private void addAProblem() {
        SurveyQuestion defQuestion = new SurveyQuestion();
        mSurvey.questions.add(defQuestion);
        mAdapter.notifyDataSetChanged();
        // ListView positions count the header, so with three questions after the add the rows are
        // header 0, questions 1 to 3 and footer 4; size()+1 is the footer, which brings the new
        // last question into view just above it.
        mListView.setSelection(mSurvey.questions.size() + 1);// 跳到添加的问题

    }

    /**
     * position is the row's index in mSurvey.questions. Removal is refused while only one question
     * is left, but the adapter is notified in both cases.
     */
    @Override
    public void onItemChildClick(View view, int position) {
        switch (view.getId()) {
            case R.id.btn_remove_pro:
                if (mSurvey.questions.size() > 1) {
                    mSurvey.questions.remove(position);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_set_problem:
                editProblem(position);
                break;
        }
    }

    /**
     * Sends the question itself to the editor and remembers its slot in editIndex for
     * onActivityResult.
     */
    private void editProblem(int position) {
        Intent intent = new Intent(this, EditProblemActivity.class);
        intent.putExtra("problem", mSurvey.questions.get(position));
        editIndex = position;
        startActivityForResult(intent, RQ_FORM_EDITEPROBELM);
    }

    /**
     * 邀请用户后退出 处理邀请名单——展示和提交
     */
    private void headUserBack(Intent data) {
        // A non-empty selection replaces mUser and rebuilds mSurvey.inviters: contacts with is_reg
        // "1" become type "4" with user_id from num_belong, others type "1"; a name is copied only
        // when link_name is non-empty, the phone always, and otherInviter entries go last. With
        // one registered and one unregistered contact plus one kept inviter, the list reads "4",
        // "1", then the kept one, while the count shows 2. An empty selection changes neither
        // list.
        @SuppressWarnings("unchecked")
        List<Contacts> seletU = (List<Contacts>) data.getSerializableExtra("selectUser");
        if (seletU.size() > 0) {
            mUser.clear();
            mUser.addAll(seletU);
            mUserAdapter.notifyDataSetChanged();

            mShowAddUser.setVisibility(View.VISIBLE);
            mAddUserInit.setVisibility(View.GONE);
            mSurvey.inviters.clear();
            for (int i = 0; i < seletU.size(); i++) {
                Inviters inviters = new Inviters();
                Contacts contacts = seletU.get(i);

                // is_reg must be non-null for each returned contact.
                if (contacts.is_reg.equals("1")) {// 被邀请人是会员
                    inviters.invite_type = "4";
                    inviters.user_id = contacts.num_belong;
                } else {
                    inviters.invite_type = "1";
                }

                if (!TextUtils.isEmpty(contacts.link_name)) {
                    inviters.name = contacts.link_name;
                }
                inviters.phone = contacts.phone;
                mSurvey.inviters.add(inviters);
            }

            if (otherInviter.size() > 0) {
                mSurvey.inviters.addAll(otherInviter);
            }
        }
        mInviteCount.setText(String.format(getString(R.string.invite_count), mUser.size()));
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled picker or editor changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RQ_FORM_USERCHOOSE:
                    Helper.showToast("用户选择成功");
                    headUserBack(data);
                    break;
                case RQ_FORM_EDITEPROBELM:
                    Helper.showToast("编辑问题成功返回");
                    SurveyQuestion question = (SurveyQuestion) data.getSerializableExtra("editeProblem");
                    // The edited copy replaces the question at editIndex; because positions count
                    // the header, setSelection(editIndex) lands one row above it, the header when
                    // the first question was edited.
                    mSurvey.questions.set(editIndex, question);
                    mAdapter.setDatas(mSurvey.questions);
                    mAdapter.notifyDataSetChanged();
                    mListView.setSelection(editIndex);
                    break;
                case RQ_FORM_USERCHEACK:
                    Helper.showToast("用户查看编辑成功");
                    headUserBack(data);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * One row per question, bound from mSurvey.questions; clicks on the remove and edit buttons go
     * to onItemChildClick.
     */
    private class ProblemListAdapter extends BGAAdapterViewAdapter<SurveyQuestion> {

        public ProblemListAdapter(Context context) {
            super(context, R.layout.item_listview_problem);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper) {
            // While exactly one question is shown the remove button gets no click listener, and
            // fillData gives it the grey icon.
            if (getCount() != 1) {
                helper.setItemChildClickListener(R.id.btn_remove_pro);// 移除问题
            }
            helper.setItemChildClickListener(R.id.tv_set_problem);// 编辑问题
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, SurveyQuestion item) {
            if (getCount() == 1) {
                helper.setBackgroundRes(R.id.btn_remove_pro, R.drawable.ic_del_hui_problem);// 移除问题按钮的背景图改为灰色
            } else {
                helper.setBackgroundRes(R.id.btn_remove_pro, R.drawable.ic_del_problem);
            }
            if (item.question_content == null) {
                helper.setText(R.id.tv_problem_title, "");
            } else {
                helper.setText(R.id.tv_problem_title, item.question_content);
            }
            // Rows are numbered from one, so position 0 is shown as question 1 through the
            // R.string.problem format.
            int num = position + 1;
            helper.setText(R.id.tv_problem_num, String.format(getString(R.string.problem), num));
        }
    }
}
