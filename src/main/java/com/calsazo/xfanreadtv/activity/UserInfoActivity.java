/*
 * Shows the settings and account screen: app version, an optional update check, login state, the
 * user profile and a membership button. On creation it registers with EventBus, binds the views
 * and requests the user info. The reply or the unlogin callback feeds showLoginState, which sets
 * every label and visibility. Login state lives only in the login button's text, and isLoggedOut
 * reads it back to decide whether a click opens the QR code screen or the logout dialog.
 * Login-finished and pay-finished events trigger a fresh request, and onDestroy unregisters from
 * EventBus.
 */
package com.calsazo.xfanreadtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.xfanreadtv.model.event.LoginFinishedEvent;
import com.calsazo.xfanreadtv.model.event.PayFinishedEvent;
import com.calsazo.xfanreadtv.model.CoreModel;
import com.calsazo.xfanreadtv.utils.SystemUtil;
import app.util.AppUtils;
import com.calsazo.xfanreadtv.utils.EventUtil;
import com.calsazo.xfanreadtv.utils.CacheUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.calsazo.xfanreadtv.callback.OnResponseWithLogin;

import com.calsazo.xfanreadtv.lib.VersionUpdateManager;
import com.calsazo.xfanreadtv.lib.ToastManager;

import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.model.bean.UserInfo;
import com.calsazo.xfanreadtv.widget.VipPromptDialog;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;

