/*
 * Shows pending friend requests in a pull-to-refresh list, where each row can be accepted with a
 * button or swiped open to delete. Rows come from a serializable "data" extra, or from
 * OneApi.getFriendValidateList when that leaves the list empty. The mDatas list is shared by the
 * activity and the adapter: a fetch replaces it, the adapter is handed the current list when the
 * fetch finishes, and row clicks read it by position. Accepting or deleting sends one request and,
 * on a "1000" reply, starts a refresh so the list reloads from the server.
 */
package com.dornenex.juyixia.one.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.NesFriend;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFriendActivity extends BaseActivity implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate
{
    private static final String TAG = NewsFriendActivity.class.getSimpleName();
    private BGARefreshLayout mRefreshLayout;
    /**
     * Starts empty so the size check in onCreate works when no extra is given; getValList may
     * replace it with a new list instance.
     */
    private List<NesFriend>          mDatas        = new ArrayList<>();
    private ListView      mDataLv;
    private NewsFriendViewAdapter              mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                // A "data" extra replaces the default list, and a non-empty one suppresses the
                // automatic first fetch.
                mDatas = (List<NesFriend>) bundle.getSerializable("data");
            }
        }

        // findViews must run before initRefreshLayout and initListView, because both use the views
        // it looks up; the list view is set up after the extra is read so the adapter starts with
        // that data.
        initBar();
        findViews();
        initRefreshLayout();
        initListView();
        // Only an empty starting list triggers a refresh; beginRefreshing calls back
        // onBGARefreshLayoutBeginRefreshing, which runs getValList.
        if (mDatas.size() == 0) {
            mRefreshLayout.beginRefreshing();
        }
    }

    private void initListView() {
        mAdapter = new NewsFriendViewAdapter(ctx);
        // The adapter gets the current mDatas; because getValList assigns a new list, it must call
        // setDatas again rather than relying on this reference.
        mAdapter.setDatas(mDatas);
        mAdapter.setOnItemChildClickListener(this);
        mDataLv.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(ctx, false));
    }

    /**
     * Loads the request list with a loading indicator shown. It replaces mDatas only when the
     * reply code is "1000"; any other code, or a JSONException, keeps the previous list.
     */
    private void getValList() {
        showLockableLoading();
        OneApi.getFriendValidateList(ctx, new JsonCallback(ctx) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if (object.get("code").equals("1000")) {
                        mDatas = NesFriend.parseNesFriend(object.get("dataList").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                if (mRefreshLayout != null)
                    mRefreshLayout.endRefreshing();
                mAdapter.setDatas(mDatas);
            }
        });
    }

    /**
     * Back button closes the screen; the right-hand text opens AddFriendUserActivity to add a
     * friend.
     */
    private void initBar() {
        setRightVis(true);
        setLeftVis(true);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getString(R.string.new_user));
        setRightText(getString(R.string.add_friend), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, AddFriendUserActivity.class));
            }
        });
    }


    private void findViews() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_listview_refresh);
        mDataLv = (ListView) findViewById(R.id.lv_listview_data);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Only the two child ids wired in the adapter's setItemChildListener reach here; position
        // indexes mDatas, which is the list the adapter was last given.
        if (view.getId() == R.id.btn_accept) {

            NesFriend nesFriend = mDatas.get(position);
            // The request item is edited in place and sent back as an acceptance. Example: a
            // request from phone A seen by user B becomes friend_phone A, user_phone B, user_id
            // B's id, friend_validate "1".
            nesFriend.user_id = UserPreference.getUserId(ctx);
            nesFriend.friend_phone = nesFriend.user_phone;
            nesFriend.user_phone = UserPreference.getUserPhone(ctx);
            nesFriend.friend_validate = "1";
            OneApi.friendValidate(ctx, nesFriend, new JsonCallback(ctx) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    try {
                        if (object.get("code").equals("1000")) {
                            // A successful accept reloads the whole list instead of updating the
                            // row; no loading indicator is shown for this request.
                            mRefreshLayout.beginRefreshing();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (view.getId() == R.id.tv_item_swipe_delete) {
            // Deletion is by the request's server id; the loading indicator is dismissed in
            // onFinish whatever the reply.
            String valId = mDatas.get(position).id;
            showLoading();
            OneApi.delectFriendValidate(ctx, valId, new JsonCallback(ctx) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    try {
                        if (object.get("code").equals("1000")) {
                            mRefreshLayout.beginRefreshing();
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getValList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Ends any load-more state at once, so pulling up never fetches extra rows.
        mRefreshLayout.endLoadingMore();
        return true;
    }

    /**
     * Binds NesFriend rows to item_new_friend_list and keeps at most one row swiped open at a
     * time.
     */
    class NewsFriendViewAdapter extends BGAAdapterViewAdapter<NesFriend> {
        /**
         * The row currently swiped open, or null when none is.
         */
        private BGASwipeItemLayout mOpenedSil;

        public NewsFriendViewAdapter(Context context) {
            super(context, R.layout.item_new_friend_list);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
            // Each row gets a swipe delegate that records the open row and registers its delete
            // and accept views for child clicks.
            BGASwipeItemLayout swipeItemLayout = viewHolderHelper.getView(R.id.sil_item_swipe_root);
            swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
                @Override
                public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                    // Opening a row first animates the previously opened one closed, then
                    // remembers the new one.
                    closeOpenedSwipeItemLayoutWithAnim();
                    mOpenedSil = swipeItemLayout;
                }

                @Override
                public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                    mOpenedSil = null;
                }

                @Override
                public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout bgaSwipeItemLayout) {

                }
            });

            viewHolderHelper.setItemChildClickListener(R.id.tv_item_swipe_delete);
            viewHolderHelper.setItemChildClickListener(R.id.btn_accept);
        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, NesFriend model) {

            // A null or empty head_img falls back to the default head, which also replaces the
            // avatar a reused row may still show.
            if (TextUtils.isEmpty(model.head_img)) {
                // Setting the resource directly, rather than through ImageLoader, makes the
                // default head show immediately.
                viewHolderHelper.setImageResource(R.id.iv_user_head, R.drawable.ic_default_head);
            } else {
                ImageLoader.getInstance().displayImage(model.head_img, (ImageView) viewHolderHelper.getView(R.id.iv_user_head), ImageLoaderOptions.avatar());
            }

            viewHolderHelper.setText(R.id.tv_user_name, model.nickname);

            // An empty or null message shows the add_friend_default_tip string instead.
            if (TextUtils.isEmpty(model.content)) {
                viewHolderHelper.setText(R.id.tv_content, getString(R.string.add_friend_default_tip));
            } else {
                viewHolderHelper.setText(R.id.tv_content, model.content);
            }

            // Value "1" hides the accept button and shows the accepted label; any other non-empty
            // value does the reverse. A null or empty value leaves both buttons as they already
            // are.
            if (!TextUtils.isEmpty(model.friend_validate)) {
                if (model.friend_validate.equals("1")) {
                    viewHolderHelper.setVisibility(R.id.btn_accept, View.GONE);
                    viewHolderHelper.setVisibility(R.id.btn_has_accept, View.VISIBLE);
                } else {
                    viewHolderHelper.setVisibility(R.id.btn_accept, View.VISIBLE);
                    viewHolderHelper.setVisibility(R.id.btn_has_accept, View.GONE);
                }
            }

        }


        /**
         * 关闭已经打开的SwipeItemLayout并强制执行关闭动画
         */
        public void closeOpenedSwipeItemLayoutWithAnim() {
            // Clears the reference after closing so a later open does not try to close the same
            // row again.
            if (mOpenedSil != null) {
                mOpenedSil.closeWithAnim();
                mOpenedSil = null;
            }
        }
    }
}
