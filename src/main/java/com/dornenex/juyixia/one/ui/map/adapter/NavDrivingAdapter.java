/*
 * Shows driving route options in a RecyclerView, one row per route with its 1-based number,
 * formatted duration and distance. Every row's navigate button shares the listener given to the
 * constructor and carries its row position as a tag, so the listener can tell which route was
 * tapped. setAnimation plays a scale animation only when a position higher than any bound before
 * is bound.
 */
package com.dornenex.juyixia.one.ui.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.utils.DateHelper;

import java.util.List;

public class NavDrivingAdapter extends RecyclerView.Adapter<NavDrivingAdapter.ViewHolder> {

    List<DrivingRouteLine> itemsData;
    private Context context;
    private View.OnClickListener listener = null;

    /**
     * Highest position animated so far; -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public NavDrivingAdapter(Context context, List<DrivingRouteLine> itemsData,View.OnClickListener l) {
        this.itemsData = itemsData;
        this.context = context;
        this.listener = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed to inflate, the layout_ attributes on the row root are not
        // applied.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_recycler_view_nav_car_info, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        setAnimation(viewHolder.itemView, i);

        List<DrivingRouteLine.DrivingStep>  steps =  itemsData.get(i).getAllStep();
        int count = steps.size();

        // Route numbers shown to the user start at 1.
        viewHolder.tv_num.setText(""+ (i+1));
        viewHolder.tv_time.setText(DateHelper.formatSecond02(itemsData.get(i).getDuration()));
        // 四位数以上按千米显示，否则按米显示
        int disInfo = itemsData.get(i).getDistance();
        String sDis ;
        // Distances of four or more digits are shown in kilometres to one decimal: 12345 m gives
        // round(123.45) = 123, then 123 / 10.0 = 12.3千米. 999 m stays 999米, and 1000 m gives 1.0千米.
        if (String.valueOf(disInfo).length() >= 4){
            sDis = Math.round(disInfo / 100.0) / 10.0 + "千米";
        }else{
            sDis = String.format("%d米", disInfo);
        }
        viewHolder.tv_distance.setText(sDis);

        viewHolder.btn_nav.setOnClickListener(listener);
        // The tag is the adapter position at bind time, boxed as an Integer, and the shared
        // listener reads it to pick the route.
        viewHolder.btn_nav.setTag(i);

    }


    @Override
    public int getItemCount() {
        return itemsData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_num;
        public TextView tv_time;
        public TextView tv_distance;
        public ImageButton btn_nav;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_num = (TextView) itemLayoutView.findViewById(R.id.tv_num);
            tv_time = (TextView) itemLayoutView.findViewById(R.id.tv_time);
            tv_distance = (TextView) itemLayoutView.findViewById(R.id.tv_distance);
            btn_nav = (ImageButton)itemLayoutView.findViewById(R.id.btn_nav);

        }

    }

    /**
     * lastPosition only ever rises, so each position animates at most once, and only when reached
     * in increasing order.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition) {
            Animation animation = AnimationUtils
                    .loadAnimation(context, R.anim.scale);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
