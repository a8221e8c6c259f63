/*
 * Searches the text of one conversation's history. It expects the extras "type" (1 for a single
 * chat, 2 for a group) and "data" (the conversation id). initData gathers the stored and in-memory
 * messages into allMessage, and each edit of the search box filters text messages into searchList
 * and hands that list to the adapter. Tapping a result returns the message under "message" with
 * RESULT_OK and closes the screen. initListView must create mAdapter before the text watcher is
 * added, because the watcher uses it on every change.
 */
package com.dornenex.juyixia.one.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.one.ui.chat.adapter.SearchHisAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchChatHosActivity extends BaseNoToolbarActivity implements AdapterView.OnItemClickListener {

    private List<EMMessage> allMessage = new ArrayList<>();
    private List<EMMessage> searchList = new ArrayList<>();

    private SearchHisAdapter mAdapter;
    private int chatType;
    private String chatTo;

    @InjectView(R.id.searchkey)
    public EditText searchkey;

    @InjectView(R.id.searchContentList)
    public ListView searchContentList;

    @InjectView(R.id.searchBack_Btn)
    public TextView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        ButterKnife.inject(this);
        initData();
        initListView();
        searchkey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box clears the results; the adapter is updated either way, so the list
                // empties too.
                if (s.length() > 0) {
                    search(s.toString(), allMessage);
                } else {
                    searchList.clear();
                }
                mAdapter.setDatas(searchList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initListView() {
        searchkey.setHint("输入关键字，搜索历史记录");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new SearchHisAdapter(ctx);
        searchContentList.setAdapter(mAdapter);
        searchContentList.setOnItemClickListener(this);
    }

    private void initData() {
        // Without extras, getExtras returns null and this line throws.
        chatType = getIntent().getExtras().getInt("type");
        chatTo = getIntent().getExtras().getString("data");

        EMConversation conversation = EMChatManager.getInstance().getConversation(chatTo);
        List<EMMessage> memoryM = conversation.getAllMessages();
        // With nothing in memory, allMessage stays empty and every search finds nothing.
        if (memoryM.isEmpty()) return;
        // Counts the messages in the database that are not yet in memory: with 120 stored and 20
        // in memory, 100 older ones are loaded from before the earliest in-memory message.
        int needLoadCount = conversation.getAllMsgCount() - conversation.getMsgCount();
        allMessage.clear();
        // For a type other than 1 or 2, nothing is loaded and only the in-memory messages are
        // searched.
        if (chatType == 1) {
            allMessage = conversation.loadMoreMsgFromDB(memoryM.get(0).getMsgId(), needLoadCount);
        } else if (chatType == 2) {
            allMessage = conversation.loadMoreGroupMsgFromDB(memoryM.get(0).getMsgId(), needLoadCount);
        }

        // The in-memory messages go after the older ones loaded from the database.
        allMessage.addAll(memoryM);
    }

    private void search(String str, List<EMMessage> AllMessage) {
        searchList.clear();
        for (EMMessage message : AllMessage) {
            MessageBody textBody = message.getBody();
            // Only text bodies are searched, by case-sensitive substring; matches keep the
            // conversation's order.
            if(textBody instanceof  TextMessageBody) {
                if (((TextMessageBody) textBody).getMessage().contains(str))
                    searchList.add(message);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes searchList, the same list the adapter shows.
        intent.putExtra("message", searchList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
