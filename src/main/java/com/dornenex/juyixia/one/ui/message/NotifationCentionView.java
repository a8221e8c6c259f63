/*
 * Header view for the message list that shows a new-friend badge and, when its row is tapped,
 * marks the "newfriends" chat conversation read and opens NewsFriendActivity. The new-friend count
 * is pushed in through setNewFriendCount, which redraws the badge immediately.
 */
package com.dornenex.juyixia.one.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.dornenex.juyixia.R;

public class NotifationCentionView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView bv_message_head_hit02_friend;
    private int newFriendCount = 0;
    private int newPartyComment = 0;
    private RelativeLayout rl_new_friend;
    private Handler mHandler;

    /**
     * init must run in the constructor because the setters call reflashView, which needs the badge
     * view that init looks up.
     */
    public NotifationCentionView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public void setNewFriendCount(int newFriendCount) {
        this.newFriendCount = newFriendCount;
        reflashView();
    }

    public void setNewPartyComment(int newPartyComment) {
        this.newPartyComment = newPartyComment;
        reflashView();
    }

    public void init() {
        // Inflates the header layout into this view itself, so the findViewById calls that follow
        // search it.
        LayoutInflater.from(context).inflate(
                R.layout.message_list_header_view, this, true);
        findViews();
        reflashView();
        setOnclickListener();
    }

    private void findViews() {
        rl_new_friend = (RelativeLayout) findViewById(R.id.rl_new_friend);
        bv_message_head_hit02_friend = (TextView) findViewById(R.id.bv_message_head_hit02);
    }

    /**
     * A count of 0 hides the badge; any other value, for example 3, is shown as the text "3".
     */
    private void reflashView() {
        if (newFriendCount == 0) {
            bv_message_head_hit02_friend.setVisibility(View.GONE);
        } else {
            bv_message_head_hit02_friend.setText(String.valueOf(newFriendCount));
            bv_message_head_hit02_friend.setVisibility(View.VISIBLE);
        }

    }

    private void setOnclickListener() {
        rl_new_friend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.rl_new_friend:
                // Marks every message in the Easemob "newfriends" conversation as read before
                // opening the request list.
                EMConversation conversation = EMChatManager.getInstance().getConversation("newfriends");
                conversation.markAllMessagesAsRead();
                intent = new Intent(context,
                        NewsFriendActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    public void onResume() {
        loadStatus();

    }

    private void loadStatus() {

    }

}
