package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.entities.chat.Session;
import com.velbetix.ycq.events.chat.DeleteSessionEvent;
import com.velbetix.ycq.events.chat.SessionListEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.ChatListAdapter;
import unnamed.DataRepository;

/**
 * The user's private chats (SessionListTask), newest first. Tapping one opens ChatActivity for its
 * room; a long press offers to delete the session (DeleteSessionRequest). The list is reloaded on
 * every return to the screen and when a push refreshes the session list.
 */
public class ChatListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private View footerView;
    private ChatListAdapter adapter;
    private final List<Session> sessions = new ArrayList<Session>();
    private boolean loading;
    private boolean hasMore = true;
    private int lastVisibleItem;
    /** The room whose deletion is waiting for its reply. */
    private String deletingRoomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("私信");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_list_refresh);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);
        emptyView = (TextView) findViewById(R.id.chat_list_empty);
        ListView listView = (ListView) findViewById(R.id.chat_list_view);
        footerView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        adapter = new ChatListAdapter(sessions, this, getLayoutInflater(), lifecycleHelper);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a chat shows its last message and clears its unread mark.
        onRefresh();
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
    public void onRefresh() {
        if (loading) {
            return;
        }
        loading = true;
        hasMore = true;
        refreshLayout.setRefreshing(true);
        DataRepository.getInstance().saveSessionList(startTime, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= sessions.size() || sessions.get(position).getModel() == null) {
            return;
        }
        Model model = sessions.get(position).getModel();
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra(AppConstants.roomIdKey, model.getId());
        List<User> members = model.getMembers();
        if (members != null && !members.isEmpty()) {
            intent.putExtra(AppConstants.userIdKey, members.get(0).getUser_id());
            intent.putExtra(AppConstants.userNameKey, members.get(0).getUsername());
        }
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= sessions.size() || sessions.get(position).getModel() == null) {
            return false;
        }
        final String roomId = sessions.get(position).getModel().getId();
        View alertView = getLayoutInflater().inflate(R.layout.ui_alert, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(alertView);
        ((TextView) alertView.findViewById(R.id.alert_label)).setText("删除会话");
        ((TextView) alertView.findViewById(R.id.alert_tip)).setText("删除后将不再显示这个会话的消息，确定删除吗？");
        ((TextView) alertView.findViewById(R.id.alert_ok)).setText(R.string.OK);
        ((TextView) alertView.findViewById(R.id.alert_cancel)).setText(R.string.Cancel);
        alertView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletingRoomId = roomId;
                DataRepository.getInstance().saveDeleteSession(startTime, roomId);
                dialog.dismiss();
            }
        });
        alertView.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading && !sessions.isEmpty()
                && lastVisibleItem >= sessions.size() - 1) {
            loading = true;
            footerView.setVisibility(View.VISIBLE);
            DataRepository.getInstance().saveSessionList(startTime, true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    public void onEventMainThread(SessionListEvent event) {
        // Command id 0 is the refresh that a chat push asks for.
        if (event.cmdId != startTime && event.cmdId != 0) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            if (event.cmdId == startTime) {
                loading = false;
                refreshLayout.setRefreshing(false);
                footerView.setVisibility(View.GONE);
            }
            if (!event.isFetchingMore) {
                sessions.clear();
            }
            if (event.data != null) {
                sessions.addAll(event.data);
            }
            if (event.cmdId == startTime && (event.data == null || event.data.size() < PAGE_SIZE)) {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (event.cmdId == startTime) {
            loading = false;
            refreshLayout.setRefreshing(false);
            footerView.setVisibility(View.GONE);
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEventMainThread(DeleteSessionEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            for (int i = 0; i < sessions.size(); i++) {
                Model model = sessions.get(i).getModel();
                if (model != null && model.getId() != null && model.getId().equals(deletingRoomId)) {
                    sessions.remove(i);
                    break;
                }
            }
            deletingRoomId = null;
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
            Toast.makeText(this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }
}
