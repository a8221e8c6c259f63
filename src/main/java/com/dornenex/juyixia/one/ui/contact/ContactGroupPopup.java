/*
 * Popup menu for one contact group, offering edit and delete. Edit starts FriendGroupActivity for
 * a result on the host activity, passing the group id and its GroupInfo. Delete calls the server.
 * When the response code is "1000", it removes the group from the cached "groupList" JSON, posts
 * an InfoUpdate tagged "update_group_list", and finishes the host activity. Tapping the root
 * layout just dismisses the popup.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.google.gson.Gson;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.model.ContactGroupInfo;
import com.dornenex.juyixia.model.GroupInfo;
import com.dornenex.juyixia.model.event.InfoUpdate;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.widget.popup.BasePopup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactGroupPopup extends BasePopup implements View.OnClickListener {
    /**
     * Set inside getView, and findViews reads it afterwards. It has no field initializer, so a
     * value assigned while the superclass constructor runs is not reset once super returns.
     */
    private View rootView;

    public ContactGroupPopup(Activity context, String id, GroupInfo info) {
        // groupId and mData are assigned only after super returns, so anything the superclass
        // constructor calls sees them as null.
        super(context);
        groupId = id;
        this.mData = info;
        findViews();
    }

    private void findViews() {
        rootView.findViewById(R.id.ll_edit_group).setOnClickListener(this);
        rootView.findViewById(R.id.ll_del_group).setOnClickListener(this);
        rootView.findViewById(R.id.root_layout).setOnClickListener(this);
    }

    @Override
    public View getStartAnimViewGroup() {
        return rootView.findViewById(R.id.rl_popup_change_filter);
    }

    @Override
    public View getView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_by_contact_group, null);
        return rootView;
    }

    @Override
    public Animation loadAnim() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                dismiss();
                break;
            case R.id.ll_edit_group:
                // An empty or null group id shows a toast instead of opening the editor.
                if (!TextUtils.isEmpty(groupId)) {
                    Intent intent = new Intent(mct, FriendGroupActivity.class);
                    intent.putExtra("From", FriendGroupActivity.FROM_EDIT_GROUP);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("data", mData);
                    // The result goes back to the host activity under
                    // GroupDetialActivity.BACK_FROM_EDIT_GROUP, not to this popup.
                    mct.startActivityForResult(intent, GroupDetialActivity.BACK_FROM_EDIT_GROUP);
                } else {
                    Helper.showToast("网络错误，编辑分组");
                }
                dismiss();
                break;
            case R.id.ll_del_group:
                if (!TextUtils.isEmpty(groupId)) {
                    // The request is asynchronous. The dismiss after the if/else runs right away,
                    // and the callback dismisses again when a success response arrives.
                    OneApi.delectGroup(mct, groupId, new JsonCallback(mct) {
                        @Override
                        public void ok(JSONObject data) {
                            super.ok(data);
                            try {
                                // Success requires the "code" field to equal the string "1000".
                                // Any other value gets the failure toast, and a missing field
                                // throws JSONException, which is printed.
                                if (data.get("code").equals("1000")) {
                                    ACache aCache = ACache.get(mct);
                                    List<ContactGroupInfo> list = new ArrayList<>();
                                    String json = aCache.getAsString("groupList");
                                    // When nothing is cached, the cache is left untouched. A
                                    // cached list without this group is written back unchanged.
                                    if (!TextUtils.isEmpty(json)) {
                                        list = ContactGroupInfo.parseList(json);
                                        if (list.size() > 0) {
                                            for (ContactGroupInfo item : list) {
                                                if (item.id.equals(groupId)) {
                                                    // Breaking right after the removal stops the
                                                    // for-each loop before its iterator touches the
                                                    // modified list.
                                                    list.remove(item);
                                                    break;
                                                }
                                            }
                                        }
                                        // The shortened list is serialized with Gson and written
                                        // back under the same key, so other readers of "groupList"
                                        // stop seeing the group.
                                        aCache.put("groupList", new Gson().toJson(list));
                                    }

                                    InfoUpdate event = new InfoUpdate();
                                    event.setFrom("update_group_list");
                                    // Subscribers listening for InfoUpdate can react to the
                                    // "update_group_list" tag by reloading their groups.
                                    EventBus.getDefault().post(event);

                                    Helper.showToast("分组删除成功");
                                    dismiss();
                                    // The host activity is closed as well as the popup.
                                    mct.finish();
                                } else {
                                    Helper.showToast("分组删除失败，请稍后尝试！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Helper.showToast("网络错误，删除分组");
                }
                dismiss();
                break;
        }
    }

    /**
     * Group id used by both actions. An empty value blocks both of them.
     */
    private String groupId;
    /**
     * GroupInfo handed to the edit screen under "data".
     */
    private GroupInfo mData;
}
