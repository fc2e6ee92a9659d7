/*
 * Shows a centred loading dialog with an animated image and a message. createDialog builds each
 * instance and stores it in a shared static field. When the window's focus changes, the frame
 * animation on the image background starts, and setMessage and setTitile return the stored
 * instance so calls can be chained.
 */
package com.calsazo.xfanreadtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.xfanreadtv.R;

public class MyProgressDialog extends Dialog {
    private Context context = null;
    /**
     * Shared by all instances, and each createDialog call replaces it; the instance methods below
     * read this field, not this.
     */
    private static MyProgressDialog customProgressDialog = null;

    public MyProgressDialog(Context context) {
        super(context);
        this.context = context;

    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static MyProgressDialog createDialog(Context context) {
        try {
            customProgressDialog = new MyProgressDialog(context, R.style.MyProgressDialog);

            customProgressDialog.setContentView(R.layout.progressdialog);
            customProgressDialog.getWindow().getAttributes().gravity =  Gravity.CENTER;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (customProgressDialog == null) {
                return;
            }

            // Any failure here, such as a background that is not an AnimationDrawable, is caught
            // below and only printed.
            ImageView loadingImageView = (ImageView) customProgressDialog
                    .findViewById(R.id.toast_logo);
            // 获取ImageView上的动画背景
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
                    .getBackground();
            // 开始动画
            animationDrawable.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标题不做设置，直接返回当前对话框
     */
    public MyProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    /**
     * setMessage 提示内容
     */
    public MyProgressDialog setMessage(String strMessage) {
        // createDialog must have run first, because the lookup goes through the static instance.
        TextView tvMsg = (TextView) customProgressDialog
                .findViewById(R.id.toast_text);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }
}
