/*
 * Sends a new e-mail address, together with the current password, to DataRepository, and ends the
 * screen with a result once the reply comes back. onClick checks both fields, keeps the trimmed
 * address in a field and shows a loading dialog. The ResetEmailEvent handler, registered on
 * EventBus in onCreate, closes that dialog and then either reports the error or returns the saved
 * address.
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
import com.velbetix.ycq.events.user.ResetEmailEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import unnamed.DataRepository;
import unnamed.LoadingDialog;

/**
 * Changes the account's e-mail (opened for result from EditProfileActivity): the current
 * password and the new e-mail go out as a ResetEmailRequest. On success the screen returns
 * RESULT_OK with the new e-mail under "EMAIL"; a failure goes to the error handler.
 */
public class ResetEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private EditText emailEdit;
    private LoadingDialog loadingDialog;
    /**
     * Holds the address as sent by the last submit, so the result carries what was sent even if
     * the box changes later.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_email);
        // Registered before any request can go out, and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("修改邮箱");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                }
            }
        });

        passwordEdit = (EditText) findViewById(R.id.etPassword);
        emailEdit = (EditText) findViewById(R.id.etEmail);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = passwordEdit.getText().toString();
        // Only the address is trimmed; the password goes as typed.
        email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(email)) {
            Toast.makeText(this, "密码和邮箱不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!email.matches("\\b([a-zA-Z0-9%_.+\\-]+)@([a-zA-Z0-9.\\-]+?\\.[a-zA-Z]{2,4})\\b")) {
            Toast.makeText(this, "请填写正确格式的电子邮箱!", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在提交...");
        loadingDialog.show();
        DataRepository.getInstance().saveResetEmail(startTime, "cn", password, email);
    }

    public void onEventMainThread(ResetEmailEvent event) {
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
            Toast.makeText(this, "邮箱修改成功", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            data.putExtra("EMAIL", email);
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
