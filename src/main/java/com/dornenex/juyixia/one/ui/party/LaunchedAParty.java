/*
 * Screen for creating or editing a party. The party has a theme, start and end time, payment type,
 * invited contacts and an ordered list of activities, all held in one shared Party, mParty.
 * onCreate reads the "From" extra to set the is_edit, is_publish and is_recommend flags and to
 * fill mParty, then init binds mParty to the header, footer and list views. Views and child
 * screens write their results back into mParty through listeners, onActivityResult and the
 * EventBus handler onEvent. Publish and save run checkPublishData, then netWorkPublic sends mParty
 * with an action code chosen from the two edit flags.
 */
package com.dornenex.juyixia.one.ui.party;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.google.gson.Gson;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.Active;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.model.Party;
import com.dornenex.juyixia.model.SurveyTemplate;
import com.dornenex.juyixia.model.event.ActivePlanEvent;
import com.dornenex.juyixia.myview.GuidePopWindow;
import com.dornenex.juyixia.one.ui.contact.ContactInviteActivity;
import com.dornenex.juyixia.one.ui.contact.HasInviteActivity;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.one.ui.map.MapActivity;
import com.dornenex.juyixia.one.ui.party.adapter.UserGalleryAdapter;
import com.dornenex.juyixia.one.ui.party.fragment.ChoosePartyTypeFragment;
import com.dornenex.juyixia.one.ui.party.popup.ChoosePartyTime;
import com.dornenex.juyixia.one.ui.survey.CreateSurveyActivity;
import com.dornenex.juyixia.utility.Constant;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.DateHelper;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.widget.dialog.PeachMessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header, footer and custom-activity buttons report to onClick. Buttons inside activity rows
 * report to onItemChildClick with the row position.
 */
