/*
 * Shows cities grouped by the first letter of short_pinyin in a pinned-section list with a
 * fast-scroll index. initSections scans the items once: it marks the first city of each letter as
 * a section and fills maps from section to position and from position to section, plus a count of
 * items per section. It runs in the constructor and again after every notifyDataSetChanged, so the
 * maps follow the data. getItemViewType reads the isSection flags that initSections sets.
 */
package com.dornenex.juyixia.one.ui.map.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.SectionIndexer;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.City;
import com.dornenex.juyixia.myview.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BGAAdapterViewAdapter<City> implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    private List<String> sections;
    /**
     * Number of items in each section, in the same order as sections.
     */
    private ArrayList<Integer> subItemNum = new ArrayList<Integer>();

    public CityListAdapter(Context context) {
        super(context, R.layout.item_listview_city);

        initSections();

    }


    /**
     * Each item is compared only with the one before it, so items must be sorted by short_pinyin,
     * or a letter shows up as several sections. Example: letters A, A, B at positions 0 to 2 give
     * sections [A, B], positionOfSection {1:0, 2:2}, sectionOfPosition {0:1, 1:1, 2:2} and
     * subItemNum [2, 1]. Section numbers start at 1 because j is incremented before its first use.
     * With no items, all structures stay empty.
     */
    public void initSections() {
        subItemNum.clear();
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        sections = new ArrayList<>();
        int j= 0 ,i =0;
        // 当前字母下的条目数
        int subItemCount = 0;
        for ( i= 0; i < getCount(); i++) {
            String now = getItem(i).short_pinyin.substring(0, 1).toUpperCase();
            String last = "";
            if (i > 0) {
                last = getItem(i - 1).short_pinyin.substring(0, 1).toUpperCase();
            }

            // When a new letter starts, the count of the letter just finished is stored and
            // counting restarts at 1 for this item.
            if (now != null && !now.equals(last)) {
                j++;
                sections.add(now);
                getItem(i).isSection = true;
                positionOfSection.put(j, i);
                //到达新的字母去
                if (subItemCount != 0) {
                    subItemNum.add(subItemCount);
                }
                subItemCount = 1;
            } else if (subItemCount != 0) {
                subItemCount++;
            }

            // The last item closes the final section, whose count would otherwise never be stored,
            // because no new letter follows it.
            if (i == getCount() - 1) {
                subItemNum.add(subItemCount);
            }
            sectionOfPosition.put(i, j);


        }
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, City model) {

        // The header shows only when this item's first letter differs from the previous item's, so
        // the first item always gets one. This comparison is case-sensitive, while initSections
        // upper-cases both letters.
        String header = model.short_pinyin.substring(0, 1);
        String lastHeader;
        if (position == 0) {
            lastHeader = null;
        } else {
            lastHeader = getItem(position - 1).short_pinyin.substring(0, 1);
        }
        if (header == null) {
            viewHolderHelper.setVisibility(R.id.lay_title, View.GONE);
        } else if (header.equals(lastHeader)) {
            viewHolderHelper.setVisibility(R.id.lay_title, View.GONE);
        } else {
            viewHolderHelper.setVisibility(R.id.lay_title, View.VISIBLE);
            viewHolderHelper.setText(R.id.tv_title_name, header.toUpperCase());
        }
        viewHolderHelper.setText(R.id.tv_city_name, model.city_name);
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Type 0 marks the first city of a section, and only those rows are pinned while
        // scrolling.
        return viewType == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isSection ? 0 : 1;
    }

    @Override
    public void notifyDataSetChanged(){
        // The base notification runs first, and the section maps are then rebuilt from the new
        // items.
        super.notifyDataSetChanged();
        initSections();
    }


    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Section keys start at 1, so section 0 or an unknown section gives SparseIntArray's
        // default of 0.
        return positionOfSection.get(section);
    }


    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    /**
     * Finds where a letter's first city sits by adding up the counts of the sections before it.
     * With counts [2, 1] for A and B, "B" gives 2. It returns -1 when no section matches, and the
     * match is case-sensitive against the upper-cased letters.
     */
    public int getPositionForIndex(String s) {

        int pos = 0;

        for (int i = 0; i < sections.size(); i++) {

            if(s.equals(sections.get(i))){

                return pos;
            }

            pos += subItemNum.get(i);

        }

        return -1;
    }


}
