/*
 * Shows the participants of one party in a pull-to-refresh list and lets the user approve each
 * pending participant. onCreate reads the party id from the "data" extra and sets up the bar,
 * refresh layout and adapter. It then starts a refresh, whose delegate callback runs getDataList
 * to fetch the participants and hand them to the adapter. Tapping a row's agree button sets that
 * participant's is_ok to "1" and sends it through OneApi.updateStatus. On a "1000" code the screen
 * sets RESULT_OK and refreshes again, so the row is redrawn from server data. mDatas is shared by
 * both requests and the adapter.
 */
package com.dornenex.juyixia.one.ui.party;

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

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewUserActivity extends SwipeBackActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
		BGAOnItemChildClickListener {

	private ListView mListView;
	private BGARefreshLayout mRefreshLayout;
	private ReviewUserAdapter mAdapter;
	/**
	 * Starts as an empty list so the adapter has data before the first fetch. getDataList replaces
	 * this reference instead of filling it, so the new list must be handed to the adapter again.
	 */
	private List<Participate> mDatas = new ArrayList<Participate>();
	private String mPartyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_home_reflesh_list);
		// A null or empty id makes getDataList skip the request, so the list stays empty.
		mPartyId = getIntent().getExtras().getString("data");
		initBar();
		findViews();
		init();
		// Must run after init: setDelegate is what routes this refresh to
		// onBGARefreshLayoutBeginRefreshing and the first load.
		mRefreshLayout.beginRefreshing();
	}

	private void findViews() {
		mListView = (ListView) findViewById(R.id.home_listview);
		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.home_rfl);
	}

	private void init() {
		initRefreshLayout();
		initListView();
	}

	private void initRefreshLayout() {
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(ctx, false));
	}

	private void initListView() {
		mAdapter = new ReviewUserAdapter();
        // The adapter gets the initial empty list before it is attached, so the ListView has
        // something to count.
        mAdapter.setDatas(mDatas);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnItemChildClickListener(this);
	}

	private void initBar() {
		setLeftVis(true);
		setRightVis(false);
		setTitle("审核申请");

		setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemChildClick(View v, int position) {
		if (v.getId() == R.id.btn_agree) {

			Participate participate = mDatas.get(position);
			// The status is set on the shared model before sending, so the request carries is_ok
			// "1".
			participate.is_ok = "1";
			showLoading();
			OneApi.updateStatus(ctx, participate, new JsonCallback(ctx) {
				@Override
				public void ok(JSONObject object) {
					super.ok(object);
					try {
						// get returns the raw JSON value, so only a string "1000" counts as
						// success here.
						if (object.get("code").equals("1000")) {
							// RESULT_OK tells the launching screen that an approval went through.
							// The refresh reloads the list so the button states come from the
							// server.
							setResult(RESULT_OK);
							mRefreshLayout.beginRefreshing();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Closes the dialog opened by showLoading before the request.
					dismissLoading();
				}
			});
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

		// Every pull-down, and every programmatic beginRefreshing, reloads the whole participant
		// list.
		getDataList();
	}

	private void  getDataList(){
		// With no party id nothing is sent, and the refresh indicator is not ended on this path.
		if (!TextUtils.isEmpty(mPartyId)) {
			showLockableLoading();
			OneApi.getPartyAllParticipate(ctx,mPartyId,new JsonCallback(ctx){
				@Override
				public void ok(JSONObject object) {
					super.ok(object);
					try {
						if (object.get("code").equals("1000")) {
							// Parsing yields a new list, which reaches the adapter in onFinish.
							mDatas = Participate.parseParticipate(object.get("dataList").toString());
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
					// Runs in onFinish, so the adapter is updated even when the code is not
					// "1000"; in that case it keeps the previous list.
					mAdapter.setDatas(mDatas);
				}
			});
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false declines load-more, so the list is a single page.
		return false;
	}

	/**
	 * Draws one participant per row and reports taps on btn_agree to the activity's
	 * onItemChildClick.
	 */
	private class ReviewUserAdapter extends BGAAdapterViewAdapter<Participate> {

		public ReviewUserAdapter() {
			super(ctx, R.layout.item_listview_review_info);
		}

		@Override
		protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
			viewHolderHelper.setItemChildClickListener(R.id.btn_agree);
		}

		@Override
		protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Participate model) {
			// A head_pic starting with "http" is used as is; any other value is treated as a file
			// name under the upload path. An empty value shows the default head.
			if (!TextUtils.isEmpty(model.head_pic)){
				if (model.head_pic.startsWith("http"))
					ImageLoader.getInstance()
							.displayImage(model.head_pic, (ImageView) viewHolderHelper.getView(R.id.iv_party_onwer_avt),
									ImageLoaderOptions.avatar());
				else
					ImageLoader.getInstance()
							.displayImage("http://uploads.example/upload/user/"+ model.head_pic, (ImageView) viewHolderHelper.getView(R.id.iv_party_onwer_avt),
									ImageLoaderOptions.avatar());
			}
			else
				viewHolderHelper.setImageResource(R.id.iv_party_onwer_avt, R.drawable.ic_default_head);
			// The displayed name prefers third_name, then nick_name, then link_name.
			if (!TextUtils.isEmpty(model.third_name))
				viewHolderHelper.setText(R.id.tv_name, model.third_name);
			else if (!TextUtils.isEmpty(model.nick_name))
				viewHolderHelper.setText(R.id.tv_name, model.nick_name);
			else if(!TextUtils.isEmpty(model.link_name))
				viewHolderHelper.setText(R.id.tv_name, model.link_name);
			// Codes 1 to 4 pick the invite-channel icon; any other code leaves iv_state unchanged.
			if (model.invite_type.equals("1")) {
				viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_user_type_phone);
			} else if (model.invite_type.equals("2")) {
				viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_user_type_qq);
			} else if (model.invite_type.equals("3")) {
				viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_user_type_weixin);
			} else if (model.invite_type.equals("4")) {
				viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_user_type_app);
			}
			// An approved participant gets the "agreed" marker instead of the button, so the row
			// cannot send a second approval.
			if (model.is_ok.equals("1")){
				viewHolderHelper.setVisibility(R.id.btn_agree,View.GONE);
				viewHolderHelper.setVisibility(R.id.btn_has_agree,View.VISIBLE);
			}
			else
			{
				viewHolderHelper.setVisibility(R.id.btn_agree,View.VISIBLE);
				viewHolderHelper.setVisibility(R.id.btn_has_agree,View.GONE);
			}
		}

	}
}
