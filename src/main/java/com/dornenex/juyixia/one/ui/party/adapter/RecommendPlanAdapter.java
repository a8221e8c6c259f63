/*
 * Renders recommended shops, one row each, with a ViewPager of that shop's deals inside each row.
 * fillData fills the shop text from ShopDetail and builds a fresh DealPagerAdapter for the row's
 * deals. It reports page changes, with the row position, to the OnPageCountChangeListener, then
 * selects the page stored in the model's curDeal. Taps on a deal's action button or description go
 * to the same listener's onItemChildClick with the deal's index inside the pager. The type given
 * to the constructor chooses the action button: 1 shows the more-suggestions button, 2 shows buy.
 */
package com.dornenex.juyixia.one.ui.party.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.ShopPlan;
import com.dornenex.juyixia.utility.Constant;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendPlanAdapter extends BGAAdapterViewAdapter<ShopPlan.ShopDetail> {
    /**
     * People count shown unchanged on every deal page.
     */
    private int mCount = 0;

    /**
     * Any value other than 1 or 2 sets neither button's visibility and attaches no listener to
     * either.
     */
    private int pagerViewType = 1;

    public RecommendPlanAdapter(Context context, int pepleCount,OnPageCountChangeListener listener,int type) {
        super(context, R.layout.item_recommend_plan);
        mCount = pepleCount;
        mListener = listener;
        pagerViewType = type;
    }

    /**
     * Must be non-null: page changes and deal taps call it without a check.
     */
    private OnPageCountChangeListener mListener;

    public interface OnPageCountChangeListener {
        void onCurrentPager(int position, int page);

        void onItemChildClick(View v,int position);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        // Only the shop title goes to the adapter's own item-child listener; deal taps use
        // mListener instead.
        viewHolderHelper.setItemChildClickListener(R.id.tv_shop_title);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, ShopPlan.ShopDetail model) {
        // parent_id is 1-based: parent_id 1 takes PARTY_TYPE[0].
        viewHolderHelper.setImageResource(R.id.iv_active_image, Constant.PARTY_TYPE[model.parent_id - 1]);
        viewHolderHelper.setText(R.id.tv_ac_type_name, model.parent_name);
        viewHolderHelper.setText(R.id.tv_active_type_name, model.type_name);
        if (!TextUtils.isEmpty(model.shop_name))
            viewHolderHelper.setText(R.id.tv_shop_title, model.shop_name);
        if (!TextUtils.isEmpty(model.score))
            viewHolderHelper.setText(R.id.tv_score, model.score + "分");
        if (!TextUtils.isEmpty(model.comment))
            viewHolderHelper.setText(R.id.tv_comment_count, model.comment + "评分");
        if (!TextUtils.isEmpty(model.avg))
            viewHolderHelper.setText(R.id.tv_per_expense, "人均:" + model.avg);
        if (!TextUtils.isEmpty(model.address))
            viewHolderHelper.setText(R.id.tv_shop_address, model.address);
        if (!TextUtils.isEmpty(model.distance)) {
            // The distance is truncated, then divided by 1000 in integer arithmetic. For example
            // "2750.6" gives 2750, which shows as "2千米", and anything under 1000 shows as 0.
            Double dis = Double.valueOf(model.distance);
            int iDis = dis.intValue();
            viewHolderHelper.setText(R.id.tv_distance, iDis / 1000 + "千米");
        }
        ViewPager pager = viewHolderHelper.getView(R.id.pager);
        DealPagerAdapter adapter = new DealPagerAdapter(model.deals);
        // Keeping as many offscreen pages as there are deals leaves every deal page built while
        // swiping.
        pager.setOffscreenPageLimit(model.deals.size());
        pager.setAdapter(adapter);
        // Replaces the previous listener on a reused pager before the saved page is restored, so
        // only this row's position is reported.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // position is the shop row and page is the deal index within it.
                mListener.onCurrentPager(position, page);
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        // Runs after the new listener is set, so selecting a page other than 0 reports the same
        // curDeal back to the listener.
        pager.setCurrentItem(model.curDeal);

    }

    /**
     * Inner class so each page can reach mContext, mListener, pagerViewType and mCount.
     */
    class DealPagerAdapter extends PagerAdapter {
        List<ShopPlan.Deals> deals;

        public DealPagerAdapter(List<ShopPlan.Deals> deals) {
            this.deals = deals;
        }


        @Override
        public int getCount() {
            return deals.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView done in instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pager_view_plan_deal, container, false);

            // position is captured as final, so each click reports the index of the deal it was
            // built for.
            if (pagerViewType == 1){
                view.findViewById(R.id.btn_more_sug).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_more_sug).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //接口回调
                        mListener.onItemChildClick(v, position);
                    }
                });
                view.findViewById(R.id.rtv_buy).setVisibility(View.GONE);
            }
            else if (pagerViewType ==2){

                view.findViewById(R.id.btn_more_sug).setVisibility(View.GONE);
                view.findViewById(R.id.rtv_buy).setVisibility(View.VISIBLE);
                view.findViewById(R.id.rtv_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemChildClick(v, position);
                    }
                });
            }
            ShopPlan.Deals deal = deals.get(position);
            if (!TextUtils.isEmpty(deal.tiny_image))
                ImageLoader.getInstance().displayImage(deal.tiny_image, (ImageView) view.findViewById(R.id.iv_shop_image_show), ImageLoaderOptions.global());
            if (!TextUtils.isEmpty(deal.description)) {
                ((TextView) view.findViewById(R.id.tv_good_des_title)).setText(deal.description);
                view.findViewById(R.id.tv_good_des_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemChildClick(v, position);
                    }
                });
            }
            // Prices are in hundredths: 2590 shows as "￥25" because integer division drops the
            // remainder. A zero price leaves the view's text unchanged.
            if (deal.current_price != 0) {
                int i = deal.current_price / 100;
                ((TextView) view.findViewById(R.id.tv_price)).setText("￥" + i);
            }
            if (deal.market_price != 0)
                ((TextView) view.findViewById(R.id.tv_org_price)).setText(String.valueOf(deal.market_price / 100));
            if (!TextUtils.isEmpty(deal.sale_num))
                ((TextView) view.findViewById(R.id.tv_sale_count)).setText("已售" + deal.sale_num);
            ((TextView) view.findViewById(R.id.tv_people_count)).setText("" + mCount);
            if (!TextUtils.isEmpty(deal.copies))
                ((TextView) view.findViewById(R.id.tv_pay_count)).setText(deal.copies);
            // The view must be added before it is returned, since isViewFromObject matches the
            // returned object against the container's views.
            container.addView(view);
            return view;
        }
    }
}
