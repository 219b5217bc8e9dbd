/*
 * Sends the old password and a new one, typed twice, to DataRepository, and ends the screen with a
 * result once the reply comes back. onClick checks the three fields, keeps the new password in a
 * field and shows a loading dialog. The ResetPasswordEvent handler, registered on EventBus in
 * onCreate, closes the dialog and then either reports the error or returns the saved password.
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
import com.velbetix.ycq.events.user.ResetPasswordEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import unnamed.DataRepository;
import unnamed.LoadingDialog;

/**
 * Changes the account's password (opened for result from EditProfileActivity): the old password
 * and the new one twice go out as a ResetPasswordRequest. On success the screen returns RESULT_OK
 * with the new password under "PASSWORD"; a failure goes to the error handler.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEdit;
    private EditText passwordEdit;
    private EditText password2Edit;
    private LoadingDialog loadingDialog;
    /**
     * Holds the new password as sent by the last submit, and it is returned in the result even if
     * the boxes change later.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Registered before any request can go out, and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("修改密码");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                }
            }
        });

        oldPasswordEdit = (EditText) findViewById(R.id.etPassword0);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        password2Edit = (EditText) findViewById(R.id.etPassword2);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String oldPassword = oldPasswordEdit.getText().toString();
        password = passwordEdit.getText().toString();
        String password2 = password2Edit.getText().toString();
        // No field is trimmed, so spaces count as characters.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the new password's length is checked, 6 to 18 inclusive: 5 characters fail and 18
        // pass, while the old password is sent as typed.
        if (password.length() < 6 || password.length() > 18) {
            Toast.makeText(this, "密码应为 6-18 位数字、字母符号组合", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked here because both copies are sent below.
        if (!password.equals(password2)) {
            Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在提交...");
        loadingDialog.show();
        DataRepository.getInstance().saveResetPassword(startTime, "cn", oldPassword, password, password2);
    }

    public void onEventMainThread(ResetPasswordEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // Closed first so the dialog goes away on every outcome.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Only a network reply with a nonzero result fails, and results 5 and 6 also show the
        // no_network text; any cache reply counts as success.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            data.putExtra("PASSWORD", password);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Errors from unregister are swallowed so they cannot escape onDestroy.
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }
}
