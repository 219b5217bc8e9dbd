/*
 * Lets the group's creator or a manager edit its name and description and save them with one
 * update request. onCreate reads the group and works out whether the current user is its creator,
 * which decides which of the manager and invite rows appear. save() checks the input, copies the
 * group's current tag names, and sends the update with startTime as its command id. The matching
 * UpdateGroupEvent then either returns the updated group to the caller with RESULT_OK or hands the
 * failure to the app's exception handler.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.hotline.Tag;
import com.velbetix.ycq.events.group.UpdateGroupEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;

/**
 * Edits a group's name and description (UpdateGroupRequest), opened from the group info page by
 * its creator or a manager. Extras: "group" (the Group) and "isManager". From here the creator
 * picks the managers (GroupAddManagerAcitivity) and any editor invites members
 * (GroupInviteMemberActivity). A saved edit answers RESULT_OK with the updated "group".
 */
public class GroupEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The group being edited. After a successful save it is replaced by the server's copy, or
     * patched with the typed text, before being returned as the result.
     */
    private Group group;
    private EditText nameEdit;
    private EditText descriptionEdit;
    /**
     * Set when an update is sent and cleared when its UpdateGroupEvent arrives, so repeated taps
     * on save send only one request.
     */
    private boolean saving = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit);

        // Without a group there is nothing to edit, so the screen closes before any view is filled
        // or EventBus is registered.
        group = (Group) getIntent().getSerializableExtra("group");
        if (group == null) {
            finish();
            return;
        }
        boolean isManager = getIntent().getBooleanExtra("isManager", false);
        String userId = MyApplication.getInstance().getUserModel().getUser_id();
        // The user is the creator when their id matches either creator_id or the embedded
        // creator's user_id. A null current user id never counts as the creator.
        boolean isCreator = userId != null && (userId.equals(group.getCreator_id())
                || (group.getCreator() != null && userId.equals(group.getCreator().getUser_id())));

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("编辑圈子");
        navigationBar.setRightBtnText("保存");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                } else if (itemId == NavigationBar.ITEM_RIGHT) {
                    save();
                }
            }
        });

        nameEdit = (EditText) findViewById(R.id.etGroupName);
        descriptionEdit = (EditText) findViewById(R.id.etGroupDescription);
        nameEdit.setText(group.getName());
        descriptionEdit.setText(group.getDescription());

        View managerRow = findViewById(R.id.group_edit_manager_layout);
        // Only the creator gets the manager picker. The invite row below is shown to the creator
        // and also to managers.
        managerRow.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        managerRow.setOnClickListener(this);
        View inviteRow = findViewById(R.id.group_edit_invite_layout);
        inviteRow.setVisibility(isCreator || isManager ? View.VISIBLE : View.GONE);
        inviteRow.setOnClickListener(this);

        // Registration must happen before save() can run, or the UpdateGroupEvent answering it
        // would never reach this activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure from unregister is swallowed, including on the early-finish path where the
        // activity was never registered.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v.getId() == R.id.group_edit_manager_layout) {
            intent = new Intent(this, GroupAddManagerAcitivity.class);
        } else if (v.getId() == R.id.group_edit_invite_layout) {
            intent = new Intent(this, GroupInviteMemberActivity.class);
        }
        if (intent != null) {
            // Both child screens get the same group object that this screen is editing.
            intent.putExtra("group", group);
            startActivity(intent);
        }
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String description = descriptionEdit.getText().toString().trim();
        // Both fields are trimmed first, so a name of only spaces counts as empty. The censor
        // check covers both name and description.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "圈子名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (MyApplication.appManager.checkPpcCensor(name) || MyApplication.appManager.checkPpcCensor(description)) {
            Toast.makeText(this, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // The in-flight guard comes after validation, so rejected input never leaves saving stuck
        // at true.
        if (saving) {
            return;
        }
        saving = true;
        // Existing tags are resent by name, with an empty list when the group has none, so the
        // update does not drop them.
        List<String> tags = new ArrayList<String>();
        if (group.getTags() != null) {
            for (Tag tag : group.getTags()) {
                tags.add(tag.getName());
            }
        }
        // The background picture and logo are passed through unchanged, so this request changes
        // only the name and description.
        DataRepository.getInstance().saveUpdateGroup(startTime, group.getId(), "cn", name, description, tags,
                group.getBackground_picture(), group.getLogo_uri());
    }

    public void onEventMainThread(UpdateGroupEvent event) {
        // Answers to other screens' requests and cached copies are ignored. Only the live response
        // to this screen's own request ends the save.
        if (event.cmdId != startTime || event.isFromCache) {
            return;
        }
        saving = false;
        if (event.result == 0) {
            // When the server returns no group, the local one is patched with the trimmed text
            // that was sent, so the caller still receives the new values.
            if (event.group != null) {
                group = event.group;
            } else {
                group.setName(nameEdit.getText().toString().trim());
                group.setDescription(descriptionEdit.getText().toString().trim());
            }
            Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            data.putExtra("group", group);
            setResult(RESULT_OK, data);
            finish();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }
}
