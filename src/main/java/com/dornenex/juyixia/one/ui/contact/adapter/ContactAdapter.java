/*
 * Binds a contact list to rows of item_listview_contact and lets a fast-scroll index jump to a
 * letter. The constructor sorts the given list once, and it is not sorted again afterwards. Both
 * getView and getPositionForSection take a contact's letter from the first character that
 * PingYinUtil.converterToFirstSpell returns for link_name. getView uses that letter to decide
 * where letter headers appear, and getPositionForSection uses it to find the first row for a
 * letter.
 */
package com.dornenex.juyixia.one.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.adapter.ViewHolder.ViewHolder;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utils.PingYinUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

// 自定义联系人列表的Adapter

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;

    private List<Contacts> UserInfos;

    private HashMap<String, Boolean> register = new HashMap<String, Boolean>();

    private int index = 0;

    public ContactAdapter(Context mContext,
                          List<Contacts> UserInfos) {
        super();
        this.mContext = mContext;
        // The caller's own list is stored and then sorted in place, so the caller sees the new
        // order too.
        this.UserInfos = UserInfos;
        // 通过PinyinComparator对UserInfos中的数据按A-Z排序
        Collections.sort(UserInfos, new PinyinComparator());
    }

    @Override
    public int getCount() {
        return UserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return UserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Contacts user = UserInfos.get(position);

        // A recycled row is reused as it is; every view that differs between contacts is set
        // below, so values left from the previous contact are overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_listview_contact, null);
        }

        ImageView ivAvatar = ViewHolder
                .get(convertView, R.id.contactitem_avatar_iv);
        TextView tvCatalog = ViewHolder.get(convertView,
                R.id.contactitem_catalog);
        TextView tvNick = ViewHolder.get(convertView,
                R.id.contactitem_nick_name);
        final TextView phoneNum = ViewHolder.get(convertView, R.id.tv_contact_item_num);
        final ImageView sysMes = ViewHolder.get(convertView, R.id.iv_contact_item_mes);
        final ImageView  innerMes = ViewHolder.get(convertView, R.id.iv_contact_item_inner_mes);
        // 根据position获取分类的首字母的Char
        // 得到上一个item的数据
        String catalog = PingYinUtil.converterToFirstSpell(
                user.link_name).substring(0, 1);
        // A header shows only when the letter differs from the previous row's. Row 0 compares
        // against an empty string, which a one-character letter never equals, so the first row
        // always gets a header; for example, letters a, a, b give headers at rows 0 and 2.
        String lastCatalog = "";
        if (position > 0) {
            Contacts lastUser = UserInfos.get(position - 1);
            lastCatalog = PingYinUtil.converterToFirstSpell(
                    lastUser.link_name).substring(0, 1);
        }
        if (catalog.equals(lastCatalog)) {
            tvCatalog.setVisibility(View.GONE);
        } else {
            tvCatalog.setVisibility(View.VISIBLE);
            tvCatalog.setText(catalog);
        }
        // is_reg must not be null. The value "1" shows iv_contact_item_inner_mes and hides
        // iv_contact_item_mes; any other value does the reverse.
        if (user.is_reg.equals("1")) {
            sysMes.setVisibility(View.GONE);
            innerMes.setVisibility(View.VISIBLE);
        } else {
            sysMes.setVisibility(View.VISIBLE);
            innerMes.setVisibility(View.GONE);
        }
        phoneNum.setText(user.phone);

        ivAvatar.setImageResource(R.drawable.ic_invite_people02);
        tvNick.setText(user.link_name);

        return convertView;
    }

    /**
     * 传入Char得到这个Char第一次出现的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top for the first contact whose upper-cased letter equals section read as
        // a character code, so section 66 ('B') matches a letter of b or B. Headers in getView are
        // not upper-cased. With no match the top row, position 0, is returned.
        for (int i = 0; i < UserInfos.size(); i++) {
            Contacts user = UserInfos.get(i);
            String l = PingYinUtil.converterToFirstSpell(
                    user.link_name).substring(0, 1);

            char firstChar = l.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return 0;
    }

    // 未实现，始终返回0
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
