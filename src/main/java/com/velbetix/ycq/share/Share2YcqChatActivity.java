package com.velbetix.ycq.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.chat.Session;
import com.velbetix.ycq.events.chat.SessionListEvent;
import com.velbetix.ycq.events.relation.UserFriendListEvent;
import com.velbetix.ycq.ui.BaseActivity;
import com.velbetix.ycq.ui.ChatActivity;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.MentionRenderer;
import unnamed.MentionUserAdapter;

/**
 * Shares a post, player or team into a private chat. The "shareModel" extra is the item as a
 * mention token (e.g. "[gpost(42)title]"). Lists the people of the user's recent chats
 * (SessionListTask) and then the friends (UserFriendListTask); tapping one opens ChatActivity
 * with that user and "shareModel", which offers to send it.
 */
public class Share2YcqChatActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int FRIEND_PAGE_SIZE = 50;

    private String shareModel;
    private TextView emptyView;
    private MentionUserAdapter adapter;
    private final List<User> chatUsers = new ArrayList<User>();
    private final List<User> friends = new ArrayList<User>();
    private final ArrayList<User> users = new ArrayList<User>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_ycq_chat);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        shareModel = getIntent().getStringExtra("shareModel");

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("分享给好友");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });

        TextView contentView = (TextView) findViewById(R.id.share_chat_content);
        contentView.setText(TextUtils.isEmpty(shareModel) ? "" : MentionRenderer.replaceMentions(shareModel));
        emptyView = (TextView) findViewById(R.id.share_chat_empty);
        ListView listView = (ListView) findViewById(R.id.share_chat_list);
        adapter = new MentionUserAdapter(this, lifecycleHelper);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        DataRepository.getInstance().saveSessionList(startTime, false);
        DataRepository.getInstance().saveUserFriendList(startTime, false, FRIEND_PAGE_SIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < users.size()) {
            User user = users.get(position);
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra(AppConstants.userIdKey, user.getUser_id());
            intent.putExtra(AppConstants.userNameKey, user.getUsername());
            intent.putExtra("shareModel", shareModel);
            startActivity(intent);
            finish();
        }
    }

    public void onEventMainThread(SessionListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            chatUsers.clear();
            if (event.data != null) {
                for (Session session : event.data) {
                    if (session.getModel() != null && session.getModel().getMembers() != null
                            && !session.getModel().getMembers().isEmpty()) {
                        chatUsers.add(session.getModel().getMembers().get(0));
                    }
                }
            }
            showUsers();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(UserFriendListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            friends.clear();
            if (event.data != null) {
                friends.addAll(event.data);
            }
            showUsers();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /** The recent chat partners first, then the friends not among them. */
    private void showUsers() {
        users.clear();
        List<String> ids = new ArrayList<String>();
        List<User> all = new ArrayList<User>(chatUsers);
        all.addAll(friends);
        for (User user : all) {
            if (user != null && !TextUtils.isEmpty(user.getUser_id()) && !ids.contains(user.getUser_id())) {
                ids.add(user.getUser_id());
                users.add(user);
            }
        }
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
