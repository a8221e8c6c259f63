/*
 * Lists the people who joined a party through one channel: phone message, WeChat, QQ or the app.
 * onCreate reads the participant list from the "data" extra and the channel code from the "state"
 * extra, then binds the views. init sets the header icon, the count caption and the title for that
 * channel, then fills a grid through HasInviteAdapter. Back, from either the title button or the
 * system key, just finishes the activity.
 */
package com.dornenex.juyixia.one.ui.party;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PassStatePartyActivity extends SwipeBackActivity {

    /**
     * The key onCreate reads the channel code from; callers put one of the STATE_ values under it.
     */
    public final static String DATA_STATE = "state";

    public final static int STATE_PHONE = 1;
    public final static int STATE_WEIXIN = 2;
    public final static int STATE_QQ = 3;
    public final static int STATE_APP = 4;

    private GridView mGridView;
    private ImageView mStateImage;
    private TextView mStateTitle;
    private String mTitle;
    private List<Participate> mUser = new ArrayList<>();
    /**
     * 0 matches no STATE_ constant, so without the extra, init leaves the icon, caption and title
     * as they are.
     */
    private int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_state);

        // The bundle is used without a null check, so the intent must carry extras. If the "data"
        // key is missing, the list stays empty and the count is 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey("data")){
            mUser = (List<Participate>) bundle.get("data");
        }
        if(bundle.containsKey("state")){
            state = bundle.getInt("state");
        }
        findViews();
        init();
    }

    private void init() {
        initTitle();
        // This count is shown in the caption; for example, three participants under STATE_QQ give
        // "通过qq参加的共3位".
        int size = mUser.size();

        switch (state){
            case STATE_PHONE:
                mStateImage.setImageResource(R.drawable.ic_user_type_phone);
                mStateTitle.setText("通过短信参加的共"+size +"位");
                setTitle("通过短信参加");
                break;
            case STATE_WEIXIN:
                mStateImage.setImageResource(R.drawable.ic_user_type_weixin);
                mStateTitle.setText("通过微信参加的共"+size +"位");
                setTitle("通过微信参加");
                break;
            case STATE_QQ:
                mStateImage.setImageResource(R.drawable.ic_user_type_qq);
                mStateTitle.setText("通过qq参加的共"+size +"位");
                setTitle("通过QQ参加");
                break;
            case STATE_APP:
                mStateImage.setImageResource(R.drawable.ic_user_type_app);
                mStateTitle.setText("通过app参加的共"+size +"位");
                setTitle("通过APP参加");
                break;
        }
        HasInviteAdapter adapter = new HasInviteAdapter(ctx);
        mGridView.setAdapter(adapter);
        // The adapter is attached to the grid first and then given the list.
        adapter.setDatas(mUser);
    }

    private void initTitle() {
        setLeftVis(true);
        setRightVis(false);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void findViews() {
        mGridView = (GridView) findViewById(R.id.lv_gridview);
        mStateImage = (ImageView) findViewById(R.id.iv_state_pass);
        mStateTitle = (TextView) findViewById(R.id.tv_state_title);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows each participant as an avatar and a name; the state icon in the shared item layout is
     * hidden on every item.
     */
    class HasInviteAdapter extends BGAAdapterViewAdapter<Participate> {



        public HasInviteAdapter(Context context) {
            super(context, R.layout.rl_selector_take_in_user_item);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {

        }

        @Override
        protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, Participate model) {
            bgaViewHolderHelper.setVisibility(R.id.iv_state,View.GONE);
            // An avatar value starting with "http" is used as it is; any other non-empty value is
            // treated as a file name and appended to the fixed upload path. An empty value gets
            // the default head image.
            if (!TextUtils.isEmpty(model.head_pic)) {

                if(model.head_pic.startsWith("http")){
                    ImageLoader.getInstance().displayImage(model.head_pic,
                            (ImageView) bgaViewHolderHelper.getView(R.id.iv_take_in_user_img), ImageLoaderOptions.avatar());
                }else{
                    ImageLoader.getInstance().displayImage("http://server.example/app/upload/user/"+model.head_pic,
                            (ImageView) bgaViewHolderHelper.getView(R.id.iv_take_in_user_img), ImageLoaderOptions.avatar());
                }
            } else {
                //头像默认图
                bgaViewHolderHelper.setImageResource(R.id.iv_take_in_user_img, R.drawable.ic_default_head);
            }

            // The name is chosen in this order: third_name, then nick_name, then link_name. If all
            // three are empty, the name view is left unchanged.
            if (!TextUtils.isEmpty(model.third_name)) {
                bgaViewHolderHelper.setText(R.id.tv_take_in_user_name, model.third_name);
            } else if (!TextUtils.isEmpty(model.nick_name)) {
                bgaViewHolderHelper.setText(R.id.tv_take_in_user_name, model.nick_name);
            } else {
                if (!TextUtils.isEmpty(model.link_name)) {
                    bgaViewHolderHelper.setText(R.id.tv_take_in_user_name, model.link_name);
                }
            }
        }
    }
}
