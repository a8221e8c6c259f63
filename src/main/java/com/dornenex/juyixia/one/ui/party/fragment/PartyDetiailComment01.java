/*
 * Comment page of the party detail screen: a list in a pull-to-refresh layout with an input field
 * and send and expression buttons. onViewCreated finds the views, wires listeners and the refresh
 * delegate, then calls getComments, which the refresh delegate also calls. Pressing send trims the
 * text and either shows a toast when it is empty or passes it to sendComment. Every scroll of the
 * list posts a Boolean from AttachUtil.isAdapterViewAttach on the default EventBus.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.model.Comment;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.Keyboard;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.multiplemodel.ModelListAdapter;

import java.util.ArrayList;

/**
 * 供聚会详情-评论模块，填充到ViewPager中
 */
public class PartyDetiailComment01 extends BaseNoToolbarFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    public static final String POST_ID = "post_id";
    public static final String USER_ID = "user_id";

    private BGARefreshLayout mPullRefreshLayout;
    private ArrayList<Comment> mComments;
    private int postId;
    private int page = 1;
    private ListView listView;
    private ModelListAdapter adapter;
    private ListView mListView;
    private Button expressionBtn;
    private EditText commentEdit;
    private Button commentBtn;

    private void getComments() {

    }

    private boolean getNextComments() {

        return false;
    }

    /**
     * onClick has already trimmed the text and rejected empty input, so comment is non-empty here;
     * the field is cleared before the loading indicator appears.
     */
    private void sendComment(String comment) {
        commentEdit.setText("");
        showLoading();


        dismissLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_comment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // findViews must run first because init and getComments use the found views.
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        init();
        getComments();
    }

    private void init() {
        initView();
        initListener();
    }


    private void initListener() {
        commentBtn.setOnClickListener(this);
        expressionBtn.setOnClickListener(this);

    }

    private void findViews(View view) {
        mPullRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_listview_refresh);
        mListView = (ListView) view.findViewById(R.id.lv_listview_data);
        commentBtn = (Button) view.findViewById(R.id.btn_comment);
        expressionBtn = (Button) view.findViewById(R.id.btn_expression);
        commentEdit = (EditText) view.findViewById(R.id.et_comment);
    }

    private void initView() {
        setSelection();
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list closes the soft keyboard for commentEdit; returning false
                // lets the list still handle the touch and scroll.
                Keyboard.close(getActivity(), commentEdit);
                return false;
            }
        });

        mPullRefreshLayout.setDelegate(this);
        // Here true turns on the library's load-more footer, which hands load-more requests to
        // onBGARefreshLayoutBeginLoadingMore.
        mPullRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(activity, true));

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, so subscribers to Boolean events on the default
                // bus get a fresh value for each scroll step.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));

            }
        });
    }

    /**
     * Puts the cursor after the current text, at 0 when the field is empty.
     */
    private void setSelection() {
        int b = commentEdit.length();
        Selection.setSelection(commentEdit.getText(), b);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_comment:
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and shows
                // the comment_not_empty toast instead of sending.
                final String comment = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Helper.showToast(R.string.comment_not_empty);
                } else {
                    sendComment(comment);
                }
                break;

        }
    }

    /**
     * A pull-down refresh calls the same getComments as the first load.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        getComments();
    }

    /**
     * The boolean from getNextComments is handed back to BGARefreshLayout as its answer to the
     * load-more request.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return getNextComments();
    }


    private class CommentListAdapter extends BGAAdapterViewAdapter<Comment> {

        public CommentListAdapter(Context context) {
            super(context, R.layout.item_listview_comment);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper) {

        }


        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, Comment model) {
            ImageView iv = helper.getView(R.id.iv_avatar);
            imageLoader.displayImage(model.user.head_img, iv, ImageLoaderOptions.avatar());
        }
    }
}
