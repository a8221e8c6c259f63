/*
 * Lets the user create a new contact group or edit an existing one, then sends the named group to
 * OneApi when the bar's finish button is pressed. The screen loads every local contact, sorts them
 * by header, and shows them in an indexed list where tapping a row toggles membership. The
 * Intent's "From" extra picks create or edit mode; edit mode also seeds the selection from the
 * passed GroupInfo's links. Two structures hold the selection and must stay in step: seletedUser,
 * keyed by contact id, goes to the adapter and the count label, while mData.links is the member
 * list that checkData and the API calls use. Contacts picked in SearchContactActivity come back
 * through onActivityResult and join both structures.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.GroupInfo;
import com.dornenex.juyixia.model.GroupInfo.LinksEntity;
import com.dornenex.juyixia.myview.SideBar01;
import com.dornenex.juyixia.one.ui.contact.adapter.ContactAdapter01;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.widget.dialog.PeachMessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.et_input_group)
    public EditText etGroupName;
    @InjectView(R.id.list_contact)
    public ListView mListView;
    @InjectView(R.id.sb_index)
    public SideBar01 indexBar;
    //修改分组
    public static final int FROM_EDIT_GROUP = 2;
    //新建分组
    public static final int FROM_CREATE_GROUP = 1;
    //搜索回调位置码
    public static final int RESULT_FROM_SEARCH_CONTACT =1;

    /**
     * mData is the request body for both API calls. In edit mode initData replaces it with the
     * "data" extra, and checkData writes the trimmed name into it before each send.
     */
    private GroupInfo mData = new GroupInfo();
    private ContactAdapter01 mAdapter;
    //判断是否是编辑分组
    private boolean isEdit = false;
    /**
     * Holds all local contacts sorted by header. The adapter is given this list, and onItemClick
     * uses list positions as direct indexes into it.
     */
    private List<Contacts> contactList = new ArrayList<>();
    //底部数量显示
    @InjectView(R.id.tv_group_count) public TextView mCount;
    @InjectView(R.id.dialog) public TextView mDialogText;
    //返回时  已选择的使用者id  list
    private HashMap<String,Boolean> seletedUser = new HashMap<String,Boolean>();
    private Map<String,Contacts> mapConID = new HashMap<String,Contacts>();
    //此id根据增加还是编辑判断是否传值
    private String groupId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_group);
        ButterKnife.inject(this);
        // Stops the soft keyboard from opening when the screen appears, even though the layout has
        // an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    private void init(){
        // initData must run before initView, because the title, the adapter's selection map and
        // the count label all read the isEdit, seletedUser and mData values that initData sets.
        initData();
        initView();
    }

    private void initListView(){
        // A blank 400-pixel footer adds space below the last contact. Because of it, onItemClick
        // must reject positions at or past contactList.size().
        View footerView = new View(ctx);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        lp.height = 400;
        footerView.setLayoutParams(lp);
        mListView.addFooterView(footerView);
        mAdapter = new ContactAdapter01(ctx,0);
        mAdapter.setDatas(contactList);
        // The map is passed only when edit mode preloaded members. In create mode the adapter
        // first receives it on the first tap.
        if(seletedUser.size()>0){
            mAdapter.setMap_NumberSelected(seletedUser);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        indexBar.setTextView(mDialogText);
        indexBar.setTextColor(getResources().getColor(R.color.main_theme_color));
        indexBar.setOnTouchingLetterChangedListener(new SideBar01.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int pos = mAdapter.getPositionForIndex(s);
                // When getPositionForIndex returns -1 for the touched letter, the list is not
                // moved.
                if(pos!=-1){
                    mListView.setSelection(pos);
                }
            }
        });
    }


    private void initData(){
        contactList.clear();
        contactList.addAll(new ContactDao(ctx).getContactList());
        // Sorting by header puts contacts in index order; for example, headers "B","A","B" become
        // "A","B","B". This groups equal letters together so a side-bar jump lands on a single
        // run. The comparison is String.compareTo, which is case-sensitive.
        Collections.sort(contactList, new Comparator<com.dornenex.juyixia.model.Contacts>() {
            @Override
            public int compare(com.dornenex.juyixia.model.Contacts lhs, com.dornenex.juyixia.model.Contacts rhs) {
               return lhs.header.compareTo(rhs.header);
            }
        });
        Bundle mBundle = getIntent().getExtras();
        if(mBundle!=null){
            // getInt returns 0 when "From" is missing. That falls to default, which leaves isEdit
            // false and behaves like create mode.
            int _type = mBundle.getInt("From");
            switch (_type){
                case FROM_CREATE_GROUP:
                    isEdit = false;
                    break;
                case FROM_EDIT_GROUP:
                    isEdit = true;
                    groupId = mBundle.getString("groupId");
                    mData = (GroupInfo) mBundle.get("data");
                    // Each existing member id is marked selected, so the list shows the group's
                    // current members and the count starts at their number.
                    if(mData!=null&&mData.links.size()>0){
                        for(LinksEntity data:mData.links){
                            seletedUser.put(data.id,true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initView(){
        initBar();
        initListView();
        // TextUtils.isEmpty covers both a null and an empty name.
        if(TextUtils.isEmpty(mData.name)){
            etGroupName.setText("");
        }else{
            etGroupName.setText(mData.name);
        }
        mCount.setText(String.valueOf(seletedUser.size()));
    }

    private void initBar(){
        setRightVis(true);
        setLeftVis(true);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               back();
            }
        });
        if(isEdit){
            setTitle(getString(R.string.edit_group));
        }else{
            setTitle(getString(R.string.create_group));
        }
        // isEdit is read when finish is clicked, so the mode set in initData decides which request
        // is sent.
        setRightText(getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEdit){
                    updateGroup();
                }else{
                    createGroup();
                }
            }
        });
    }

    /**
     * 返回提示窗
     */
    private void back(){
        // Leaving drops the unsaved name and selection, so the user is asked first. Only the
        // positive button finishes the activity.
        final PeachMessageDialog dialog = new PeachMessageDialog(ctx);
        dialog.setTitle("提示");
        if(isEdit){
            dialog.setMessage("确定要放弃当前修改中的分组吗？");
        }else{
            dialog.setMessage("确定要放弃当前创建的分组吗？");
        }
        dialog.setPositiveButton("确定",new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                FriendGroupActivity.this.finish();
            }
        });
        dialog.setNegativeButton("取消",new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation as the bar's back button instead of
        // finishing straight away.
        back();
    }

    /**
     * 创建分组
     */
    private void createGroup(){
        showLoading();
        // Loading is shown before validation, so a failed check must dismiss it before returning.
        if(!checkData()){
            dismissLoading();
            return;
        }
        mData.user_id = UserPreference.getUserId(ctx);
        OneApi.CreateGroupInfo(ctx,mData,new JsonCallback(ctx){
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // Success requires the "code" value to equal the string "1000"; a numeric code
                    // would not match equals.
                    if(object.get("code").equals("1000")){
                        Helper.showToast("创建分组成功");
                        // The group list is reloaded through AccountUtils before finishing.
                        AccountUtils.getGroupList(FriendGroupActivity.this);
                        FriendGroupActivity.this.finish();
                    }else{
                        Helper.showToast("失败了呀！重试一下吧！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Loading is dismissed here, in onFinish rather than ok, so the dismissal does not
                // depend on the response code.
                dismissLoading();
            }
        });
    }

    /**
     * 修改分组
     */
    private void updateGroup(){
        showLoading();
        if(!checkData()){
            dismissLoading();
            return;
        }
        // The id comes from the "groupId" extra rather than from the passed GroupInfo.
        mData.id = groupId;
        OneApi.updateGroupInfo(ctx, mData, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // Every parsed response finishes the activity. A "1000" code returns RESULT_OK
                    // with the groupId, and any other code returns RESULT_CANCELED.
                    // GroupDetialActivity reloads on the first and shows a cancel toast on the
                    // second.
                    Intent i = new Intent();
                    if (object.get("code").equals("1000")) {
                        i.putExtra("groupId", groupId);
                        AccountUtils.getGroupList(FriendGroupActivity.this);
                        FriendGroupActivity.this.setResult(RESULT_OK, i);
                    }else{
                        FriendGroupActivity.this.setResult(RESULT_CANCELED,i);
                    }
                    FriendGroupActivity.this.finish();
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

    private boolean checkData(){
        // The name is trimmed and stored first, so the length check and the request both use the
        // trimmed text; for example, "  Work " is sent as "Work".
        mData.name = etGroupName.getText().toString().trim();
        if(TextUtils.isEmpty(mData.name)){
            Helper.showToast("分组名称不能为空");
            return false;
        }
        // Length is counted with String.length, so "Family1" (7) fails and "Family" (6) passes.
        if(mData.name.length()>6){
            Helper.showToast("分组名称不能超过6个字");
            return false;
        }
        // Members are taken from mData.links, so at least one contact must be selected.
        if(mData.links.size()==0){
            Helper.showToast("分组成员不能为空");
            return false;
        }
        return true;
    }

    @OnClick({R.id.tv_search})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_search:
                Intent i = new Intent(ctx,SearchContactActivity.class);
                // The whole sorted contact list is passed to the search screen, and the chosen
                // contact comes back as "select_user".
                i.putExtra("data",(Serializable)contactList);
                startActivityForResult(i, RESULT_FROM_SEARCH_CONTACT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case RESULT_FROM_SEARCH_CONTACT:
                    Bundle bundle = data.getExtras();
                    Contacts c = (Contacts) bundle.getSerializable("select_user");
                    // An already-selected contact is ignored, so picking it again neither
                    // duplicates its link nor changes the count.
                    if(c!=null&&!seletedUser.containsKey(c.id)){
                        seletedUser.put(c.id,true);
                        LinksEntity l = new LinksEntity();
                        l.id = c.id;
                        // Adding at index links.size() appends the link at the end of the list.
                        mData.links.add(mData.links.size(),l);
                        mAdapter.setMap_NumberSelected(seletedUser);
                        mAdapter.notifyDataSetChanged();
                        mCount.setText(String.valueOf(seletedUser.size()));
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //底部留白的footer没有对应的联系人
        if(position>=contactList.size()){
            // Positions at or past contactList.size() are the blank footer.
            return;
        }
        Contacts contactsEntity = contactList.get(position);
        // A tap on a selected contact removes it from seletedUser and removes the first link with
        // its id. A tap on an unselected contact adds it to both structures. The break stops the
        // loop right after remove, so the loop never advances over the changed list.
        if(seletedUser.containsKey(contactsEntity.id)){
            seletedUser.remove(contactsEntity.id);
            for(LinksEntity k :mData.links){
                if(k.id.equals(contactsEntity.id)){
                    mData.links.remove(k);
                    break;
                }
            }
        }else{
            seletedUser.put(contactsEntity.id,true);
            LinksEntity l = new LinksEntity();
            l.id = contactsEntity.id;
            mData.links.add(mData.links.size(),l);
        }
        // The map is passed again and the list redrawn, then the label shows seletedUser's size.
        mAdapter.setMap_NumberSelected(seletedUser);
        mAdapter.notifyDataSetChanged();
        mCount.setText(String.valueOf(seletedUser.size()));
    }
}
