/*
 * Shows public transit route options in a RecyclerView, one row per route. Each row shows the
 * route's 1-based number, and up to three vehicle names taken in order from its non-walking steps.
 * It also shows the duration, the distance and the number of steps. Unlike the driving and walking
 * adapters, it takes no click listener. Rows use the same scale animation, played once for each
 * new highest position bound.
 */
package com.dornenex.juyixia.one.ui.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.utils.DateHelper;

import java.util.List;

public class NavTransitAdapter extends RecyclerView.Adapter<NavTransitAdapter.ViewHolder> {

    List<TransitRouteLine> itemsData;
    private Context context;
    /**
     * Highest position animated so far; -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public NavTransitAdapter(Context context, List<TransitRouteLine> itemsData) {
        this.itemsData = itemsData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_recycler_view_nav_bus_info, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        setAnimation(viewHolder.itemView, i);

        List<TransitRouteLine.TransitStep>  steps =  itemsData.get(i).getAllStep();
        int count = steps.size();

        viewHolder.tv_num.setText(""+ (i+1));

        // 最多显示前三个非步行步骤的交通工具名称
        int n = 0;
        TransitRouteLine.TransitStep step = null;
        // A recycled row may still hold another route's second and third vehicle.
        viewHolder.item_end.setText("");
        viewHolder.item_end02.setText("");
        viewHolder.iv_array01.setVisibility(View.GONE);
        // Walking steps are skipped, so n counts only vehicle steps. The first fills item_start
        // and the second fills item_end. The third fills item_end02 and shows iv_array01, and a
        // fourth ends the loop. Example: the steps walk, bus A, walk, subway B give item_start A
        // and item_end B, while item_end02 stays empty and the arrow stays hidden.
        for(int j=0; j<count; j++){
            step = steps.get(j);
            if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING )continue;
            n = n +1 ;
            if (n >3) {
                break;
            }
            switch (n ){
                case 1:
                    viewHolder.item_start.setText(steps.get(j).getVehicleInfo().getTitle());
                    break;
                case 2:
                    viewHolder.iv_array01.setVisibility(View.GONE);
                    viewHolder.item_end.setText(steps.get(j).getVehicleInfo().getTitle());
                    break;
                case 3:

                    viewHolder.iv_array01.setVisibility(View.VISIBLE);

                    viewHolder.item_end02.setText(steps.get(j).getVehicleInfo().getTitle());
                    break;

            }
        }
        // Duration and distance come from the whole route, not from the vehicle steps shown above.
        viewHolder.tv_time.setText(DateHelper.formatSecond02(itemsData.get(i).getDuration()));
        // 四位数以上按千米显示，否则按米显示
        int disInfo = itemsData.get(i).getDistance();
        String sDis ;
        // Same display rule as the driving list: 2500 m gives round(25.0) / 10.0 = 2.5千米, and 800
        // m shows as 800米.
        if (String.valueOf(disInfo).length() >= 4){
            sDis = Math.round(disInfo / 100.0) / 10.0 + "千米";
        }else{
            sDis = String.format("%d米", disInfo);
        }
        viewHolder.tv_dis.setText(sDis);

        // The count covers every step, walking included, so a route with four steps shows 4站.
        viewHolder.tv_station_num.setText(String.format("%d站",count));


    }


    @Override
    public int getItemCount() {
        return itemsData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_num;
        public TextView item_start;
        public TextView item_end;
        public TextView tv_time;
        public TextView tv_station_num;
        public TextView tv_dis;
        public TextView item_end02;


        public ImageView iv_array01;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_num = (TextView) itemLayoutView.findViewById(R.id.tv_num);
            item_start = (TextView) itemLayoutView.findViewById(R.id.item_start);
            item_end = (TextView) itemLayoutView.findViewById(R.id.item_end);
            tv_time = (TextView) itemLayoutView.findViewById(R.id.tv_time);
            tv_station_num = (TextView) itemLayoutView.findViewById(R.id.tv_station_num);
            tv_dis = (TextView) itemLayoutView.findViewById(R.id.tv_dis);
            item_end02 = (TextView) itemLayoutView.findViewById(R.id.item_end02);
            iv_array01 = (ImageView) itemLayoutView.findViewById(R.id.iv_array01);

        }

    }

    /**
     * lastPosition only rises, so a row animates only the first time a position above every
     * earlier one is bound.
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
