/*
 * Shows one party's details and lets the viewer act on it, with the layout chosen by who opened it
 * and from where. initData reads the "From" extra to pick owner, guest or read-only preview mode,
 * then findViews, the initViews steps and getData run in that order. getData fetches the party
 * into mParty and always ends in reflashView, which redraws the header, status icons, participant
 * gallery and activity list from that one shared object. Clicks launch the call, SMS, share, edit,
 * review, navigation and sign-up flows. After a successful publish, sendMessage notifies invitees
 * by chat message or group SMS.
 */
package com.dornenex.juyixia.one.ui.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.Active;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.model.Party;
import com.dornenex.juyixia.one.ui.map.NavigationActivity;
import com.dornenex.juyixia.one.ui.party.adapter.PartyDatialUserGalleryAdapter;
import com.dornenex.juyixia.one.ui.party.fragment.BCHTakeInSuccessFragment;
import com.dornenex.juyixia.share.ShareManager;
import com.dornenex.juyixia.utility.Constant;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Coder;
import com.dornenex.juyixia.utils.DateHelper;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.SMSUtils;
import com.dornenex.juyixia.utils.TextUtil;
import com.dornenex.juyixia.utils.ViewUtils;
import com.dornenex.juyixia.widget.recyclerview.PullToZoomListViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own header clicks through onClick and the per-row button clicks of the activity list
 * through onItemChildClick.
 */
public class PartyDetailActivity02 extends BaseNoToolbarActivity implements View.OnClickListener, BGAOnItemChildClickListener {


    /**
     * Extra keys written by checkHasTakeInUser for the participant-list screens; this screen reads
     * its own input under "From", "party_id", "party_data", "data" and EXT_IS_OWNER.
     */
    public static final String EXT_IS_OWNER = "is_owner";
    public static final String EXT_PARTY_ID = "partyId";
    public static final String EXT_PARTY_THEME = "party_theme";
    public static final String EXT_MESSAGE_CONTANT = "message_contant";
    //打开本页面的来源（"From" 参数）
    public static final int FROM_IS_CREATE = 1;
    /**
     * Each value from 1 to 5 picks one branch in initData; any other "From" value matches no case,
     * so views are never wired and no data is loaded.
     */
    public static final int FROM_TAKE_IN   = 2;
    public static final int FROM_PREVIEW   = 3;
    public static final int FROM_APP_MESSAGE = 4;
    public static final int FROM_CREATE_PUBLIC_SUC = 5;
    private PullToZoomListViewEx listView;
    private View mHeaderView;
    private ActiveListAdapter adapter;
    /**
     * Set to true by reflashView when payment_type is "2"; it then decides the taller header, the
     * tip view, the count label, the success popup and which participant screen opens.
     */
    private boolean isBaiChi = false;//是否是白吃货聚会
    /**
     * True once the current guest's own participant entry has is_participate "1"; it hides the
     * bottom sign-up area.
     */
    private boolean isTakeIn = false;
    /**
     * Owner mode shows the edit and review entries and hides call, message and take-in; it also
     * blocks signUp and the owner-facing contact actions.
     */
    private boolean isOwer;
    private View rootView;
    private ImageButton btnBack;
    private ImageView ivAvtor;
    private TextView tvThemeTitle;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvOwner;
    private TextView tvOwnerNum;
    private TextView btnCheckInviteNum;
    private View ll_party_edit;
    private View ll_party_review;
    private View mAcbarView;
    private View mSizeZero;
    private ImageButton btnMes;
    private View  ll_buttom_area;
    private SelectorTextView btnTakeIn;
    private SelectorTextView btnClosePre;
    private ImageButton btnPhone;
    private View llBaichihuoShow;
    private View llUserShow;
    private View btn_share;
    private ImageView ivPartyPay;
    private ImageView ivPartyState;
    private View viewBiaChiHuoTip;

    private RecyclerView mUserRecycler;
    private TextView vtHasInviteNum;

    private ImageView headerImageBaiChiHuo;
    private TextView nameBaiChiHuo;
    private boolean has_start = false;//聚会是否已经开始
    private String ownerName = "";//发起人名称

