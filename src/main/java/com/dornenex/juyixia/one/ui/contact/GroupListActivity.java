/*
 * Shows the contact groups fetched from the server and opens a group or the search screen on tap.
 * onCreate injects views, starts the request, then builds the adapter over the shared groups list.
 * When the response has code "1000", groups is replaced by the parsed dataList, and onFinish hands
 * that list to the adapter. Tapping a row opens GroupDetialActivity with that group's id, and the
 * search view opens SearchContactActivity.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.model.ContactGroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 标签列表
 * </p>
 **/
public class GroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.listview)
    public ListView listview;
    /**
     * Holds the rows the adapter shows and the list that onItemClick indexes. It starts empty and
     * is replaced, not appended to, by a successful load.
     */
    private List<ContactGroupInfo> groups = new ArrayList<ContactGroupInfo>();
    private GroupListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        ButterKnife.inject(this);

        // The request callback's onFinish uses mAdapter, so initView must have created it before
        // the response arrives.
        getData();
        initView();
    }

    private void getData() {
        showLoading();
        OneApi.getContactGroupList(ctx, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // get returns an Object, so only a String equal to "1000" counts as success.
                    // Any other code, or a numeric 1000, leaves groups as it was.
                    if (object.get("code").equals("1000")) {

                        groups = ContactGroupInfo.parseList(object.get("dataList").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // onFinish runs on failure too; the adapter is then given the unchanged groups,
                // which is empty on the first load.
                mAdapter.setDatas(groups);
            }
        });
    }

    private void initView() {
        mAdapter = new GroupListAdapter();
        mAdapter.setDatas(groups);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }

    @OnClick({R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(ctx, SearchContactActivity.class);
                startActivity(intent);
                break;
        }
    }

    private class GroupListAdapter extends BGAAdapterViewAdapter<ContactGroupInfo> {


        public GroupListAdapter() {
            super(ctx, R.layout.item_group_title);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, ContactGroupInfo model) {
            viewHolderHelper.setText(R.id.tv_group_title, model.name);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(ctx, GroupDetialActivity.class);
        // position indexes groups, which matches the rows only because groups is the list last
        // passed to setDatas.
        intent.putExtra("groupId", groups.get(position).id);
        startActivity(intent);
    }
}
