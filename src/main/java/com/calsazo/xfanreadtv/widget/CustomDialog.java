/*
 * Builds a non-cancelable dialog with a message and two text buttons, confirm and cancel. The
 * constructor inflates the layout and sizes the window to a third of the screen. It then finds the
 * three text views, adds a focus highlight to both buttons and routes their clicks through onClick
 * to the listener. Clicking a button does not close the dialog, so the caller closes it through
 * dismiss().
 */
package com.calsazo.xfanreadtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calsazo.xfanreadtv.R;
import app.util.DisplayUtils;

public class CustomDialog implements View.OnClickListener {
    private static final float MARGIN_HORIZONTAL = 48;
    private Dialog dialog;
    private TextView contentTextView;
    private TextView confirmTextView;
    private TextView cancelTextView;
    /**
     * May be null, in which case clicks on either button do nothing.
     */
    private OnConfirmClickPromptListener listener;

    /**
     * 对话框点击回调接口
     */
    public interface OnConfirmClickPromptListener {
        /**
         * Called from onClick for the confirm view; the dialog stays open unless the
         * implementation dismisses it.
         */
        void onConfirmClickPrompt();
        void onCancelClickPrompt();
    }

    /**
     * 构造对话框
     *
     * @param context 上下文
     * @param listener    确认点击事件
     */
    public CustomDialog(Context context, OnConfirmClickPromptListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.dialog_normal);

        // Must run after the Dialog is created, because each init step uses the dialog field.
        init(context);
    }

    /**
     * 初始化对话框
     *
     * @param context 上下文
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_dialog_video, null);

        initDialog(view);
        setDialogAttrs();
        // findView has to come before setListener and setData, which use the text view fields it
        // assigns.
        findView(view);
        setListener();
        setData();
    }

    /**
     * 初始化对话框
     *
     * @param view 对话框
     */
    private void initDialog(View view) {
        dialog.setContentView(view);
        // The back key no longer closes the dialog, so only dismiss() or a listener callback can
        // end it.
        dialog.setCancelable(false);
    }

    /**
     * 设置对话框属性
     */
    private void setDialogAttrs() {
        Window dialogWindow;
        WindowManager.LayoutParams layoutParams;

        dialogWindow = dialog.getWindow();
        layoutParams = dialogWindow.getAttributes();

        // Integer division, so a 1920x1080 screen gives a 640x360 window.
        layoutParams.width = DisplayUtils.getScreenWidth() / 3;
        layoutParams.height = DisplayUtils.getScreenHeight() / 3 ;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * 查找控件
     *
     */
    private void findView(View view) {
        contentTextView = (TextView) view.findViewById(R.id.tv_update_prompt_content);
        confirmTextView = (TextView) view.findViewById(R.id.tv_update_prompt_confirm);
        cancelTextView = (TextView) view.findViewById(R.id.tv_update_prompt_cancel);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        confirmTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The confirm button turns yellow while focused and gray otherwise, so the focused
                // button stands out.
                if (hasFocus) {
                    confirmTextView.setTextColor(Color.YELLOW);
                } else {
                    confirmTextView.setTextColor(Color.GRAY);
                }
            }
        });
        cancelTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The cancel button uses the same yellow and gray focus colours as confirm.
                if (hasFocus) {
                    cancelTextView.setTextColor(Color.YELLOW);
                } else {
                    cancelTextView.setTextColor(Color.GRAY);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // This object handles clicks for both buttons, and onClick tells them apart by view id.
        confirmTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    /**
     * 显示对话框
     */
    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * 对话框是否打开
     *
     * @return true: 开启; false: 关闭
     */
    public boolean isShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    public void setContent(String content){
        // A null or empty string leaves the current text unchanged, which is the layout's text if
        // setContent has not been called.
        if(content != null && content.length() > 0 && contentTextView != null){
            contentTextView.setText(content);
        }
    }

    /**
     * 设置确认内容
     *
     * @param confirm 确认文案
     */
    public void setConfirmText(String confirm){
        // A null or empty label falls back to "确定", while setContent keeps its old text in that
        // case.
        if(confirm != null && confirm.length() > 0 && confirmTextView != null){
            confirmTextView.setText(confirm);
        }
        else if(confirmTextView != null) {
            confirmTextView.setText("确定");
        }
    }

    /**
     * 设置取消内容
     *
     * @param cancel 取消文案
     */
    public void setCancelText(String cancel){
        // A null or empty label falls back to "取消".
        if(cancel != null && cancel.length() > 0 && cancelTextView != null){
            cancelTextView.setText(cancel);
        }
        else if(cancelTextView != null){
            cancelTextView.setText("取消");
        }
    }

    /**
     * 实现点击事件回调
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_update_prompt_confirm && listener != null){
            listener.onConfirmClickPrompt();
        } else if (v.getId() == R.id.tv_update_prompt_cancel && listener != null) {
            listener.onCancelClickPrompt();
        }
    }

}
