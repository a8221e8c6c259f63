/*
 * Adapts the generic chat SDK helper to this app. It supplies the app's model and turns the
 * notification, sound and vibration switches on or off from the toggles saved in the "message_tip"
 * preferences. It also registers a receiver that can drop party reminders before they become
 * notifications. logout ends any active call before signing out and forwards each callback event
 * to the caller. The two listener factories build the status-bar text for new messages and the
 * ChatActivity intent opened from a notification.
 */
package com.dornenex.juyixia.one.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.dornenex.juyixia.one.ui.chat.applib.controller.HXSDKHelper;
import com.dornenex.juyixia.one.ui.chat.applib.model.HXSDKModel;
import com.dornenex.juyixia.one.ui.chat.utils.CommonUtils;

public class JuyixiaHXSDKHelper extends HXSDKHelper{

    @Override
    protected HXSDKModel createModel() {
        // getModel casts hxModel to the type built here.
        return new JuyixiaHXSdkModel(appContext);
    }

    @Override
    public JuyixiaHXSdkModel getModel(){
        return (JuyixiaHXSdkModel) hxModel;
    }

    /**
     * 当前用户被移除了
     */
    @Override
    protected void onCurrentAccountRemoved(){

    }

    /**
     * 当前登录账户在其它设备登录了
     */
    @Override
    protected void onConnectionConflict(){

    }

    /**
     * A toggle of MessageTipSettingActivity, kept in "message_tip" under the toggle's id name; on
     * until turned off.
     */
    private boolean messageTip(String toggle) {
        // A toggle that was never saved reads as true.
        return appContext.getSharedPreferences("message_tip", Context.MODE_PRIVATE).getBoolean(toggle, true);
    }

    /** Run again by MessageTipSettingActivity after each change. */
    @Override
    public void initHXOptions() {
        super.initHXOptions();
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setNotificationEnable(messageTip("btn_accept_p_letter"));
        options.setNoticeBySound(messageTip("btn_voice"));
        options.setNoticedByVibrate(messageTip("btn_shake"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Ahead of the chat SDK's notifier (the last receiver): a party reminder ("MessageType" 1)
        // ends the broadcast, so it posts no notification, while party reminders are off.
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
                // Messages without a "MessageType" attribute read as "" and are never dropped.
                if ("1".equals(message.getStringAttribute("MessageType", ""))
                        && !messageTip("btn_accept_defalut_party_tip")) {
                    abortBroadcast();
                }
            }
        }, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
    }

    /**
     * 注销
     *
     * @param callback
     */
    @Override
    public void logout(final EMCallBack callback) {
        // endCall catches its own exceptions, so logout goes ahead even if ending the call fails.
        endCall();
        // Each event is forwarded only when callback is non-null, so callers may pass null.
        super.logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }

            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

        });
    }

    //结束电话
    void endCall() {
        try {
            EMChatManager.getInstance().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected OnMessageNotifyListener getMessageNotifyListener(){
        return new OnMessageNotifyListener() {

            @Override
            public String onNewMessageNotify(EMMessage message) {
                //设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = CommonUtils.getMessageDigest(message, appContext);
                // With "btn_show_detial_no" off, the text is replaced by a generic notice that
                // hides the content. Otherwise, text messages have each bracketed token of two or
                // three characters replaced by "[表情]": "你好[微笑]" becomes "你好[表情]", while "[abcd]"
                // is left as is.
                if(!messageTip("btn_show_detial_no")){
                    ticker = "发来一条新消息";
                }else if(message.getType() == EMMessage.Type.TXT){
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // The sender's id prefixes the text, so sender u1 with details hidden gives "u1:
                // 发来一条新消息".
                return message.getFrom() + ": " + ticker;
            }

            @Override
            public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
                // Summary for several pending messages: 3 senders and 7 messages give
                // "3个好友，发来了7条消息".
                return fromUsersNum + "个好友，发来了" + messageNum + "条消息";
            }

            @Override
            public String onSetNotificationTitle(EMMessage message) {
                //修改标题,这里使用默认
                return null;
            }

            @Override
            public int onSetSmallIcon(EMMessage message) {
                //设置小图标，这里为默认
                return 0;
            }

        };
    }

    protected OnNotificationClickListener getNotificationClickListener() {
        return  new OnNotificationClickListener() {

            @Override
            public Intent onNotificationClick(EMMessage message) {
                Intent intent = new Intent(appContext, ChatActivity.class);
                // A single chat passes the sender as "userId" with chatType 1, and a group chat
                // passes the group (the message's recipient) as "groupId" with chatType 2. Other
                // chat types get an intent with no extras.
                if(message.getChatType() == EMMessage.ChatType.Chat){
                    intent.putExtra("userId", message.getFrom());
                    intent.putExtra("chatType", 1);
                }else if(message.getChatType() == EMMessage.ChatType.GroupChat){
                    intent.putExtra("groupId", message.getTo());
                    intent.putExtra("chatType", 2);
                }
                return intent;
            }
        };
    }
}
