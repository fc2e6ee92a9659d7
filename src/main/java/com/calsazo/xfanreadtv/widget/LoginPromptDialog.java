/*
 * Builds a centered prompt dialog, a third of the screen in each direction, holding a message plus
 * confirm and cancel text buttons whose clicks reach an UpdatePromptListener. initDialog inflates
 * widget_dialog_video, then finds the views before setupFocusColors and setClickListeners run,
 * since both use them. A focused button turns yellow and an unfocused one gray. The dialog cannot
 * be cancelled, so it closes only through dismiss.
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

import app.util.DisplayUtils;

import com.calsazo.xfanreadtv.R;

/**
 * 提示Dialog
 */

public class LoginPromptDialog implements View.OnClickListener {

    private static final float defaultHeight = 48f;

    private Dialog dialog;
    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;
    private UpdatePromptListener listener;

    public LoginPromptDialog(Context context, UpdatePromptListener listener){
        this.listener = listener;
        dialog = new Dialog(context, R.style.dialog_normal);
        initDialog(context);
    }

    private void initDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_video, null);
        setDialogView(dialogView);
        setDialogSize();
        findViews(dialogView);
        setupFocusColors();
        setClickListeners();
    }

    private void setDialogView(View dialogView) {
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
    }

    private void setDialogSize() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: a 1920 by 1080 screen gives a 640 by 360 window.
        attributes.width = DisplayUtils.getScreenWidth() / 3;
        attributes.height = DisplayUtils.getScreenHeight() / 3;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
    }

    private void findViews(View dialogView) {
        contentText = (TextView) dialogView.findViewById(R.id.tv_update_prompt_content);
        confirmButton = (TextView) dialogView.findViewById(R.id.tv_update_prompt_confirm);
        cancelButton = (TextView) dialogView.findViewById(R.id.tv_update_prompt_cancel);


    }

    private void setupFocusColors() {
        // Colors change only on focus changes, so a button keeps its layout color until it first
        // gains or loses focus.
        confirmButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmButton.setTextColor(Color.YELLOW);
                } else {
                    confirmButton.setTextColor(Color.GRAY);
                }
            }
        });
        cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancelButton.setTextColor(Color.YELLOW);
                } else {
                    cancelButton.setTextColor(Color.GRAY);
                }
            }
        });
    }

    private void setClickListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void show(){
        if (dialog != null){
            dialog.show();
        }
    }

    public void dismiss(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        if (dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    public void setContentText(String content){
        // Null or empty content keeps whatever text the layout or an earlier call set.
        if (content != null && content.length() > 0){
            if (contentText != null){
                contentText.setText(content);
            }
        }
    }

    public void setConfirmText(String confirm){
        // Unlike setContentText, null or empty input is not ignored: this button falls back to 确定,
        // and setCancelText falls back to 取消.
        if (confirm != null && confirm.length() > 0){
            if (confirmButton != null){
                confirmButton.setText(confirm);
            }
        }else {
            if (confirmButton != null){
                confirmButton.setText("确定");
            }
        }
    }

    public void setCancelText(String cancel){
        if (cancel != null && cancel.length() > 0){
            if (cancelButton != null){
                cancelButton.setText(cancel);
            }
        }else {
            if (cancelButton != null){
                cancelButton.setText("取消");
            }
        }
    }



    @Override
    public void onClick(View v) {
        // Both listener methods run without dismissing the dialog; with no listener, a click does
        // nothing.
        if (v.getId() == R.id.tv_update_prompt_confirm && listener != null){
            listener.onConfirm();
        }else if (v.getId() == R.id.tv_update_prompt_cancel && listener != null){
            listener.onCancel();
        }
    }
    public interface UpdatePromptListener{

        void onConfirm();

        void onCancel();
    }
}
