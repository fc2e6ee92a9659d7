/*
 * Home screen with a row of tab labels above a content area and a user-icon button. Focusing a
 * label calls selectTab, which detaches the shown fragment and attaches or adds the one for that
 * index, each tagged by its index. D-pad down from a label marks it selected and leaves only that
 * label focusable, so focus returns to it from the content. The user icon is filled through
 * CoreModel at start and refreshed by login and logout events from EventBus, registered in
 * onCreate and unregistered in onDestroy.
 */
package com.calsazo.xfanreadtv.activity;

import com.calsazo.xfanreadtv.utils.CacheUtil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.xfanreadtv.model.event.LoginOutEvent;
import com.calsazo.xfanreadtv.model.event.LoginFinishedEvent;
import com.calsazo.xfanreadtv.model.CoreModel;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.calsazo.xfanreadtv.callback.OnResponseWithLogin;

import com.calsazo.xfanreadtv.lib.VersionUpdateManager;

import com.cn.tv_focusborder.FocusBorder;
import com.calsazo.xfanreadtv.AppConstants;
import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.fragment.BaseFragment;
import com.calsazo.xfanreadtv.fragment.CollectFragment;
import com.calsazo.xfanreadtv.fragment.HistoryFragment;
import com.calsazo.xfanreadtv.fragment.Tab1Fragment;
import com.calsazo.xfanreadtv.fragment.Tab2AddFragment;
import com.calsazo.xfanreadtv.fragment.Tab2Fragment;
import com.calsazo.xfanreadtv.fragment.Tab3Fragment;
import com.calsazo.xfanreadtv.fragment.Tab4Fragment;
import com.calsazo.xfanreadtv.model.bean.UserInfo;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;

import java.util.List;

public class MainActivity extends BaseActivity implements BaseFragment.FocusProvider {

  @BindView(R.id.userIcon) RelativeLayout userIcon;
  @BindView(R.id.tvStatusDes) TextView tvStatusDes;
  @BindView(R.id.ivUserIcon) ImageView ivUserIcon;
  /**
   * List order sets the tab indices: tv1 to tv6 are 0 to 5 and tv2add is 6, matching the order of
   * fragmentClassNames.
   */
  @BindViews({ R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv2add })
  List<TextView> tvs;

  /**
   * Used only by updateTabFocusable, whose loop covers indices 0 to 5.
   */
  private static final int TAB_COUNT = 6;
  /**
   * -1 means no tab has been shown yet, so the first selectTab call never hits its same-tab early
   * return.
   */
  private int selectedTab = -1;
  private Fragment currentFragment;
  /**
   * Index i here is the fragment for tab i; the same index, as a string, is the fragment's tag in
   * loadFragment.
   */
  private final String[] fragmentClassNames = new String[] {
    Tab1Fragment.class.getName(), Tab2Fragment.class.getName(), Tab3Fragment.class.getName(),
    Tab4Fragment.class.getName(), HistoryFragment.class.getName(), CollectFragment.class.getName(),
    Tab2AddFragment.class.getName()
  };

  private CoreModel apiClient;
  private FocusBorder focusBorder;
  /**
   * When true, D-pad down is swallowed on tabs 4 and 5 in dispatchKeyEvent.
   */
  private boolean keyNavEnabled = true;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    EventBus.getDefault().register(this);
    ButterKnife.bind(this);

    CacheUtil.setFirstInstall(false);
    apiClient = new CoreModel();
    // 设置焦点框
    if (focusBorder == null) {
      // Built only once, when no border exists yet; fragments get it through getFocusBorder.
      focusBorder = new FocusBorder.Builder()
        .withDefaults()
        .borderColor(R.color.white)
        .borderWidth(1, 2)
        .shadowColor(R.color.white)
        .shadowWidth(1, 16)
        .build(this);
    }

    // Must follow ButterKnife.bind. Focusing tv1 fires onFocusChange, which calls selectTab(0) and
    // shows the first fragment.
    focusTab(0);
    loadUserInfo();

