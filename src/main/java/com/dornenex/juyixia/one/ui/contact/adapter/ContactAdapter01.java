/*
 * Shows a list whose first groupSize rows are group chats, followed by contact rows grouped under
 * their header string, and keeps a section index over the contact rows only. initSections builds
 * that index from the current items and runs again after every notifyDataSetChanged. The
 * SectionIndexer methods and getPositionForIndex then read the index for the current data.
 * fillData draws group rows and contact rows differently and ticks each row's checkbox from a
 * selection map keyed by contact id, which the caller can swap with setMap_NumberSelected.
 */
package com.dornenex.juyixia.one.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactAdapter01 extends BGAAdapterViewAdapter<Contacts> implements SectionIndexer {
    /**
     * Distinct headers in the order they first open a section; index i is section i.
     */
    private List<String> sections;
    /**
     * Maps a 1-based section key to the row where that section starts.
     */
    private SparseIntArray positionOfSection;
    /**
     * Maps a row to its 1-based section key; rows never stored, such as group rows, read as 0.
     */
    private SparseIntArray sectionOfPosition;
    private HashMap<String, Boolean> map_NumberSelected = new HashMap<>();

    /**
     * Number of leading group-chat rows; they belong to no section.
     */
    private int groupSize = 0;
    /**
     * Row count of each section, in the same order as sections; getPositionForIndex sums it.
     */
    private ArrayList<Integer> subItemNum = new ArrayList<>();


    public ContactAdapter01(Context context, int size) {
        super(context, R.layout.item_listview_contact);
        groupSize = size;
        initSections();
    }

    public void initSections() {
        subItemNum.clear();
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        sections = new ArrayList<String>();
        int pos = 0;
        int subItemCount = 0;
        // Trace with groupSize 2 and headers A, A, B, B, B at rows 2 to 6: row 2 opens key 1 "A"
        // at row 2, row 3 raises the count to 2, and row 4 opens key 2 "B" and stores 2. Rows 5
        // and 6 count to 3, and the last row stores 3, giving subItemNum [2, 3].
        for (int i = 0; i < getCount(); i++) {
            if (i < groupSize) {
                //跳过顶部group的item
                continue;
            }
            String now = getItem(i).header;
            // The first contact row is compared against an empty string instead of the last group
            // row, so a non-null header there always opens a section.
            String last = "";
            if (i > groupSize) {
                last = getItem(i - 1).header;
            }
            if (now != null && !now.equals(last)) {
                pos++;//是section
                sections.add(now);
                positionOfSection.put(pos, i);
                // Rows with a null header before the first section leave subItemCount at 0 and
                // count toward no section. Once a section is open, null-header rows count toward
                // it.
                if (subItemCount != 0) {
                    //存储上一个section的item数量
                    subItemNum.add(subItemCount);
                }
                subItemCount = 1;
            } else {
                //是item
                if (subItemCount != 0) {
                    subItemCount++;
                }
            }
            if (i == getCount() - 1) {
                //存储最后一个section的item数量
                subItemNum.add(subItemCount);
            }
            // Each contact row gets the key of the latest section opened, or 0 if none is open
            // yet.
            sectionOfPosition.put(i, pos);
        }
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {

    }

    /**
     * Group rows show the group icon, nickname and arrow, and hide the number, message area and
     * letter bar. Contact rows show the letter bar and divider only when their header is non-null
     * and differs from the row above.
     */
    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, Contacts contactsEntity) {
        String header=contactsEntity.header;

        if (contactsEntity.is_group) {
            //设置群聊数据
            bgaViewHolderHelper.setImageResource(R.id.contactitem_avatar_iv, R.drawable.ic_default_group);
            bgaViewHolderHelper.setTextColorRes(R.id.contactitem_nick_name, R.color.main_text_color);
            if (!TextUtils.isEmpty(contactsEntity.nick_name)) {
                bgaViewHolderHelper.setText(R.id.contactitem_nick_name, contactsEntity.nick_name);
            }
            bgaViewHolderHelper.setVisibility(R.id.iv_arrow, View.VISIBLE);
            bgaViewHolderHelper.setVisibility(R.id.tv_contact_item_num, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.fl_message_area, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.contactitem_catalog, View.GONE);
        } else {
            //设置通讯录数据
            String last_header;
            // The first contact row has no contact above it, so null is used and any non-null
            // header shows its letter bar.
            if (position == groupSize) {
                last_header = null;
            } else {
                last_header = getItem(position - 1).header;
            }


            if (header == null) {//不存在首字母,不显示首字母栏
                bgaViewHolderHelper.setVisibility(R.id.contactitem_catalog, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.dividler, View.GONE);
            } else {
                //存在首字母
                if (header.equals(last_header)) {//和前一个一样的字母
                    //不显示首字母
                    bgaViewHolderHelper.setVisibility(R.id.contactitem_catalog, View.GONE);
                    bgaViewHolderHelper.setVisibility(R.id.dividler, View.GONE);
                } else {//和前一个不一样的字母
                    //字母栏显示首字母
                    bgaViewHolderHelper.setVisibility(R.id.contactitem_catalog, View.VISIBLE);
                    bgaViewHolderHelper.setVisibility(R.id.dividler, View.VISIBLE);
                    bgaViewHolderHelper.setText(R.id.contactitem_catalog, header);
                }
            }
            bgaViewHolderHelper.setVisibility(R.id.iv_arrow, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.fl_message_area, View.VISIBLE);
            // is_reg must not be null. The value "1" shows iv_contact_item_inner_mes; any other
            // value shows iv_contact_item_mes.
            if (contactsEntity.is_reg.equals("1")) {
                //已注册
                bgaViewHolderHelper.setVisibility(R.id.iv_contact_item_mes, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.iv_contact_item_inner_mes, View.VISIBLE);
            } else {
                //未注册
                bgaViewHolderHelper.setVisibility(R.id.iv_contact_item_mes, View.VISIBLE);
                bgaViewHolderHelper.setVisibility(R.id.iv_contact_item_inner_mes, View.GONE);
            }


            // A head_img starting with "http" is loaded as given; any other non-empty value is
            // treated as a file name and appended to a fixed upload base. An empty value falls
            // back to the default head image.
            if (!TextUtils.isEmpty(contactsEntity.head_img)) {
                //头像不为空
                if (contactsEntity.head_img.startsWith("http")) {
                    //绝对路径
                    ImageLoader.getInstance().displayImage(contactsEntity.head_img, (ImageView) bgaViewHolderHelper.getView(R.id.contactitem_avatar_iv), ImageLoaderOptions.avatar());

                } else {
                    //相对路径
                    ImageLoader.getInstance().displayImage("http://files.example/upload/user/" + contactsEntity.head_img, (ImageView) bgaViewHolderHelper.getView(R.id.contactitem_avatar_iv), ImageLoaderOptions.avatar());
                }
            } else {
                //头像为空
                bgaViewHolderHelper.setImageResource(R.id.contactitem_avatar_iv, R.drawable.ic_default_head);
            }


            // With a nickname the row reads the link name, then the nickname in brackets, e.g.
            // "Wang (wx)"; otherwise it shows the link name alone.
            if (!TextUtils.isEmpty(contactsEntity.nick_name)) {
                //设置昵称
                bgaViewHolderHelper.setText(R.id.contactitem_nick_name, contactsEntity.link_name + " (" + contactsEntity.nick_name + ")");
            } else {
                //设置备注
                bgaViewHolderHelper.setText(R.id.contactitem_nick_name, contactsEntity.link_name);
            }

            //设置手机号码
            bgaViewHolderHelper.setVisibility(R.id.tv_contact_item_num, View.VISIBLE);
            bgaViewHolderHelper.setText(R.id.tv_contact_item_num, contactsEntity.phone);
        }

        //以下为复选框逻辑
        if (map_NumberSelected.containsKey(contactsEntity.id)) {
            ((CheckBox) (bgaViewHolderHelper.getView(R.id.checkbox))).setChecked(map_NumberSelected.get(contactsEntity.id));
        } else {
            ((CheckBox) (bgaViewHolderHelper.getView(R.id.checkbox))).setChecked(false);
        }

    }

    @Override
    public void notifyDataSetChanged() {
        //刷新数据需重新实例化索引信息
        super.notifyDataSetChanged();
        // Each refresh rebuilds the index from the new items; until this line runs, the
        // SectionIndexer methods still describe the previous data.
        initSections();
    }

    public void setMap_NumberSelected(HashMap<String, Boolean> map_NumberSelected) {
        // Keeps the caller's map itself, so later changes to it appear whenever a row is drawn
        // again.
        this.map_NumberSelected = map_NumberSelected;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section keys are 1-based. SparseIntArray gives 0 for a missing key, so an unknown
        // section maps to position 0.
        return positionOfSection.get(sectionIndex + 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Rows before the first section are stored as 0 and count as the first section.
        return Math.max(sectionOfPosition.get(position) - 1, 0);
    }

    /**
     * Starts at groupSize and adds each earlier section's size until it reaches the section named
     * alt, giving that section's first row. With the trace above, "B" gives 2 + 2 = 4; a name not
     * in sections gives -1. alt must not be null.
     */
    public int getPositionForIndex(String alt) {
        int index = groupSize;
        for (int i = 0; i < sections.size(); i++) {
            if (alt.equals(sections.get(i))) {
                return index;
            }
            index += subItemNum.get(i);
        }

        return -1;
    }

    public List<String> getSectionList() {
        // Returns the live list. initSections replaces it with a new list, so a reference held
        // across a refresh still shows the old sections.
        return sections;
    }
}
