/*
 * Binds Contacts rows into a list. The first groupSize rows are group-chat entries that show only
 * the group icon and nick_name. Every later row is a contact placed under an initial. The initial
 * is the first character of PingYinUtil.converterToFirstSpell(link_name), or "#" when link_name is
 * empty. A header appears only when a row's initial differs from the row above it, so the data
 * must hold the group rows first and then contacts ordered by initial. Each contact row shows an
 * add button, an added label or an invite label, chosen from is_friend and is_reg.
 * getPositionForSection uses the same initials to find the first row for a letter.
 */
package com.dornenex.juyixia.one.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.PingYinUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContactAddAdapter extends BGAAdapterViewAdapter<Contacts> implements SectionIndexer {

    //列表开头的群聊项数量
    private int groupSize = 0;

    public ContactAddAdapter(Context context, int size) {
        super(context, R.layout.item_listview_contact_add);
        groupSize = size;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {
        // Clicks on these two views go to the item-child click listener that the caller registers
        // on the adapter, not to the whole row.
        bgaViewHolderHelper.setItemChildClickListener(R.id.btn_app_add_friend);
        bgaViewHolderHelper.setItemChildClickListener(R.id.tv_invite_phone_user);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, Contacts model) {
        //显示群聊选项
        if (model.is_group) {
            bgaViewHolderHelper.setImageResource(R.id.iv_user_head, R.drawable.ic_default_group);
            bgaViewHolderHelper.setTextColorRes(R.id.tv_nickname, R.color.main_text_color);
            if (!TextUtils.isEmpty(model.nick_name)) {
                bgaViewHolderHelper.setText(R.id.tv_nickname, model.nick_name);
            } else {
                // Setting "" clears the name a recycled row may still hold from another item.
                bgaViewHolderHelper.setText(R.id.tv_nickname, "");
            }
            // Group rows hide every contact-only widget, because one row view can be reused for
            // both kinds of item.
            bgaViewHolderHelper.setVisibility(R.id.contactitem_catalog, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.btn_app_add_friend, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.tv_has_add, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.tv_invite_phone_user, View.GONE);
        } else {
            // An empty link_name has no first letter and goes under "#".
            String catalog = TextUtils.isEmpty(model.link_name) ? "#" : PingYinUtil.converterToFirstSpell(model.link_name).substring(0, 1);
            String lastCatalog = null;
            // With groupSize 2, rows 0 and 1 are groups, so row 2 gets a null predecessor and
            // always shows its header; row 3 compares against row 2.
            if (position == groupSize) {
                lastCatalog = null;
            } else {
                Contacts lastUser = getItem(position - 1);
                lastCatalog = TextUtils.isEmpty(lastUser.link_name) ? "#" : PingYinUtil.converterToFirstSpell(lastUser.link_name).substring(0, 1);
            }
            // For example, "Li" followed by "Liu" both give "L", so the second row hides its
            // header and divider.
            if (catalog.equals(lastCatalog)) {
                bgaViewHolderHelper.setVisibility(R.id.contactitem_catalog, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.dividler, View.GONE);
            } else {
                bgaViewHolderHelper.setVisibility(R.id.contactitem_catalog, View.VISIBLE);
                bgaViewHolderHelper.setVisibility(R.id.dividler, View.VISIBLE);
                bgaViewHolderHelper.setText(R.id.contactitem_catalog, catalog);
            }

            //设置用户头像
            if (TextUtils.isEmpty(model.head_img)) {
                bgaViewHolderHelper.setImageResource(R.id.iv_user_head, R.drawable.ic_default_head);
            } else {
                ImageLoader.getInstance().displayImage(model.head_img, (ImageView) bgaViewHolderHelper.getView(R.id.iv_user_head), ImageLoaderOptions.avatar());
            }
            //索引非好友但是在聚一下注册过的
            if (model.is_friend.equals("0") && model.is_reg.equals("1")) {
                bgaViewHolderHelper.setVisibility(R.id.btn_app_add_friend, View.VISIBLE);
                bgaViewHolderHelper.setVisibility(R.id.tv_has_add, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.tv_invite_phone_user, View.GONE);
                bgaViewHolderHelper.setTextColorRes(R.id.tv_nickname, R.color.main_text_color);
                bgaViewHolderHelper.setText(R.id.tv_nickname, model.nick_name);
                if (TextUtils.isEmpty(model.link_name)) {
                    bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.GONE);
                } else {
                    bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.VISIBLE);
                    // link_name and phone are joined with no separator between them.
                    bgaViewHolderHelper.setText(R.id.tv_linkname, model.link_name + model.phone);
                }
            }
            //索引是好友
            if (model.is_friend.equals("1") && model.is_reg.equals("1")) {
                bgaViewHolderHelper.setVisibility(R.id.btn_app_add_friend, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.tv_has_add, View.VISIBLE);
                bgaViewHolderHelper.setVisibility(R.id.tv_invite_phone_user, View.GONE);
                bgaViewHolderHelper.setTextColorRes(R.id.tv_nickname, R.color.main_text_color);
                bgaViewHolderHelper.setText(R.id.tv_nickname, model.nick_name);
                if (TextUtils.isEmpty(model.link_name)) {
                    bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.GONE);
                } else {
                    bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.VISIBLE);
                    bgaViewHolderHelper.setText(R.id.tv_linkname, model.link_name + model.phone);
                }
            }
            //索引非好友还没在聚一下注册
            if (model.is_reg.equals("0")) {
                bgaViewHolderHelper.setVisibility(R.id.btn_app_add_friend, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.tv_has_add, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.tv_invite_phone_user, View.VISIBLE);
                bgaViewHolderHelper.setTextColorRes(R.id.tv_nickname, R.color.not_reg_contact);
                // For an unregistered contact, the nickname slot shows the fixed text "未注册" in the
                // not_reg_contact color.
                bgaViewHolderHelper.setText(R.id.tv_nickname, "未注册");
                if (TextUtils.isEmpty(model.link_name)) {
                    bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.GONE);
                } else {
                    bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.VISIBLE);
                    bgaViewHolderHelper.setText(R.id.tv_linkname, model.link_name + model.phone);

                }
            }
        }
    }


    @Override
    public Object[] getSections() {
        // No section objects are supplied; callers get an empty array.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int i) {
        String l;
        // Linear scan over all rows, skipping group rows, so each lookup costs one pass over the
        // list.
        for (int j = 0; j < getCount(); j++) {
            Contacts user = getItem(j);
            if (!user.is_group) {
                l = TextUtils.isEmpty(user.link_name) ? "#" : PingYinUtil.converterToFirstSpell(user.link_name).substring(0, 1);
                char firstChar = l.toUpperCase().charAt(0);
                // The section argument is compared as a character code: 'B' (66) returns the first
                // contact whose uppercased initial is B, and 35 matches "#".
                if (firstChar == i) {
                    return j;
                }
            }
        }
        // If no contact has that initial, the result is row 0, which may be a group row.
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position reports section 0.
        return 0;
    }
}
