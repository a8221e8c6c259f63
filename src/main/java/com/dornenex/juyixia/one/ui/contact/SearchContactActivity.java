/*
 * Filters a contact list handed in through the "data" extra as the user types, and returns the
 * tapped contact to the caller. initData copies the extra into allContactList. Each text change
 * passes the query, allContactList and searchResults to ContactSearchUtils.search, then shows
 * searchResults. Tapping a row sets a RESULT_OK result carrying that contact under EXT_SELECT_USER
 * and closes. The back button closes without a result.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utils.ContactSearchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 搜索好友页面
 * </p>
 **/
public class SearchContactActivity extends BaseNoToolbarActivity implements AdapterView.OnItemClickListener {


    /**
     * Intent extra key under which the chosen Contacts object is returned to the caller.
     */
    public static final String EXT_SELECT_USER = "select_user";

    private List<Contacts> searchResults = new ArrayList<>();
    /**
     * Full set of contacts to search. It stays empty when no "data" extra is given, so every
     * search then runs over nothing.
     */
    private List<Contacts> allContactList = new ArrayList<>();
    private SearchContactAdaptere mAdapter;

    private static final String TAG = "SearchContactActivity";
    @InjectView(R.id.searchkey)
    public EditText searchkey;
    @InjectView(R.id.searchContentList)
    public ListView searchContentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        ButterKnife.inject(this);
        initData();


        initListView();
        searchkey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // searchResults is passed as the last argument and then shown, so it must stay the
                // adapter's list.
                ContactSearchUtils.search(charSequence.toString(), allContactList, searchResults);
                // The adapter is given the list again after every keystroke, including when the
                // field is cleared.
                mAdapter.setDatas(searchResults);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private void initListView() {
        mAdapter = new SearchContactAdaptere(ctx);
        mAdapter.setDatas(searchResults);
        searchContentList.setAdapter(mAdapter);
        searchContentList.setOnItemClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or "data" key is not an error; the contact list just stays empty.
        if (bundle != null)
            if (bundle.containsKey("data")) {
                allContactList.clear();
                // The extra must be an ArrayList of Contacts. Its elements are added to this
                // activity's own list instead of replacing it.
                allContactList.addAll((ArrayList<Contacts>) bundle.getSerializable("data"));
            }
    }

    @OnClick({R.id.searchBack_Btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchBack_Btn:
                // Closes without calling setResult, so the caller gets no selected contact.
                finish();
                break;
        }
    }

    private class SearchContactAdaptere extends BGAAdapterViewAdapter<Contacts> {
        public SearchContactAdaptere(Context context) {
            super(context, R.layout.list_item_search_contact);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Contacts model) {


            // Empty values are written as "" so a row never keeps text from an earlier contact.
            if (TextUtils.isEmpty(model.link_name)) {
                viewHolderHelper.setText(R.id.tv_link_name, "");
            } else {
                viewHolderHelper.setText(R.id.tv_link_name, model.link_name);
            }
            if (TextUtils.isEmpty(model.phone)) {
                viewHolderHelper.setText(R.id.tv_link_phone, "");
            } else {
                viewHolderHelper.setText(R.id.tv_link_phone, model.phone);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {


        Intent intent = new Intent();
        // i indexes searchResults, the list last given to the adapter.
        intent.putExtra(EXT_SELECT_USER, searchResults.get(i));
        // The caller receives RESULT_OK only through a row tap; every other exit leaves no result.
        setResult(RESULT_OK, intent);
        finish();

    }
}
