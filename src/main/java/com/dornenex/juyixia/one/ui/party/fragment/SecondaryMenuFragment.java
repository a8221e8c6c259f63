/*
 * Shows one activity type's subcategories as tag grids, eight per page, in a ViewPager with dot
 * indicators. The grids start with a 随机 tag that picks a random subcategory. onCreate reads the
 * type from the arguments; onActivityCreated then finds the views, gives the type at least one
 * subcategory and builds the pages. Tapping an unchecked tag checks it and posts an add event on
 * the default EventBus; a remove event for a tag of this type unchecks it and rebuilds the pages.
 * tagData holds the same objects as the type's subcategory list, so check flags survive each
 * rebuild.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.model.ActiveType;
import com.dornenex.juyixia.model.event.ActiveTypeEvent;
import com.dornenex.juyixia.one.ui.chat.adapter.ExpressionPagerAdapter;
import com.dornenex.juyixia.one.ui.chat.widget.ExpandGridView;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * desc: 二级菜单
 */
public class SecondaryMenuFragment extends BaseNoToolbarFragment {
    private ViewPager typeTagViewpager;
    private CirclePageIndicator dots;
    private ActiveType type;
    /**
     * The 随机 entry followed by the type's subcategories, cleared and refilled by each init; each
     * page's adapter reads a slice of it.
     */
    private List<ActiveType> tagData = new ArrayList<>();
    /**
     * Tags per grid page; init cuts tagData into pages of this size.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * The type is handed over in the arguments, so a fragment the system rebuilds has it too, and
     * every later step reads it, so this factory must be used and type must not be null.
     */
    public static SecondaryMenuFragment newInstance(ActiveType type) {
        SecondaryMenuFragment f = new SecondaryMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findView needs the view returned by onCreateView, and initData must run before init so
        // page building and the random pick have at least one subcategory.
        findView();
        initData();
        init();
    }

    private void initData() {
        //没有二级的数据
        if (type.subcatActiveType == null || type.subcatActiveType.size() == 0) {
            type.subcatActiveType = new ArrayList<>();
            ActiveType sub = new ActiveType();
            sub.id = type.id;
            sub.sub_cat_id = type.sub_cat_id;
            sub.subcat_avg_price = type.subcat_avg_price;
            sub.parent_id = type.id;
            sub.type_name = type.type_name;
            type.subcatActiveType.add(sub);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (ActiveType) getArguments().getSerializable("type");
        // Paired with unregister in onDestroy, so onEvent receives events for the fragment's whole
        // life, including the add events this fragment posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ActiveTypeEvent event) {
        // Only remove events matter; add events, this fragment's own included, fall through.
        if (!event.is_add()) {
            ActiveType t = event.getActiveType();
            // Each menu reacts only to tags whose parent_id is its own type's id.
            if (t.parent_id != type.id) {
                return;
            } else {
                //取消对应标签的选中状态
                for (ActiveType ty : tagData) {
                    // Entries with id 0 are skipped, so an event carrying id 0 unchecks nothing.
                    if (ty.id != 0) {
                        if (ty.id == t.id) {
                            ty.check = false;
                        }
                    }
                }
                // Rebuilding every page redraws each tag with its current check flag.
                init();
            }
        }
    }

    private void findView() {
        if (getView() != null) {
            dots = (CirclePageIndicator) getView().findViewById(R.id.cp_dot_view);
            typeTagViewpager = (ViewPager) getView().findViewById(R.id.viewPager);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secondary_menu, null);
    }

    private void init() {
        // Clearing first keeps the 随机 entry at index 0 and stops tags from doubling on each
        // rebuild.
        tagData.clear();
        ActiveType t = new ActiveType();
        t.type_name = "随机";
        tagData.add(t);
        tagData.addAll(type.subcatActiveType);
        List<View> views = new ArrayList<>();
        final int size = tagData.size();
        // Example: 11 subcategories give size 12, pageCount 1 and lefCount 4, so pages [0,8) and
        // [8,12). 4 subcategories give size 5 and pageCount 0, so one page [0,5). 15 give size 16
        // and two full pages with no remainder.
        int pageCount = size / PAGE_SIZE;//总页数
        int lefCount = size % PAGE_SIZE;//余数
        if (pageCount == 0) {
            views.add(getGridChildView(0, lefCount));
        } else {
            for (int i = 0; i < pageCount; i++) {
                if (i == 0) {
                    views.add(getGridChildView(0, PAGE_SIZE));
                } else {
                    views.add(getGridChildView(i * PAGE_SIZE, (i + 1) * PAGE_SIZE));
                }
            }
            //有余数
            if (lefCount != 0) {
                views.add(getGridChildView(pageCount * PAGE_SIZE, size));
            }//没有剩余的，就不需要在处理
        }
        // A fresh adapter replaces all pages, and the indicator is rebound to follow it.
        typeTagViewpager.setAdapter(new ExpressionPagerAdapter(views));
        dots.setViewPager(typeTagViewpager);
    }

    /**
     * Builds one grid page for tagData[start, end). subList is a view over tagData, so the page
     * holds only until the next init clears tagData and builds new pages.
     */
    private View getGridChildView(int start, int end) {
        View view = View.inflate(activity, R.layout.type_tag_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<ActiveType> list = new ArrayList<>();
        list = tagData.subList(start, end);
        final TagAdapter tagAdapter = new TagAdapter();
        tagAdapter.setDatas(list);
        gv.setAdapter(tagAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActiveType subTag = tagAdapter.getItem(position);
                // Checked tags ignore taps, so tapping a selected tag again posts nothing.
                if (!subTag.check) {
                    //EventBus推送
                    ActiveTypeEvent actypeEvent = new ActiveTypeEvent();
                    // The 随机 tag itself is never checked, so it stays tappable. It picks an index
                    // from 0 to size-1; for example, nextInt(3) gives 0, 1 or 2. The pick may be a
                    // tag that is already checked, which is then posted again.
                    if (subTag.type_name.equals("随机")) {
                        Random random = new Random();
                        int s = random.nextInt(type.subcatActiveType.size());
                        ActiveType ranTag = type.subcatActiveType.get(s);
                        ranTag.check = true;
                        actypeEvent.setActiveType(ranTag);
                    } else {
                        actypeEvent.setActiveType(subTag);
                        subTag.check = true;
                    }
                    actypeEvent.setIs_add(true);// true:添加 false：删除
                    // is_dine is written on the posted object, which is the shared subcategory, so
                    // the value stays on it.
                    if (type.id == 7) {
                        actypeEvent.getActiveType().is_dine = "1";
                    } else {
                        actypeEvent.getActiveType().is_dine = "0";
                    }
                    EventBus.getDefault().post(actypeEvent);
                    // Redraws only this page; a random pick on another page shows as checked after
                    // the next init.
                    tagAdapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    /**
     * Colours each tag from its check flag; taps are handled by the grid's item listener, not by
     * child views.
     */
    private class TagAdapter extends BGAAdapterViewAdapter<ActiveType> {
        public TagAdapter() {
            super(activity, R.layout.item_gridview_tag);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, ActiveType model) {
            TextView view = viewHolderHelper.getView(R.id.tv_tag);
            if (model.check) {
                view.setTextColor(getResources().getColor(R.color.white));
                view.setBackgroundResource(R.drawable.btn_tag_press_shape);
            } else {
                view.setTextColor(getResources().getColor(R.color.main_text_color_light));
                view.setBackgroundResource(R.drawable.btn_tag_normal_shape);
            }
            view.setText(model.type_name);
        }
    }

}
