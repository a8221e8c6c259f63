/*
 * Shows one contact group. It fetches the group named by the "groupId" extra from OneApi, resolves
 * each member link to a local contact through ContactDao, and lists the members sorted by header
 * with a letter side bar and a footer count. The settings button opens ContactGroupPopup with the
 * current group; an edit result with RESULT_OK reloads the group. A search result scrolls the list
 * to the chosen member. Row buttons open either an add-friend dialog or an SMS invite, both for
 * the member at that position in the static mUser list, which reflashView clears and refills on
 * each load.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.google.gson.Gson;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.GroupInfo;
import com.dornenex.juyixia.model.NesFriend;
import com.dornenex.juyixia.myview.SideBar01;
import com.dornenex.juyixia.one.ui.contact.adapter.ContactAdapter02;
import com.dornenex.juyixia.one.ui.mine.AddFriendVerifyFragment;
import com.dornenex.juyixia.utils.Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组详细信息界面
 */
public class GroupDetialActivity extends BaseActivity implements BGAOnItemChildClickListener {

    @InjectView(R.id.sb_index) public SideBar01 indexBar;
    @InjectView(R.id.list_contact) public ListView mListView;
    @InjectView(R.id.dialog) public TextView mDialogText;
    /**
     * BACK_FROM_EDIT_GROUP and BACK_FROM_SEARCH are the request codes that onActivityResult tells
     * apart.
     */
    public static final int BACK_FROM_EDIT_GROUP = 1;
    private TextView mCount;
    private static final int BACK_FROM_SEARCH = 2;
    private GroupInfo mData = new GroupInfo();
    /**
     * mUser is static, so it is shared by all instances and outlives each one. reflashView empties
     * and refills this same list object, which is the one passed to setDatas.
     */
    public static List<Contacts> mUser = new ArrayList<>();
    private ContactAdapter02 mAdapter;
    private String groupId  = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detial);
        ButterKnife.inject(this);
        // initView runs before any data arrives, so the title and footer first show the empty
        // GroupInfo. Without a "groupId" extra, no fetch is made.
        Bundle bundle = getIntent().getExtras();
        initView();
        if(bundle.containsKey("groupId")){
            groupId = bundle.getString("groupId");
            getData();
        }
    }

    private void getData(){
        showLoading();
        OneApi.getGroupInfo(ctx, groupId, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    if(object.get("code").equals("1000")){
                        // On code "1000", Gson parses the "data" object into a new mData. With any
                        // other code, the previous mData stays.
                        mData = new Gson().fromJson(object.get("data").toString(),GroupInfo.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // reflashView runs in onFinish, so the title, list and count update whether or not
                // the fetch succeeded.
                reflashView();
            }
        });
    }

    private void reflashView(){
        setTitle(mData.name);
        // mUser is emptied each time and refilled only when the group has members.
        mUser.clear();
        if(mData.links.size()>0){
            ContactDao dao = new ContactDao(ctx);
            for(int i =0 ;i<mData.links.size();i++){
                // Each link id is looked up through queryWithId. Members are added in link order
                // and then sorted by header.
                mUser.add(dao.queryWithId(mData.links.get(i).id));
            }
            Collections.sort(mUser, new Comparator<com.dornenex.juyixia.model.Contacts>() {
                @Override
                public int compare(com.dornenex.juyixia.model.Contacts lhs, com.dornenex.juyixia.model.Contacts rhs) {
                    return lhs.header.compareTo(rhs.header);
                }
            });
        }
        mAdapter.notifyDataSetChanged();
        // The footer count is the number of links, formatted into group_footer_count_info.
        mCount.setText(String.format(getString(R.string.group_footer_count_info),mData.links.size()));
    }

    private void initView(){
        initBar();
        initList();
    }


    private void initList(){
        // The footer is inflated separately from the activity layout, so its count view is found
        // by hand and kept in mCount.
        View v  = LayoutInflater.from(ctx).inflate(R.layout.footer_group_detial,null);
        mCount = (TextView) v.findViewById(R.id.tv_count);
        mListView.addFooterView(v);
        mCount.setText(String.format(getString(R.string.group_footer_count_info),mData.links.size()));
        indexBar.setTextView(mDialogText);
        indexBar.setTextColor(getResources().getColor(R.color.main_theme_color));
        indexBar.setTextView(mDialogText);
        mAdapter = new ContactAdapter02(ctx,0);
        mAdapter.setDatas(mUser);
        mAdapter.setOnItemChildClickListener(this);
        mListView.setAdapter(mAdapter);
        indexBar.setOnTouchingLetterChangedListener(new SideBar01.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int pos = mAdapter.getPositionForIndex(s);
                if(pos!=-1){
                    mListView.setSelection(pos);
                }
            }
        });

    }

    private void initBar(){
        setRightVis(true);
        setLeftVis(true);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupDetialActivity.this.finish();
            }
        });
        setTitle(mData.name);
        setRightBtn(R.drawable.ic_theme_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the groupId and the mData from the last load.
                ContactGroupPopup popupMenu = new ContactGroupPopup(GroupDetialActivity.this,groupId,mData);
                popupMenu.showPopupWindow(v);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            if(requestCode == BACK_FROM_EDIT_GROUP){
                // After an edit, the groupId from the result is used to reload the group.
                groupId = data.getExtras().getString("groupId");
                getData();
                Helper.showToast("分组编辑分组成功");
            }else if(requestCode == BACK_FROM_SEARCH){
                Contacts contact = (Contacts) data.getExtras().get("select_user");
                // The loop does not break, so if an id repeats, the last match decides where the
                // list scrolls.
                for(int i =0 ;i<mUser.size();i++){
                    Contacts c = mUser.get(i);
                    if(c.id.equals(contact.id)){
                        mListView.setSelection(i);
                    }
                }
            }
        }else if(resultCode==RESULT_CANCELED){
            Helper.showToast("取消对分组的编辑");
        }

    }

    @OnClick({R.id.tv_search})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_search:
                Intent i = new Intent(ctx,SearchContactActivity.class);
                // Only the group's members are passed to the search screen, so only a member can
                // be picked.
                i.putExtra("data", (Serializable) mUser);
                startActivityForResult(i, BACK_FROM_SEARCH);
                break;
        }
    }

    @Override
    public void onItemChildClick(View v, int position) {
        // position is used directly as an index into mUser.
        if(v.getId() == R.id.btn_app_add_friend){
            showAddFriendDialog(position);
        }else if(v.getId() == R.id.tv_invite_phone_user){
            // The smsto: Intent is addressed to the member's phone and prefills invite_sms_body.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mUser.get(position).phone));
            intent.putExtra("sms_body", getString(R.string.invite_sms_body));
            startActivity(intent);
        }
    }

    public void showAddFriendDialog(int pos){
        final NesFriend params = new NesFriend();
        // friend_id takes the contact's num_belong, while the user's own id and phone come from
        // UserPreference.
        params.friend_id = mUser.get(pos).num_belong;
        params.friend_phone = mUser.get(pos).phone;
        params.user_id = UserPreference.getUserId(BaseApplication.context());
        params.user_phone = UserPreference.getUserPhone(BaseApplication.context());
        AddFriendVerifyFragment dialog = AddFriendVerifyFragment.newInstance(params);
        dialog.show(getSupportFragmentManager(), "AddFriendFragment");
    }



}
