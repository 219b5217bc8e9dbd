/*
 * Shows the messages left on one item, named by the model_name and model_id extras, with
 * pull-to-refresh and paging. onResume and swipes both go through onRefresh. It requests the first
 * page and the message count, and, depending on the kind prefix in modelName, team, person or
 * competition info. Scrolling to the end calls loadMore. Results arrive as EventBus events matched
 * on startTime (the count event is matched on its uri instead). They update the shared leaveMsgs
 * list, the title and the adapter. Tapping a message opens a menu to copy, reply to or delete it,
 * and a deletion or a new post to the same uri triggers a reload.
 */
package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.entities.match.CreateLeaveMsgEntity;
import com.velbetix.ycq.events.competition.CreateLeaveMsgEvent;
import com.velbetix.ycq.events.competition.LeaveMsgCountEvent;
import com.velbetix.ycq.events.competition.LeaveMsgListEvent;
import com.velbetix.ycq.events.match.CompetitionInfoEvent;
import com.velbetix.ycq.events.match.DeleteLeaveMsgEvent;
import com.velbetix.ycq.events.match.PersonInfoEvent;
import com.velbetix.ycq.events.match.TeamInfoEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.LeaveMsgSectionAdapter;
import unnamed.MentionRenderer;

/**
 * 留言列表界面
 */
public class LeaveMsgListActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener {
  private NavigationBar navigationBar;
  private SwipeRefreshLayout swipeRefresh;
  private ListView listView;
  private View loadMoreView;
  private LeaveMsgSectionAdapter adapter;
  /**
   * modelName and modelId come from the intent. Joined as modelName:modelId they form the uri that
   * count and new-message events are matched against.
   */
  private String modelName;
  private String modelId;
  /**
   * Display name of the team, person or competition, filled by the matching info event and passed
   * to CreateLeaveMsgActivity; it stays null until one arrives.
   */
  private String name;
  /**
   * Id of a message to scroll to after the first page loads. When it is not in the list, a
   * deleted-message alert is shown instead.
   */
  private String commentId;

  /**
   * The adapter receives this same list object, so it is changed in place and followed by
   * notifyDataSetChanged rather than replaced.
   */
  private List<CreateLeaveMsgEntity.LeaveMsg> leaveMsgs = new ArrayList<>();
  /**
   * refreshing and loadingMore block overlapping requests, and a LeaveMsgListEvent clears both.
   * hasMore turns false when a fetch-more returns nothing, and onRefresh resets it.
   */
  private boolean refreshing = false;
  private boolean loadingMore = false;
  private boolean hasMore = true;

