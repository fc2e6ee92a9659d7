/*
 * Enum singleton that tracks live activities in a static stack and a foreground flag. Activities
 * push and pop themselves in creation order, so the last element is the top screen. The pop
 * helpers finish activities from the top downward. resumed and paused toggle the visibility flag.
 * moveToFront either fires the package launcher intent when the stack is empty, or restarts the
 * top activity's class when the app is not visible. All state is static and set when the enum
 * loads, which needs XApp's context to be ready by then.
 */
package com.calsazo.xfanreadtv.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calsazo.xfanreadtv.XApp;

import java.util.Stack;

/**
 * Activity 管理类
 */
public enum ActivityManager {

    INSTANCE;

    /**
     * This is read once at class load. If XApp.getAppContext returned null here, the static block
     * below would throw and the enum would fail to initialise.
     */
    private static Context context = XApp.getAppContext();

    /* 用来存放activity */
    private static Stack<Activity> stack = new Stack<Activity>();
    /* 是否在前台显示 */
    private static boolean isActivityVisible = false;
    /* 第一个界面的 intent */
    private static Intent launcherIntent;
    /* 用于将最后启动的Activity显示到最前面 */
    private static Intent frontIntent;

    static {
        // frontIntent is built first so its flags are fixed before any moveTaskToFront call.
        // launcherIntent is null if the package has no launcher activity.
        initFrontIntent();
        launcherIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public boolean isActivityVisible() {
        return isActivityVisible;
    }

    public void resumed() {
        isActivityVisible = true;
    }

    public void paused() {
        isActivityVisible = false;
    }

    public void reset() {
        isActivityVisible = false;
        popAll();
    }

    public void push(Activity activity) {
        stack.add(activity);
    }

    public void pop(Activity activity) {
        // Null or untracked activities are ignored, so a second pop of the same activity has no
        // effect.
        if (activity != null && stack.contains(activity)) {
            stack.remove(activity);
        }
    }

    public Activity getTopOne() {
        return stack.size() > 0 ? stack.lastElement() : null;
    }

    /**
     * 关闭tar 上面的所有界面
     */
    public void popAboves(Class tar) {
        if (tar == null)
            return;
        Activity top = getTopOne();
        // Finishes and pops from the top until an activity of exactly class tar is on top. If no
        // such activity is in the stack, every activity is finished and the stack ends empty.
        while (top != null && !top.getClass().equals(tar)) {
            top.finish();
            pop(top);
            top = getTopOne();
        }

    }

    /**
     * 是否存在该界面
     */
    public boolean checkIfExist(Class<?> tar) {
        for (int index = stack.size() - 1; index >= 0; index--) {
            // Classes are compared by name, so a subclass of tar does not count as a match.
            if (stack.get(index).getClass().getName().equals(tar.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Behaves like popAboves, but only once a tar activity is known to be in the stack. When tar
     * is absent, nothing is finished.
     */
    public void checkIfExistDel(Class<?> tar) {
        for (int index = stack.size() - 1; index >= 0; index--) {
            if (stack.get(index).getClass().getName().equals(tar.getName())) {
                if (tar == null) return;
                Activity top = getTopOne();
                while (top != null && !top.getClass().equals(tar)) {
                    top.finish();
                    pop(top);
                    top = getTopOne();
                }
                return;
            }
        }
    }

    /**
     * Finishes and pops only the top activity, and only when it is exactly of class tar. If the
     * match sits lower in the stack, nothing changes.
     */
    public void finishVip(Class<?> tar) {
        for (int index = stack.size() - 1; index >= 0; index--) {
            if (stack.get(index).getClass().getName().equals(tar.getName()) && tar != null) {
                Activity top = getTopOne();
                if (top == null || top.getClass().equals(tar)) {
                    top.finish();
                    pop(top);
                    return;
                }
            }
        }
    }


    /**
     * 将app 唤醒到前台
     */
    public void moveToFront() {

        if (getTopOne() == null) {
            launcher();

        } else {
            moveTaskToFront();
        }
    }

    /**
     * 开启activity栈 最底部的activity
     */
    public void launcher() {
        context.startActivity(launcherIntent);
    }

    /**
     * 将任务栈中的最上面的activity 显示到前台
     */
    public void moveTaskToFront() {

        Activity top = getTopOne();

        // Depends on resumed and paused being called, so that the flag reflects whether an
        // activity is in the foreground.
        if (top != null && !INSTANCE.isActivityVisible()) {
            frontIntent.setClass(context, top.getClass());
            context.startActivity(frontIntent);
        }
    }

    private static void initFrontIntent() {
        frontIntent = new Intent();
        // SINGLE_TOP reuses an existing top instance instead of stacking a copy. NEW_TASK is
        // needed because the start comes from the application context.
        frontIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 关闭所有的界面
     */
    private void popAll() {
        Activity top = getTopOne();
        // Each pass finishes the current top and removes it, then reads the new top, until the
        // stack is empty.
        while (top != null) {
            top.finish();
            pop(top);
            top = getTopOne();
        }
    }

}