    /**
     * Starts as an empty Party so initAdapter can bind activeEntity before the first load; getData
     * swaps in a new instance, so code must read this field rather than keep an old reference.
     */
    private Party mParty = new Party();
    /**
     * One list object shared with mUserAdapter and passed to the participant screens; reflashView
     * clears and refills it in place so the adapter keeps pointing at the same list.
     */
    private List<Participate> takeInParticipte = new ArrayList<>();
    private String party_id;
    private  PartyDatialUserGalleryAdapter mUserAdapter;
    /**
     * False only in preview mode, where initListnner wires only the close button and
     * onItemChildClick ignores row buttons.
     */
    private boolean isClick = true;
    /**
     * The participant entry whose invite_id matches the logged-in user; signUp needs it and does
     * nothing while it is null.
     */
    private Participate curPar;
    private  TextView unAcceptCount;
    /**
     * Request code for the review screen; onActivityResult reloads the party and the unread badge
     * when that screen returns RESULT_OK.
     */
    private static final int RESULT_FORM_REVIEWUSER = 1 ;
    private int partyState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated before findViews, which must run before initData because every
        // initData branch goes on to touch the found views.
        rootView = getLayoutInflater().inflate(R.layout.activity_party_detail01, null);
        setContentView(rootView);
        findViews();
        initData(savedInstanceState);
    }

    private void initViews(){
        initUserView();
        initListnner();
        initVisable();
    }
    /**
     * Each branch first sets isOwer and isClick, because initViews reads both to choose visibility
     * and listeners, and then loads the party either from the server or, for preview, from the
     * extras.
     */
    private void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // With no extras or no "From" key the screen stays as inflated: no listeners and no data.
        if (bundle==null||!bundle.containsKey("From")){
            return;
        }
        switch (bundle.getInt("From")){
            case FROM_IS_CREATE:
                isOwer = true;
                isClick = true;
                party_id = bundle.getString("party_id");
                initViews();
                getData();
                getUreadCount();
                break;
            case FROM_TAKE_IN:
                isOwer = false;
                isClick = true;
                party_id = bundle.getString("party_id");
                initViews();
                getData();
                break;
            case FROM_PREVIEW:
                isClick = false;
                isOwer = true;
                // Preview shows a party that is not yet saved, so it uses the serialized object
                // directly and skips the network; party_id stays unset.
                mParty = (Party) getIntent().getExtras().getSerializable("party_data");
                initViews();
                reflashView();
                break;
            case FROM_APP_MESSAGE:
                isClick = true;
                isOwer = bundle.getBoolean(EXT_IS_OWNER);
                party_id = bundle.getString("party_id");
                initViews();
                getData();
                break;
            case FROM_CREATE_PUBLIC_SUC:
                isOwer = true;
                isClick = true;
                // The freshly published party arrives whole in the extras and supplies the id used
                // by getData and the notifications.
                mParty  = (Party) bundle.get("data");
                party_id = mParty.id;
                getData();
                initViews();
                // Sent once: a screen recreated from saved state has already notified them.
                if (savedInstanceState == null)
                    sendMessage();
                break;
        }
    }

    /**
     * 发布成功之后通知受邀者：好友发送环信消息，其余发送短信
     */
    private void sendMessage(){
        // Collects the phone numbers of invitees who are not chat friends, so the loop sends one
        // group SMS at the end instead of one per person.
        StringBuilder builder = new StringBuilder();
        ContactDao dao = new ContactDao(ctx);
        for(int i = 0 ;i < mParty.participate.size() ;i++ ){
            Participate p =   mParty.participate.get(i);

            // Only invite types "1" and "4" are notified; an invitee whose phone has no local
            // contact record is skipped entirely.
            if(p.invite_type.equals("1") || p.invite_type.equals("4")){
                Contacts c = dao.findUserByPhone(p.phone);
                if(c!=null){
                    if(c.is_friend.equals("1")){
                        try {
                            // The contact's stored chat name is decrypted with Coder before it can
                            // address a conversation.
                            String userName = Coder.decryptDES(c.em_name, Coder.DES_KEY);
                            EMConversation conversation = EMChatManager.getInstance().getConversation(userName);
                            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                            message.setChatType(EMMessage.ChatType.Chat);
                            // 设置消息body
                            TextMessageBody txtBody = new TextMessageBody(mParty.party_theme);
                            message.addBody(txtBody);

                            message.setReceipt(userName);
                            // These two attributes let the receiving side treat the text as a
                            // party invitation and find the party by id; the body holds only the
                            // theme.
                            message.setAttribute("MessageType", "1");//设置为1代表是活动
                            message.setAttribute("PartyIdOrResearchId", party_id);
                            conversation.addMessage(message);
                            EMChatManager.getInstance().sendMessage(message);
                        } catch (EaseMobException e) {
                           Helper.showToast("网络异常");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                         // Numbers that fail TextUtil.isPhoneNumber are dropped; valid ones are
                         // joined with ";", so three numbers A, B and C become "A;B;C".
                         if(TextUtil.isPhoneNumber(c.phone)) {
                             if (builder.length() == 0) {
                                 builder.append(c.phone);
                             } else {
                                 builder.append(";").append(c.phone);
                             }
                         }
                    }

                }
            }



        }
        // Nothing is sent when no non-friend contact had a valid number.
        if(builder.toString().length()>0){
            SMSUtils.sendSMSGroup(builder.toString(),mParty.content,ctx);
        }
    }
    private void initUserView() {
        // The accepted-participant gallery scrolls sideways inside the header.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserRecycler.setLayoutManager(linearLayoutManager);
        initAdapter();
    }
    private void initAdapter() {
        // The gallery adapter is built over the shared takeInParticipte list and the owner flag,
        // so a later in-place refill shows up after notifyDataSetChanged.
        mUserAdapter = new PartyDatialUserGalleryAdapter(getLayoutInflater(),takeInParticipte,isOwer);
         mUserRecycler.setAdapter(mUserAdapter);
        adapter = new ActiveListAdapter(this);
        // Binds the activities of whatever Party is current at this moment; for loaded parties
        // that is still the empty placeholder.
        adapter.setDatas(this.mParty.activeEntity);
        adapter.setOnItemChildClickListener(this);
        listView.setAdapter(adapter);
    }
    private void reflashView() {

        // Re-binds the activity list because getData may have replaced mParty with a new object
        // since the adapter was set.
        adapter.setDatas(this.mParty.activeEntity);

        // Owner and guest use different icons for payment type "0"; types "1" and "2" share icons,
        // and type "2" also marks the party as isBaiChi. Any other type leaves the icon unchanged.
        if(isOwer){
            //聚会是否是白吃货聚会
            if(mParty.payment_type.equals("0")){
                ivPartyPay.setImageResource(R.drawable.ic_party_state_woqingke);
            }else if(mParty.payment_type.equals("1")){
                ivPartyPay.setImageResource(R.drawable.ic_party_state_aa);
            }else if(mParty.payment_type.equals("2")){
                ivPartyPay.setImageResource(R.drawable.ic_party_state_baichihuo);
                isBaiChi = true;
            }
        }else{
            if(mParty.payment_type.equals("0")){
                ivPartyPay.setImageResource(R.drawable.ic_party_state_taqingke);
            }else if(mParty.payment_type.equals("1")){
                ivPartyPay.setImageResource(R.drawable.ic_party_state_aa);
            }else if(mParty.payment_type.equals("2")){
                ivPartyPay.setImageResource(R.drawable.ic_party_state_baichihuo);
                isBaiChi = true;
            }
        }

        // Only status "5" is checked against the clock; status "4" and "2" map straight to an
        // icon, and any other status leaves has_start and the icon as they were.
        if(mParty.status.equals("5")){

            // c_time and e_time are Unix seconds, multiplied by 1000 to get milliseconds. If
            // bigger holds for start against now, has_start stays false; otherwise the end time
            // chooses between the in-progress and ended icons, and both set has_start.
            if(DateHelper.bigger(new Date( Long.valueOf(mParty.c_time) * 1000),new Date(System.currentTimeMillis()))){//未开始
                has_start = false;
                ivPartyState.setBackgroundResource(R.drawable.ic_detial_will_start);
            }else{//已经开始在进行中
                if( DateHelper.bigger(new Date( Long.valueOf(mParty.e_time) * 1000),new Date(System.currentTimeMillis()))){
                    has_start =  true;
                    ivPartyState.setBackgroundResource(R.drawable.ic_detial_party_ing);
                }else{
                    has_start =  true;
                    ivPartyState.setBackgroundResource(R.drawable.ic_detial_has_end);
                }
            }
        }else if(mParty.status.equals("4")){//已经结束
            ivPartyState.setBackgroundResource(R.drawable.ic_detial_has_end);
        }else if(mParty.status.equals("2")){//为发布状态
            ivPartyState.setBackgroundResource(R.drawable.ic_detial_party_public);
        }
        if(isBaiChi){

            // This branch makes the zoom header taller, 589dp against the default 457dp from
            // findViews, to fit the extra section; the width stays the full screen width.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int mScreenHeight = ViewUtils.dip2px(589);
            int mScreenWidth = displayMetrics.widthPixels;
            AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(
                    mScreenWidth,  mScreenHeight);
            listView.setHeaderLayoutParams(headerLayoutParams);
            if(has_start){//如果是白吃货聚会并且已经开始
                llBaichihuoShow.setVisibility(View.VISIBLE);
                llUserShow.setVisibility(View.GONE);
                if(mParty.baichihuo!=null){
                    if(!TextUtils.isEmpty(mParty.baichihuo.head_pic)){
                        // Images that do not start with "http" are relative file names and get the
                        // fixed upload prefix; an empty name falls back to the default head
                        // drawable.
                        if(mParty.baichihuo.head_pic.startsWith("http")){
                            ImageLoader.getInstance().displayImage(mParty.baichihuo.head_pic,headerImageBaiChiHuo, ImageLoaderOptions.avatar());
                        }else{
                            ImageLoader.getInstance().displayImage("http://files.example/upload/user/" + mParty.baichihuo.head_pic,headerImageBaiChiHuo, ImageLoaderOptions.avatar());
                        }
                    }else{
                        headerImageBaiChiHuo.setImageResource(R.drawable.ic_default_head);
                    }
                    if(!TextUtils.isEmpty(mParty.baichihuo.name)){
                        nameBaiChiHuo.setText(mParty.baichihuo.name);
                    }
                }
            }else{
                llBaichihuoShow.setVisibility(View.GONE);
                llUserShow.setVisibility(View.VISIBLE);
            }
        }else{//非白吃货聚会
            llBaichihuoShow.setVisibility(View.GONE);
            llUserShow.setVisibility(View.VISIBLE);
        }
        // Same rule as above for the organizer avatar, but the empty case sets the default as a
        // background.
        if(!TextUtils.isEmpty(mParty.head_img)){
            if(mParty.head_img.startsWith("http")){
                ImageLoader.getInstance().displayImage(mParty.head_img,ivAvtor, ImageLoaderOptions.avatar());
            }else{
                ImageLoader.getInstance().displayImage("http://files.example/upload/user/"+mParty.head_img,ivAvtor, ImageLoaderOptions.avatar());
            }
        }else{
            ivAvtor.setBackgroundResource(R.drawable.ic_default_head);
        }
        if(TextUtils.isEmpty(mParty.nickname)){
            tvOwner.setText("");
        }else{
            tvOwner.setText(mParty.nickname);
        }
        if(!TextUtils.isEmpty(mParty.link_phone)){
            // Masks the organizer phone with bounds clamped to its length. "12345678901" shows as
            // "12345****01"; a 3-character value "123" gives "123****", since both later
            // substrings are empty.
            int n = mParty.link_phone.length();
            tvOwnerNum.setText(mParty.link_phone.substring(0,Math.min(5,n))+"****"+mParty.link_phone.substring(Math.min(9,n),Math.min(11,n)));
        }else {
            tvOwnerNum.setText("***********");
        }

        if(!TextUtils.isEmpty(mParty.c_time)){
            // e_time is read only inside this branch, so it is formatted only when c_time is
            // present.
            tvStartTime.setText(DateHelper.format(new Date(Long.valueOf(mParty.c_time) * 1000),"yyyy-MM-dd HH:mm"));
            tvEndTime.setText(DateHelper.format(new Date(Long.valueOf(mParty.e_time) * 1000),"yyyy-MM-dd HH:mm"));
        }else {
            tvStartTime.setText("");
            tvEndTime.setText("");
        }

        if(!TextUtils.isEmpty(mParty.party_theme)){
            tvThemeTitle.setText(mParty.party_theme);
        }else {
            tvThemeTitle.setText("没有设置主题");
        }
        // One pass rebuilds the accepted list (is_participate "1") and, for guests only, finds the
        // current user's own entry by invite_id.
        if(mParty.participate.size()>0){
            String curUserId = UserPreference.getUserId(ctx);
            takeInParticipte.clear();
            for (Participate p : mParty.participate
                    ) {
                if(p.is_participate.equals("1")){
                    takeInParticipte.add(p);
                }
                // If the same user id appears more than once, the last match wins as curPar;
                // isTakeIn is only ever set here, never cleared.
                if(!isOwer&&!TextUtils.isEmpty(p.invite_id)&&p.invite_id.equals(curUserId)){
                    curPar = p;
                    if(curPar.is_participate.equals("1")){
                        isTakeIn = true;
                    }
                }
            }
        }
        // Owners never get the bottom sign-up area toggled here; for guests it shows until they
        // have taken part.
        if(!isOwer){
            if(!isTakeIn){
                ll_buttom_area.setVisibility(View.VISIBLE);
            }else{
                ll_buttom_area.setVisibility(View.GONE);
            }
        }

        // Ordinary parties fill the gallery and show the accepted count, or the empty placeholder
        // when the count is 0. A bai chi party shows the tip view and a count label instead and
        // does not refresh the gallery.
        if(!isBaiChi){
            viewBiaChiHuoTip.setVisibility(View.GONE);
            vtHasInviteNum.setText(String.format("已参加(%d)",takeInParticipte.size()));
            if(takeInParticipte.size()!=0){
                mSizeZero .setVisibility(View.GONE);
                mUserAdapter.setmDatas(this.takeInParticipte);
                mUserAdapter.notifyDataSetChanged();
            }else {
                mSizeZero .setVisibility(View.VISIBLE);
            }
        }else{
            vtHasInviteNum.setText(String.format("白吃货参与详情(%d)",takeInParticipte.size()));
            viewBiaChiHuoTip.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs once from initViews, after isOwer and isClick are known; reflashView does not repeat
     * it, so a later mode change would not update these buttons.
     */
    private void initVisable() {
        if(isOwer){
            btnPhone.setVisibility(View.GONE);
            btnMes.setVisibility(View.GONE);
            ll_party_edit.setVisibility(View.VISIBLE);
            ll_party_review.setVisibility(View.VISIBLE);
            btnTakeIn.setVisibility(View.GONE);
        }else{
            btnPhone.setVisibility(View.VISIBLE);
            btnMes.setVisibility(View.VISIBLE);
            ll_party_edit.setVisibility(View.GONE);
            ll_party_review.setVisibility(View.GONE);
            btnTakeIn.setVisibility(View.VISIBLE);
        }
        // Preview mode only shows a close button in place of the normal actions.
        if(!isClick){
            btnClosePre.setVisibility(View.VISIBLE);
        }else{
            btnClosePre.setVisibility(View.GONE);
        }
    }


    /**
     * In preview mode none of the regular buttons, including back, get a listener; only the close
     * button reacts.
     */
    private  void initListnner(){
        if(isClick){
            btnMes.setOnClickListener(this);
            btnPhone.setOnClickListener(this);
            btnCheckInviteNum.setOnClickListener(this);
            btnBack.setOnClickListener(this);
            ll_party_edit.setOnClickListener(this);
            btn_share.setOnClickListener(this);
            btnTakeIn.setOnClickListener(this);
            ll_party_review.setOnClickListener(this);
        }else{
           btnClosePre.setOnClickListener(this);
        }
    }

    private void findViews() {
        listView = (PullToZoomListViewEx) findViewById(R.id.lv_party_detial);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Default header height is 457dp converted to pixels, across the full screen width;
        // reflashView enlarges it for bai chi parties.
        int mScreenHeight = ViewUtils.dip2px(457);
        int mScreenWidth = displayMetrics.widthPixels;
        AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(
                mScreenWidth, mScreenHeight);
        listView.setHeaderLayoutParams(headerLayoutParams);
        listView.setParallax(false);
        // A blank 400-pixel footer adds space at the end so the last activity row can scroll clear
        // of the bottom area.
        View footerView = new View(ctx);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
        layoutParams.height = 400;
        footerView.setLayoutParams(layoutParams);
        listView.getPullRootView().addFooterView(footerView);

        // Most controls live inside the list's zoom header, so they are found from that view; the
        // edit, review, badge, take-in, bottom-area and close views are found from the activity
        // layout instead.
        View headerView = listView.getHeaderView();
        mAcbarView   =  headerView.findViewById(R.id.rl_party_detail_top_bar);
        btnBack      = (ImageButton) headerView.findViewById(R.id.btn_back);
        tvThemeTitle = (TextView) headerView.findViewById(R.id.tv_party_detail_title);
        btn_share    = headerView.findViewById(R.id.btn_share);
        ivPartyPay   = (ImageView) headerView.findViewById(R.id.tv_party_pay);
        ivPartyState = (ImageView) headerView.findViewById(R.id.tv_party_state);
        ivAvtor      = (ImageView) headerView.findViewById(R.id.iv_party_onwer_avt);
        tvOwner      = (TextView) headerView.findViewById(R.id.tv_party_organizer_name);
        tvOwnerNum   = (TextView) headerView.findViewById(R.id.tv_party_organizer_phone);
        btnMes       = (ImageButton) headerView.findViewById(R.id.btn_message);
        btnPhone     = (ImageButton) headerView.findViewById(R.id.btn_phone);
        viewBiaChiHuoTip = headerView.findViewById(R.id.iv_baichihuo);
        llUserShow       = headerView.findViewById(R.id.ll_user_show);
        llBaichihuoShow  = headerView.findViewById(R.id.ll_user_bai_chi_huo);
        headerImageBaiChiHuo  = (ImageView) headerView.findViewById(R.id.iv_party_baichihuo_header);
        nameBaiChiHuo         = (TextView) headerView.findViewById(R.id.tv_baichihuo_name);
        vtHasInviteNum        = (TextView) headerView.findViewById(R.id.tv_string_count);
        btnCheckInviteNum     = (TextView) headerView.findViewById(R.id.tv_show_more);
        mUserRecycler         =(RecyclerView)headerView.findViewById(R.id.rl_choose_take_in_user);
        mSizeZero             =headerView.findViewById(R.id.ib_zero);
        tvStartTime           = (TextView) headerView.findViewById(R.id.active_start_time);
        tvEndTime             = (TextView) headerView.findViewById(R.id.active_end_time);
        ll_party_edit         = findViewById(R.id.ll_party_edit);
        ll_party_review       = findViewById(R.id.ll_party_review);
        unAcceptCount       = (TextView) findViewById(R.id.iv_status);
        btnTakeIn = (SelectorTextView) findViewById(R.id.btn_take_in);
        ll_buttom_area        = findViewById(R.id.ll_quick_area);
        btnClosePre = (SelectorTextView) findViewById(R.id.btn_close_pre);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_show_more://查看全部参与用户
                checkHasTakeInUser();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_phone:
                if(!isOwer){
                    // Calls the organizer's contact number; owners are skipped because they would
                    // be calling themselves.
                    SMSUtils.callPhone(mParty.link_phone,ctx,true);
                }
                break;
            case R.id.btn_message://与发起者通信息
                if(!isOwer){
                    // Opens an SMS to the organizer with an empty body, reusing the group-SMS
                    // helper with a single number.
                    SMSUtils.sendSMSGroup(mParty.link_phone,"",ctx);
                }
                break;
            case R.id.btn_close_pre:
                finish();
                break;
            case R.id.ll_party_review://管理聚会
                    // Needs a server party id, so nothing happens when no id has been set.
                    if(!TextUtils.isEmpty(party_id)){
                        Intent intent = new Intent(ctx,ReviewUserActivity.class);
                        intent.putExtra("data",party_id);
                        startActivityForResult(intent, RESULT_FORM_REVIEWUSER);
                    }
                break;
            case R.id.ll_party_edit:
                // Hands the whole party to the editor and closes this screen, so returning from
                // the editor does not land on stale details.
                Intent intent1 = new Intent(ctx, LaunchedAParty.class);
                intent1.putExtra("From",LaunchedAParty.FROM_EDIT_CUSTOM_PARTY);
                intent1.putExtra("data",mParty);
                startActivity(intent1);
                finish();
                break;
            case R.id.btn_take_in:
                // Sign-up is allowed only while is_over is exactly "0"; any other value shows a
                // refusal toast.
                if(mParty.is_over.equals("0")){
                    signUp(1);
                }else{
                    Helper.showToast("现在您不能参加聚会");
                }
                break;
            case R.id.btn_share:
                // Shares theme, content and the party URL; the two null arguments are passed as is
                // to ShareManager.
                ShareManager.share(ctx,mParty.party_theme,mParty.content,mParty.url,null,null);
                break;
        }
    }
    /**
     * Writes the new participation state into curPar before the request, then posts it. type 1
     * sets is_participate to "1", the same value reflashView counts as taking part. Owners, or
     * guests without a matching entry, get no request.
     */
    private void signUp(int type) {
        if(!isOwer){
            if(curPar!=null){
                showLoading();
                  curPar.party_type =  mParty.payment_type;
                  curPar.is_participate = type+"";
                OneApi.updateStatus(ctx, curPar, new JsonCallback(ctx) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        try {
                            // Code "1000" is the success code used by every request here; on
                            // success the loading dialog closes at once, and getData then reloads,
                            // which recomputes isTakeIn and hides the sign-up area.
                            if(object.get("code").equals("1000")){
                                dismissLoading();
                                if(isBaiChi){
                                    BCHTakeInSuccessFragment fragment =  BCHTakeInSuccessFragment.newInstance(mParty.head_img);
                                    fragment.show(getSupportFragmentManager(),"baichihuoSuccessTip");
                                }else{
                                    Helper.showToast("参加成功");
                                }
                                getData();
                            }else{
                                Helper.showToast("接收失败，请重试！");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the review screen triggers a reload; any other result code or
        // request code is ignored.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case RESULT_FORM_REVIEWUSER:
                    getData();
                    getUreadCount();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the unread badge from the server count: "0" hides it, any other value shows that text.
     * An empty value or a non-success code leaves the badge as it was.
     */
    private void getUreadCount(){
        OneApi.getCountUnreadParticipate(ctx,party_id,new JsonCallback(ctx){
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if(object.get("code").equals("1000")){
                        String count = object.getString("data");
                        if(!TextUtils.isEmpty(count)){
                             if(count.equals("0")){
                                 unAcceptCount.setVisibility(View.GONE);
                             }else{
                                 unAcceptCount.setVisibility(View.VISIBLE);
                                 unAcceptCount.setText(count);
                             }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows loading and asks the server for the party; the response is parsed into a new Party
     * only on code "1000".
     */
    private void getData(){
        showLoading();
        OneApi.lookINParty(this,party_id,new JsonCallback(this){
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if(object.get("code").equals("1000")){
                        // Replaces the shared mParty, so the adapters and click handlers read the
                        // new object from now on.
                        mParty = Party.parsePartyDetial(object);
                    }else{
                        Helper.showToast("参数错误");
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
     * Started bai chi parties open a dedicated participant screen with an is_over flag; all others
     * open the general screen with a title. Both get the party id, owner flag and current accepted
     * list.
     */
    private void checkHasTakeInUser() {
        Intent i = new Intent();
        if(isBaiChi&&has_start){//如果是白吃货聚会并且开始
               i.setClass(this, HasInviteBCHShowActivity.class);
               if(!TextUtils.isEmpty(mParty.is_over)){
                   // is_over becomes true only for "1"; any other value, empty or not, passes
                   // false.
                   i.putExtra("is_over",mParty.is_over.equals("1")?true:false );
               }else{
                   i.putExtra("is_over",false);
               }
        }else{
            i.setClass(this, HasPartiShowActivity.class);
            if(isBaiChi){
                i.putExtra("title","白吃货聚会参与详情");
            }else{
                i.putExtra("title","聚会参与详情");
            }
        }
        i.putExtra(EXT_PARTY_ID,party_id);
        i.putExtra(EXT_IS_OWNER,isOwer);
        // The shared list is passed as Serializable; it is created as an ArrayList in this class.
        i.putExtra("data",  (Serializable) takeInParticipte);
        startActivity(i);
    }


    @Override
    public void onItemChildClick(View view, int i) {

        if(isClick){
            if(view.getId()==R.id.btn_gps_sevice){
                Intent intent = new Intent(ctx, NavigationActivity.class);
                intent.putExtra("From", "party_detial");
                intent.putExtra("data_latitude", mParty.activeEntity.get(i).latitude);
                intent.putExtra("data_longtitude", mParty.activeEntity.get(i).longtitude);
                // The label for the navigation screen prefers the store name and falls back to the
                // plain location when the store name is empty.
                intent.putExtra("pos", TextUtils.isEmpty(mParty.activeEntity.get(i).store_name)
                        ? mParty.activeEntity.get(i).location : mParty.activeEntity.get(i).store_name);
                startActivity(intent);
            }
            if(view.getId()==R.id.btn_nuimi){

            }
        }
    }
    /**
     * Binds each Active of the current party to one row and registers the row buttons so clicks
     * reach onItemChildClick.
     */
    class ActiveListAdapter extends BGAAdapterViewAdapter<Active> {

        public ActiveListAdapter(Context context) {
            super(context, R.layout.item_listview_party_detial);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {
            // Both row buttons are registered here so the BGA adapter reports their clicks with
            // the row position.
            bgaViewHolderHelper.setItemChildClickListener(R.id.btn_gps_sevice);
            bgaViewHolderHelper.setItemChildClickListener(R.id.btn_nuimi);
        }

        @Override
        protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, Active active) {
            // active_type is 1-based: type 1 uses PARTY_TYPE[0], type 2 uses PARTY_TYPE[1], and so
            // on.
            bgaViewHolderHelper.setImageResource(R.id.iv_party_img,Constant.PARTY_TYPE[active.active_type-1]);
            if(!TextUtils.isEmpty(active.type_name)){
                // type_name feeds both the name and the type label; when empty, both show the
                // literal text "null".
                bgaViewHolderHelper.setText(R.id.tv_active_name,active.type_name);
            }else{
                bgaViewHolderHelper.setText(R.id.tv_active_name,"null");
            }
            if(!TextUtils.isEmpty(active.type_name)){
                bgaViewHolderHelper.setText(R.id.tv_ac_type_name,active.type_name);
            }else{
                bgaViewHolderHelper.setText(R.id.tv_ac_type_name,"null");
            }
            if(!TextUtils.isEmpty(active.decription)){
                bgaViewHolderHelper.setText(R.id.tv_shop_name,active.decription);
            }else{
                bgaViewHolderHelper.setText(R.id.tv_shop_name,active.decription);
            }
            // With both values set, the row shows "location(store)", so location A and store B
            // show as "A(B)"; with an empty location the text view is not set.
            if(!TextUtils.isEmpty(active.location)){
                if(!TextUtils.isEmpty(active.store_name)){
                    bgaViewHolderHelper.setText(R.id.tv_location,active.location+"("+active.store_name+")");
                }else{
                    bgaViewHolderHelper.setText(R.id.tv_location,active.location);
                }
            }
            // The extra shop button shows only when both a score and a shop URL are present.
            if(!TextUtils.isEmpty(active.score)&&!TextUtils.isEmpty(active.shop_murl)){
                bgaViewHolderHelper.setVisibility(R.id.btn_nuimi, View.VISIBLE);
            }else{
                bgaViewHolderHelper.setVisibility(R.id.btn_nuimi, View.GONE);
            }
        }
    }

}
