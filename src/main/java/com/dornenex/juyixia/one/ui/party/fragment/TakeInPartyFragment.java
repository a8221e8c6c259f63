/*
 * Inflates the refreshable list layout and sets it up through findView and init once the view
 * exists. It also serves as a Volley string response and error listener, and refresh reports the
 * filter values it is given in a toast.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.utils.Helper;

public class TakeInPartyFragment extends BaseNoToolbarFragment implements Response.Listener<String>,
        Response.ErrorListener {

    static final String TAG = TakeInPartyFragment.class.getSimpleName();


    // Data
    private int mPage = 1;
    private int mPageSize = 10;
    private boolean dataLoaded = false;
    private int mLoadUrl = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_reflesh_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!dataLoaded) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView runs before init so the list, refresh and listener setup can use the looked-up
        // views.
        findView(view);
        init();
    }

    private void init() {
        initList();
        initRefresh();
        initListener();
    }

    private void initListener() {

    }

    private void initRefresh() {


    }

    private void initList() {

    }

    private void findView(View view) {

    }


    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(String response) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void refresh(int initiator, int status, int payment, int mode) {
        // For example, initiator 1, status 2 and payment 0 give 发起者:1状态:2支付:0.
        Helper.showToast("发起者:" + initiator + "状态:" + status + "支付:" + payment);
    }

}
