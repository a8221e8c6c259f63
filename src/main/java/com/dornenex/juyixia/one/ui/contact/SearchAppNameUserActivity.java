/*
 * Looks up an app user by the name typed into the search field and lists the result. Typing
 * toggles the single button between "取消" and "搜索" through canSearch. Pressing it with text sends
 * the current user's id and the typed name to OneApi.searchAppUser; pressing it with an empty
 * field closes the screen. A response with code "1000" replaces mUser with the one parsed user,
 * and onFinish refreshes the list. Tapping the row opens UserShowCenter with that user.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.mine.UserShowCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 搜索app存在的用户
 * </p>
 **/
public class SearchAppNameUserActivity extends BaseNoToolbarActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.searchBack_Btn)
    public TextView searchBack_Btn;
    @InjectView(R.id.searchkey)
    public EditText searchkey;
    @InjectView(R.id.searchContentList)
    public ListView searchContentList;
    private List<User> mUser = new ArrayList<>();
    private SearchContactAdapter mAdapter;
    /**
     * True exactly when the search field holds at least one character; it decides whether the
     * button searches or closes.
     */
    private boolean canSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        ButterKnife.inject(this);

        initListView();

        searchkey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An empty field turns the button into a cancel action. Clearing the text after
                // typing therefore switches it back to closing the screen.
                if (charSequence.length() == 0) {
                    searchBack_Btn.setText("取消");
                    canSearch = false;
                } else {
                    searchBack_Btn.setText("搜索");
                    canSearch = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchBack_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSearch) {

                    showLoading();
                    JsonParams params = new JsonParams();
                    // The request carries the signed-in user's id from UserPreference together
                    // with the raw typed name, untrimmed.
                    params.put("user_id", UserPreference.getUserId(ctx));
                    params.put("username", searchkey.getText().toString());
                    OneApi.searchAppUser(ctx, params, new JsonCallback(ctx) {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            try {
                                // Only a String "1000" code counts as success. Otherwise mUser
                                // keeps the previous search's result.
                                if (object.get("code").equals("1000")) {

                                    User u = User.parseUser(object);
                                    // Each successful search shows exactly one user, replacing any
                                    // earlier result rather than adding to it.
                                    mUser.clear();
                                    mUser.add(u);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            dismissLoading();
                            // Runs on failure too, so the list redraws whatever mUser still holds.
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                } else {
                    finish();
                }
            }
        });
    }

    private void initListView() {
        mAdapter = new SearchContactAdapter(ctx);
        // mUser is the list that the response handler and onItemClick both use, so it must stay
        // the adapter's list.
        mAdapter.setDatas(mUser);
        searchContentList.setAdapter(mAdapter);
        searchContentList.setOnItemClickListener(this);
    }

    private class SearchContactAdapter extends BGAAdapterViewAdapter<User> {
        public SearchContactAdapter(Context context) {
            super(context, R.layout.list_item_search_contact);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, User model) {


            // Empty fields are skipped rather than cleared, so the row keeps whatever text its
            // view already shows.
            if (!TextUtils.isEmpty(model.nickname))
                viewHolderHelper.setText(R.id.tv_link_name, model.nickname);
            if (!TextUtils.isEmpty(model.phone))
                viewHolderHelper.setText(R.id.tv_link_phone, model.phone);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(ctx, UserShowCenter.class);
        // i indexes mUser, which holds at most one user here, so only position 0 is ever tapped.
        intent.putExtra("data", mUser.get(i));
        intent.putExtra("From", UserShowCenter.FROM_SEARCH_USER);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes, the same as the button with an empty field.
        finish();
    }
}
