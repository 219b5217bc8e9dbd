package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.events.user.LoginEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import unnamed.AppUtils;
import unnamed.DataRepository;
import unnamed.LoadingDialog;

/**
 * Log-in with an account (username or e-mail) and a password, opened from the start page and the
 * visitor home. A live LoginEvent with result 0 opens the home (MainActivity), as the start page's
 * log-in does; a failure goes to the error handler. "忘记密码" opens ForgetPasswordActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered without the isRegistered check, since onCreate runs once per instance.
        EventBus.getDefault().register(this);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("登录");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                }
            }
        });

        usernameEdit = (EditText) findViewById(R.id.login_username_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String account = usernameEdit.getText().toString().trim();
                // Only the account is trimmed. Spaces in the password are sent as typed.
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setMessage("正在登录...");
                loadingDialog.show();
                // Login type 0: account and password, as RegistActivity logs in after signing up.
                DataRepository.getInstance().saveLegacyLogin(startTime, account, password, "cn",
                        AppUtils.getDeviceId(this), "android", 0, null, null);
                break;
            case R.id.forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    /** Only the live reply counts: a cached login result would log in as an earlier user. */
    public void onEventMainThread(LoginEvent event) {
        if (event.cmdId != startTime || event.isFromCache) {
            return;
        }
        // The dialog is dismissed on any live reply, success or failure.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (event.result == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            // The start page or the visitor home below this screen goes away with the old task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The start page is closed as well, so back from the home doesn't return to it.
            MyApplication.finishStartActivity();
            finish();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            // Results 5 and 6 additionally get the no_network toast, after the error handler has
            // run.
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }
}
