/*
 * Edits one survey question: its text and between two and ten answer options. initData loads the
 * question from the "problem" extra. Options live in two lists that share the same index for each
 * row: mData holds the option objects and mOptionValue holds the text typed for each row. The
 * adapter's text watchers write edits into mOptionValue. SaveProblem copies that text into mData,
 * checks that nothing is empty, and returns the question in the "editeProblem" extra with
 * RESULT_OK.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.model.SurveyOption;
import com.dornenex.juyixia.model.SurveyQuestion;
import com.dornenex.juyixia.utils.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditProblemActivity extends BaseActivity implements View.OnClickListener {
    private EditText mProblemCon;
    private View mHeaderView;
    private ListView mListView;
    private View mFooterView;
    private ImageButton mNewOption;
    private OptionListAdapter mAdapter;
    /**
     * Same length and order as mOptionValue; index i in both lists is the option shown in row i.
     */
    private List<SurveyOption> mData = new ArrayList<SurveyOption>(); //选项
    private SurveyQuestion question;
    /**
     * Count of options, kept in step with mData by initData, addAOption and the delete branch of
     * onClick; addAOption stops it at 10.
     */
    private int optionCount;
    /**
     * Row labels: the row at position p shows optionChar[p], so the first row is A and the tenth
     * is J, which is why addAOption caps options at 10.
     */
    private char[] optionChar = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J'};
    /**
     * Text typed for each row under the key "list_item_inputvalue". The ListView recycles row
     * views, so the text is kept here rather than in the EditTexts, and SaveProblem reads it from
     * here.
     */
    private List<Map<String, Object>> mOptionValue = new ArrayList<Map<String, Object>>();
    private int enIndex = 0; //选择输入为空的那个的位置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_problem);
        // Must run before initData, which writes the question text into mProblemCon from the
        // inflated header.
        findViews();
        initData();
        init();
        initListener();
    }

    private void initListener() {
        mNewOption.setOnClickListener(this);
    }

    private void initData() {
        // getExtras() returns null for an intent without extras, so the caller has to send the
        // "problem" extra.
        question = (SurveyQuestion) getIntent().getExtras().get("problem");
        if (question != null) {
            if (!TextUtils.isEmpty(question.question_content)) {
                mProblemCon.setText(question.question_content);
            } else {
                mProblemCon.setText("");
            }
            // With no options, the editor starts with two blank ones, the minimum the delete
            // button allows.
            if (question.options == null || question.options.size() == 0) { //为空的情况
                mData.clear();
                mData.add(0, new SurveyOption());
                mData.add(1, new SurveyOption());
                for (int i = 0; i < mData.size(); i++) {
                    HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
                    objectHashMap.put("list_item_inputvalue", "");
                    mOptionValue.add(objectHashMap);
                }
                optionCount = 2;
            } else {
                mData.clear();
                // addAll puts the same option objects into mData, so names set later in
                // SaveProblem land on the objects from the incoming question.
                mData.addAll(question.options);
                optionCount = question.options.size();
                for (int i = 0; i < mData.size(); i++) {
                    HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
                    objectHashMap.put("list_item_inputvalue", question.options.get(i).option_name);
                    mOptionValue.add(objectHashMap);
                }
            }
        }
    }

    private void init() {
        initBar();
        // The activity is both the context and the click listener, so each row's delete button is
        // handled by onClick below.
        mAdapter = new OptionListAdapter(EditProblemActivity.this, EditProblemActivity.this);
        mListView.setAdapter(mAdapter);
    }

    private void initBar() {
        setLeftVis(true);
        setRightVis(true);
        setTitle(getString(R.string.edit_problem));
        setLeftBtn(R.drawable.ic_back_theme_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveProblem();
            }
        });
    }

    private void findViews() {
        // The header holds the question field and the footer holds the add button. Both are list
        // entries, so list position 0 is the header and data row i sits at list position i + 1.
        mHeaderView = View.inflate(this, R.layout.header_view_edit_problem, null);
        mProblemCon = (EditText) mHeaderView.findViewById(R.id.et_input_problem);
        mListView = (ListView) findViewById(R.id.lv_option);
        mListView.addHeaderView(mHeaderView);
        mFooterView = View.inflate(this, R.layout.footerview_add_option, null);
        mNewOption = (ImageButton) mFooterView.findViewById(R.id.iv_add_new_option);
        mListView.addFooterView(mFooterView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_new_option:  //添加一个选项
                addAOption();
                break;
            case R.id.btn_del_options:  //删除一个选项
                // The tag is the row position set in getView. At two options a tap does nothing,
                // and the adapter shows a grey icon in that case.
                int pos = (Integer) v.getTag();
                if (mData.size() > 2) {
                    mData.remove(pos);
                    // Removing from both lists at the same index keeps each row's text paired with
                    // its option.
                    mOptionValue.remove(pos);
                    mAdapter.notifyDataSetChanged();
                    optionCount--;
                }
                break;
        }
    }

    /**
     * 保存问题
     */
    private void SaveProblem() {
        boolean isOptionE = false;
        // Stops at the first empty text. Example: texts "a", "", "c" give option 0 the name "a",
        // set enIndex to 1 and show the toast, so nothing is returned. Names already written
        // before the stop stay on the option objects.
        for (int i = 0; i < mOptionValue.size(); i++) {
            String optionTxt = (String) mOptionValue.get(i).get("list_item_inputvalue");
            if (TextUtils.isEmpty(optionTxt)) {
                isOptionE = true;
                enIndex = i;
                break;
            } else {
                mData.get(i).option_name = optionTxt;
                isOptionE = false;
            }
        }
        if (isOptionE) {
            Helper.showToast("要输入选择类容哦！");
            mListView.setSelection(enIndex);
        } else {
            String problemCon = mProblemCon.getText().toString();
            if (TextUtils.isEmpty(problemCon)) {
                Helper.showToast("问题不能是空的哦");
                mProblemCon.setFocusable(true);
            } else {
                // question.options is replaced by a new list holding mData's objects, in their
                // current order, and the type is set to 1.
                question.options = new ArrayList<SurveyOption>();
                question.options.addAll(mData);
                question.question_content = problemCon;
                question.question_type = 1;
                // getIntent() hands back the same Intent object, so the extra put on it here is
                // part of the result passed to setResult.
                Intent intent = getIntent();
                intent.putExtra("editeProblem", question);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    /**
     * 添加选项
     */
    private void addAOption() {
        // The limit of 10 matches the length of optionChar.
        if (optionCount < 10) {
            SurveyOption option = new SurveyOption();
            mData.add(option);
            HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
            objectHashMap.put("list_item_inputvalue", "");
            mOptionValue.add(objectHashMap);
            mAdapter.notifyDataSetChanged();
            // List positions count the header, so mData.size() + 1 is the footer. With 3 options,
            // positions 1 to 3 are rows and 4 is the add button.
            mListView.setSelection(mData.size() + 1);
            optionCount++;
        } else {
            Helper.showToast("亲,选项已经很多了,不要太辛苦了哦");
        }
    }

    /**
     * Rows read their count from mData and their text from mOptionValue. getItem returns null and
     * getItemId returns 0, so rows are identified only by position.
     */
    private class OptionListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        View.OnClickListener onItemClickListener = null;
        /**
         * Set to the position of the option field last touched, when the finger lifts.
         */
        private Integer index = -1;
        List<String> alphabet = new ArrayList<String>();


        public OptionListAdapter(Context context, View.OnClickListener listenter) {
            mInflater = LayoutInflater.from(context);
            onItemClickListener = listenter;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_listview_problem_option, null);
                holder.btn_del_options = (ImageView) convertView.findViewById(R.id.btn_del_options);
                holder.tv_option_num = (TextView) convertView.findViewById(R.id.tv_option_num);
                holder.value = (EditText) convertView.findViewById(R.id.et_input_option);
                // The position lives in the tag rather than in a captured variable, because the
                // view is reused and the tag is refreshed for each new row.
                holder.value.setTag(position);
                holder.value.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false lets the EditText still handle the touch as usual, for
                        // focus and cursor placement.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            index = (Integer) v.getTag();
                        }
                        return false;
                    }

                });
                // 监听选项内容修改
                class MyTextWatcher implements TextWatcher {

                    private ViewHolder mHolder;
                    public MyTextWatcher(ViewHolder holder) {
                        mHolder = holder;
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    /**
                     * setText in getView also fires this, which only writes the row's own value
                     * back.
                     */
                    public void afterTextChanged(Editable s) {

                       if (s != null) {
                            int position = (Integer) mHolder.value.getTag();
                            mOptionValue.get(position).put("list_item_inputvalue", s.toString());
                        }
                    }

                }
                holder.value.addTextChangedListener(new MyTextWatcher(holder));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // The tag must be updated before the setText below. That setText fires the
                // watcher, which would otherwise write this row's text into the row the view
                // showed before.
                holder.value.setTag(position);
            }

            // Exactly two options gets the grey delete icon, matching the size check in onClick.
            if (getCount() == 2) {
                holder.btn_del_options.setBackgroundResource(R.drawable.ic_del_hui_problem);
            } else {
                holder.btn_del_options.setBackgroundResource(R.drawable.ic_del_problem);
            }

            holder.btn_del_options.setTag(position);
            holder.btn_del_options.setOnClickListener(onItemClickListener);
            // Adding "" turns the char into a String for setText.
            holder.tv_option_num.setText(optionChar[position] + "");

            // An empty or missing value clears the field, so a reused view does not keep another
            // row's text.
            Object value = (mOptionValue.get(position)).get("list_item_inputvalue");
            if (value != null && !"".equals(value)) {
                holder.value.setText(value.toString());
            } else {
                holder.value.setText("");
            }
            return convertView;
        }

        public final class ViewHolder {
            public ImageView btn_del_options;
            public TextView tv_option_num;
            public EditText value;
        }
    }




}
