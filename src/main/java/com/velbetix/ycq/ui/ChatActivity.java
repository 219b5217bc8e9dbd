/*
 * Runs a one-to-one chat screen whose network work goes through DataRepository requests tagged
 * with the inherited startTime and answered by EventBus events; most handlers ignore replies
 * carrying another cmdId. Without a room id, a chat-status check (ChattableEvent) leads to a
 * room-id lookup (GetRoomIdEvent), which then loads history and starts a five-second poll; with a
 * room id, history and polling start at once. All handlers share the messages list, which is
 * merged by message id and kept sorted by create_at. They also share sendState, which decides
 * whether sendMessage submits a message or only shows it as failed. Locally sent messages are
 * keyed by a millisecond cmdId until the matching SendChatEvent swaps in the server copy, and the
 * list is read from and written back to a per-pair cache file.
 */
package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.events.chat.ChattableEvent;
import com.velbetix.ycq.events.chat.DeleteSessionChatEvent;
import com.velbetix.ycq.events.chat.DeleteSessionEvent;
import com.velbetix.ycq.events.chat.GetRoomIdEvent;
import com.velbetix.ycq.events.chat.SendChatEvent;
import com.velbetix.ycq.events.chat.SessionChatListEvent;
import com.velbetix.ycq.events.chat.SessionChatListNewestEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.ChatAdapter;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.MentionRenderer;
import unnamed.SerializationUtil;
import unnamed.StorageUtils;

public class ChatActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, ChatAdapter.OnMessageClickListener, ChatAdapter.OnMessageLongClickListener {
    private static final String TAG = "ChatActivity";
    /**
     * Id of the other participant; it may start empty when the screen is opened by room id, and
     * then the SessionChatListEvent handler fills it from the first message not written by the
     * current user. It also names the cache file, so saveMessages and loadCachedMessages depend on
     * it.
     */
    private String targetUserId;
    /**
     * Empty or null until supplied by the intent or by the GetRoomIdEvent handler; polling,
     * history loads and deletes all pass it to DataRepository.
     */
    private String roomId = "";
    private EditText inputEditText;
    private ListView messageList;
    private ChatAdapter chatAdapter;
    private NavigationBar navigationBar;
    /**
     * Load-more header placed above the messages and shown only while an older page is being
     * fetched; as a header it takes ListView position 0, so the first message sits at position 1.
     */
    private View view;
    /**
     * Starts at 0, which matches none of the STATE_ constants. It is set only by the
     * ChattableEvent and SessionChatListEvent handlers. Until one of them runs, sendMessage only
     * adds the message flagged failed, the resend dialog only dismisses, and nothing is sent.
     */
    private int sendState;
    /**
     * Values for sendState, set from the chat-status and history replies.
     */
    private static final int STATE_OK = 1;
    private static final int STATE_NO_NETWORK = 2;
    private static final int STATE_BLOCKED = 3;

    /**
     * Created on the thread that constructs the activity, so pollRunnable runs there, on the UI
     * thread.
     */
    private Handler handler = new Handler();
    private int pollIntervalMs = 5*1000;  // Poll every 5 seconds
    /**
     * Requests the newest messages for roomId, then reposts itself, so once started it repeats
     * every pollIntervalMs until onDestroy removes it; results arrive as
     * SessionChatListNewestEvent.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            DataRepository.getInstance().saveSessionChatNewest(startTime, roomId);
            handler.postDelayed(this, pollIntervalMs);
        }
    };
    private String userName;
    /**
     * Share payload from the shareModel extra; offered in a send dialog once the room id is known,
     * then cleared.
     */
    private String shareData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        targetUserId = getIntent().getStringExtra(AppConstants.userIdKey);
        roomId = getIntent().getStringExtra(AppConstants.roomIdKey);   //room id maybe null for the first called
        userName = getIntent().getStringExtra(AppConstants.userNameKey); //only for show
        shareData = getIntent().getStringExtra("shareModel"); //分享部分
        // Registered before initData, whose requests produce the reply events this activity
        // subscribes to.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);

