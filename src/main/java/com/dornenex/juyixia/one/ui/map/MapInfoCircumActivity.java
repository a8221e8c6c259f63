/*
 * Lists places received through a PoiInfoEvent under the name of the current position and returns
 * the tapped row's index to the caller. onCreate registers for events, binds the views and builds
 * the list adapter, and each later event replaces the adapter's data. Tapping a row finishes with
 * RESULT_OK and the index in the "pos" extra, while back or the toolbar button finishes without a
 * result.
 */
package com.dornenex.juyixia.one.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.event.PoiInfoEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MapInfoCircumActivity extends SwipeBackActivity {

	@InjectView(R.id.listview)
	public ListView mListView;
	@InjectView(R.id.tv_current_pos)
	public TextView tv_current_pos;
	private CircumInfoAdapter adapter;
	private List<PoiInfo> mPoiInfo = new ArrayList<PoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_circum);
		EventBus.getDefault().register(this);
		// Views must be bound before initListView, which sets the adapter and click listener on
		// mListView.
		ButterKnife.inject(this);
		initBar();
		initListView();
	}

	public void onEvent(PoiInfoEvent event) {
		if (event != null) {
			tv_current_pos.setText(event.mCurName);
			// Replaces the shown list with the event's own list, so a returned row index refers to
			// that list's order.
			mPoiInfo = event.mPoiInfo;
			adapter.setDatas(mPoiInfo);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initListView() {
		adapter = new CircumInfoAdapter(ctx);
		adapter.setDatas(mPoiInfo);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent();
				// The result carries only the row's position, not the place itself.
				setResult(RESULT_OK, data.putExtra("pos", position));
				finish();
			}
		});
	}

	private void initBar() {
		setLeftVis(true);
		setRightVis(false);
		setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle(getString(R.string.circum));
	}

	private class CircumInfoAdapter extends BGAAdapterViewAdapter<PoiInfo> {

		public CircumInfoAdapter(Context context) {
			super(context, R.layout.item_circum_map);
		}

		@Override
		protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
		}

		@Override
		protected void fillData(BGAViewHolderHelper viewHolderHelper,
				int position, PoiInfo model) {
			// Places with a null or empty name show a placeholder title instead.
			if (!TextUtils.isEmpty(model.name)) {
				viewHolderHelper.setText(R.id.tv_title, model.name);
			} else {
				viewHolderHelper.setText(R.id.tv_title, "未知商铺");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller receives RESULT_CANCELED.
		finish();
	}
}
