/*
 * Displays, in a grid, the participants who joined through one channel: SMS, WeChat, QQ or the
 * app. onCreate reads the user list under "data" and the channel code under DATA_STATE from the
 * intent extras. init then picks the icon, heading and title for that channel and hands the list
 * to HasInviteAdapter, which draws each avatar and name. The back key and the left title button
 * both finish the activity.
 */
package com.dornenex.juyixia.one.ui.survey;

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
import com.dornenex.juyixia.model.Inviters;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PassStateSurveyActivity extends SwipeBackActivity {

    /**
     * Channel codes read from the DATA_STATE extra; init maps each one to its own icon and texts.
     */
    public static final int STATE_PHONE = 1;
    public static final int STATE_WEIXIN = 2;
    public static final int STATE_QQ = 3;
    public static final int STATE_APP = 4;
    public static final String DATA_STATE = "state";


    private GridView mGridView;
    private ImageView mStateImage;
    private TextView mStateTitle;
    /**
     * Starts empty, so without a "data" extra the grid shows nothing and the count reads 0.
     */
    private List<Inviters> mUser=new ArrayList<>();
    /**
     * 0 matches none of the STATE_ codes, so without the extra init leaves the image and heading
     * as the layout has them and sets no title.
     */
    private int state=0;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_state);
        Bundle bundle=getIntent().getExtras();
        if(bundle.containsKey("data")){
            // The value is cast to List<Inviters>, so the caller must store a list of that type
            // under "data".
            mUser=(List<Inviters>)bundle.get("data");
        }
        if(bundle.containsKey(DATA_STATE)){
            state=bundle.getInt(DATA_STATE);
        }
        findViews();
        init();
    }

    private void init() {
        initTitle();
        // This count goes into the heading. For example, 3 users under STATE_QQ gives a heading
        // that ends in 3 followed by 位.
        int num=mUser.size();
        switch (state){
            case STATE_APP:
                mStateImage.setImageResource(R.drawable.ic_user_type_app);
                mStateTitle.setText("通过app参加的共"+num+"位");
                setTitle("通过APP参加");
                break;
            case STATE_QQ:
                mStateImage.setImageResource(R.drawable.ic_user_type_qq);
                mStateTitle.setText("通过qq参加的共"+num+"位");
                setTitle("通过QQ参加");
                break;
            case STATE_WEIXIN:
                mStateImage.setImageResource(R.drawable.ic_user_type_weixin);
                mStateTitle.setText("通过微信参加的共"+num+"位");
                setTitle("通过微信参加");
                break;
            case STATE_PHONE:
                mStateImage.setImageResource(R.drawable.ic_user_type_phone);
                mStateTitle.setText("通过短信参加的共"+num+"位");
                setTitle("通过短信参加");
                break;

        }
        HasInviteAdapter adapter=new HasInviteAdapter(ctx);
        mGridView.setAdapter(adapter);
        // The grid's cells are filled from here; the adapter holds no items until setDatas is
        // called.
        adapter.setDatas(mUser);
    }

    private void initTitle(){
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
        mGridView=(GridView)findViewById(R.id.lv_gridview);
        mStateImage=(ImageView)findViewById(R.id.iv_state_pass);
        mStateTitle=(TextView)findViewById(R.id.tv_state_title);
    }

    /**
     * Binds one Inviters to each grid cell using the rl_selector_take_in_user_item layout, and
     * attaches no child listeners.
     */
    class HasInviteAdapter extends BGAAdapterViewAdapter<Inviters>{

        public HasInviteAdapter(Context context) {
            super(context, R.layout.rl_selector_take_in_user_item);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper) {

        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, Inviters model) {
            // The item layout's state icon is hidden in every cell on this screen.
            helper.setVisibility(R.id.iv_state,View.GONE);
            if (!TextUtils.isEmpty(model.head_img)) {
                // Values starting with "http", which also covers "https", are loaded as given.
                // Other non-empty values are treated as paths relative to a fixed upload base URL.
                if (model.head_img.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(model.head_img,
                            (ImageView) helper.getView(R.id.iv_take_in_user_img), ImageLoaderOptions.avatar());
                } else {
                    // relative avatar path, prefix with the upload directory
                    ImageLoader.getInstance().displayImage("http://media.example/upload/user/" + model.head_img,
                            (ImageView) helper.getView(R.id.iv_take_in_user_img), ImageLoaderOptions.avatar());

                }
            } else{
                // A null or empty head_img shows the default head drawable.
                helper.setImageResource(R.id.iv_take_in_user_img, R.drawable.ic_default_head);
            }
            // An empty name leaves whatever text the cell view already holds.
            if (!TextUtils.isEmpty(model.name))
                helper.setText(R.id.tv_take_in_user_name,model.name);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
