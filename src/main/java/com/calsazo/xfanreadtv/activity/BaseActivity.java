/*
 * Shared base for the app's screens. Each instance is pushed onto the ActivityManager stack on
 * create, reports resume and pause, and is popped on destroy. It also keeps the screen on and
 * gives a two-press back-to-exit that clears the stack and ends the process.
 */
package com.calsazo.xfanreadtv.activity;

import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.calsazo.xfanreadtv.lib.ActivityManager;
import com.calsazo.xfanreadtv.lib.ToastManager;

import com.calsazo.xfanreadtv.R;

public class BaseActivity extends AppCompatActivity {

  /**
   * Time of the last back press that showed the exit hint; 0 until the first one.
   */
  private long lastBackPressTime;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityManager.INSTANCE.push(this);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  protected void onResume() {
    super.onResume();
    ActivityManager.INSTANCE.resumed();
  }

  @Override
  protected void onPause() {
    ActivityManager.INSTANCE.paused();
    super.onPause();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ActivityManager.INSTANCE.pop(this);
  }

  public void handleBackPress() {
    // Because the field starts at 0, the first press always shows the hint. A second press within
    // 2000 ms exits, for example a press at 11500 after one at 10000; a press at 12500 only shows
    // the hint again.
    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
      ToastManager.INSTANCE.showToast(String.format("再按一次退出%s", getString(R.string.app_name)));
      lastBackPressTime = System.currentTimeMillis();
    } else {
      exitApp();
    }
  }

  public void exitApp() {
    // The manager's stack is cleared before the process is killed.
    ActivityManager.INSTANCE.reset();
    Process.killProcess(Process.myPid());
    System.exit(0);
  }

}
