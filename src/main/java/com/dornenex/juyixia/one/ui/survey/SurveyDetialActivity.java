/*
 * Shows one survey's detail screen: a zooming header with the creator, theme, inviter strip and
 * question count, above a list of questions whose options can be ticked. onCreate reads the "From"
 * mode to decide whether the viewer owns the survey. It then either fetches the survey by id, or
 * takes a complete one from the intent and notifies its inviters. init() must run before
 * reflashView(), which fills the header and adapters from mSurveyDetial, the state every handler
 * shares. Owners can end the survey or start a party with its inviters; others submit their ticked
 * options, and the survey is then fetched again.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.Inviters;
import com.dornenex.juyixia.model.Survey;
import com.dornenex.juyixia.model.SurveyOption;
import com.dornenex.juyixia.model.SurveyQuestion;
import com.dornenex.juyixia.model.event.InfoUpdate;
import com.dornenex.juyixia.model.param.InvitePara;
import com.dornenex.juyixia.one.ui.party.LaunchedAParty;
import com.dornenex.juyixia.one.ui.survey.adapter.RecyclerAdapterDetialVoit;
import com.dornenex.juyixia.one.ui.survey.adapter.SurveyDatialUserGalleryAdapter;
import com.dornenex.juyixia.share.ShareManager;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Coder;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.SMSUtils;
import com.dornenex.juyixia.utils.TextUtil;
import com.dornenex.juyixia.utils.ViewUtils;
import com.dornenex.juyixia.widget.dialog.PeachMessageDialog;
import com.dornenex.juyixia.widget.recyclerview.PullToZoomRecyclerViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetialActivity extends BaseNoToolbarActivity implements View.OnClickListener
{

    /**
     * Intent extra keys. Of these, onCreate reads only EXT_SURVEY_ID and EXT_IS_OWNER; the launch
     * mode comes from the literal key "From" and a ready survey from "data".
     */
    public static final String     EXT_SURVEY_ID     = "SurveyID";
    public static final String     EXT_MESSAGE_DATA  = "messageData";
    public static final String     EXT_SURVEY_THEME  = "survey_theme";
    public static final String     EXT_SHARE_URL     = "shareUrl";
    public static final String     EXT_MESSAGE_CONTANT   = "message_contant";
    public static final String EXT_IS_OWNER = "is_owner";

    /**
     * Values of the "From" extra; the switch in onCreate handles 1, 2, 4 and 5 only.
     */
    public static final int FROM_IS_CREATE = 1;// 从创建页面过来的
    public static final int FROM_TAKN_IN = 2;// 从参与页面过来的
    public static final int FROM_PREVIEW = 3;
    public static final int FROM_APP_MESSAGE = 4;//消息中过来的
    public static final int FROM_CREATE_SEND_MESSAGE = 5;//发送完消息之后刷新页面

    public RecyclerView mUserRecycler;
    @InjectView(R.id.survey_list)
    public PullToZoomRecyclerViewEx mRecyclerView;
    public View ll_user;
    public View tv_show_more;
    public TextView tv_string_count;
    public ImageButton btnBack;
    @InjectView(R.id.btn_launch_party)
    public View btnLaunchParty;
    private View btn_share;
    private RecyclerAdapterDetialVoit mAdapter;
    private SurveyDatialUserGalleryAdapter mTakeInAdapter;
    private String surveyID = "";
    private View ib_zero;
    /**
     * Survey shown by the screen. It starts as an empty Survey so init() has an object to read
     * before a fetch replaces it, and the checkbox handler writes ticks straight into its options.
     */
    private Survey mSurveyDetial = new Survey();
    private String mShareUrl;
    private boolean is_click = false;
    /**
     * Chooses the footer (end survey and launch party, or submit answers), whether inviterId is
     * sent on fetch, and the adapters' modes; it is set in onCreate before init().
     */
    private boolean is_owner = true;
    //列表头
    public TextView userPhone;
    public TextView userName;
    public TextView userTip;
    public TextView mSurveyTheme;
    public CircleImageView avtImage;
    //创建底部footer
    @InjectView(R.id.ll_publish_party)
    public View rl_publish_party;
    @InjectView(R.id.btn_end_survey)
    public View btn_end_survey;
    @InjectView(R.id.ll_question_finish)
    public View ll_question_finish;
    @InjectView(R.id.btn_finish_qus)
    public TextView btn_finish_qus;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_detial02);
        // Receives onEvent(InfoUpdate); the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // findViews reads mRecyclerView, which only inject sets, so inject must come first.
        ButterKnife.inject(this);
        findViews();
        Bundle bundle = getIntent().getExtras();
        if ( bundle != null && bundle.containsKey("From") )
        {
            int from = bundle.getInt("From");
            switch ( from )
            {
                case FROM_IS_CREATE:
                    is_owner = true;
                    if ( bundle.containsKey(EXT_SURVEY_ID) )
                    {
                        surveyID = bundle.getString(EXT_SURVEY_ID);
                        // The fetch starts before init() builds the adapters; the refresh in its
                        // onFinish uses mAdapter, which is created by the init() below.
                        getSurveyData();
                    } else
                    {
                        // Without an id nothing is fetched, and the screen shows the empty initial
                        // Survey.
                        surveyID = "";
                    }
                    init();
                    break;

                case FROM_TAKN_IN:
                    is_owner = false;
                    if ( bundle.containsKey(EXT_SURVEY_ID) )
                    {
                        surveyID = bundle.getString(EXT_SURVEY_ID);
                        getSurveyData();
                    } else
                    {
                        surveyID = "";
                    }
                    init();
                    break;
                case FROM_APP_MESSAGE:
                    // From a chat message, ownership comes from the extra; a missing key reads as
                    // false, so the viewer is treated as a participant.
                    is_owner = bundle.getBoolean(EXT_IS_OWNER);
                    if ( bundle.containsKey(EXT_SURVEY_ID) )
                    {
                        surveyID = bundle.getString(EXT_SURVEY_ID);
                        getSurveyData();
                    } else
                    {
                        surveyID = "";
                    }
                    init();
                    break;
                case FROM_CREATE_SEND_MESSAGE:
                    is_owner = true;
                    // The survey arrives complete from the create flow, so nothing is fetched; its
                    // id is kept for ending it and for the invitee list.
                    mSurveyDetial = (Survey) bundle.getSerializable("data");
                    surveyID = mSurveyDetial.id;
                    init();
                    // reflashView needs the adapters that init() has just created.
                    reflashView();
                    // Sent once: a screen recreated from saved state has already notified them.
                    if ( savedInstanceState == null )
                        sendMessage();
                    break;
            }

        }


    }

    /**
     * Notifies the inviters. Contacts marked as friends ("1") get an in-app chat text with the
     * survey name. Other contacts with a valid phone number are joined into one SMS recipient
     * list, e.g. "A;B;C", and receive messageData in a single group send. Inviters missing from
     * the contact table are skipped.
     */
    private void sendMessage() {
        // Collects SMS recipients. Friends get a chat message instead, so each inviter is reached
        // by at most one channel.
        StringBuilder builder = new StringBuilder();
        ContactDao dao = new ContactDao(ctx);
        for (int i = 0;i<mSurveyDetial.inviters.size();i++)
        {
               Contacts c =  dao.findUserByPhone(mSurveyDetial.inviters.get(i).phone);
            if(c != null && c.is_friend.equals("1"))
            {
                try
                {
                    // The stored chat account name is DES-encrypted; it is decrypted with the
                    // shared key to address the message.
                    String userName = Coder.decryptDES(c.em_name, Coder.DES_KEY);

                    EMConversation conversation = EMChatManager.getInstance().getConversation(userName);
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    message.setChatType(EMMessage.ChatType.Chat);// 自定义一个类型--聊天消息
                    TextMessageBody txtBody = new TextMessageBody(mSurveyDetial.survey_name); // // 设置消息body
                    message.addBody(txtBody);
                    message.setReceipt(userName);// // 设置接收人 对方的em用户名
                    // Tags the chat message as type "2" with the survey id attached, beside the
                    // plain survey name in the body.
                    message.setAttribute("MessageType", "2");
                    message.setAttribute("PartyIdOrResearchId", mSurveyDetial.id);
                    conversation.addMessage(message);
                    EMChatManager.getInstance().sendMessage(message);
                } catch (EaseMobException e)
                {
                    // A chat failure is reported for each friend it affects, and the loop carries
                    // on with the next inviter.
                    Helper.showToast("网络异常");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }else if(c != null && TextUtil.isPhoneNumber(c.phone))
            {
                    if (builder.length() == 0)
                    {
                        builder.append(c.phone);
                    }else {
                        builder.append(";").append(c.phone);
                    }
            }

        }

        if (builder.toString().length()>0)
        {
            // One group send covers every non-friend number, with messageData as the text.
            SMSUtils.sendSMSGroup(builder.toString(),mSurveyDetial.messageData,ctx);
        }
    }

    /**
     * The header views live inside the recycler's header view, which the injector does not reach,
     * so they are looked up here after ButterKnife.inject.
     */
    private void findViews()
    {
        View headerView = mRecyclerView.getHeaderView();
        btnBack = (ImageButton) headerView.findViewById(R.id.ib_back);
        userPhone = (TextView) headerView.findViewById(R.id.tv_survey_num);
        userName = (TextView) headerView.findViewById(R.id.tv_survey_name);
        avtImage = (CircleImageView) headerView.findViewById(R.id.iv_survey_avt);
        userTip = (TextView) headerView.findViewById(R.id.tv_user_tips);
        mSurveyTheme = (TextView) headerView.findViewById(R.id.tv_survey_theme);
        ll_user = headerView.findViewById(R.id.ll_user);
        tv_string_count = (TextView) headerView.findViewById(R.id.tv_string_count);
        tv_show_more = headerView.findViewById(R.id.tv_show_more);
        mUserRecycler = (RecyclerView) headerView.findViewById(R.id.rl_choose_take_in_user);
        btn_share = headerView.findViewById(R.id.btn_share);
        ib_zero = headerView.findViewById(R.id.ib_zero);

    }

    private void init()
    {
        initView();
        initRecycleView();
        initListener();

    }

    /**
     * Owners see the publish footer (end survey, launch party); participants see only the
     * submit-answers footer.
     */
    private void initView()
    {
        if(is_owner){
            rl_publish_party.setVisibility(View.VISIBLE);
            ll_question_finish.setVisibility(View.GONE);
        }else {
            ll_question_finish.setVisibility(View.VISIBLE);
            rl_publish_party.setVisibility(View.GONE);
        }
    }

    private void initListener()
    {
        btnLaunchParty.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btn_end_survey.setOnClickListener(this);
        tv_show_more.setOnClickListener(this);
        btn_finish_qus.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }

    /**
     * Builds the question list, the 339dp full-width header and the horizontal inviter strip from
     * whatever mSurveyDetial holds now, which before a fetch is the empty initial Survey.
     */
    private void initRecycleView()
    {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAdapter = new RecyclerAdapterDetialVoit(this, new BGAOnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(View view, int position)
            {
                switch ( view.getId() )
                {
                    // The checkbox tag carries the question index, and position is the option
                    // index inside that question. For example, tag 1 and position 2 tick option 2
                    // of question 1. complateQus later reads these is_check flags.
                    case R.id.cb_vote:
                        int questPos = (Integer) view.getTag();
                        CheckBox checkBox = (CheckBox) view;
                        if ( checkBox.isChecked() )
                        {
                            mSurveyDetial.questions.get(questPos).options.get(position).is_check = true;
                        } else
                        {
                            mSurveyDetial.questions.get(questPos).options.get(position).is_check = false;
                        }

                        break;
                }
            }
        },is_owner);
        mAdapter.setDatas(mSurveyDetial.questions);
        mRecyclerView.setAdapterAndLayoutManager(mAdapter, layoutManager, true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int headerHeight = ViewUtils.dip2px(339.0F);
        // Pixel width of the screen, so the header spans it edge to edge.
        int screenWidth = displayMetrics.widthPixels;

        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(screenWidth, headerHeight);
        mRecyclerView.setHeaderLayoutParams(headerParams);
        mRecyclerView.setParallax(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserRecycler.setLayoutManager(linearLayoutManager);
        initAdapter();
        // Same count text and empty-marker logic as reflashView, so the header is consistent
        // before any fetch completes.
        tv_string_count.setText(String.format(getString(R.string.invite_count), mSurveyDetial.inviters.size()));
        if ( mSurveyDetial.inviters.size() == 0 )
        {
            ib_zero.setVisibility(View.VISIBLE);
        } else
        {
            ib_zero.setVisibility(View.GONE);
        }
    }



    private void initAdapter()
    {
        mTakeInAdapter = new SurveyDatialUserGalleryAdapter(this, mSurveyDetial.inviters,is_owner);
        mUserRecycler.setAdapter(mTakeInAdapter);
    }


    /**
     * Delivered by EventBus. Only the "update_make_sug" source triggers a refetch; other
     * InfoUpdate events are ignored.
     */
    public void onEvent(InfoUpdate infoUpdate)
    {
        if(infoUpdate.getFrom().equals("update_make_sug")){
            getSurveyData();
        }
    }
    //根据id 获取调查详情
    private void getSurveyData()
    {
        // The loading lock is shown first and cleared either in onFinish or at once when there is
        // no id.
        showLockableLoading();
        if ( !TextUtils.isEmpty(surveyID) )
        {
            JsonParams params = new JsonParams();
            params.put("userId", UserPreference.getUserId(ctx));
            params.put("surveyId", surveyID);
            // Only participants send inviterId, set to their own user id.
            if(!is_owner)
            params.put("inviterId", UserPreference.getUserId(ctx));

            OneApi.getSurveyDetial(ctx, params, new JsonCallback(ctx)
            {
                @Override
                public void ok(JSONObject object)
                {
                    super.ok(object);
                    try
                    {
                        // Only code "1000" replaces mSurveyDetial; any other code or a JSON error
                        // keeps the previous survey.
                        if ( object.get("code").equals("1000") )
                        {
                            Helper.showToast("调查详情获取成功");
                            mSurveyDetial = Survey.parseSurvey(object);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();
                    // onFinish redraws whatever mSurveyDetial now holds, so after a failed fetch
                    // the old data is shown again.
                    reflashView();
                    dismissLoading();
                }
            });
        } else
        {
            dismissLoading();
        }

    }

    /**
     * Pushes mSurveyDetial into the header and both adapters. The inviter adapter is rebuilt
     * because a parsed survey brings a new inviters list.
     */
    private void reflashView()
    {
        tv_string_count.setText(String.format(getString(R.string.invite_count), mSurveyDetial.inviters.size()));
        if ( mSurveyDetial.inviters.size() == 0 )
        {
            ib_zero.setVisibility(View.VISIBLE);
        } else
        {
            ib_zero.setVisibility(View.GONE);
        }
        initAdapter();
        // Advice mode applies only to participants, and only when the survey has is_advice "1".
        mAdapter.setmIsAdvice(mSurveyDetial.is_advice.equals("1") && !is_owner);
        mAdapter.setTakeINSize(mSurveyDetial.totle);
        mAdapter.setDatas(mSurveyDetial.questions);

        // A participant who has voted gets a pressed-style, unclickable button and a voted list;
        // otherwise the button can submit. Owners always see the list in voted mode.
        if(!is_owner){
            if(mSurveyDetial.is_vote.equals("1")){
                mAdapter.setIsVote(true);
                btn_finish_qus.setBackgroundResource(R.drawable.btn_take_in_shape_press);
                btn_finish_qus.setClickable(false);
                btn_finish_qus.setText("已投票");
            }else{
                mAdapter.setIsVote(false);
                btn_finish_qus.setBackgroundResource(R.drawable.btn_take_in_shape_nor);
                btn_finish_qus.setClickable(true);
                btn_finish_qus.setText("提交答案");
            }
        }else {
            mAdapter.setIsVote(true);
        }
        mAdapter.notifyDataSetChanged();
        if ( !TextUtils.isEmpty(mSurveyDetial.survey_name) )
        {
            mSurveyTheme.setText(mSurveyDetial.survey_name);
        } else
        {
            mSurveyTheme.setText("");
        }
        userTip.setText(String.format(getString(R.string.survey_tip_replace), mSurveyDetial.questions.size()));
        //用户头像
        if ( !TextUtils.isEmpty(mSurveyDetial.head_img) )
        {
            // A head_img that already starts with http is loaded as is; a bare file name is
            // appended to the upload base path.
            if ( mSurveyDetial.head_img.startsWith("http") )
            {
                ImageLoader.getInstance().displayImage(mSurveyDetial.head_img, avtImage, ImageLoaderOptions.avatar());
            } else
            {
                ImageLoader.getInstance().displayImage("http://uploads.example/upload/user/" + mSurveyDetial.head_img, avtImage, ImageLoaderOptions.avatar());
            }
        } else
        {
            avtImage.setBackgroundResource(R.drawable.ic_default_head);
        }
        if ( !TextUtils.isEmpty(mSurveyDetial.user_name) )
        {
            userName.setText(mSurveyDetial.user_name);
        } else
        {
            userName.setText("");
        }
        if ( !TextUtils.isEmpty(mSurveyDetial.user_phone) )
        {
            // Masks the creator's phone, keeping characters 0–4 and 9–10, so "12345678901" becomes
            // "12345****01"; this assumes an 11-character number.
            userPhone.setText(mSurveyDetial.user_phone.substring(0, 5) + "****" + mSurveyDetial.user_phone.substring(9, 11));
        } else
        {
            userPhone.setText("***********");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_show_more:
                // Opens the invitee detail list. inviters is passed as Serializable, so the list
                // and its Inviters must be serializable.
                Intent intent01 = new Intent(ctx, HasInviteShowActivity.class);
                intent01.putExtra("title", "调查参与详情");
                intent01.putExtra("data", (Serializable) mSurveyDetial.inviters);
                intent01.putExtra("surveyId", surveyID);
                intent01.putExtra("is_owner",is_owner);
                startActivity(intent01);
                break;

            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_share:
                ShareManager.share(ctx,mSurveyDetial.survey_name,mSurveyDetial.messageData,mSurveyDetial.url,null,null);
                break;
            case R.id.btn_end_survey://结束调查
                // The button sits in the owner-only footer, and is_owner is checked again before
                // the confirmation dialog.
                if(is_owner){
                    showCanEndSurvey();
                }
                break;
            case R.id.btn_launch_party://发起聚会
                Helper.showToast("根据调查结果---发布聚会");

                // Invitees are matched to local contacts by phone, and those not in the contact
                // table are dropped. This screen closes once the party screen is started.
                List<Contacts> peo = new ArrayList<>();
                ContactDao dao = new ContactDao(ctx);
                if(mSurveyDetial.inviters.size()>0){
                    for(Inviters i : mSurveyDetial.inviters){
                            Contacts c= dao.findUserByPhone(i.phone);
                             if(c!=null){
                                 peo.add(c);
                             }
                    }
                }

                Intent intent = new Intent(ctx,LaunchedAParty.class);
                intent.putExtra("From",LaunchedAParty.FROM_CUSTOM_PARTY_BY_USER);
                intent.putExtra("data",(Serializable) peo);
                startActivity(intent);


                finish();


                break;
            case R.id.btn_finish_qus://提交完成调查
                complateQus();

                break;
        }
    }

    /**
     * Asks for confirmation. Both buttons dismiss the dialog, and only the positive one calls
     * endSurvey.
     */
    private void showCanEndSurvey()
    {
        final PeachMessageDialog dialog = new PeachMessageDialog(ctx);
        dialog.setTitle("提示");
        dialog.setMessage("确定要提前结束调查");
        dialog.setPositiveButton("确定", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                endSurvey();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //提交最终调查结果

    private void complateQus()
    {
        // Builds the answer submission from the ticks stored in mSurveyDetial, and identifies the
        // voter from the stored preferences.
        InvitePara param = new InvitePara();
        param.invite_type = "4";
        param.survey_id = surveyID;
        param.name = UserPreference.getNickName(ctx);
        param.phone = UserPreference.getUserPhone(ctx);
        param.user_id = UserPreference.getUserId(ctx);
        param.questions.clear();
        // Each question keeps only its ticked options, and questions with none are left out. For
        // example, if Q1 has A ticked and B not, and Q2 has nothing ticked, only Q1 with option A
        // is sent.
        for(SurveyQuestion question : mSurveyDetial.questions){
                InvitePara.QuestionsEntity questionsEntity = new InvitePara.QuestionsEntity();
                questionsEntity.question_id = question.id;
                for(SurveyOption option : question.options){
                    if(option.is_check){
                        InvitePara.QuestionsEntity.OptionsEntity optionsEntity = new InvitePara.QuestionsEntity.OptionsEntity();
                        optionsEntity.option_id = option.id;
                        questionsEntity.options.add(optionsEntity);
                    }
                }

            if(questionsEntity.options.size()>0){
                param.questions.add(questionsEntity);
            }

        }


        OneApi.complateQus(ctx,param,new JsonCallback(ctx){
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try
                {
                    if ( object.get("code").equals("1000") )
                    {
                        Helper.showToast("感谢您的调查");
                        // Refetching reloads is_vote, so reflashView can lock the submit button.
                        getSurveyData();
                    } else
                    {
                        Helper.showToast("操作有误");
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void endSurvey()
    {
        // Does nothing without an id. On code "1000" the screen closes; otherwise it stays so the
        // owner can retry. onFinish clears the loading lock in every case.
        if ( !TextUtils.isEmpty(surveyID) )
        {
            showLockableLoading();
            OneApi.endSurvey(ctx, surveyID, new JsonCallback(ctx)
            {
                @Override
                public void ok(JSONObject object)
                {
                    super.ok(object);
                    try
                    {
                        if ( object.get("code").equals("1000") )
                        {
                            Helper.showToast("调查结束成功！");
                            finish();
                        } else
                        {
                            Helper.showToast("调查结束失败，请重试！");
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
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

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed()
    {
        // Closes the screen at once, the same as the header back button.
        finish();
    }

}
