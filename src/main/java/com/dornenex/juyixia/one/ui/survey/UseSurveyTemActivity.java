/*
 * Shows a list of survey templates fetched from the server. Tapping one opens the survey creation
 * screen with that template's id and closes this screen. onCreate starts the request first, then
 * finds the views, sets up the title bar and attaches the adapter. The callback's onFinish pushes
 * whatever list is in mData into the adapter and hides the loading indicator. mData is shared by
 * the request callback, the adapter and the click handler, so a tapped row's position indexes the
 * same list the adapter shows.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.model.SurveyTemplate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UseSurveyTemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;

    /**
     * Replaced as a whole by the parsed list when the request succeeds. onItemClick reads it by
     * row position, so it must stay the same list object the adapter was last given.
     */
    private List<SurveyTemplate> mData = new ArrayList<>();

    private SurveyTemplateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_template);
        // initData runs before findViews, so mListView is still null at this point. initData only
        // creates the adapter, and init attaches it afterwards.
        initData();
        findViews();
        init();
        initListener();
    }

    private void initListener() {
        this.mListView.setOnItemClickListener(this);
    }

    private void init() {
        initBar();
        mListView.setAdapter(mAdapter);
    }

    private void initBar() {
        setLeftVis(true);
        setRightVis(false);
        setTitle(getString(R.string.choose_survey_template));
        // The back button reports RESULT_CANCELED, so a caller that started this screen for a
        // result can tell that no template was picked.
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void initData() {
        mData.clear();
        showLockableLoading();
        // The request is asynchronous. onFinish uses mAdapter, which is assigned only after this
        // call returns, so the callback must not run before the assignment below.
        OneApi.getSurveyTemList(this, new JsonCallback(this) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // Only a "code" equal to the string "1000" counts as success. A numeric value
                    // in the JSON is a different object type, fails this check and leaves mData as
                    // the cleared list.
                    if (object.get("code").equals("1000")) {
                        // The parsed list replaces mData rather than being appended to it. That is
                        // why onFinish must hand the new object to the adapter again.
                        mData = SurveyTemplate.parseTemplate(object.getJSONArray("dataList")
                                .toString());
                    }
                } catch (JSONException e) {
                    // A malformed response leaves mData as the empty list cleared above, so
                    // onFinish shows no rows instead of stale ones.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Rebinding is needed because ok may have swapped mData for a new list object that
                // the adapter does not yet hold.
                mAdapter.setDatas(mData);
                mAdapter.notifyDataSetChanged();
                dismissLoading();
            }
        });
        mAdapter = new SurveyTemplateAdapter(ctx);
        mAdapter.setDatas(mData);
    }

    private void findViews() {
        mListView = (ListView) findViewById(R.id.lv_listview_data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The template id travels as the "data" extra, together with the FROM_TEMPLATE_LIST source
        // flag. finish() removes this picker, so leaving the creation screen does not return here.
        Intent intent = new Intent(ctx, CreateSurveyActivity.class);
        intent.putExtra("From", CreateSurveyActivity.FROM_TEMPLATE_LIST);
        intent.putExtra("data", mData.get(position).id);
        startActivity(intent);
        finish();
    }

    private class SurveyTemplateAdapter extends BGAAdapterViewAdapter<SurveyTemplate> {
        public SurveyTemplateAdapter(Context context) {
            super(context, R.layout.item_listview_survey_template);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {

        }

        @Override
        protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, SurveyTemplate template) {
            // 设置图标显示定制/官方
            if (template.is_system.equals("0")) {
                bgaViewHolderHelper.setBackgroundRes(R.id.iv_template_type, R.drawable.template_custom);
            } else if (template.is_system.equals("1")) {
                bgaViewHolderHelper.setBackgroundRes(R.id.iv_template_type, R.drawable.stencil_official);
            }
            if (TextUtils.isEmpty(template.model_name)) {
                bgaViewHolderHelper.setText(R.id.tv_survey_title, "");
            } else {
                bgaViewHolderHelper.setText(R.id.tv_survey_title, template.model_name);
            }
            if (TextUtils.isEmpty(template.model_des)) {
                bgaViewHolderHelper.setText(R.id.tv_more_setting_introduce, "");
            } else {
                bgaViewHolderHelper.setText(R.id.tv_more_setting_introduce, template.model_des);
            }
            // question_count arrives as a string. A non-empty value such as "12" is parsed and
            // formatted as 12, while an empty one falls back to 0.
            if (!TextUtils.isEmpty(template.question_count)) {
                bgaViewHolderHelper.setText(R.id.tv_problem_count,
                        String.format(getString(R.string.problem_count_ge),
                                Integer.parseInt(template.question_count)));
            } else {
                bgaViewHolderHelper.setText(R.id.tv_problem_count,
                        String.format(getString(R.string.problem_count_ge), 0));
            }
        }
    }
}
