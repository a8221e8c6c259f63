/*
 * Runs a city search screen. onCreate sets the layout, has ButterKnife fill the four view fields,
 * and then calls initView, which attaches a String list adapter and two click handlers. The back
 * area ends the activity with RESULT_CANCELED, and the delete icon clears the search text.
 */
package com.dornenex.juyixia.one.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;

public class SearchCityActivity extends BaseNoToolbarActivity {

    @InjectView(R.id.search_list)
    ListView search_list;
    @InjectView(R.id.img_delete)
    ImageView img_delete;
    @InjectView(R.id.edit_search)
    EditText edit_search;

    @InjectView(R.id.ray_back)
    View ray_back;

    private SearchListAdapter mSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        // Injection must follow setContentView, since the views are looked up in the inflated
        // layout. It must also come before initView, which uses those fields right away.
        ButterKnife.inject(this);
        initView();

    }

    private void initView() {
        mSearchAdapter = new SearchListAdapter();
        search_list.setAdapter(mSearchAdapter);

        ray_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED lets a caller that started this screen for a result know that it
                // was left without one.
                SearchCityActivity.this.setResult(RESULT_CANCELED);
                SearchCityActivity.this.finish();
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is cleared; the list's contents are not touched here.
                edit_search.setText("");
            }
        });

    }


    /**
     * Adapter over plain String items with the item_listview_city_search row layout; ctx is
     * inherited from the base activity.
     */
    private class SearchListAdapter extends BGAAdapterViewAdapter<String> {
        public SearchListAdapter() {
            super(ctx, R.layout.item_listview_city_search);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

        }


        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, String model) {
            // Each row shows the item string itself as the city name.
            viewHolderHelper.setText(R.id.tv_city_name, model);

        }

    }
}