    VersionUpdateManager.INSTANCE.checkVersion(true, this);
  }

  @OnClick(R.id.userIcon) public void onClick(View view) {
    // When the check returns true, the user screen is not opened.
    if (AppUtils.checkNetworkAndToast()) return;
    startActivity(new Intent(this, UserInfoActivity.class));
  }

  @OnFocusChange({
          R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.userIcon, R.id.tv2add
  })
  public void onFocusChange(View view, boolean hasFocus) {
    switch (view.getId()) {
      case R.id.tv1:
        if (hasFocus) {
          selectTab(0);
          // Only the first tab makes the user icon focusable again, after dispatchKeyEvent or this
          // method's callers have turned it off.
          setUserIconFocusable(true);
        }
        break;
      case R.id.tv2:
        if (hasFocus) {
          selectTab(1);
        }
        break;
      case R.id.tv3:
        if (hasFocus) {
          selectTab(2);
        }
        break;
      case R.id.tv4:
        if (hasFocus) {
          selectTab(3);
        }
        break;
      case R.id.tv5:
        if (hasFocus) {
          selectTab(4);
        }
        break;
      case R.id.tv6:
        if (hasFocus) {
          selectTab(5);
        }
        break;
      case R.id.tv2add:
        if (hasFocus) {
          selectTab(6);
        }
        break;
      // The status text grows from 14 to 16 while the icon holds focus.
      case R.id.userIcon:
        if (hasFocus) {
          tvStatusDes.setTextSize(16);
        } else {
          tvStatusDes.setTextSize(14);
        }
    }
  }

  public void selectTab(int index) {
    // Clears the selected state on the tab being entered, which D-pad down had set.
    deselectTab(index);

    // All labels become focusable again, undoing updateTabFocusable, so focus can move along the
    // row.
    setTabsFocusable(true);

    if (index == selectedTab) return;

    // The old fragment is detached, not removed, so loadFragment can find it later by tag and
    // reattach it.
    if (currentFragment != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.detach(currentFragment);
      transaction.commit();
    }

    loadFragment(index);
    selectedTab = index;
  }

  /**
   * Focus triggers onFocusChange, which then selects the tab.
   */
  public void focusTab(int index) {
    if (tvs != null) tvs.get(index).requestFocus();
  }

  public void switchTab(int index) {
    if (tvs != null) {
      // Reads tvs at selectedTab, so a tab must already have been selected.
      tvs.get(selectedTab).setSelected(false);
      setTabsFocusable(true);
      tvs.get(index).requestFocus();
    }
  }

  public void deselectTab(int index) {
    if (tvs != null) tvs.get(index).setSelected(false);
  }

  public void setUserIconFocusable(boolean focusable) {
    if (userIcon != null) {
      userIcon.setFocusable(focusable);
    }
  }

  /**
   * Of the first TAB_COUNT labels, only the selected one stays focusable, so moving focus up from
   * the content lands on it.
   */
  public void updateTabFocusable() {
    if (tvs != null) {
      for (int i = 0; i < TAB_COUNT; i++) {
        tvs.get(i).setFocusable(i == selectedTab);
      }
    }
  }

  public void setTabsFocusable(boolean focusable) {
    if (tvs != null) {
      for (TextView tv : tvs) {
        if (tv != null) tv.setFocusable(focusable);
      }
    }
  }

  public void focusUserIcon() {
    if (tvs != null && userIcon != null) {
      userIcon.setFocusable(true);
      userIcon.requestFocus();

      // Tab 0 loses the selected state that D-pad down may have set.
      tvs.get(0).setSelected(false);
    }
  }

  /**
   * Shows either the avatar or the status text, never both; the icon is loaded only when logged
   * in.
   */
  public void updateUserInfo(boolean isLogin, String icon) {
    if (tvStatusDes != null && ivUserIcon != null) {
      tvStatusDes.setVisibility(isLogin ? View.GONE : View.VISIBLE);
      ivUserIcon.setVisibility(isLogin ? View.VISIBLE : View.GONE);
      if (isLogin) {
        Glide.with(this).load(icon).into(ivUserIcon);
      }
    }
  }

  public void loadUserInfo() {
    apiClient.getUserInfo(AppConstants.MEMBER_INFO_URL, new OnResponseWithLogin<UserInfo>() {
      @Override public void onSucceed(UserInfo userInfo, int resultCode) {
        // A null user info leaves the header as it was.
        if (userInfo != null) {
          updateUserInfo(true, userInfo.getAvatar());
        }
      }

      @Override public void onUnLogin() {
        updateUserInfo(false, "");
      }
    });
  }

  @Override public FocusBorder getFocusBorder() {
    return focusBorder;
  }

  private void loadFragment(int index) {
    // Negative indices fall back to tab 0.
    if (index < 0) index = 0;

    // Tags are index strings, for example "2" for tab 2, so a tab shown before is reattached, not
    // created again.
    currentFragment = getSupportFragmentManager().findFragmentByTag(index + "");
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    if (currentFragment == null) {
      currentFragment = Fragment.instantiate(this, fragmentClassNames[index]);
      transaction.add(R.id.content, currentFragment, String.valueOf(index));
    } else {
      transaction.attach(currentFragment);
    }
    transaction.commit();
  }

  public void setKeyNavEnabled(boolean enabled) {
    keyNavEnabled = enabled;
  }

  public boolean isKeyNavEnabled() {
    return keyNavEnabled;
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
      // Nothing lies below the user icon, so the key is consumed.
      if (userIcon != null && userIcon.isFocused()) {
        return true;
      }
      if (tvs != null && userIcon != null && tvs.get(selectedTab).isFocused()) {
        // On tabs 4 and 5 the key is swallowed while key navigation is enabled, so focus stays on
        // the label.
        if ((selectedTab == 4 || selectedTab == 5) && isKeyNavEnabled()) {
          return true;
        }
        // Otherwise the label is marked selected and made the only focusable tab, and the icon is
        // made unfocusable. The normal dispatch then moves focus down into the content.
        tvs.get(selectedTab).setSelected(true);
        updateTabFocusable();
        userIcon.setFocusable(false);
      }
    }

    return super.dispatchKeyEvent(event);
  }

  /**
   * EventBus calls onEventMainThread methods on the main thread; after a login the header is
   * fetched again.
   */
  public void onEventMainThread(LoginFinishedEvent event) {
    loadUserInfo();
  }

  public void onEventMainThread(LoginOutEvent event) {
    updateUserInfo(false, "");
  }

  @Override
  public void onBackPressed() {
    handleBackPress();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregistered after super, to match the registration made in onCreate.
    EventBus.getDefault().unregister(this);
  }
}
