/*
 * Shows walking route options in a RecyclerView, with each row giving the 1-based route number and
 * the distance. Every row's walk-navigation button shares the listener passed to the constructor
 * and gets its row position as a tag, so the listener can tell which route was tapped. The scale
 * animation plays only when a position higher than any animated before is bound.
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

import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.dornenex.juyixia.R;

import java.util.List;

public class NavWalkingAdapter extends RecyclerView.Adapter<NavWalkingAdapter.ViewHolder> {

    List<WalkingRouteLine> itemsData;
    private Context context;
    private View.OnClickListener listener = null;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public NavWalkingAdapter(Context context, List<WalkingRouteLine> itemsData,View.OnClickListener l) {
        this.itemsData = itemsData;
        this.context = context;
        this.listener = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed to inflate, the layout_ attributes on the row root are not
        // applied.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_recycler_view_nav_walk_info, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        setAnimation(viewHolder.itemView, i);
        WalkingRouteLine walk =  itemsData.get(i);
        viewHolder.tv_num.setText(""+ (i+1));
        // 四位数以上按千米显示，否则按米显示
        int disInfo = walk.getDistance();
        String sDis ;
        // A four-digit or longer distance is shown in kilometres to one decimal: 4321 m gives
        // round(43.21) = 43, then 4.3千米. A three-digit value such as 850 stays 850米.
        if (String.valueOf(disInfo).length() >= 4){
            sDis = Math.round(disInfo / 100.0) / 10.0 + "千米";
        }else{
            sDis = String.format("%d米", disInfo);
        }
        viewHolder.tv_distance.setText(sDis);

        viewHolder.btn_nav_walk.setOnClickListener(listener);
        // The row position is stored as the tag at bind time, so the shared listener reads it to
        // find the chosen route.
        viewHolder.btn_nav_walk.setTag(i);

    }


    @Override
    public int getItemCount() {
        return itemsData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_num;
        public TextView tv_distance;
        public ImageButton btn_nav_walk;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_num = (TextView) itemLayoutView.findViewById(R.id.tv_num);
            tv_distance = (TextView) itemLayoutView.findViewById(R.id.tv_distance);
            btn_nav_walk = (ImageButton)itemLayoutView.findViewById(R.id.btn_nav_walk);

        }

    }

    /**
     * lastPosition is only ever raised, so scrolling back up to rows already shown does not replay
     * the animation.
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
