/*
 * Binds chat messages into search-history rows, showing the sender's avatar, nickname, text body
 * and send time. fillData is called per row and shares two fields with earlier calls. The sender's
 * contact is looked up again only when the sender differs from the previous row's.
 */
package com.dornenex.juyixia.one.ui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.one.ui.chat.utils.UserUtils;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class SearchHisAdapter extends BGAAdapterViewAdapter<EMMessage> {

    public SearchHisAdapter(Context context) {
        super(context, R.layout.list_item_search_his);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    /**
     * Cache of the last looked-up sender and its id, kept across fillData calls. With rows from
     * sender A, A, B, the lookup runs for the first A and for B only.
     */
    Contacts user;
    String userid;

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, EMMessage model) {
        // A null user means either the first row or a previous lookup that found nothing, so the
        // lookup is repeated in both cases.
        if (user == null) {
            userid = model.getFrom();
            user = UserUtils.getUserInfo(userid);
        } else if (!userid.equals(model.getFrom())) {
            userid = model.getFrom();
            user = UserUtils.getUserInfo(userid);
        }

        if (user != null && !TextUtils.isEmpty(user.head_img)) {
            ImageLoader.getInstance().displayImage(user.head_img,
                    (ImageView) viewHolderHelper.getView(R.id.iv_userhead), ImageLoaderOptions.avatar());
        } else {
            viewHolderHelper.setImageResource(R.id.iv_userhead, R.drawable.ic_default_head);
        }

        if (user != null && !TextUtils.isEmpty(user.nick_name)) {
            viewHolderHelper.setText(R.id.nickname, user.nick_name);
        } else {
            viewHolderHelper.setText(R.id.nickname, "");
        }

        // Every message bound here must carry a text body, because the cast relies on it.
        TextMessageBody txtBody = (TextMessageBody) model.getBody();
        String message = txtBody.getMessage();
        viewHolderHelper.setText(R.id.tv_message_body, message).setText(R.id.tv_message_time, DateUtils.getTimestampString(new Date
                (model.getMsgTime())));
    }
}
