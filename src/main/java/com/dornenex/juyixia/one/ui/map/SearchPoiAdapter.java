/*
 * Lists search results held in three parallel string lists of city, name and address, where index
 * i in each list describes the same row. getCount follows the name list, so the city and address
 * lists must be at least as long as it. dataRes swaps all three lists together and invalidates the
 * data set, so the list redraws from the new lists. getView recycles rows through a ViewHolder
 * stored as the row's tag.
 */
package com.dornenex.juyixia.one.ui.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.juyixia.R;

import java.util.List;

public class SearchPoiAdapter extends BaseAdapter {

    private List<String> cityLists;
    private List<String> nameLists;
    private List<String> addrLists;
    private LayoutInflater mInflater;


    public SearchPoiAdapter(Context contex, List<String > cList, List<String > nameS, List<String> addrS) {
        this.cityLists = cList;
        this.nameLists = nameS;
        this.addrLists = addrS;

        this.mInflater = LayoutInflater.from(contex);
    }


    /**
     * Replaces all three lists at once; they are kept as given, and the lists passed in must match
     * in length.
     */
    public void dataRes(List<String> cList,List<String> nameS,List<String> addrS){
        this.cityLists = cList;
        this.nameLists = nameS;
        this.addrLists = addrS;
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // A null name list counts as no rows.
        return nameLists == null ? 0 : nameLists.size();
    }

    @Override
    public Object getItem(int position) {
        return nameLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated and its three child views are cached in a holder only when no
        // recycled view is offered, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.map_search_list_item_layout, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_listitem_title);
            holder.addrTxt = (TextView) convertView.findViewById(R.id.tv_listitem_info);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.iv_search_left_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTxt.setText(nameLists.get(position));
        // A row whose city and address are both empty strings gets the location icon and no
        // address line. Otherwise the address line shows the city followed directly by the
        // address: "CityA" and "Road 5" give "CityARoad 5".
        if(cityLists.get(position).equals("") && addrLists.get(position).equals("") ){
            holder.addrTxt.setVisibility(View.GONE);
            holder.leftImage.setImageResource(R.drawable.test_search_my_location);
        }else {
            // Visibility and icon are set in both branches because a recycled row may still carry
            // the other branch's state.
            holder.addrTxt.setVisibility(View.VISIBLE);
            holder.leftImage.setImageResource(R.drawable.test_search_icon);
            StringBuilder sb = new StringBuilder();
            sb.append(cityLists.get(position)).append(addrLists.get(position));
            holder.addrTxt.setText(sb.toString());
        }
        return convertView;
    }

    class ViewHolder {
        public TextView nameTxt; // 名称
        public TextView addrTxt; // 地址
        public ImageView leftImage;
    }
}
