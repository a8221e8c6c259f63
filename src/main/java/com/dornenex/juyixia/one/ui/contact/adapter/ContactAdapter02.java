/*
 * Shows leading group-chat rows, then phone contacts grouped by header string, each contact with
 * one action state. Registered non-friends get an add-friend button, friends get an already-added
 * label, and unregistered numbers get an invite link. The add button and invite link are
 * registered as child-click targets for the adapter's child-click handling. The section index is
 * built by initSections over rows from groupSize on and rebuilt after every notifyDataSetChanged.
 * The SectionIndexer methods and getPositionForIndex read that index.
 */
package com.dornenex.juyixia.one.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter02 extends BGAAdapterViewAdapter<Contacts> implements SectionIndexer {
    /**
     * Section headers in the order they first appear among contact rows.
     */
    private List<String> sections;
    /**
     * Maps a 1-based section key to the first row of that section.
     */
    private SparseIntArray positionOfSection;
    /**
     * Maps a row to its 1-based section key; group rows are never stored and read as 0.
     */
    private SparseIntArray sectionOfPosition;

    /**
     * Number of group-chat rows at the top; only the constructor and setGroupSize change it.
     */
    private int groupSize = 0;
    /**
     * Contact-row count per section, aligned with sections by index.
     */
    private ArrayList<Integer> subItemNum = new ArrayList<>();

    public ContactAdapter02(Context context, int size) {
        super(context, R.layout.item_listview_contact_add);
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
        // Trace with groupSize 1 and headers B, B, C at rows 1 to 3: key 1 "B" starts at row 1,
        // key 2 "C" at row 3, and subItemNum ends as [2, 1]. Row 0 keeps key 0.
        for (int i = 0; i < getCount(); i++) {
            if (i < groupSize) {
                //跳过顶部group的item
                continue;
            }
            String now = getItem(i).header;
            String last = "";
            // Only a row after the first contact row looks back; the first contact row compares
            // against an empty string, so a non-null header there opens section 1.
            if (i > groupSize) {
                last = getItem(i - 1).header;
            }
            if (now != null && !now.equals(last)) {
                //首字母不同
                pos++;//是section
                sections.add(now);
                positionOfSection.put(pos, i);
                // A section's size is stored when the next section opens, and the last one at the
                // final row. Null-header rows before any section stay uncounted because
                // subItemCount is still 0.
                if (subItemCount != 0) {
                    //存储上一个section的item数量
                    subItemNum.add(subItemCount);
                }
                subItemCount = 1;
            } else {
                //首字母相同,是item
                if (subItemCount != 0) {
                    subItemCount++;
                }
            }
            if (i == getCount() - 1) {
                //存储最后一个section的item数量
                subItemNum.add(subItemCount);
            }
            sectionOfPosition.put(i, pos);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        //刷新数据需重新实例化索引信息
        super.notifyDataSetChanged();
        // Runs after the base refresh, so the index is rebuilt from the items now held.
        initSections();
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {
        // Marks the add-friend button and the invite text as child-click targets, so taps on them
        // are reported to the adapter's item-child click listener.
        bgaViewHolderHelper.setItemChildClickListener(R.id.btn_app_add_friend);
        bgaViewHolderHelper.setItemChildClickListener(R.id.tv_invite_phone_user);
    }


    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, Contacts model) {
        String header = model.header;

        // Group rows hide every contact-only view. They set the nickname to empty text when there
        // is none, so text from a reused contact row does not remain.
        if (model.is_group) {
            //设置群聊数据
            bgaViewHolderHelper.setImageResource(R.id.iv_user_head, R.drawable.ic_default_group);
            bgaViewHolderHelper.setTextColorRes(R.id.tv_nickname, R.color.main_text_color);
            if (!TextUtils.isEmpty(model.nick_name)) {
                bgaViewHolderHelper.setText(R.id.tv_nickname, model.nick_name);
            } else {
                bgaViewHolderHelper.setText(R.id.tv_nickname, "");
            }

            bgaViewHolderHelper.setVisibility(R.id.tv_phone, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.contactitem_catalog, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.btn_app_add_friend, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.tv_has_add, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.tv_invite_phone_user, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.iv_arrow, View.VISIBLE);
        } else {
            //设置通讯录数据
            bgaViewHolderHelper.setVisibility(R.id.iv_arrow, View.GONE);

            String last_header;
            // The first contact row has no contact above it; null makes any non-null header show
            // its letter bar.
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

            //设置头像
            if (TextUtils.isEmpty(model.head_img)) {
                //头像为空
                bgaViewHolderHelper.setImageResource(R.id.iv_user_head, R.drawable.ic_default_head);
            } else if (model.head_img.startsWith("http")) {
                //绝对路径
                ImageLoader.getInstance().displayImage(model.head_img, (ImageView) bgaViewHolderHelper.getView(R.id.iv_user_head), ImageLoaderOptions.avatar());
            } else {
                //相对路径
                ImageLoader.getInstance().displayImage("http://files.example/upload/user/" + model.head_img, (ImageView) bgaViewHolderHelper.getView(R.id.iv_user_head), ImageLoaderOptions.avatar());
            }


            // is_friend and is_reg must not be null. Only three cases change the action views and
            // nickname: "1"/"0", "1"/"1" and is_reg "0". Any other values leave these views as the
            // reused row had them.
            if (model.is_friend.equals("0") && model.is_reg.equals("1")) {
                //可添加好友
                bgaViewHolderHelper.setVisibility(R.id.btn_app_add_friend, View.VISIBLE);
                bgaViewHolderHelper.setVisibility(R.id.tv_has_add, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.tv_invite_phone_user, View.GONE);
                bgaViewHolderHelper.setTextColorRes(R.id.tv_nickname, R.color.main_text_color);
                bgaViewHolderHelper.setText(R.id.tv_nickname, model.nick_name);
            }


            if (model.is_friend.equals("1") && model.is_reg.equals("1")) {
                //已添加为好友
                bgaViewHolderHelper.setVisibility(R.id.btn_app_add_friend, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.tv_has_add, View.VISIBLE);
                bgaViewHolderHelper.setVisibility(R.id.tv_invite_phone_user, View.GONE);
                bgaViewHolderHelper.setTextColorRes(R.id.tv_nickname, R.color.main_text_color);
                bgaViewHolderHelper.setText(R.id.tv_nickname, model.nick_name);
            }


            // Unregistered contacts show a fixed label in the not_reg_contact colour where the
            // nickname goes, plus the invite link.
            if (model.is_reg.equals("0")) {
                //未注册
                bgaViewHolderHelper.setVisibility(R.id.btn_app_add_friend, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.tv_has_add, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.tv_invite_phone_user, View.VISIBLE);
                bgaViewHolderHelper.setTextColorRes(R.id.tv_nickname, R.color.not_reg_contact);
                bgaViewHolderHelper.setText(R.id.tv_nickname, "未注册");
            }

            // Link name and phone are shown or hidden together, decided by link_name alone; with a
            // link name the phone line shows even if phone is empty.
            if (TextUtils.isEmpty(model.link_name)) {
                bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.GONE);
                bgaViewHolderHelper.setVisibility(R.id.tv_phone, View.GONE);
            } else {
                bgaViewHolderHelper.setVisibility(R.id.tv_phone, View.VISIBLE);
                bgaViewHolderHelper.setVisibility(R.id.tv_linkname, View.VISIBLE);
                bgaViewHolderHelper.setText(R.id.tv_linkname, model.link_name).setText(R.id.tv_phone, model.phone);
            }

        }

    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section keys are 1-based. A missing key gives 0 from SparseIntArray.
        return positionOfSection.get(sectionIndex + 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Rows before the first section are stored as 0 and count as the first section.
        return Math.max(sectionOfPosition.get(position) - 1, 0);
    }

    /**
     * Sums section sizes from groupSize up to the section named alt. With the trace above, "C"
     * gives 1 + 2 = 3; an unknown name gives -1. alt must not be null.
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
        // Returns the live list; initSections swaps in a new one, so a reference kept across a
        // refresh holds the old sections.
        return sections;
    }

    public void setGroupSize(int size) {
        // Only the count changes; the index keeps the old row layout until initSections runs, for
        // example through notifyDataSetChanged.
        groupSize = size;
    }

}