/**
 * 应用内设置页面
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.versionDes)
    TextView versionDes;//应用版本描述
    @BindView(R.id.tvUpdata)
    TextView tvUpdata;//检测更新
    @BindView(R.id.tvLoginStatus)
    TextView tvLoginStatus;
    @BindView(R.id.tvLoginStatusDes)
    TextView loginStatusDes;
    @BindView(R.id.ivUserIcon)
    ImageView ivUserIcon;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvVipDes)
    TextView tvVipDes;
    @BindView(R.id.tvPay)
    TextView tvPay;
    private VipPromptDialog logoutDialog;

    private CoreModel userInfoLoader; // 用户信息加载器

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // 注册EventBus以接收事件
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        versionDes.setText("版本号：" + SystemUtil.getAppVersionName(this));
        // The update entry shows only when the cached flag allows it. GONE also takes it out of
        // the remote's focus order.
        tvUpdata.setVisibility(CacheUtil.isUpdateVisibility() ? View.VISIBLE : View.GONE);
        
        // 初始化用户信息加载器
        userInfoLoader = new CoreModel();
        
        // 页面创建后立即获取用户信息
        loadUserInfo();
    }

    @OnClick({R.id.tvUpdata, R.id.tvLoginStatus, R.id.tvPay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLoginStatus: {
                // 未登录时弹出二维码界面扫码登录；已登录时弹出退出登录确认框
                if (isLoggedOut()) {
                    startQrCodeActivity(true);
                } else
                    showLogoutDialog();
            }
            break;
            case R.id.tvPay://开通会员
                // The toast appears only when the pay button is focused and the user is not logged
                // in, and focus then moves to the login button. Otherwise the QR screen opens in
                // payment mode.
                if (tvPay.isFocused() && isLoggedOut()) {
                    ToastManager.INSTANCE.showToast("请您先登录！");
                    tvLoginStatus.requestFocus();
                } else
                    startQrCodeActivity(false);
                break;
            case R.id.tvUpdata://应用版本更新
                VersionUpdateManager.INSTANCE.checkVersion(false, this);
                break;
        }
    }

    // 退出登录
    private void showLogoutDialog() {
        // A new dialog is built on every click. logoutDialog keeps only the latest one, so
        // dismissLogoutDialog can close it.
        logoutDialog = new VipPromptDialog(this, new VipPromptDialog.VipPromptListener() {
            @Override
            public void onConfirm() {
                // 退出登录并清除token
                dismissLogoutDialog();
                // Setting the button text back to "登录" here also makes isLoggedOut return true on
                // the next click, before the token is cleared and the logout event is posted.
                showLoginState(false, null);
                CacheUtil.setToken("");
                EventUtil.postLoginOutEvent();
            }

            @Override
            public void onCancel() {
                dismissLogoutDialog();
            }
        });

        logoutDialog.show();
    }

    public void dismissLogoutDialog() {
        // With the null and isShowing checks, this runs without error before any dialog exists or
        // after one was already closed.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }

    // 打开二维码界面
    // 如果underLogin，则对应的是登录功能；否则为充值功能
    private void startQrCodeActivity(boolean underLogin) {
        // When the helper returns true, nothing is started. Otherwise the boolean extra tells the
        // QR screen its mode: true for login, false for payment.
        if (AppUtils.checkNetworkAndToast()) return;
        Intent intent = new Intent(this, QrCodeDisplayActivity.class);
        intent.putExtra("defaultType", underLogin);
        startActivity(intent);
    }

    // 当获取焦点
    @OnFocusChange({R.id.tvLoginStatus, R.id.tvUpdata})
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.tvLoginStatus:
                break;
            case R.id.tvUpdata:
                break;
        }
    }

    // 按钮文字不含“退出登录”时返回true，即当前处于未登录状态
    public boolean isLoggedOut() {
        // Example: the text "退出登录" contains the marker, so this returns false; the text "登录" does
        // not, so it returns true. The result depends entirely on the strings set in
        // showLoginState.
        return !tvLoginStatus.getText().toString().contains("退出登录");
    }

    public void showLoginState(boolean logState, UserInfo user) {
        // 如果相应的widget还没被创建，则直接忽略此事件
        if (loginStatusDes == null || tvLoginStatus == null || ivUserIcon == null
                || tvUserName == null || tvDate == null || tvVipDes == null) return;
        loginStatusDes.setText(logState ? "状态：已登录" : "状态：未登录");
        tvLoginStatus.setText(logState ? "退出登录" : "登录");
        ivUserIcon.setVisibility(logState ? View.VISIBLE : View.GONE);
        tvUserName.setVisibility(logState ? View.VISIBLE : View.GONE);
        tvDate.setVisibility(logState ? View.VISIBLE : View.GONE);
        tvVipDes.setVisibility(logState ? View.VISIBLE : View.GONE);
        // If logState is true but user is null, the labels and visibility switch to logged in,
        // while the avatar, name and date keep their earlier values.
        if (logState && user != null) {
            Glide.with(this)
                    .load(user.getAvatar())
                    .into(ivUserIcon);
            tvUserName.setText(user.getName());
            tvDate.setText("到期时间：" + user.getExpireTime());
            // Only member status 2 shows as an active membership. Any other number reads as not a
            // member.
            tvVipDes.setText(user.getMemberStatus() == 2 ? "已开通会员" : "未开通会员");
        }
    }

    // 获取用户信息
    private void loadUserInfo() {
        // Only a non-null success result updates the screen, and a null content leaves the current
        // state unchanged. onUnLogin resets the screen to logged out.
        userInfoLoader.getUserInfo("https://api.tvreader.example/api/member/getInfo", new OnResponseWithLogin<UserInfo>() {
            @Override public void onSucceed(UserInfo content, int code) {
                if(content != null) {
                    showLoginState(true, content);
                }
            }
            @Override public void onUnLogin() {
                // 请求失败时显示未登录状态
                showLoginState(false, null);
            }
        });
    }
    
    // 刷新用户信息
    private void refreshUserInfo() {
        // Sends the same request with the same handling as loadUserInfo, and is reached from the
        // two event handlers below.
        userInfoLoader.getUserInfo("https://api.tvreader.example/api/member/getInfo", new OnResponseWithLogin<UserInfo>() {
            @Override public void onSucceed(UserInfo content, int code) {
                if(content != null) {
                    showLoginState(true, content);
                }
            }
            @Override public void onUnLogin() {
                showLoginState(false, null);
            }
        });
    }
    
    // EventBus事件处理方法
    public void onEventMainThread(LoginFinishedEvent event) {
        // 收到事件时重新获取用户信息
        refreshUserInfo();
    }
    
    // EventBus事件处理方法
    public void onEventMainThread(PayFinishedEvent event) {
        // 收到事件时重新获取用户信息
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消EventBus注册
        EventBus.getDefault().unregister(this);
    }
}