public class LaunchedAParty extends BaseNoToolbarActivity implements View.OnClickListener, BGAOnItemChildClickListener {
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.lv_party)
    ListView mListView;

    @InjectView(R.id.btn_publish)
    TextView btn_publish;

    @InjectView(R.id.btn_back_del)
    ImageButton btn_back_del;

    @InjectView(R.id.btn_save)
    TextView btn_save;

    /**
     * Custom-activity button. initViewVis shows it in place of the footer's mAddPartyEvent when
     * is_recommend is true, and onEvent swaps them back.
     */
    @InjectView(R.id.btn_custom_party_active)
    View btnCusPartyActive;

    /**
     * Header label. initViewVis ties its visibility to whether activeEntity is non-empty, and
     * showChooseType and onEvent show it.
     */
    private View editTitleActive;
    /**
     * Prompt shown while no time is set. Once c_time has a value, partyTimeShow, with the two
     * formatted times, replaces it.
     */
    private TextView partyTime;

    private View partyTimeShow;
    private TextView partyStartTime;
    private TextView partyEndTime;

    private TextView mInviteUserTvBtn;
    private RadioGroup payGroupBtn;

    /**
     * mShowAddUser (the gallery with its count) and mAddUserInit (the empty invite prompt) are
     * shown one at a time.
     */
    private View mShowAddUser;
    private View mAddUserInit;
    private RecyclerView mInviteUser;
    private TextView mUserCount;
    private EditPartyRecAdpater mRListAdapter;
    private EditText mEditText;
    private Button mAddPartyEvent;


    /**
     * Inflated in findViews and attached to mListView. Every control below that is not injected is
     * looked up inside one of these two views.
     */
    private View mHeaderView;
    private View mFooterView;

    /**
     * The party being edited. initData makes an empty one with empty lists. FROM_EDIT_CUSTOM_PARTY
     * and getPartyDetialData replace the object, so everything in init that reads mParty has to
     * run after that.
     */
    private Party mParty;
    /**
     * is_edit and is_publish select the action code in publishParty and saveParty, and whether
     * save is shown. is_recommend selects the custom-activity button over the add button, and
     * which guide flag createGuidePopWindow checks.
     */
    private boolean is_edit = false;
    private boolean is_publish = false;
    private boolean is_recommend = true;

    private UserGalleryAdapter mAdapter;

    /**
     * Contacts shown in the invite gallery and counted in mUserCount. initHeadUserView builds
     * UserGalleryAdapter over this list.
     */
    private ArrayList<Contacts> mDatas = new ArrayList<>();
    /**
     * Participants with no matching local contact, filled by init. selectUserBack and the
     * FROM_CUSTOM_PARTY_BY_USER case put them back into participate ahead of newly picked
     * contacts.
     */
    private ArrayList<Participate> mOtherUsers = new ArrayList<>();
    /**
     * Participants that matched a local contact in init, kept apart from mOtherUsers.
     */
    private List<Participate> mOrgUser = new ArrayList<>();
    private TextView mInviteCheck;

    public static final String EXT_IS_BAI_CHI_HUO = "is_baichihuo";
    private RadioButton payButtonBaichi;
    private RadioButton payButtonAA;
    private RadioButton payButtonMy;
    private TextView mInviteBtn;

    //启动类型
    public static final int FROM_PUBLIC_ING = 1;

    /**
     * FROM_CUSTOM_PARTY and FROM_SYSTEM_RECOMMEND both start a fresh party and differ only in
     * is_recommend.
     */
    public static final int FROM_CUSTOM_PARTY = 2;

    public static final int FROM_SYSTEM_RECOMMEND = 3;

    public static final int FROM_EDIT_CUSTOM_PARTY = 4;

    public static final int FROM_CUSTOM_PARTY_BY_USER = 5;

    public static final int FROM_PUBLIC_EDIT = 6;


    //选择用户返回码
    public static final int RQ_FORM_USERCHOOSE = 1;

    /**
     * Request code shared by both screens that chooseUser(true) can open. onActivityResult tells
     * them apart by is_publish.
     */
    public static final int RQ_FORM_CHECK_USER = 7;
    //创建模版
    public static final int RQ_FORM_CREATE_CUS_TEM = 2;
    //选择模版
    public static final int RQ_FORM_USE_TEMP = 3;
    private ChoosePartyTypeFragment choosePartyTypeFragment;
    public static final int RQ_FORM_PARTY_INTRODUCE = 4;


    public static final int RQ_FORM_SETTING_TIP_TIME = 5;


    public static final String EXT_ACTIVE_POS = "active_pos";
    public static final int RQ_FORM_SETTING_ACTIVE_POS = 6;
    /**
     * Server id of the party being edited, taken from the "party_id" extra or from the passed
     * Party. publishParty and saveParty copy it into mParty.id before codes 3, 4 and 5 are sent.
     */
    private String partyID;

    public static final String PARTY_ALEAM = "TipTimeChoose";

    public static final String PARTY_INTRODUCE = "introduce";

    /**
     * ButterKnife.inject must come before findViews, which adds the header and footer to the
     * injected mListView. initData must come before any case that reads or replaces mParty. init
     * runs only inside the cases below: directly, or, for FROM_PUBLIC_ING, after the detail
     * request finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish01);
        ButterKnife.inject(this);
        initData();
        findViews();

        Bundle buddle = getIntent().getExtras();

        // Without extras or without the "From" key, nothing below runs except the EventBus
        // registration.
        if (buddle != null && buddle.containsKey("From")) {
            switch (buddle.getInt("From")) {
                case FROM_PUBLIC_ING:
                    is_edit = true;
                    is_publish = false;
                    partyID = buddle.getString("party_id");
                    // Loads the party from the server. Its onFinish calls init, and when the
                    // response code is not "1000", mParty stays the empty party from initData.
                    getPartyDetialData(buddle.getString("party_id"));
                    break;
                case FROM_CUSTOM_PARTY:
                    // The guide runs 500 ms later through a Handler on this thread, after init
                    // below has run. It reads is_recommend as set here.
                    is_recommend = false;
                    //延时500ms
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createGuidePopWindow();
                        }
                    }, 500);
                    init();
                    break;
                case FROM_SYSTEM_RECOMMEND:
                    is_recommend = true;
                    //延时500ms
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createGuidePopWindow();

                        }
                    }, 500);
                    init();
                    break;

                case FROM_EDIT_CUSTOM_PARTY:
                    // Takes the Party passed as "data" in place of the one from initData.
                    // is_publish true hides the save button in initBar and selects code 5 in
                    // publishParty.
                    mParty = (Party) getIntent().getExtras().get("data");
                    partyID = mParty.id;
                    is_edit = true;
                    is_publish = true;
                    is_recommend = false;
                    init();
                    break;

                case FROM_CUSTOM_PARTY_BY_USER:
                    // init runs before the contacts are applied, so mAdapter exists when it is
                    // notified. mOtherUsers is still empty at this point, so participate ends up
                    // holding just the passed contacts, each with is_invite "2". An empty list
                    // leaves the views and participate as init set them.
                    is_recommend = false;
                    init();
                    List<Contacts> peo = (List<Contacts>) buddle.getSerializable("data");
                    mDatas.clear();
                    mDatas.addAll(peo);
                    mAdapter.notifyDataSetChanged();
                    if (peo.size() > 0) {
                        mUserCount.setText(String.format(getString(R.string.invite_count), mDatas.size()));
                        mShowAddUser.setVisibility(View.VISIBLE);
                        mAddUserInit.setVisibility(View.GONE);
                        mParty.participate.clear();
                        mParty.participate.addAll(mOtherUsers);
                        for (int i = 0; i < peo.size(); i++) {
                            Participate participate = new Participate();
                            participate.phone = peo.get(i).phone;
                            participate.invite_id = peo.get(i).num_belong;
                            participate.link_id = peo.get(i).id;
                            participate.is_invite = "2";
                            mParty.participate.add(participate);
                        }
                    }
                    break;
            }
        }

        // onEvent receives ActivePlanEvent while this is registered; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * initBar, initViewVis and initListener use the views found in findViews. initHeadUserView
     * must create mAdapter over mDatas before the participant loop below appends to mDatas. The
     * radio listener from initListener is in place before the payment block sets a button.
     */
    private void init() {
        initBar();
        initViewVis();
        initListener();
        initListView();
        initHeadUserView();

        // Payment codes are "0" my treat, "1" AA and "2" the baichi option, matching the radio
        // listener in initListener. An unknown code leaves no button checked. An empty code
        // defaults to "0". Because initListener has already run, setChecked also fires the
        // listener, which writes the same code back.
        if (!TextUtils.isEmpty(mParty.payment_type)) {
            switch (mParty.payment_type) {
                case "0":
                    payButtonMy.setChecked(true);
                    break;
                case "1":
                    payButtonAA.setChecked(true);
                    break;
                case "2":
                    payButtonBaichi.setChecked(true);
                    break;
            }

        } else {
            mParty.payment_type = "0";
            payButtonMy.setChecked(true);
        }


        if (!TextUtils.isEmpty(mParty.party_theme)) {
            mEditText.setText(mParty.party_theme);
        }

        // c_time and e_time are seconds stored as strings and are multiplied by 1000 for Date, so
        // "60" becomes 60000 ms. e_time is parsed here too, so a set c_time needs a numeric
        // e_time.
        if (!TextUtils.isEmpty(mParty.c_time)) {
            partyTimeShow.setVisibility(View.VISIBLE);
            partyTime.setVisibility(View.GONE);
            partyStartTime.setText(DateHelper.format(new Date(Long.valueOf(mParty.c_time) * 1000), "yy-MM-dd  HH:mm"));
            partyEndTime.setText(DateHelper.format(new Date(Long.valueOf(mParty.e_time) * 1000), "yy-MM-dd  HH:mm"));
        } else {
            partyTimeShow.setVisibility(View.GONE);
            partyTime.setVisibility(View.VISIBLE);
        }


        // The participant list is split in two. Entries whose link_id is found in the local
        // contacts (app users and phone numbers alike) go to mDatas, for the gallery, and to
        // mOrgUser. All others go to mOtherUsers. mDatas is appended to here, not cleared.
        if (mParty.participate.size() > 0) {
            mOrgUser.clear();
            //放置不是本地用户的数据
            mOtherUsers.clear();
            ContactDao contactDao = new ContactDao(ctx);
            for (Participate p : mParty.participate) {
                //先从有效人中找
                if (!TextUtils.isEmpty(p.link_id)) {
                    Contacts contact = contactDao.queryWithId(p.link_id);
                    if (contact != null) {
                        mDatas.add(contact);
                        mOrgUser.add(p);
                        continue;
                    }
                }

                mOtherUsers.add(p);
            }

            // Shows the gallery and count when any contact matched. Otherwise it shows the empty
            // invite prompt, even though participate may still hold entries that are not contacts.
            if (mDatas.size() > 0) {
                mUserCount.setText(String.format(getString(R.string.invite_count), mDatas.size()));
                mShowAddUser.setVisibility(View.VISIBLE);
                mAddUserInit.setVisibility(View.GONE);
            } else {
                mShowAddUser.setVisibility(View.GONE);
                mAddUserInit.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shows mDatas left to right in a horizontal RecyclerView. Callers change mDatas and then call
     * mAdapter.notifyDataSetChanged.
     */
    private void initHeadUserView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mInviteUser.setLayoutManager(linearLayoutManager);
        mAdapter = new UserGalleryAdapter(this, mDatas);
        mInviteUser.setAdapter(mAdapter);
    }

    /**
     * Empty lists let the size checks in init, initViewVis and checkPublishData run on a party
     * that has no data yet.
     */
    private void initData() {
        mParty = new Party();
        mParty.activeEntity = new ArrayList<>();
        mParty.participate = new ArrayList<>();
    }

    /**
     * The title is fixed text for edit or for create. Publish and save act only when
     * AccountUtils.isComplateUser returns true. The back button goes through the same confirmation
     * as the back key.
     */
    private void initBar() {
        if (is_edit) {
            tv_title.setText("编辑聚会");
        } else {
            tv_title.setText("创建聚会");
        }
        btn_save.setVisibility(is_publish ? View.GONE : View.VISIBLE);

        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.isComplateUser(LaunchedAParty.this)) {
                    publishParty();
                }
            }
        });

        btn_back_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.isComplateUser(LaunchedAParty.this)) {
                    saveParty();
                }
            }
        });
    }

    /**
     * The lockable loading view stays up until onFinish dismisses it and runs init.
     */
    private void getPartyDetialData(String id) {
        showLockableLoading();
        OneApi.lookINParty(ctx, id, new JsonCallback(ctx) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if (object.get("code").equals("1000")) {
                        mParty = Party.parsePartyDetial(object);

                        // A loaded party therefore shows the add-activity button, not the
                        // custom-activity one.
                        is_recommend = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                init();
            }
        });

    }

    /**
     * Only one of the two preference flags is consulted, depending on is_recommend. Either way,
     * the guide chain starts at step 2.
     */
    private void createGuidePopWindow() {

        if (OnePreference.getInstance(ctx).isGuidePartyDiy() && !is_recommend) {
            showGuide(2);
        }

        if (OnePreference.getInstance(ctx).isGuidePartyCus() && is_recommend) {
            showGuide(2);
        }
    }

    /**
     * Steps chain through clicks: 2, then 1, then 3 when is_recommend is false or 4 when it is
     * true. Step 3 clears the flag that gates the guide for non-recommended parties, and step 4
     * clears the one for recommended parties, so a finished chain is not shown again. Each step
     * builds its own GuidePopWindow from a bundled image name.
     */
    private void showGuide(int step) {

        GuidePopWindow popWindow = new GuidePopWindow();
        switch (step) {
            case 1:
                popWindow.init(ctx, "bg_party_guide_baichihuo.png");
                popWindow.setOnGuideClickListener(new GuidePopWindow.OnGuideClickListener() {
                    @Override
                    public void onGuideClick() {
                        if (is_recommend) {
                            showGuide(4);
                        } else {
                            showGuide(3);
                        }
                    }
                });
                break;

            case 2:
                popWindow.init(ctx, "bg_party_guide_add_friend.png");
                popWindow.setOnGuideClickListener(new GuidePopWindow.OnGuideClickListener() {
                    @Override
                    public void onGuideClick() {
                        showGuide(1);
                    }
                });
                break;

            case 3:
                popWindow.init(ctx, "bg_party_guide_add_active.png");
                popWindow.setOnGuideClickListener(new GuidePopWindow.OnGuideClickListener() {
                    @Override
                    public void onGuideClick() {
                        OnePreference.getInstance(ctx).setGuidePartyDiy(false);
                    }
                });
                break;

            case 4:
                popWindow.init(ctx, "bg_party_guide_custom_active.png");
                popWindow.setOnGuideClickListener(new GuidePopWindow.OnGuideClickListener() {
                    @Override
                    public void onGuideClick() {
                        OnePreference.getInstance(ctx).setGuidePartyCus(false);
                    }
                });
                break;
        }

        popWindow.show();
    }

    /**
     * Also called after a row is deleted in showActiveAction, so deleting the last activity hides
     * editTitleActive.
     */
    private void initViewVis() {
        if (is_recommend) {
            mAddPartyEvent.setVisibility(View.GONE);
            btnCusPartyActive.setVisibility(View.VISIBLE);
        } else {
            mAddPartyEvent.setVisibility(View.VISIBLE);
            btnCusPartyActive.setVisibility(View.GONE);
        }

        if (mParty.activeEntity.size() > 0) {
            editTitleActive.setVisibility(View.VISIBLE);
        } else {
            editTitleActive.setVisibility(View.GONE);
        }
    }

    /**
     * Rows come from mParty.activeEntity. Child clicks in rows reach onItemChildClick through this
     * activity.
     */
    private void initListView() {
        mRListAdapter = new EditPartyRecAdpater();
        mRListAdapter.setDatas(mParty.activeEntity);
        mRListAdapter.setOnItemChildClickListener(this);
        mListView.setAdapter(mRListAdapter);
    }

    /**
     * Every header or footer control goes to onClick. The radio listener maps the checked button
     * to payment_type, the reverse of the switch in init.
     */
    private void initListener() {
        mAddPartyEvent.setOnClickListener(this);
        mInviteUserTvBtn.setOnClickListener(this);
        mInviteBtn.setOnClickListener(this);
        mInviteCheck.setOnClickListener(this);
        partyTime.setOnClickListener(this);
        partyTimeShow.setOnClickListener(this);
        btnCusPartyActive.setOnClickListener(this);

        payGroupBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pay_my:
                        mParty.payment_type = "0";
                        break;
                    case R.id.rb_pay_aa:
                        mParty.payment_type = "1";
                        break;
                    case R.id.rb_pay_bai_chi:
                        mParty.payment_type = "2";
                        break;
                }
            }
        });
    }

    /**
     * The header and footer are added to mListView here, before initListView sets the adapter. The
     * form fields are then found inside the header, and the add-activity button inside the footer.
     */
    private void findViews() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.headerview_launch_party, null);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.footerview_launch_party, null);

        mListView.addFooterView(mFooterView);
        mListView.addHeaderView(mHeaderView);


        mAddPartyEvent = (Button) mFooterView.findViewById(R.id.iv_add_new_party_type);
        mEditText = (EditText) mHeaderView.findViewById(R.id.et_input_theme);
        mUserCount = (TextView) mHeaderView.findViewById(R.id.tv_user_count);
        mInviteUserTvBtn = (TextView) mHeaderView.findViewById(R.id.tv_invite);
        mAddUserInit = mHeaderView.findViewById(R.id.ll_add_user_init_face);
        mShowAddUser = mHeaderView.findViewById(R.id.ll_show_add_user);
        mInviteUser = (RecyclerView) mHeaderView.findViewById(R.id.rl_choose_take_in_user);
        mInviteCheck = (TextView) mHeaderView.findViewById(R.id.tv_check);
        mInviteBtn = (TextView) mHeaderView.findViewById(R.id.tv_party_invite);

        partyTime = (TextView) mHeaderView.findViewById(R.id.tv_setting_choose_time);
        partyTimeShow = mHeaderView.findViewById(R.id.btn_setting_time);
        partyStartTime = (TextView) mHeaderView.findViewById(R.id.active_start_time);
        partyEndTime = (TextView) mHeaderView.findViewById(R.id.active_end_time);

        payButtonMy = (RadioButton) mHeaderView.findViewById(R.id.rb_pay_my);
        payButtonAA = (RadioButton) mHeaderView.findViewById(R.id.rb_pay_aa);
        payButtonBaichi = (RadioButton) mHeaderView.findViewById(R.id.rb_pay_bai_chi);

        payGroupBtn = (RadioGroup) mHeaderView.findViewById(R.id.gp_payment);

        editTitleActive = mHeaderView.findViewById(R.id.tv_title_edit_active);
    }

    /**
     * tv_invite and tv_party_invite both open the contact picker. btn_setting_time and
     * tv_setting_choose_time both open the time dialog. tv_check opens the list of people already
     * invited.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite:
                chooseUser(false);
                break;

            case R.id.tv_party_invite:
                chooseUser(false);
                break;

            case R.id.tv_check:
                chooseUser(true);
                break;

            case R.id.btn_setting_time:
                settingTime();
                break;

            case R.id.tv_setting_choose_time:
                settingTime();
                break;

            case R.id.iv_add_new_party_type:
                showChooseType();
                break;
            case R.id.btn_custom_party_active:
                //定制活动
                customPartyActive();
                break;
        }
    }

    /**
     * Requires at least one participant and passes their count as peo_count. With none, only a
     * toast is shown.
     */
    private void customPartyActive() {

        if(mParty.participate.size()>0) {
            Intent intent = new Intent(ctx, HelpCustomActivity.class);
            intent.putExtra("peo_count", mParty.participate.size());
            startActivity(intent);
        }else{

            Helper.showToast("推荐活动是需要选择盆友的，亲！");

        }
    }

    /**
     * After validation, sets user_id and picks one code from the flags: a new party sends 2, an
     * edited unpublished party sends 4, and a published party sends 5. Codes 4 and 5 go out with
     * partyID as the id. The three conditions exclude each other, so at most one request goes out.
     */
    private void publishParty() {
        if (checkPublishData()) {
            mParty.user_id = UserPreference.getUserId(BaseApplication.context());
            if (!is_publish && !is_edit) {
                //第一次创建-发布出去-发起
                netWorkPublic("2");
            }

            if (is_edit && !is_publish) {
                //编辑后-发布出去-发起
                mParty.id = partyID;
                netWorkPublic("4");
            }

            if (is_edit && is_publish) {
                //已发布的聚会修改后发起
                mParty.id = partyID;
                netWorkPublic("5");
            }

        }
    }

    /**
     * There is no save branch for an already published party (is_edit and is_publish both true);
     * initBar hides the save button in that mode.
     */
    private void saveParty() {
        if (checkPublishData()) {
            mParty.user_id = UserPreference.getUserId(BaseApplication.context());
            if (!is_publish && !is_edit) {
                //第一次创建-保存
                netWorkPublic("1");
            }

            if (is_edit && !is_publish) {
                //编辑后-保存
                mParty.id = partyID;
                netWorkPublic("3");
            }
        }
    }

    /**
     * Opens the detail screen with the party parsed from the server response, then finishes this
     * one.
     */
    private void goPartyDetial(Party party) {
        Intent intent = new Intent(ctx, PartyDetailActivity02.class);
        intent.putExtra("From", PartyDetailActivity02.FROM_CREATE_PUBLIC_SUC);
        intent.putExtra("data", party);
        startActivity(intent);
        finish();
    }


    /**
     * Checks theme, start time, participants, activities and each activity's location in that
     * order, and returns false with a toast at the first failure. It writes into mParty along the
     * way: the trimmed theme and the default descriptions stay set even when a later check fails.
     */
    private boolean checkPublishData() {
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            Helper.showToast("亲，请输入聚会主题！");
            return false;
        } else {
            mParty.party_theme = mEditText.getText().toString().trim();
        }

        if (TextUtils.isEmpty(mParty.c_time)) {
            Helper.showToast("输入一下时间嘛，不耽搁！");
            return false;
        }

        if (mParty.participate.size() == 0) {
            Helper.showToast("不选盆友怎么聚会呢！");
            return false;

        }

        if (mParty.activeEntity.size() == 0) {
            Helper.showToast("需要选择参与的活动哦");
            return false;
        } else {
            String[] typeDes = getResources().getStringArray(R.array.party_type_active_des_arrays);
            for (int j = 0; j < mParty.activeEntity.size(); j++) {

                // An activity with no description gets the default from the string array at
                // active_type - 1. For example, active_type 1 takes typeDes[0]. active_type must lie
                // between 1 and the array length.
                if (TextUtils.isEmpty(mParty.activeEntity.get(j).decription)) {
                    mParty.activeEntity.get(j).decription = typeDes[mParty.activeEntity.get(j).active_type - 1];
                }
            }

            // Location is checked only after every description has its default. The first activity
            // without a location stops the loop.
            for (int i = 0; i < mParty.activeEntity.size(); i++) {
                if (TextUtils.isEmpty(mParty.activeEntity.get(i).location)) {
                    //给出提示，滚动到该活动
                    Helper.showToast("请选择获得的位置");
                    mListView.setSelection(i);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * action_type tells the server what to do: 1 first save, 2 first publish, 3 save after edit, 4
     * publish after edit, 5 modify a published party. Each success closes this screen; after a
     * server error message it stays open with what the user entered.
     */
    private void netWorkPublic(final String type) {
        // The callback compares the same code, through the final type parameter, to choose what to
        // do on success.
        mParty.action_type = type;//发布类型 保存/发起

        showLoading();
        OneApi.createParty(this, mParty, new JsonCallback(this) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // Only code "1000" counts as success. A JSONException is printed and leaves
                    // the screen as it is.
                    if (object.get("code").equals("1000")) {
                        if (type.equals("1")) {
                            Helper.showToast("聚会保存成功---变为编辑中");
                            // For codes 1 and 3, MainActivity01 is started first when
                            // BaseApplication reports it is not open. This screen finishes in both
                            // branches.
                            if (!((BaseApplication) getApplication()).getIsMainOpened()) {
                                startActivity(new Intent(ctx, MainActivity01.class));
                                finish();
                            } else {
                                finish();
                            }
                        } else if (type.equals("2")) {
                            // Codes 2, 4 and 5 parse the response into a Party and go to its
                            // detail screen through goPartyDetial.
                            Helper.showToast("新聚会发布成功");
                            //解析参数转到详情
                            goPartyDetial(Party.parsePartyDetial(object));
                        } else if (type.equals("3")) {
                            Helper.showToast("发起中修改成功");
                            if (!((BaseApplication) getApplication()).getIsMainOpened()) {
                                startActivity(new Intent(ctx, MainActivity01.class));
                                finish();
                            } else {
                                finish();
                            }
                        } else if (type.equals("4")) {
                            Helper.showToast("发起中--到发布成功");
                            goPartyDetial(Party.parsePartyDetial(object));
                        } else if (type.equals("5")) {
                            Helper.showToast("发布--修改");
                            goPartyDetial(Party.parsePartyDetial(object));
                        }

                    } else {
                        Helper.showToast(object.getString("message"));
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
     * Passes the stored range to ChoosePartyTime in milliseconds, or 0 and 0 when either end is
     * null. saveTime gets milliseconds back and stores whole seconds as strings, so 90500 ms
     * becomes "90". The display is then drawn from the stored seconds, so the remainder is
     * dropped.
     */
    private void settingTime() {

        long s_sTime = 0;
        long e_sTime = 0;
        if (mParty.c_time != null && mParty.e_time != null) {
            s_sTime = Long.valueOf(mParty.c_time) * 1000;
            e_sTime = Long.valueOf(mParty.e_time) * 1000;

        }
        ChoosePartyTime dialog = new ChoosePartyTime(this, s_sTime, e_sTime, new ChoosePartyTime.ITimeChooseDialogSaveListener() {
            @Override
            public void saveTime(long startTime, long endTime) {
                mParty.c_time = Long.toString(startTime / 1000);
                mParty.e_time = Long.toString(endTime / 1000);


                partyTimeShow.setVisibility(View.VISIBLE);
                partyTime.setVisibility(View.GONE);
                partyStartTime.setText(DateHelper.format(new Date(Long.valueOf(mParty.c_time) * 1000), "yy-MM-dd  HH:mm"));
                partyEndTime.setText(DateHelper.format(new Date(Long.valueOf(mParty.e_time) * 1000), "yy-MM-dd  HH:mm"));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Logs a click event, then opens the type picker seeded with the current activities. Its
     * result replaces activeEntity in place and refreshes the list. The edit title is shown only
     * when the new list is non-empty.
     */
    private void showChooseType() {
        MobclickAgent.onEvent(this, "tool_click_choose_type");

        choosePartyTypeFragment = ChoosePartyTypeFragment.newInstance(mParty.activeEntity);

        choosePartyTypeFragment.show(getSupportFragmentManager(), "ChoosePartyFragment");
        choosePartyTypeFragment.setChoosePartyTypeListener(new ChoosePartyTypeFragment.ChoosePartyTypeListener() {
            @Override
            public void onFinish(List<Active> types) {

                mParty.activeEntity.clear();
                mParty.activeEntity.addAll(types);
                mRListAdapter.notifyDataSetChanged();

                if (types.size() > 0) {
                    editTitleActive.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Results other than RESULT_OK are ignored. RQ_FORM_CREATE_CUS_TEM and
     * RQ_FORM_SETTING_TIP_TIME only show a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RQ_FORM_USERCHOOSE:
                    selectUserBack(data);
                    break;

                case RQ_FORM_CREATE_CUS_TEM:
                    Helper.showToast("创建模版成功--调查");
                    break;
                case RQ_FORM_USE_TEMP:
                    // Only the template's model_name is used, in the toast.
                    SurveyTemplate template = (SurveyTemplate) data.getSerializableExtra("template");
                    Helper.showToast("选择模版成功--调查" + template.model_name);
                    break;

                case RQ_FORM_PARTY_INTRODUCE:
                    mParty.introduce = data.getStringExtra(PARTY_INTRODUCE);
                    Helper.showToast("介绍返回成功" + mParty.introduce.substring(0, 3));
                    break;

                case RQ_FORM_SETTING_TIP_TIME:
                    Helper.showToast("聚会提醒设置成功");
                    break;

                case RQ_FORM_SETTING_ACTIVE_POS:
                    // pos is the row index that onItemChildClick put into the map intent, so the
                    // address, coordinates and store name land on the activity that was tapped.
                    // The row then shows "location(store_name)".
                    int pos = (int) data.getExtras().get(EXT_ACTIVE_POS);

                    mParty.activeEntity.get(pos).location = (String) data.getExtras().get("address");
                    mParty.activeEntity.get(pos).latitude = (String) data.getExtras().get("latitude");
                    mParty.activeEntity.get(pos).longtitude = (String) data.getExtras().get("longitude");
                    mParty.activeEntity.get(pos).store_name = (String) data.getExtras().get("name");

                    mRListAdapter.notifyDataSetChanged();

                    break;

                case RQ_FORM_CHECK_USER:
                    // For a published party, the returned "data" list replaces participate
                    // directly, without mOtherUsers. Otherwise the result is read like a contact
                    // pick, under "selectUser".
                    if (is_publish) {
                        mParty.participate.clear();
                        mParty.participate.addAll((List<Participate>) data.getSerializableExtra("data"));
                        // The gallery and the count keep only the contacts still invited.
                        ArrayList<String> left = new ArrayList<>();
                        for (Participate p : mParty.participate) {
                            left.add(p.link_id);
                        }
                        // Walking down from the end means remove(i) only shifts entries already
                        // checked. With ids a, b and c, and only a left, c is removed at index 2,
                        // then b at index 1.
                        for (int i = mDatas.size() - 1; i >= 0; i--) {
                            if (!left.contains(mDatas.get(i).id)) {
                                mDatas.remove(i);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        mUserCount.setText(String.format(getString(R.string.invite_count), mDatas.size()));
                        break;
                    }
                    selectUserBack(data);
                    break;
            }
        }

    }

    /**
     * EventBus finds this subscriber by its method name, onEvent. It switches the footer from the
     * custom-activity button to the add button, replaces the activities with the event's plans,
     * and stores the shop parameters as a JSON string in recommend. is_recommend itself is left
     * unchanged.
     */
    public void onEvent(ActivePlanEvent event) {
        btnCusPartyActive.setVisibility(View.GONE);
        mAddPartyEvent.setVisibility(View.VISIBLE);
        editTitleActive.setVisibility(View.VISIBLE);


        mParty.activeEntity.clear();
        mParty.activeEntity.addAll(event.getPlans());
        mParty.recommend = new Gson().toJson(event.getShopPara());
        mRListAdapter.notifyDataSetChanged();
    }

    /**
     * Pairs with the register at the end of onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The chosen contacts replace participate. Participants kept in mOtherUsers by init, which are
     * not among the local contacts, are added back.
     */
    private void selectUserBack(Intent data) {
        Helper.showToast("用户选择成功");
        List<Contacts> seletU = (List<Contacts>) data.getSerializableExtra("selectUser");
        mDatas.clear();
        mDatas.addAll(seletU);
        mUserCount.setText(String.format(getString(R.string.invite_count), mDatas.size()));
        mAdapter.notifyDataSetChanged();

        mShowAddUser.setVisibility(View.VISIBLE);
        mAddUserInit.setVisibility(View.GONE);
        mParty.participate.clear();
        mParty.participate.addAll(mOtherUsers);
        for (Contacts c : seletU) {
            Participate participate = new Participate();
            participate.phone = c.phone;
            participate.invite_id = c.num_belong;
            participate.link_id = c.id;
            participate.is_invite = "2";
            mParty.participate.add(participate);
        }
    }

    /**
     * Starts the survey editor under RQ_FORM_CREATE_CUS_TEM, whose OK result only shows a toast in
     * onActivityResult.
     */
    private void createSurvey() {
        Intent intent = new Intent(this, CreateSurveyActivity.class);
        intent.putExtra("From", "create");
        startActivityForResult(intent, RQ_FORM_CREATE_CUS_TEM);
    }

    /**
     * Only the positive button finishes the screen. Nothing in mParty is saved or sent, and cancel
     * just closes the dialog.
     */
    private void back() {

        final PeachMessageDialog dialog = new PeachMessageDialog(ctx);
        dialog.setTitle("提示");
        if (is_edit) {
            dialog.setMessage("确定要编辑发布聚会吗？");
        } else {
            dialog.setMessage("确定要放弃发布聚会吗？");
        }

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
     * super is not called, so the back key always goes through the confirmation in back.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * b true shows the people already invited. For a published party, this opens the statistic
     * view, which returns the participants left under RQ_FORM_CHECK_USER. Otherwise,
     * HasInviteActivity returns a selection under RQ_FORM_CHECK_USER. b false opens the contact
     * picker, and passes the current selection only when it is non-empty.
     */
    private void chooseUser(boolean b) {
        Intent intent = new Intent();
        if (b) {
            if (is_publish) {

                // The statistic screen gets all of participate, including entries that are not
                // local contacts. HasInviteActivity gets only mDatas.
                intent.setClass(this, HasInviteStatisticActivity.class);
                intent.putExtra("data", (Serializable) mParty.participate);
                startActivityForResult(intent, RQ_FORM_CHECK_USER);
            } else {
                intent.setClass(this, HasInviteActivity.class);
                intent.putExtra("selectUser", (Serializable) mDatas);
                startActivityForResult(intent, RQ_FORM_CHECK_USER);
            }
        } else {
            intent.setClass(this, ContactInviteActivity.class);
            if (mDatas.size() > 0) {
                intent.putExtra("selectUser", (Serializable) mDatas);
            }
            startActivityForResult(intent, RQ_FORM_USERCHOOSE);
        }
    }

    /**
     * i is the row position in the adapter's own list. btn_remove opens the move and delete
     * dialog, search_clear empties the description, and et_pos opens the map for that row.
     */
    @Override
    public void onItemChildClick(View view, final int i) {
        switch (view.getId()) {
            case R.id.btn_remove:
                showActiveAction(i);
                break;
            case R.id.search_clear:
                // Storing "" makes checkPublishData fall back to the default description for this
                // activity.
                mParty.activeEntity.get(i).decription = "";
                mRListAdapter.notifyDataSetChanged();
                break;

            case R.id.et_pos:
                Active active = mParty.activeEntity.get(i);
                Intent posIntent = new Intent(this, MapActivity.class);
                if (!TextUtils.isEmpty(active.latitude) && !TextUtils.isEmpty(active.longtitude)) {
                    posIntent.putExtra("latitude", active.latitude);
                    posIntent.putExtra("longitude", active.longtitude);
                }
                // The row index goes out as EXT_ACTIVE_POS, and onActivityResult reads it back
                // under RQ_FORM_SETTING_ACTIVE_POS. Coordinates are sent only when both are
                // non-empty.
                posIntent.putExtra(EXT_ACTIVE_POS, i);
                posIntent.putExtra("From", MapActivity.MAP_FROM_ACTIVE_SELECT_POSTION);

                startActivityForResult(posIntent, RQ_FORM_SETTING_ACTIVE_POS);
                break;
        }

    }

    /**
     * i is the row position captured when the dialog opened. Up and down moves use remove then add
     * at the neighbouring index. At either end, a toast is shown and the dialog stays open.
     */
    private void showActiveAction(final int i) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View localView = View.inflate(this, R.layout.dialog_active_action, null);

        final Button btn_move_up = (Button) localView.findViewById(R.id.btn_move_up);
        final Button btn_move_down = (Button) localView.findViewById(R.id.btn_move_down);

        Button btn_delect = (Button) localView.findViewById(R.id.btn_remove);
        Button btn_cancle = (Button) localView.findViewById(R.id.btn_cancle);
        localView.findViewById(R.id.view_divide).setVisibility(View.VISIBLE);
        btn_move_up.setVisibility(View.VISIBLE);
        btn_move_down.setVisibility(View.VISIBLE);
        btn_move_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i == 0) {
                    Helper.showToast("已经是最顶部的活动了");
                } else {
                    // Moving row 2 up removes it at index 2 and inserts it at 1, so the row that
                    // was at 1 becomes 2.
                    Active active = mParty.activeEntity.get(i);
                    mParty.activeEntity.remove(i);
                    mParty.activeEntity.add(i - 1, active);
                    mRListAdapter.notifyDataSetChanged();
                    alertDialog.dismiss();
                }
            }
        });

        btn_move_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound uses the list size at click time.
                if (i == mParty.activeEntity.size() - 1) {
                    Helper.showToast("已经是最底部的活动了");
                } else {
                    Active active = mParty.activeEntity.get(i);
                    mParty.activeEntity.remove(i);
                    mParty.activeEntity.add(i + 1, active);
                    mRListAdapter.notifyDataSetChanged();
                    alertDialog.dismiss();
                }
            }
        });

        btn_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal needs no end check, because i came from a row that is in the list.
                mParty.activeEntity.remove(i);
                mRListAdapter.notifyDataSetChanged();
                initViewVis();
                alertDialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The window is changed after show(): setContentView replaces the AlertDialog's layout
        // with localView, and the width is set to the full display width. The dialog sits at the
        // bottom with the SelectPicDialog animation.
        alertDialog.show();
        WindowManager windowManager = getWindowManager();
        Window window = alertDialog.getWindow();
        window.setContentView(localView);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = display.getWidth();
        params.width = width;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.SelectPicDialog);
    }

    /**
     * Binds each Active in mParty.activeEntity to a row. sub_id 0 shows the custom layout, with an
     * editable description and a location field. Any other sub_id shows the recommended-shop
     * layout.
     */
    private class EditPartyRecAdpater extends BGAAdapterViewAdapter<Active> {
        /**
         * Row position read from the tag of the description field on the last finger-up touch.
         */
        private Integer index = -1;

        public EditPartyRecAdpater() {
            super(ctx, R.layout.list_item_rec_active);
        }

        /**
         * Listeners attached here are tied to the holder, not to a row. MyTextWatcher therefore
         * reads the row from the et_des tag every time, and fillData sets that tag for custom
         * rows.
         */
        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
            viewHolderHelper.setItemChildClickListener(R.id.btn_remove);
            viewHolderHelper.setItemChildClickListener(R.id.btn_more_sug);
            viewHolderHelper.setItemChildClickListener(R.id.et_pos);
            viewHolderHelper.setItemChildClickListener(R.id.search_clear);

            ((EditText) viewHolderHelper.getView(R.id.et_des)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (Integer) v.getTag();
                    }
                    // Returning false lets the EditText still handle the touch itself, so it takes
                    // focus and places the cursor.
                    return false;
                }
            });

            ((EditText) viewHolderHelper.getView(R.id.et_des)).addTextChangedListener(new MyTextWatcher(viewHolderHelper));
        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Active model) {
            // active_type counts from 1, so type 1 uses PARTY_TYPE[0]. The same lookup repeats in
            // the shop branch.
            viewHolderHelper.setImageResource(R.id.iv_active_image, Constant.PARTY_TYPE[model.active_type - 1]);
            if (!TextUtils.isEmpty(model.type_name)) {
                viewHolderHelper.setText(R.id.tv_ac_type_name, model.type_name);
            }
            if (model.sub_id == 0) {
                viewHolderHelper.setVisibility(R.id.ll_rec_active, View.GONE);
                viewHolderHelper.setVisibility(R.id.ll_diy_active, View.VISIBLE);
                // The tag must be set before the setText below: setText fires afterTextChanged,
                // which reads this tag and writes the text into this activity's decription.
                viewHolderHelper.setTag(R.id.et_des, position);
                if (!TextUtils.isEmpty(model.decription)) {
                    ((EditText) viewHolderHelper.getView(R.id.et_des)).setText(model.decription);
                } else {
                    ((EditText) viewHolderHelper.getView(R.id.et_des)).setText("");
                }

                // With location A and store B, the field reads "A(B)". With no location, the field
                // is not set here.
                if (!TextUtils.isEmpty(model.location)) {
                    if (!TextUtils.isEmpty(model.store_name)) {
                        viewHolderHelper.setText(R.id.et_pos, model.location  + "(" + model.store_name + ")");
                    } else {

                        viewHolderHelper.setText(R.id.et_pos, model.location);
                    }
                }

            } else {
                // The shop layout repeats the icon and type name, then fills shop name, score,
                // comments, average spend, sub type, address, distance, image, description,
                // prices, sales and copies. Each is filled only when present.
                viewHolderHelper.setVisibility(R.id.ll_rec_active, View.VISIBLE);
                viewHolderHelper.setVisibility(R.id.ll_diy_active, View.GONE);

                viewHolderHelper.setImageResource(R.id.iv_active_image, Constant.PARTY_TYPE[model.active_type - 1]);
                if (!TextUtils.isEmpty(model.type_name)) {
                    viewHolderHelper.setText(R.id.tv_ac_type_name, model.type_name);
                }
                if (!TextUtils.isEmpty(model.store_name)) {
                    viewHolderHelper.setText(R.id.tv_shop_title, model.store_name);
                }

                if (!TextUtils.isEmpty(model.score)) {
                    viewHolderHelper.setText(R.id.tv_score, model.score + "分");
                }

                if (!TextUtils.isEmpty(model.comment_num)) {
                    viewHolderHelper.setText(R.id.tv_comment_count, model.comment_num + "评分");
                }
                if (!TextUtils.isEmpty(model.avg)) {
                    viewHolderHelper.setText(R.id.tv_per_expense, "人均:" + model.avg);
                }
                if (!TextUtils.isEmpty(model.sub_name)) {
                    viewHolderHelper.setText(R.id.tv_active_type_name, model.sub_name);
                }
                if (!TextUtils.isEmpty(model.location)) {
                    viewHolderHelper.setText(R.id.tv_shop_address, model.location);
                }
                if (!TextUtils.isEmpty(model.distance)) {
                    // distance is parsed as a double, cut to an int, then integer-divided by 1000,
                    // so "2999.7" gives 2999 and then 2.
                    Double dis = Double.valueOf(model.distance);
                    int iDis = dis.intValue();
                    viewHolderHelper.setText(R.id.tv_distance, iDis / 1000 + "千米");
                }

                if (!TextUtils.isEmpty(model.tiny_image)) {
                    // The shop image loads through the shared ImageLoader with the app's global
                    // display options.
                    ImageLoader.getInstance().displayImage(model.tiny_image, (ImageView) viewHolderHelper.getView(R.id.iv_shop_image_show), ImageLoaderOptions.global());
                }
                if (!TextUtils.isEmpty(model.decription)) {
                    viewHolderHelper.setText(R.id.tv_good_des_title, model.decription);
                }
                if (model.current_price != 0) {
                    // Both prices are divided by 100 before display, and are left unset when 0.
                    viewHolderHelper.setText(R.id.tv_price, "Y" + model.current_price / 100);
                }

                if (model.market_price != 0) {
                    viewHolderHelper.setText(R.id.tv_org_price, String.valueOf(model.market_price / 100));
                }
                if (!TextUtils.isEmpty(model.sale_num)) {
                    viewHolderHelper.setText(R.id.tv_sale_count, "已售" + model.sale_num);
                }
                // Uses the gallery count mDatas.size(), so after the contact list changes, the
                // rows show the new count only when the list adapter redraws.
                viewHolderHelper.setText(R.id.tv_people_count, mDatas.size() + "");
                if (!TextUtils.isEmpty(model.copies)) {
                    viewHolderHelper.setText(R.id.tv_pay_count, model.copies);
                }
            }
        }

        /**
         * onTextChanged shows the clear button only while the text is non-empty. afterTextChanged
         * saves the trimmed text as the description of the row whose position is in the et_des
         * tag, including for the setText calls made by fillData.
         */
        class MyTextWatcher implements TextWatcher {
            private BGAViewHolderHelper mHolder;

            public MyTextWatcher(BGAViewHolderHelper holder) {
                mHolder = holder;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the field's whole text after the change, so deleting the last character
                // hides the clear button.
                if (s.length() > 0) {
                    mHolder.setVisibility(R.id.search_clear, View.VISIBLE);

                } else {
                    mHolder.setVisibility(R.id.search_clear, View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The tag must hold an Integer, and fillData sets it for custom rows before
                    // any setText.
                    int position = (Integer) ((EditText) mHolder.getView(R.id.et_des)).getTag();
                    mParty.activeEntity.get(position).decription = s.toString().trim();
                }
            }
        }

    }
}