        if (!TextUtils.isEmpty(userName)) {
            navigationBar.setTitle(userName);
        }
        // overflow action
        navigationBar.setOverflowItem(21, 0, "删除会话");
        // Action 1 closes the screen; action 21, the overflow item set above, asks the server to
        // delete the whole session, and the DeleteSessionEvent handler closes the screen on
        // success.
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int actionId) {
                switch (actionId) {
                    case 1:
                        finish();
                        break;

                    case 21:
                        DataRepository.getInstance().saveDeleteSession(startTime, roomId);
                        break;

                    default:
                        break;
                }
            }
        });

        findViewById(R.id.ivSend).setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.etText);
        messageList = (ListView) findViewById(R.id.listView);
        messageList.setOnScrollListener(this);
        // The header is added here, before initData calls setAdapter, because older ListView
        // versions only accept header views added before the adapter is set.
        view = getLayoutInflater().inflate(R.layout.list_load_more,null);
        messageList.addHeaderView(view);
        view.setVisibility(View.GONE);
    }

    private void initData() {
        // The adapter is given the same messages list, so every change to messages below is
        // followed by notifyDataSetChanged.
        chatAdapter = new ChatAdapter(messages,this, getLayoutInflater(), this.lifecycleHelper);
        messageList.setAdapter(chatAdapter);
        // Cached messages load only when the partner is known, since the cache file name is built
        // from targetUserId.
        if (!TextUtils.isEmpty(targetUserId)) {
            List<Model> cachedMessages = loadCachedMessages();
            if (cachedMessages != null && cachedMessages.size() > 0) {
                messages.addAll(cachedMessages);
            }
            chatAdapter.notifyDataSetChanged();
        }

        // Without a room id nothing else can be fetched yet, so the chat-status check starts the
        // chain; with one, history is loaded and polling begins straight away.
        if (TextUtils.isEmpty(roomId)) {
            //initial its room id by targetId
            if (!TextUtils.isEmpty(targetUserId)) {
                DataRepository.getInstance().saveChatStatus(startTime, targetUserId);
            }
        }else{
            AppPreferences.setRoomId(this,roomId);
            DataRepository.getInstance().saveSessionChatHistory(startTime, roomId, false);
            handler.postDelayed(pollRunnable, pollIntervalMs);
        }

        chatAdapter.setOnMessageClickListener(this);
        chatAdapter.setOnMessageLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSend: {
                String text = inputEditText.getText().toString();
                // Empty input, and text that checkPpcCensor flags, is rejected with a toast before
                // anything is shown or sent.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // 判断该内容含有系统屏蔽词语
                    if (MyApplication.appManager.checkPpcCensor(text)) {
                        Toast.makeText(this, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //初始化好room id 进行数据发送
                DataRepository.getInstance().saveChatStatus(startTime, targetUserId);

                // The status check above is issued again on every send; sendMessage uses sendState
                // as it stands when called, and a reply changes it only through the ChattableEvent
                // handler.
                sendMessage(text);
                inputEditText.getText().clear();
            }
            break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Only a message created by sendMessage (non-zero cmdId) that is flagged failed offers a
        // resend; any other tap does nothing.
        Model model = messages.get(position);
        if(model.getCmdId()==0 || !model.isFailed()) return;
        String msgText = model.getText();
        // The original cmdId is reused so the SendChatEvent handler can find and replace this same
        // row.
        showResendDialog(model.getCmdId(),msgText);
    }

    @Override
    public void onItemLongClick(final int position) {
        View view = getLayoutInflater().inflate(R.layout.ui_alert_copy_del, null);

        final AlertDialog dialog =  new AlertDialog.Builder(this).create();
        dialog.setView(view);

        view.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is read when the option is tapped, using the position captured when
                // the dialog opened.
                final Model mm = messages.get(position);
                // Before API 11 only android.text.ClipboardManager is available; later versions
                // take a ClipData through android.content.ClipboardManager.
                if (Build.VERSION.SDK_INT < 11){
                    android.text.ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    c.setText(mm.getText());
                } else {                                    
                    android.content.ClipboardManager c = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", mm.getText());
                    c.setPrimaryClip(clip);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Model mm = messages.get(position);
                // A cmdId of 0 is treated as a server message, so deletion goes to the server and
                // the row disappears in the DeleteSessionChatEvent handler; any other cmdId marks
                // a local message, which is only removed from the list.
                if (mm.getCmdId()==0) {
                    DataRepository.getInstance().saveDeleteSessionChat(startTime, roomId, mm.getId());
                } else {
                    messages.remove(mm);
                    chatAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();      
    }

    /**
     * On OK the message is resent only when sendState is STATE_OK; the blocked and no-network
     * states show a toast, and the initial 0 state just closes the dialog.
     */
    private void showResendDialog(final long cmdId, final String text) {
        View view = getLayoutInflater().inflate(R.layout.ui_alert, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);

        ((TextView) view.findViewById(R.id.alert_label)).setText("提示");
        ((TextView) view.findViewById(R.id.alert_tip)).setText("重新发送这条消息吗？");
        ((TextView) view.findViewById(R.id.alert_ok)).setText(R.string.OK);
        ((TextView) view.findViewById(R.id.alert_ok)).setTextColor(getResources().getColor(R.color.black_text));
        ((TextView) view.findViewById(R.id.alert_cancel)).setText(R.string.Cancel);

        view.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendState == STATE_OK) {
                    DataRepository.getInstance().saveSendChat(cmdId, roomId, text);
                } else if (sendState == STATE_BLOCKED) {
                    Toast.makeText(ChatActivity.this, "由于对方设置,无法发送私信", Toast.LENGTH_SHORT).show();
                } else if (sendState == STATE_NO_NETWORK) {
                    Toast.makeText(ChatActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //---------------------------------------------------//
    private void sendMessage(String text){
        // The same millisecond value is the request id matched by the SendChatEvent handler and,
        // formatted as UTC yyyy-MM-dd HH:mm:ss, the create_at used for sorting.
        long cmdId = DateUtils.getChinaTimeMillis();
        Model mm = new Model();
        mm.setCmdId(cmdId);
        mm.setText(text);
        // A minimal creator copied from the logged-in user, so the adapter has the sender's id,
        // gender and picture for the pending row.
        User creator = new User();
        creator.setUser_id(MyApplication.getInstance().getUserModel().getUser_id());
        creator.setGender(MyApplication.getInstance().getUserModel().getGender());
        creator.setBackground_picture(MyApplication.getInstance().getUserModel().getProfilePicture());
        mm.setCreator(creator);
        mm.setCreate_at(DateUtils.formatDateInZone(cmdId, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));

        messages.add(mm);
        // The message is inserted, sorted and scrolled to before any send attempt, so it appears
        // even when sending fails.
        Collections.sort(messages, messageComparator);
        chatAdapter.notifyDataSetChanged();
        messageList.smoothScrollToPosition(messageList.getCount() - 1);

        // The message is shown even when it cannot be sent. In every state other than OK it is
        // flagged failed, so a tap offers a resend.
        if (sendState == STATE_OK) {
            DataRepository.getInstance().saveSendChat(cmdId, roomId, text);
        } else if (sendState == STATE_BLOCKED) {
            Toast.makeText(this, "由于对方设置,无法发送私信", Toast.LENGTH_SHORT).show();
            mm.setFailed(true);
            chatAdapter.notifyDataSetChanged();
        } else if (sendState == STATE_NO_NETWORK) {
            mm.setFailed(true);
            chatAdapter.notifyDataSetChanged();
            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            mm.setFailed(true);
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling so the runnable does not outlive the activity, then writes the current
        // list to the cache file for the next visit; an unregister failure is swallowed.
        handler.removeCallbacks(pollRunnable);
        if (messages != null) {
            saveMessages((ArrayList<Model>) messages);
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the screen is visible, the current room id is kept in preferences; onPause resets
        // it to an empty string.
        AppPreferences.setRoomId(this, roomId);
        MyApplication.getInstance().startHeartbeat(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPreferences.setRoomId(this,"");
    }

    /**
     * Serializes the list to root/<targetUserId>@<current user id>, the same path
     * loadCachedMessages reads; a failure to create the file is ignored and the save is still
     * attempted.
     */
    private void saveMessages(ArrayList<Model> messages) {
        new StorageUtils();
        String root = StorageUtils.getRootDir();
        File file = new File(root + File.separator + targetUserId + "@" + MyApplication.getInstance().getUserModel().getUser_id());
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ex) {

            }
        }

        SerializationUtil.saveObject(messages, file.getAbsolutePath());
    }

    private List<Model> loadCachedMessages() {
        new StorageUtils();
        String root = StorageUtils.getRootDir();
        File file = new File(root + File.separator + targetUserId + "@" + MyApplication.getInstance().getUserModel().getUser_id());
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ex) {

            }
        }
        // An empty file is created first if none exists; the result is cast to ArrayList, and
        // initData treats null or an empty list as nothing cached.
        return (ArrayList<Model>) SerializationUtil.loadObject(file.getAbsolutePath());
    }

    public void onEventMainThread(ChattableEvent event) {
        if (event.cmdId == startTime) {
            // Cached replies are accepted but change nothing; only a live successful reply sets
            // the state, where a positive status allows sending and asks for the room id, and a
            // negative one counts as blocked.
            if (event.isFromCache || event.result == 0) {
                if (!event.isFromCache) {
                    if (event.data.isStatus()) {
                        sendState = STATE_OK;
                        DataRepository.getInstance().saveGetRoomId(startTime, targetUserId);
                    } else {
                        sendState = STATE_BLOCKED;
                    }
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                // Result codes 5 and 6 map to the no-network state; any other failure is treated
                // as blocked.
                if (event.result == 5 || event.result == 6) {
                    sendState = STATE_NO_NETWORK;
                } else {
                    sendState = STATE_BLOCKED;
                }
            }
        }
    }
    public void onEventMainThread(GetRoomIdEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                // Once the room id is known, the same start-up as in initData follows: store it,
                // load history and start polling.
                roomId = event.data.getRoom_id();
                AppPreferences.setRoomId(ChatActivity.this,roomId);
                DataRepository.getInstance().saveSessionChatHistory(startTime, roomId, false);
                handler.postDelayed(pollRunnable, pollIntervalMs);

                //发送分享的内容
                if(!TextUtils.isEmpty(shareData)) {
                    // The share type picks the label used in the dialog title, and an unmatched
                    // type leaves it empty; for example, type team gives the title 分享球队.
                    String type=MentionRenderer.parseType(shareData);
                    String label=MentionRenderer.parseLabel(shareData);
                    String tipLabel="";
                    if(type.equals("gpost")) tipLabel="帖子";
                    else if(type.equals("cpost")) tipLabel="点评";
                    else if(type.equals("cpost")) tipLabel="";
                    else if(type.equals("team")) tipLabel="球队";
                    else if(type.equals("person")) tipLabel="球员";
                    else if(type.equals("competition")) tipLabel="比赛";
                    else if(type.equals("group")) tipLabel="圈子";

                    View view = getLayoutInflater().inflate(R.layout.ui_alert, null);
                    final String capturedTipLabel=tipLabel;
                    // The shared item is offered once, not again with every later message's room id.
                    final String capturedShareData=shareData;
                    shareData=null;
                    final AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setView(view);

                    ((TextView) view.findViewById(R.id.alert_label)).setText("分享"+tipLabel);
                    ((TextView) view.findViewById(R.id.alert_tip)).setText(label);
                    ((TextView) view.findViewById(R.id.alert_cancel)).setText(R.string.Cancel);
                    ((TextView) view.findViewById(R.id.alert_ok)).setText("发送");

                    view.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    view.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sent text is the title prefix, a colon and the raw share
                            // payload; it goes through sendMessage, so the same sendState rules
                            // apply.
                            sendMessage("分享"+capturedTipLabel+"："+capturedShareData);
                            inputEditText.getText().clear();
                            dialog.dismiss();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Paging flags: hasMore turns false once an older page comes back empty, and loadingMore
     * blocks a second request while one is running; firstVisibleItem holds the latest value from
     * onScroll.
     */
    private boolean hasMore = true;
    private boolean loadingMore = false;
    private int firstVisibleItem;

    /**
     * Orders by create_at text, ignoring case; for fixed-width yyyy-MM-dd HH:mm:ss strings, text
     * order equals time order, so a time of 09:05:00 sorts before 10:00:00 because '0' precedes
     * '1' at the first differing character.
     */
    private Comparator<Model> messageComparator = new Comparator<Model>() {
        @Override
        public int compare(Model model, Model model2) {
            return compareByCreateAt(model, model2);
        }

        public int compareByCreateAt(Model model, Model model2) {
            return model.getCreate_at().compareToIgnoreCase(model2.getCreate_at());
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An older page is requested only when scrolling stops with the header at position 0 at
        // the top, more pages may exist, and no load is running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            if(firstVisibleItem == 0 && hasMore && !loadingMore){
                loadingMore = true;
                this.view.setVisibility(View.VISIBLE);
                DataRepository.getInstance().saveSessionChatHistory(startTime, roomId, true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * Shared by the adapter, every event handler and the cache; although declared here, it is
     * initialized with the instance, before onCreate runs.
     */
    private List<Model> messages = new ArrayList<>();

    public void onEventMainThread(SessionChatListEvent event){
        if(event.cmdId == startTime){
            if(event.isFromCache || event.result == 0){
                if(!event.isFromCache){
                    // Any live successful history reply also enables sending.
                    sendState = STATE_OK;
                    // After the merge and sort, a fetch-more reply selects position msgs.size()-1,
                    // so a page of 20 selects position 19, near where the older page meets the
                    // earlier rows; any other reply jumps to the last row.
                    List<Model> msgs=event.data;
                    if (msgs != null) {
                        if (msgs.size()>0) {
                            // When the screen was opened by room id only, the partner and title
                            // come from the first message not written by the current user.
                            if(TextUtils.isEmpty(targetUserId)){
                                //initial targetUserId
                                for(int i=0;i<msgs.size();i++){
                                    User user=msgs.get(i).getCreator();
                                    if(!user.getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())){
                                        targetUserId=user.getUser_id();
                                        userName=user.getUsername();
                                        if (!TextUtils.isEmpty(userName)) {
                                            navigationBar.setTitle(userName);
                                        }
                                        loadCachedMessages();
                                        break;
                                    }
                                }
                            }
                            // An incoming message is added only if no existing message has the
                            // same id, compared ignoring case; into an empty list all are added.
                            // The check costs incoming times existing comparisons.
                            if(messages!=null && messages.size()>0){
                                //去重
                                for(int i=0;i<msgs.size();i++){
                                    Model toBeAdd=msgs.get(i);
                                    boolean exist=false;
                                    for(int j=0;j<messages.size();j++){
                                        Model compo=messages.get(j);
                                        if(toBeAdd.getId().equalsIgnoreCase(compo.getId())) {
                                            exist=true;
                                            break;
                                        }
                                    }
                                    if(!exist) {
                                        messages.add(toBeAdd);
                                    }
                                }
                            }else {
                                //加入队列
                                messages.addAll(msgs);
                            }
                            //排序
                            Collections.sort(messages, messageComparator);
                        }
                        //notify data set changed
                        chatAdapter.notifyDataSetChanged();

                        //滚动到指定位置
                        if (event.isFetchingMore) {
                            //加载更多定位第一条未读数据
                            messageList.setSelection((msgs.size()-1));
                        }else{
                            //底部
                            messageList.setSelection((messageList.getCount() - 1));
                        }

                    }
                    // Paging state is reset after every live successful reply; a null or empty
                    // page means no older history remains, so reaching the top stops requesting.
                    loadingMore = false;
                    view.setVisibility(View.GONE);
                    if (msgs == null || msgs.size() == 0) {
                        hasMore = false;
                    }
                }
            }else{
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                // Codes 5 and 6 show a no-network toast and mark sending unavailable; every
                // failure also hides the loading header and clears loadingMore so another load can
                // be tried.
                if (event.result == 5 || event.result == 6) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    sendState = STATE_NO_NETWORK;
                }
                loadingMore = false;
                view.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(SendChatEvent event) {
        // Not filtered by startTime: the cmdId here is the message's own, searched from the end. A
        // failed row is removed and the server copy appended at the end; a pending row is replaced
        // in place.
        if (event.isFromCache || event.result == 0) {
            if (event.isFromCache) {
                return;
            }

            Model receivedMessage = event.data;
            for (int i = (messages.size()- 1); i > -1; i--) {
                Model message = messages.get(i);
                if (event.cmdId == message.getCmdId()) {
                    if (message.isFailed()) {
                        messages.remove(i);
                        messages.add(receivedMessage);
                    } else {
                        messages.set(i, receivedMessage);
                    }
                    chatAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            // On failure the matching row is flagged failed so a tap offers a resend; a cmdId of 0
            // is skipped, since only local messages carry a non-zero one.
            if(event.cmdId==0) return;
            for (int i = (messages.size()- 1); i > -1; i--) {
                Model message = messages.get(i);
                if (event.cmdId == message.getCmdId()) {
                    message.setFailed(true);
                    chatAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public static final String ACTION_UPDATE_CHATMESSAGE_UNREADCOUNT = "UPDATE_CHATMESSAGE_UNREADCOUNT";
    //轮询拉取更新的消息
    public void onEventMainThread(SessionChatListNewestEvent event){
        // Uses the same id-based merge and sort as the history handler, but a failure touches
        // neither sendState nor the paging flags, and the list scrolls to the bottom only when
        // something new arrived.
        if(event.cmdId == startTime){
            if(event.isFromCache || event.result == 0){
                if(!event.isFromCache){
                    List<Model> msgs=event.data;
                    if (msgs != null && msgs.size()>0) {
                        if(messages!=null && messages.size()>0){
                            //去重
                            for(int i=0;i<msgs.size();i++){
                                Model toBeAdd=msgs.get(i);
                                boolean exist=false;
                                for(int j=0;j<messages.size();j++){
                                    Model compo=messages.get(j);
                                    if(toBeAdd.getId().equalsIgnoreCase(compo.getId())) {
                                        exist=true;
                                        break;
                                    }
                                }
                                if(!exist) {
                                    messages.add(toBeAdd);
                                }
                            }
                        }else {
                            //加入队列
                            messages.addAll(msgs);
                        }
                        //排序
                        Collections.sort(messages, messageComparator);
                        //notify data set changed
                        chatAdapter.notifyDataSetChanged();
                        //滚动到指定位置
                        //底部
                        messageList.smoothScrollToPosition((messageList.getCount() - 1));
                    }
                }
            }else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    public void onEventMainThread(DeleteSessionEvent event){
        if(event.cmdId == startTime){
            if(event.isFromCache || event.result == 0){
                if(!event.isFromCache){
                    // Clearing before finish means onDestroy saves an empty list to the cache
                    // file.
                    messages.clear();
                    Toast.makeText(this,R.string.delete_succeed,Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                // When sending was blocked, a failed delete is still handled like success: the
                // list is cleared and the screen closes. With no network only a toast shows, and
                // in the initial 0 state nothing else happens.
                if (sendState == STATE_BLOCKED) {
                    messages.clear();
                    Toast.makeText(this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (sendState == STATE_NO_NETWORK) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void onEventMainThread(DeleteSessionChatEvent event){
        if(event.cmdId == startTime){
            if(event.isFromCache || event.result == 0){
                // Removes the first message whose id equals the returned message id, ignoring
                // case; replies marked as cached are applied too.
                for(int i=0;i<messages.size();i++){
                    Model mm=messages.get(i);
                    if(mm.getId().equalsIgnoreCase(event.data.getMessage_id())){
                        messages.remove(i);
                        chatAdapter.notifyDataSetChanged();
                        return ;
                    }
                }
            }else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Returns the current room id, which is empty or null until the intent or the room-id reply
     * supplies it.
     */
    public String getRoomId() {
        return roomId;
    }
}
