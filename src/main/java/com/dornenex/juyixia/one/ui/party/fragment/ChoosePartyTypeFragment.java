/*
 * Lets the user pick party activity types from a fixed grid in a dialog and returns the picks to a
 * listener. newInstance seeds the selection with the activities passed in. getData builds the nine
 * types and an id-to-index map, and init uses that map to pre-check the types already selected
 * before binding the grid adapter. Tapping a type's button adds or removes an Active in selectData
 * and flips that type's check flag. Done hands selectData to the ChoosePartyTypeListener and
 * closes the dialog, while Cancel closes it without calling the listener.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseDialogFragment;
import com.dornenex.juyixia.model.Active;
import com.dornenex.juyixia.model.ActiveType;
import com.dornenex.juyixia.model.City;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.party.adapter.PartyTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePartyTypeFragment extends BaseDialogFragment implements View.OnClickListener,BGAOnItemChildClickListener{

    private PartyTypeAdapter mAdapter;
    private GridView mShowTypeView;
    private TextView txt_cancel,txt_done;

    private ChoosePartyTypeListener choosePartyTypeListener;

    private List<ActiveType> types;

    /**
     * Maps each type id to its index in types, so a selected activity's active_type finds its grid
     * cell in one lookup.
     */
    private Map<Integer, Integer> mPos = new HashMap<Integer, Integer>();

    private ACache mCache;
    private City curCity;
    /**
     * Holds the current picks and is the list the listener finally receives; originalData keeps
     * the activities passed to newInstance.
     */
    private List<Active> selectData = new ArrayList<>();
    //原始数据
    private List<Active> originalData = new ArrayList<>();


    /**
     * Both lists receive the same Active objects from events, and an empty events list leaves them
     * empty so the grid starts with nothing checked.
     */
    public static ChoosePartyTypeFragment newInstance(List<Active> events){
        ChoosePartyTypeFragment cpt=new ChoosePartyTypeFragment();
        cpt.selectData.clear();;
        cpt.originalData.clear();;
        //如果有数据
        if (events.size()>0){
            cpt.selectData.addAll(events);
            cpt.originalData.addAll(events);
        }


        return cpt;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here, before the dialog's content is set, because Android requires window
        // features to be requested before that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system rebuilds has lost its list and listener, so it closes.
        if (choosePartyTypeListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_party_type,container,false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: init reads mShowTypeView from findViews, and types and mPos from
        // getData.
        findViews(view);
        getData();
        init();
    }

    private void init(){

        // For example, an incoming activity with active_type 3 maps through mPos to index 1 and
        // checks that cell; ids not among the nine types are ignored.
        for (int i=0;i<selectData.size();i++){
            if (mPos.containsKey(selectData.get(i).active_type)) {//如果检测出传入的值和既定的值相同，就把他选中
                types.get(mPos.get(selectData.get(i).active_type)).check=true;

            }
        }

        mAdapter=new PartyTypeAdapter(getActivity());
        mAdapter.setDatas(types);
        mAdapter.setOnItemChildClickListener(this);
        mShowTypeView.setAdapter(mAdapter);
    }

    private void getData() {
        // The ids are out of order and skip values, so a grid index and a type id differ; mPos
        // bridges the two.
        types = new ArrayList<ActiveType>(Arrays.asList(
                new ActiveType(7, "聚餐"),
                new ActiveType(3, "K歌"),
                new ActiveType(2, "电影"),
                new ActiveType(4, "咖啡/茶"),
                new ActiveType(1, "酒吧"),
                new ActiveType(11, "洗浴/按摩"),
                new ActiveType(12, "休闲娱乐"),
                new ActiveType(8, "演出赛事"),
                new ActiveType(9, "本地游")));

        for (int i = 0; i < types.size(); i++) {
            mPos.put(types.get(i).id, i);
        }
    }

    private void findViews(View v){

        mShowTypeView = (GridView) v.findViewById(R.id.gv_choose_type);
        txt_cancel = (TextView) v.findViewById(R.id.txt_cancel);
        txt_done = (TextView) v.findViewById(R.id.txt_done);

        txt_cancel.setOnClickListener(this);
        txt_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_cancel:
                //取消时直接关闭
                dismissAllowingStateLoss();
                break;
            case R.id.txt_done:

                delData();

                break;
            default:
                break;
        }
    }

    private void delData() {

        //选中的集合
        if (selectData.size() > 0) {
            //原始的集合
            if (originalData.size() > 0) {

                for (int i = 0; i < selectData.size(); i++) {

                    //选中集合，第i个元素
                    Active selectedActive = selectData.get(i);

                    for (int j = 0; j < originalData.size(); j++) {
                        //原始集合，第j个元素
                        Active originalActive = originalData.get(j);

                        if (selectedActive.active_type == originalActive.active_type) {

                            selectedActive = originalActive;
                        }
                    }

                }

            }

        }

        // The listener gets selectData itself, including every pick added or removed while the
        // dialog was open.
        choosePartyTypeListener.onFinish(selectData);

        // dismissAllowingStateLoss avoids a state-loss exception if Done is tapped after the host
        // has saved its state.
        dismissAllowingStateLoss();

    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Only taps on the select button inside a cell change the selection, but the grid is
        // refreshed after any child click.
        if (view.getId() == R.id.btn_select_type) {

            ActiveType type = types.get(position);

            // Unchecking matches selectData entries by type_name, not by id, and removes the
            // entries with that name.
            if (type.check) {

                //移除集合中保存的数据
                if (selectData.size() > 0) {
                    for (int j = 0; j < selectData.size(); j++) {
                        if (selectData.get(j).type_name.equals(type.type_name)) {
                            selectData.remove(j);
                            type.check = false;
                        }
                    }
                }
            } else {
                type.check = true;
                // A new pick becomes an Active carrying the type's id, icon and name, appended at
                // the end of selectData.
                Active newAc = new Active();
                newAc.active_type = type.id;
                newAc.active_type_url = type.icon;
                newAc.type_name = type.type_name;
                selectData.add(selectData.size(), newAc);
            }

        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Must be called before the fragment is created, since onCreate closes the dialog when no
     * listener is set and delData calls the listener without a null check.
     */
    public void setChoosePartyTypeListener(ChoosePartyTypeListener listener) {
        choosePartyTypeListener = listener;
    }

    public interface ChoosePartyTypeListener {
        void onFinish(List<Active> selected);
    }
}
