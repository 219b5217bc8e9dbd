/*
 * Shows a group's public details (creator, member count, up to five admin avatars and an exit
 * button) and lets the user open the creator's profile, the admin or member lists, or the edit
 * screen. onCreate registers with the default EventBus and binds views and listeners. loadData
 * then reads the group or group id from the intent and sends the public-info and manager-list
 * requests, tagged with startTime; onRestart sends them again. Replies arrive on the main thread
 * as GroupPubinfoEvent and GroupManagerListEvent and fill group and members. refreshViews redraws
 * from both and sets isManager, which the edit menu and its intent read. The exit button sends a
 * leave request, and its LeaveGroupEvent reply sets a result and closes the screen.
 */
package com.velbetix.ycq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.group.GroupManagerListEvent;
import com.velbetix.ycq.events.group.GroupPubinfoEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;

/**
 * 圈子公开信息
 */

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = "GroupInfoActivity";
    private Context appContext;
    private TextView creatorName;
    private ImageView creatorAvatar;//群主头像
    private TextView memberNum;
    private View loadingView;// 加载布局
    private View creatorLayout;//群主布局
    private View creatorTab;//群主标题
    private View memberTab;//普通程员标题
    private View memberLayout;//普通群成员布局
    private View exitButton;//退出圈子布局

    private View adminLayout;//管理员布局
    private View adminTab;// 管理员标题栏

    /**
     * Set from the intent in loadData and replaced by each non-null public-info reply; while it is
     * null, refreshViews draws nothing.
     */
    private Group group;

    /**
     * Compared with the creator's id and with each admin id to decide exit visibility and edit
     * rights.
     */
    private String currentUserId;

    /**
     * Taken from the group's id when that is present, otherwise from the groupIdKey extra; sent
     * with every request on this screen.
     */
    private String groupId;

    /**
     * Holds the users of the latest manager-list reply, which fill the admin avatar row.
     */
    private List<User> members = new ArrayList<>();

    /**
     * Only ever set to true, once refreshViews finds the current user among members; passed to the
     * edit screen.
     */
    private boolean isManager;

    /**
     * Five avatar view ids in display order; slot i shows members.get(i).
     */
    private int[] adminAvatarIds;

    private NavigationBar navigationBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_activity);
        appContext = getApplicationContext();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        setClickListeners();
        loadData();
    }

    @Override
    protected void onRestart() {//onRestart方法用于重新发网络请求刷新界面
        // Sends both requests again with the same startTime tag, so the existing handlers redraw
        // the screen when it comes back to the front, for example after GroupEditActivity closes.
        DataRepository.getInstance().saveGroupPubinfo(startTime, groupId);
        DataRepository.getInstance().saveGroupManagerList(startTime,false,5,groupId);
        super.onRestart();
    }

    /**
     * 加载数据解析参数
     */
    private void loadData() {
        currentUserId = MyApplication.getInstance().getUserModel().getUser_id();
        // The group object's id takes precedence over the separate id extra; if neither is given,
        // groupId stays null and is sent as is.
        group = (Group) getIntent().getSerializableExtra("group");
        groupId = (String) getIntent().getSerializableExtra(AppConstants.groupIdKey);
        if(group != null && group.getId() != null) {
            groupId = group.getId();
        }
        DataRepository.getInstance().saveGroupPubinfo(startTime, groupId);
        // The 5 passed here matches the five avatar slots in adminAvatarIds.
        DataRepository.getInstance().saveGroupManagerList(startTime,false,5,groupId);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(getResources().getString(R.string.group_info));
        // The edit item is added with its last argument false; refreshViews passes true only when
        // the current user is the creator or a manager.
        navigationBar.setMenuItem(5,R.drawable.ic_edit_white,"",false);
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int flag) {
                switch (flag) {
                    case 1:
                        finish();
                        break;
                    case 5:
                        // 跳转到编辑圈子界面
                        Intent intent = new Intent(GroupInfoActivity.this,GroupEditActivity.class);
                        // isManager and group are read at click time, so they carry whatever the
                        // latest refreshViews left.
                        intent.putExtra("isManager",isManager);
                        intent.putExtra("group",group);
                        startActivity(intent);
                        break;
                }
            }
        });
        creatorAvatar = (ImageView) findViewById(R.id.group_creator_avatar);
        creatorName = (TextView) findViewById(R.id.group_creator_name);
        memberNum = (TextView) findViewById(R.id.group_member_num);
        creatorTab = findViewById(R.id.group_creator_tab);
        memberTab = findViewById(R.id.group_member_tab);
        creatorLayout = findViewById(R.id.group_creator_layout);
        memberLayout = findViewById(R.id.group_member_layout);
        exitButton = findViewById(R.id.group_exit_btn);

        adminTab = findViewById(R.id.group_admin_tab);
        adminLayout = findViewById(R.id.group_admin_layout);
        loadingView = findViewById(R.id.rl_loading);
        adminAvatarIds = new int[]{R.id.group_admin_avatar1, R.id.group_admin_avatar2,
                R.id.group_admin_avatar3, R.id.group_admin_avatar4, R.id.group_admin_avatar5};
    }

    /**
     * 添加监听事件
     */
    private void setClickListeners() {
        exitButton.setOnClickListener(this);
        creatorLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        adminLayout.setOnClickListener(this);
    }

    /**
     * ui监听事件处理
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_creator_layout://圈主
                // The creator's profile opens only when a creator id is known; otherwise the tap
                // does nothing.
                if(group != null && group.getCreator()!=null && group.getCreator().getUser_id()!=null) {
                    Intent creator = new Intent(GroupInfoActivity.this, UserProfileActivity.class);
                    creator.putExtra(AppConstants.userIdKey, group.getCreator().getUser_id());
                    startActivity(creator);
                }
                break;
            case R.id.group_admin_layout://管理员
                // The admin and member lists share SupportActivity and differ only by the type and
                // title extras.
                Intent admin = new Intent(GroupInfoActivity.this, SupportActivity.class);
                admin.putExtra("type", "group_manager");
                admin.putExtra(AppConstants.titleKey,"管理员");
                admin.putExtra("id", groupId);
                startActivity(admin);
                break;
            case R.id.group_member_layout://普通成员
                Intent member = new Intent(GroupInfoActivity.this, SupportActivity.class);
                member.putExtra("type", "group");
                member.putExtra(AppConstants.titleKey,"成员");
                member.putExtra("id", groupId);
                startActivity(member);
                break;
            case R.id.group_exit_btn://退出圈子
                // Only sends the request; the screen reacts when the LeaveGroupEvent reply
                // arrives.
                DataRepository.getInstance().saveLeaveGroup(startTime, groupId);
                break;
        }
    }

    /**
     * GroupManagerListEvent
     * 摘要:获取圈子管理信息的时间监听
     */
    public void onEventMainThread(GroupManagerListEvent event) {
        // Replies tagged with any other cmdId belong to other requesters and are ignored.
        if (event.cmdId == startTime) {
            // Cached data and a result of 0 are both shown; any other result goes to the app's
            // exception handler.
            if(event.isFromCache || event.result == 0){
                List<User> tempUsers = event.users;
                if(tempUsers != null){
                    // An empty list clears members without a redraw, so the avatar row keeps what
                    // it last showed until the next refreshViews.
                    if (tempUsers.size() == 0) {
                        members.clear();
                    } else {
                        members.clear();
                        for (User u : tempUsers) {
                            members.add(u);
                        }
                        refreshViews();
                    }
                }
            }else{
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                // Results 5 and 6 also show the no-network toast on top of the exception handler's
                // handling.
                if (event.result == 5 || event.result == 6) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * GroupPubinfoEvent
     * 摘要:获取圈子公开信息时间监听
     */
    public void onEventMainThread(GroupPubinfoEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                Group group = event.group;
                // A reply without a group keeps the previously held one.
                if (group != null) {
                    this.group = group;
                    refreshViews();
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                if (event.result == 5 || event.result == 6) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * refreshViews
     * 摘要:刷新界面数据
     */
    private void refreshViews(){
        // Nothing is shown until a group is known; a manager list that arrives first only fills
        // members, and the next public-info reply draws both.
        if (group == null) {
            return;
        }
        creatorName.setText(group.getCreator().getUsername());
        memberNum.setText(group.getPopulation() + "");

        creatorTab.setVisibility(View.VISIBLE);
        // The loading view is hidden on the first successful draw.
        loadingView.setVisibility(View.GONE);
        creatorLayout.setVisibility(View.VISIBLE);
        memberTab.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);

        // The admin section is hidden and all five slots cleared first, so a shorter list leaves
        // no stale avatars and an empty list shows no section at all.
        adminTab.setVisibility(View.GONE);
        adminLayout.setVisibility(View.GONE);

        // 清除旧数据
        CircleImageView temp;
        for (int i = 0; i < 5; i++) {
            temp = (CircleImageView)adminLayout.findViewById(adminAvatarIds[i]);
            temp.setVisibility(View.GONE);
        }

        if (members != null && members.size() > 0) {
            int size = members.size();
            adminTab.setVisibility(View.VISIBLE);
            adminLayout.setVisibility(View.VISIBLE);
            // Slot i takes members.get(i); gender 1 gets the male placeholder and any other value
            // the female one.
            for (int i = 0; i < size; i++) {
                User user = members.get(i);
                CircleImageView userAvatar = (CircleImageView)adminLayout.findViewById(adminAvatarIds[i]);
                userAvatar.setVisibility(View.VISIBLE);
                if(user.getGender()==1){
                    lifecycleHelper.displayImage(user.getProfile_picture(), userAvatar, R.drawable.ic_user_male);
                }else{
                    lifecycleHelper.displayImage(user.getProfile_picture(), userAvatar, R.drawable.ic_user_female);
                }

                if (user.getUser_id().equals(currentUserId)) {
                    isManager = true;
                }
            }
        }

        // The creator never sees the exit button; other users see it only while group.isJoined()
        // is true.
        if (group.getCreator().getUser_id().equals(currentUserId)) {
            exitButton.setVisibility(View.GONE);
        } else {
            if(group.isJoined()) {
                exitButton.setVisibility(View.VISIBLE);
            }else {
                exitButton.setVisibility(View.GONE);
            }
        }

        // The creator avatar uses the male placeholder whatever the creator's gender.
        lifecycleHelper.displayImage(group.getCreator().getProfile_picture(), creatorAvatar, R.drawable.ic_user_male);
        if(group != null && group.getCreator() != null) {
            // Enables the edit item for the creator or a manager; otherwise it is left as it was.
            if (group.getCreator().getUser_id().equals(currentUserId) || isManager) {
                navigationBar.setMenuItem(5,R.drawable.ic_edit_white,"",true);
            }
        }else {
            navigationBar.setMenuItem(5,R.drawable.ic_edit_white,"",false);
        }
    }

    /**
     * 摘要:是否允许编辑圈子名称
     */
    private boolean isEditable() {
        return true;
    }

    /**
     * LeaveGroupEvent
     * 摘要:退出圈子事件监听
     */
    public void onEventMainThread(LeaveGroupEvent event) {
        // Cache replies pass the check but do nothing here; only a live reply with result 0 acts.
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                if (!event.isFromCache) {
                    JoinGroupStatusEntity.Data data = event.data;
                    // A missing payload leaves the screen open and asks the user to retry.
                    if (data == null) {
                        Toast.makeText(appContext, "请求发送失败,请重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Shows the success toast only when the reply says the user is no longer
                    // joined, but in either case the screen finishes with RESULT_OK and exit=true
                    // so the caller can refresh its group list.
                    if (!data.isJoined()) {
                        Toast.makeText(appContext, "成功退出圈子", Toast.LENGTH_SHORT).show();
                        exitButton.setVisibility(View.GONE);
                        group.setJoined(false);
                    }
                    // 刷新圈子列表
                    Intent intent = new Intent();
                    intent.putExtra("exit",true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any Throwable from unregister is swallowed so teardown carries on.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

}
