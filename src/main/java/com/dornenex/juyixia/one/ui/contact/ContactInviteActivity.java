/*
 * Multi-select screen for picking contacts to invite. It loads contacts from the database, sorts
 * them by header, and puts cached groups at the front as pseudo-contacts flagged is_group. The
 * selection is kept twice. mDatas is the ordered list shown in the horizontal gallery and returned
 * to the caller. seletedUser is the id set, covering groups too, that drives the list's check
 * marks. Tapping a group fetches its members and adds or removes them. Results from
 * HasInviteActivity replace the selection, and results from SearchContactActivity add one contact.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.model.ContactGroupInfo;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.GroupInfo;
import com.dornenex.juyixia.myview.SideBar01;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.contact.adapter.ContactAdapter01;
import com.dornenex.juyixia.one.ui.contact.adapter.UserGalleryHasTagAdapter;
import com.dornenex.juyixia.utils.Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInviteActivity extends BaseNoToolbarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Request code for HasInviteActivity, whose result replaces the whole selection.
     */
    private static final int REQUEST_FROM_HAS_SELECT = 1;
    /**
     * Request code for SearchContactActivity, whose result adds one contact.
     */
    private static final int REQUEST_FROM_SEARCH_SELECT = 2;
    private RecyclerView mShowChooseContactsUser;
    private UserGalleryHasTagAdapter userGalleryAdapter;
    /**
     * Ordered selected contacts. It feeds the gallery adapter and is returned under "selectUser".
     */
    private ArrayList<Contacts> mDatas = new ArrayList<>();
    private TextView mCount, mCheckMore;
    /**
     * Static, so it outlives this activity; initData clears it before refilling. Group rows sit at
     * its front, ahead of contacts.
     */
    public static List<Contacts> contactList = new ArrayList<>();

    private SideBar01 indexBar;
    private ListView mListView;
    private ContactAdapter01 contactAdapter;
    /**
     * Ids of selected contacts and groups. Every stored value is true, so only the presence of a
     * key matters.
     */
    private HashMap<String, Boolean> seletedUser = new HashMap<>();


    private TextView indexDialogTv;
    /**
     * Number of group rows at the head of contactList. It stays 0 when no groups were inserted.
     */
    private int mGroupSize = 0;
    private View ib_zero;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        findViews();
        init();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void findViews() {
        mShowChooseContactsUser = (RecyclerView) findViewById(R.id.rl_choose_take_in_user);
        mCount = (TextView) findViewById(R.id.tv_string_count);
        mCheckMore = (TextView) findViewById(R.id.tv_show_more);
        indexBar = (SideBar01) findViewById(R.id.sb_index);
        indexDialogTv = (TextView) findViewById(R.id.dialog);
        mListView = (ListView) findViewById(R.id.list_contact);
        ib_zero = findViewById(R.id.ib_zero);
    }


    private void init() {
        initData();
        initView();
        initListener();
    }

    private void initData() {
        // Cleared first because the static list may still hold rows from an earlier instance.
        contactList.clear();
        contactList.addAll(new ContactDao(ctx).getContactList());
        showLoading();
        // Only contacts are sorted, by header in String order; for example, headers "B" and "A"
        // sort as "A", "B". Group rows are inserted after the sort, so they stay in cache order.
        Collections.sort(contactList, new Comparator<Contacts>() {
            @Override
            public int compare(Contacts lhs, Contacts rhs) {
                String h1 = lhs.header;
                String h2 = rhs.header;
                return h1.compareTo(h2);
            }
        });
        dismissLoading();
        List<ContactGroupInfo> mList = ContactGroupInfo.parseList(ACache.get(ctx).getAsString("groupList"));
        if (mList != null) {
            if (mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    Contacts groupItem = new Contacts();
                    groupItem.is_group = true;
                    groupItem.nick_name = mList.get(i).name;
                    groupItem.id = mList.get(i).id;
                    // Inserting at index i keeps groups in cache order at the top. Groups G1 and
                    // G2 give G1, G2, followed by the sorted contacts.
                    contactList.add(i, groupItem);
                }
                mGroupSize = mList.size();
            }
        } else {
            // With no cached groups, the group list is requested, but this screen's list is built
            // without group rows.
            AccountUtils.getGroupList(this);
        }

        // A caller can pass "selectUser" to preselect contacts. Each one is also marked in
        // seletedUser so the list shows it as checked.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("selectUser")) {
            mDatas.clear();
            mDatas.addAll((ArrayList) getIntent().getExtras().get("selectUser"));
            if (mDatas.size() > 0) {
                for (int i = 0; i < mDatas.size(); i++) {
                    seletedUser.put(mDatas.get(i).id, true);
                }
            }
        }
    }

    /**
     * Needs initData to have run first, because it reads contactList, mGroupSize and seletedUser.
     */
    private void initListView() {
        //增加空当
        View footerView = new View(ctx);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
        // The 400-pixel spacer footer adds a list position beyond contactList, which onItemClick
        // skips.
        lp.height = 400;
        footerView.setLayoutParams(lp);
        mListView.addFooterView(footerView);
        contactAdapter = new ContactAdapter01(ctx, mGroupSize);
        contactAdapter.setDatas(contactList);
        if (seletedUser.size() > 0) {
            contactAdapter.setMap_NumberSelected(seletedUser);
        }
        mListView.setAdapter(contactAdapter);
        mListView.setOnItemClickListener(this);
        indexBar.setTextView(indexDialogTv);
        indexBar.setTextColor(getResources().getColor(R.color.main_theme_color));
        indexBar.setOnTouchingLetterChangedListener(new SideBar01.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = contactAdapter.getPositionForIndex(s);
                // -1 means no row matches the touched letter, so the list does not scroll.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    private void initListener() {
        mCheckMore.setOnClickListener(this);
        findViewById(R.id.ll_contact_search).setOnClickListener(this);
        findViewById(R.id.acbar_left_text).setOnClickListener(this);
        findViewById(R.id.acbar_left_btn).setOnClickListener(this);
    }


    private void initView() {
        initListView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShowChooseContactsUser.setLayoutManager(linearLayoutManager);
        userGalleryAdapter = new UserGalleryHasTagAdapter(this);
        userGalleryAdapter.setDatas(mDatas);
        mShowChooseContactsUser.setAdapter(userGalleryAdapter);
        initCountSize();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_left_text:
                // Only this button returns the selection with RESULT_OK. The back button and
                // system back finish with the default result, RESULT_CANCELED.
                Intent it = new Intent().putExtra("selectUser", mDatas);
                setResult(RESULT_OK, it);
                finish();
                break;
            case R.id.acbar_left_btn:
                finish();
                break;
            case R.id.ll_contact_search:
                openSearch();
                break;
            case R.id.tv_show_more:
                showUserMore();
                break;
        }
    }

    private void openSearch() {
        Intent intent = new Intent(ctx, SearchContactActivity.class);
        // The whole list is sent, group rows included.
        intent.putExtra("data", (Serializable) contactList);
        startActivityForResult(intent, REQUEST_FROM_SEARCH_SELECT);
    }

    private void showUserMore() {
        Intent intent = new Intent(this, HasInviteActivity.class);
        intent.putExtra("selectUser", mDatas);
        startActivityForResult(intent, REQUEST_FROM_HAS_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FROM_HAS_SELECT) {
                mDatas.clear();
                // The map is rebuilt from mDatas only, so group ids lose their selected mark when
                // the selection comes back from HasInviteActivity.
                seletedUser.clear();
                mDatas.addAll((ArrayList) data.getExtras().get("selectUser"));
                for (int i = 0; i < mDatas.size(); i++) {
                    seletedUser.put(mDatas.get(i).id, true);
                }
                contactAdapter.setMap_NumberSelected(seletedUser);
                contactAdapter.notifyDataSetChanged();
                userGalleryAdapter.notifyDataSetChanged();
                mCount.setText(getString(R.string.invite_count, mDatas.size()));
                if (mDatas.size() == 0) {
                    ib_zero.setVisibility(View.VISIBLE);
                } else {
                    ib_zero.setVisibility(View.GONE);
                }
            } else if (requestCode == REQUEST_FROM_SEARCH_SELECT) {
                Contacts checkUser = (Contacts) data.getExtras().getSerializable("select_user");
                // There is no duplicate check. A contact that is already selected is appended to
                // mDatas again, while its map entry stays true.
                mDatas.add(checkUser);
                seletedUser.put(checkUser.id, true);
                contactAdapter.setMap_NumberSelected(seletedUser);
                contactAdapter.notifyDataSetChanged();
                userGalleryAdapter.notifyDataSetChanged();

                initCountSize();
            }
        }
    }

    /**
     * Updates the count label and shows ib_zero only when nothing is selected.
     */
    private void initCountSize() {
        mCount.setText(getString(R.string.invite_count, mDatas.size()));
        if (mDatas.size() == 0) {
            ib_zero.setVisibility(View.VISIBLE);
        } else {
            ib_zero.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the spacer footer has no contact behind it
        if (position >= contactList.size()) {
            return;
        }
        Contacts user = contactList.get(position);
        // The group id's mark flips at once. Its members change only when the asynchronous group
        // fetch returns.
        if (user.is_group) {
            if (seletedUser.containsKey(user.id)) {
                dealGroupData(true, user.id);
                seletedUser.remove(user.id);
            } else {
                dealGroupData(false, user.id);
                seletedUser.put(user.id, true);
            }
        } else {
            if (seletedUser.containsKey(user.id)) {
                seletedUser.remove(user.id);
                for (Contacts item : mDatas) {
                    if (item.id.equals(user.id)) {
                        // Removes the first entry with a matching id, and the break ends the
                        // for-each loop before its iterator touches the changed list.
                        mDatas.remove(item);
                        break;
                    }
                }
            } else {
                seletedUser.put(user.id, true);
                mDatas.add(mDatas.size(), user);
            }
        }
        contactAdapter.setMap_NumberSelected(seletedUser);
        contactAdapter.notifyDataSetChanged();
        userGalleryAdapter.notifyDataSetChanged();

        initCountSize();
    }

    /**
     * When unselecting, each member is removed from both the map and mDatas. When selecting, a
     * member is added only if the local database knows it and it is not already selected. For
     * example, with members A, B and C, where A is already selected and C is unknown locally, only
     * B is added.
     */
    private void dealGroupData(final boolean isUnselect, String groupId) {
        showLoading();
        OneApi.getGroupInfo(ctx, groupId, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject data) {
                super.ok(data);
                try {
                    if (data.get("code").equals("1000")) {
                        GroupInfo groupInfo = new Gson().fromJson(data.get("data").toString(), GroupInfo.class);
                        if (groupInfo != null) {
                            ContactDao contactDao = new ContactDao(ctx);
                            for (GroupInfo.LinksEntity item : groupInfo.links) {
                                if (isUnselect) {
                                    seletedUser.remove(item.id);
                                    for (Contacts c : mDatas) {
                                        if (c.id.equals(item.id)) {
                                            seletedUser.remove(item.id);
                                            mDatas.remove(c);
                                            break;
                                        }
                                    }
                                } else {
                                    Contacts contacts = contactDao.queryWithId(item.id);
                                    if (contacts != null && !seletedUser.containsKey(item.id)) {
                                        seletedUser.put(item.id, true);
                                        mDatas.add(contacts);
                                    }
                                }
                            }
                        }
                        contactAdapter.notifyDataSetChanged();
                        userGalleryAdapter.notifyDataSetChanged();
                        initCountSize();
                    } else {
                        // On failure, the group row's mark has already flipped at click time,
                        // while its members stay unchanged.
                        Helper.showToast("分组获取失败！请检查网络后重试");
                    }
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
}