  /**
   * Index of the last message row on screen. onScroll updates it and onScrollStateChanged checks
   * it when scrolling stops.
   */
  private int scrollPosition;
  /**
   * Read from the GoBack extra and handed to the adapter as its finish-on-click flag.
   */
  private boolean goBack;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_leave_msg_list);
    // Checked first, so this instance is never registered twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initViews();
    initData();
  }

  private void initViews() {
    navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
    String title = getIntent().getStringExtra(AppConstants.titleKey);
    if (TextUtils.isEmpty(title)) {
      navigationBar.setTitle("留言列表");
    } else {
      navigationBar.setTitle(title);
    }
    // Item 5 is the compose button handled in the listener below.
    navigationBar.setMenuItem(5, R.drawable.ic_message, "");
    navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {

      @Override public void onItemClicked(int index) {
        switch (index) {
          case 1:
            finish();
            break;
          case 5:
            // Guests are sent to StartPageActivity instead of the compose screen.
            if (MyApplication.getInstance().getUserModel().isLogin()) {
              Intent intent = new Intent(LeaveMsgListActivity.this, CreateLeaveMsgActivity.class);
              intent.putExtra("model_name", modelName);
              intent.putExtra("model_id", modelId);
              intent.putExtra("name", name);
              startActivity(intent);
            } else {
              Intent intent = new Intent(LeaveMsgListActivity.this, StartPageActivity.class);
              startActivity(intent);
            }
            break;
          default:
            break;
        }
      }
    });

    swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    swipeRefresh.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);

    listView = (ListView) findViewById(R.id.listView);
    loadMoreView = LayoutInflater.from(this).inflate(R.layout.list_load_more, null);
    // Added before setAdapter and hidden until loadMore runs; it adds one ListView row beyond
    // adapter.getCount().
    listView.addFooterView(loadMoreView);
    loadMoreView.setVisibility(View.GONE);
    listView.setOnItemClickListener(this);
    listView.setOnScrollListener(this);

    swipeRefresh.setOnRefreshListener(this);
  }

  private void initData() {
    modelName = getIntent().getStringExtra("model_name");
    modelId = getIntent().getStringExtra("model_id");
    goBack=getIntent().getBooleanExtra("GoBack",false);
    commentId = getIntent().getStringExtra("comment_id");

    adapter = new LeaveMsgSectionAdapter(this, lifecycleHelper);
    adapter.setLeaveMsgs(leaveMsgs);
    adapter.setSectionKey(modelName);
    adapter.setMatchKey(modelId);
    adapter.setFinishOnClick(goBack);
    adapter.setSelectedId(commentId);
    adapter.setActivity(this);
    listView.setAdapter(adapter);

  }

  @Override public void onDestroy() {
    super.onDestroy();
    try {
      EventBus.getDefault().unregister(this);
    } catch (Throwable t) {
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Row 0 is skipped, and the footer sits at adapter.getCount() or beyond, so only rows 1 to
    // getCount()-1 open the menu.
    if (position < adapter.getCount() && position > 0) {
      showMessageMenu(position);
    }
  }

  public void showMessageMenu(final int position) {
    // Row n maps to leaveMsgs[n-1]; for example, tapping row 3 opens the menu for
    // leaveMsgs.get(2). The size check skips rows past the loaded messages.
    if (position - 1 < leaveMsgs.size()) {
      final CreateLeaveMsgEntity.LeaveMsg msg = leaveMsgs.get(position - 1);
      boolean delete = false;
      boolean reply = false;
      // Logged-in authors may delete their own message, and other logged-in users may reply.
      // Guests get no menu, since both flags stay false.
      if (MyApplication.getInstance().getUserModel().isLogin()) {
        if (msg.getCreator().getUser_id()
            .equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
          delete = true;
        } else {
          reply = true;
        }
      }
      if (reply || delete) {
        View contentView = getLayoutInflater().inflate(R.layout.ui_alert_reply_del, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(contentView);

        // 隐藏 点赞 相关
        contentView.findViewById(R.id.tvSupport).setVisibility(View.GONE);
        contentView.findViewById(R.id.vDividerBelowSupport).setVisibility(View.GONE);

        // 复制评论内容
        contentView.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            CreateLeaveMsgEntity.LeaveMsg leaveMsg = leaveMsgs.get(position - 1);
            // Below API 11 only the older text clipboard exists, and newer versions get a
            // plain-text ClipData. Both copy the text after MentionRenderer.replaceMentions.
            if (Build.VERSION.SDK_INT < 11) {
              android.text.ClipboardManager clipboard =
                  (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
              clipboard.setText(MentionRenderer.replaceMentions(leaveMsg.getText()));
            } else {
              android.content.ClipboardManager clipboard =
                  (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
              ClipData clip =
                  ClipData.newPlainText("Copied Text", MentionRenderer.replaceMentions(leaveMsg.getText()));
              clipboard.setPrimaryClip(clip);
            }
            dialog.dismiss();
          }
        });
        // 回复评论
        if (reply) {
          contentView.findViewById(R.id.tvReply).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              CreateLeaveMsgEntity.LeaveMsg leaveMsg = leaveMsgs.get(position - 1);
              // The mention has the form [user(id)username]; for example, id 42 with username abc
              // gives [user(42)abc]. CreateLeaveMsgActivity receives it under the mention extra.
              String mention =
                  "[user(" + leaveMsg.getCreator().getUser_id() + ")" + leaveMsg.getCreator()
                      .getUsername() + "]";
              Intent intent = new Intent(LeaveMsgListActivity.this, CreateLeaveMsgActivity.class);
              intent.putExtra("model_name", modelName);
              intent.putExtra("model_id", modelId);
              intent.putExtra("name", name);
              intent.putExtra("mention", mention);
              startActivity(intent);
              dialog.dismiss();
            }
          });
        } else {
          contentView.findViewById(R.id.tvReply).setVisibility(View.GONE);
          contentView.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        // 删除评论
        if (delete) {
          contentView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // This still refers to the outer option dialog, because the local dialog declared
              // below is not yet in scope, so the menu closes before the confirm dialog opens.
              dialog.dismiss();

              View contentView = getLayoutInflater().inflate(R.layout.ui_alert, null);

              final AlertDialog dialog = new AlertDialog.Builder(LeaveMsgListActivity.this).create();
              dialog.setView(contentView);

              ((TextView) contentView.findViewById(R.id.alert_label)).setText(R.string.reply_options);
              ((TextView) contentView.findViewById(R.id.alert_tip)).setText(R.string.confirm_delete_msg);
              ((TextView) contentView.findViewById(R.id.alert_cancel)).setText(R.string.Cancel);
              ((TextView) contentView.findViewById(R.id.alert_ok)).setText(R.string.OK);
              contentView.findViewById(R.id.alert_cancel)
                  .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                      dialog.dismiss();
                    }
                  });
              contentView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                  CreateLeaveMsgEntity.LeaveMsg leaveMsg = leaveMsgs.get(position - 1);
                  // Only the request is sent here; the list reloads when DeleteLeaveMsgEvent
                  // arrives.
                  DataRepository.getInstance()
                      .saveDeleteLeaveMsg(startTime, modelName, modelId, leaveMsg.getId());
                  dialog.dismiss();
                }
              });
              dialog.setCanceledOnTouchOutside(true);
              dialog.show();
            }
          });
        } else {
          contentView.findViewById(R.id.tvDelete).setVisibility(View.GONE);
          contentView.findViewById(R.id.divider).setVisibility(View.GONE);
          // With delete hidden, reply becomes the last item, so it takes the rounded-bottom
          // background.
          contentView.findViewById(R.id.tvReply)
              .setBackgroundResource(R.drawable.item_selector_round_bottom);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Reloads each time the screen returns to the foreground, so messages posted from
    // CreateLeaveMsgActivity appear. The first load also comes through here.
    onRefresh();
  }

  @Override public void onRefresh() {
    // A refresh that arrives while either load is running is dropped, not queued.
    if (loadingMore || refreshing) {
      return;
    }
    refreshing = true;
    hasMore = true;
    // When the swipe gesture did not start it, the spinner is turned on after a 100 ms delay.
    if (!swipeRefresh.isRefreshing()) {
      swipeRefresh.postDelayed(new Runnable() {
        @Override public void run() {
          swipeRefresh.setRefreshing(true);
        }
      }, 100);
    }
    // false asks for the first page, while loadMore passes true. The count request feeds the
    // title.
    DataRepository.getInstance().saveLeaveMsgList(startTime, modelName, modelId, false);
    DataRepository.getInstance().saveLeaveMsgCount(startTime, modelName, modelId);
    // A modelName of the form kind:key picks the info request; for example, team:7 calls
    // saveTeamInfo(startTime, modelId, "7"). Names without exactly one colon, and other kinds,
    // send no info request.
    String[] model = modelName.split(":");
    if (model.length == 2) {
      if ("team".equalsIgnoreCase(model[0])) {
        DataRepository.getInstance().saveTeamInfo(startTime, modelId, model[1]);
      } else if ("team_member".equalsIgnoreCase(model[0])) {
        DataRepository.getInstance().savePersonInfo(startTime, modelId, model[1]);
      } else if ("competition2".equalsIgnoreCase(model[0])) {
        DataRepository.getInstance().saveCompetitionInfo(startTime, modelId, model[1]);
      }
    }
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      // Paging starts only when scrolling stops at the last message and no earlier fetch-more has
      // come back empty since the last refresh.
      if (scrollPosition >= adapter.getCount() - 1 && hasMore) {
        loadMore();
      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // first plus visible minus 1 is the last visible ListView row, and the extra minus 1 drops the
    // footer. For example, first 10 and visible 6 give 14, which triggers loadMore when the
    // adapter has 15 rows.
    scrollPosition = firstVisibleItem + visibleItemCount - 1 - 1;
  }

  private void loadMore() {
    if (loadingMore || refreshing) {
      return;
    }
    loadMoreView.setVisibility(View.VISIBLE);
    loadingMore = true;
    DataRepository.getInstance().saveLeaveMsgList(startTime, modelName, modelId, true);
  }

  public void onEventMainThread(LeaveMsgListEvent event) {
    // Events carrying another cmdId belong to other requests and are ignored.
    if (event.cmdId != startTime) {
      // 事件不在该命令管辖范围内
      return;
    }

    if (event.isFromCache || event.result == 0) {
      refreshing = false;
      loadingMore = false;
      swipeRefresh.setRefreshing(false);
      loadMoreView.setVisibility(View.GONE);

      List<CreateLeaveMsgEntity.LeaveMsg> subLeaveMsgs = event.data;

      // Cached data replaces the list, and a fresh first page clears it before appending. A
      // fetch-more keeps the list and appends to it.
      if (event.isFromCache) {
        leaveMsgs.clear();
      } else if (!event.isFetchingMore) {
        leaveMsgs.clear();
        // An empty first page leaves an empty list and returns early, so hasMore stays true.
        if (subLeaveMsgs == null || subLeaveMsgs.size() == 0) {
          refreshing = false;
          loadingMore = false;
          swipeRefresh.setRefreshing(false);
          loadMoreView.setVisibility(View.GONE);
          adapter.notifyDataSetChanged();
          return;
        }
      }
      // Only a fetch-more can reach this with empty data, because an empty first page returned
      // above. Paging then stops until the next onRefresh.
      if (!event.isFromCache && (subLeaveMsgs == null || subLeaveMsgs.size() == 0)) {
        refreshing = false;
        loadingMore = false;
        swipeRefresh.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        hasMore = false;
      } else {
        if (subLeaveMsgs != null) {
          leaveMsgs.addAll(subLeaveMsgs);
        }
        adapter.notifyDataSetChanged();
        // Runs only after a first-page load, cached or fresh, and only when comment_id was given.
        // It therefore repeats on every refresh, including each onResume.
        if (!event.isFetchingMore && !TextUtils.isEmpty(commentId)) {
          int selectedPosition = -1;
          // Ids are matched ignoring case, and the index found is the position in leaveMsgs.
          for (int i = 0; i < leaveMsgs.size(); i++) {
            if (commentId.equalsIgnoreCase(leaveMsgs.get(i).getId())) {
              selectedPosition = i;
              break;
            }
          }
          if (selectedPosition != -1) {
            listView.smoothScrollToPosition(selectedPosition);
          } else {
            // No match means the requested message is gone, so an alert with a single OK button is
            // shown.
            View contentView = getLayoutInflater().inflate(R.layout.ui_alert_data_deleted, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(contentView);
            ((TextView) contentView.findViewById(R.id.tvInfo)).setText("该评论已删除");
            contentView.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                dialog.dismiss();
              }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
          }
          return;
        }
      }
    } else {
      // Failures go to the shared handler and clear both flags so refresh and paging can run
      // again; the list is left as it was.
      MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
      refreshing = false;
      loadingMore = false;
      swipeRefresh.setRefreshing(false);
      loadMoreView.setVisibility(View.GONE);
    }
  }

  public void onEventMainThread(LeaveMsgCountEvent event) {
    // Count events are not filtered by cmdId; the uri must equal modelName:modelId instead. For
    // example, modelName team:7 with modelId 9 needs uri team:7:9. Cached counts are ignored.
    if (event.isFromCache || event.result == 0) {
      if (event.isFromCache) {
        return;
      }
      UserXCountEntity.Data data = event.data;
      if (data != null && data.getUri().equalsIgnoreCase(modelName + ":" + modelId)) {
        int count = data.getCount();
        // Replaces the title set from the intent with the count followed by the messages suffix.
        navigationBar.setTitle(count + "条留言");
      }
    } else {
      MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
    }
  }

  public void onEventMainThread(TeamInfoEvent event) {
    if (event.cmdId != startTime) {
      // 事件不在该命令管辖范围内
      return;
    }

    if (event.isFromCache || event.result == 0) {
      // The team id is compared with modelId ignoring case. A match stores the club name for the
      // compose intent and gives the adapter the entity.
      if (event.data != null && event.data.getTeam_id().equalsIgnoreCase(modelId)) {
        name = event.data.getClub_name();
        adapter.setTeam(event.data);
        adapter.notifyDataSetChanged();
      }
    }
  }

  public void onEventMainThread(PersonInfoEvent event) {
    if (event.cmdId != startTime) {
      // 事件不在该命令管辖范围内
      return;
    }

    if (event.isFromCache || event.result == 0) {
      // Same pattern as the team handler, keyed on the person id.
      if (event.data != null && event.data.getPerson_id().equalsIgnoreCase(modelId)) {
        name = event.data.getName();
        adapter.setPlayer(event.data);
        adapter.notifyDataSetChanged();
      }
    }
  }

  public void onEventMainThread(CreateLeaveMsgEvent event) {
    if (event.cmdId != startTime) {
      // 事件不在该命令管辖范围内
      return;
    }

    if (event.isFromCache || event.result == 0) {
      if (event.leaveMsg != null) {
        String uri = event.leaveMsg.getUri();
        // Only a message posted to this same uri reloads the list and count. This path neither
        // checks nor sets the refreshing flag.
        if ((modelName + ":" + modelId).equalsIgnoreCase(uri)) {
          swipeRefresh.postDelayed(new Runnable() {
            @Override public void run() {
              swipeRefresh.setRefreshing(true);
            }
          }, 100);
          DataRepository.getInstance().saveLeaveMsgList(startTime, modelName, modelId, false);
          DataRepository.getInstance().saveLeaveMsgCount(startTime, modelName, modelId);
        }
      }
    } else {
      MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
    }
  }

  public void onEventMainThread(DeleteLeaveMsgEvent event) {
    if (event.cmdId == startTime) {
      if (event.isFromCache || event.result == 0) {
        // Setting refreshing makes swipe and paging requests drop until the reloaded list arrives
        // and clears it.
        refreshing = true;
        if (!swipeRefresh.isRefreshing()) {
          swipeRefresh.postDelayed(new Runnable() {
            @Override public void run() {
              swipeRefresh.setRefreshing(true);
            }
          }, 100);
        }
        DataRepository.getInstance().saveLeaveMsgList(startTime, modelName, modelId, false);
        DataRepository.getInstance().saveLeaveMsgCount(startTime, modelName, modelId);
      }
    }
  }

  public void onEventMainThread(CompetitionInfoEvent event) {
    if (event.cmdId != startTime) {
      // 事件不在该命令管辖范围内
      return;
    }

    if (event.isFromCache || event.result == 0) {
      // Same pattern as the team handler, keyed on the competition id.
      if (event.data != null && event.data.getCompetition_id().equalsIgnoreCase(modelId)) {
        name = event.data.getCompetition_name();
        adapter.setCompetition(event.data);
        adapter.notifyDataSetChanged();
      }
    }
  }
}
