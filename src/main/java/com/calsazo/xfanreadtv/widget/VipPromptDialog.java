/*
 * Shows a two-button VIP prompt sized to a third of the screen each way. Its only changeable text
 * is the content line, set through setContent after construction. Unlike the update dialogs it can
 * be cancelled with the back key, though outside touches are still ignored. The constructor
 * inflates, sizes the window, looks up the views with focus-size listeners, then wires the clicks.
 * Taps go to the VipPromptListener, while show, dismiss and isShowing let the caller manage the
 * dialog's lifetime.
 */
package com.calsazo.xfanreadtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.DisplayUtils;

import com.calsazo.xfanreadtv.R;

public class VipPromptDialog implements View.OnClickListener {

    private static final float defaultSize = 48F;

    private Dialog dialog;

    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    private VipPromptListener listener;

    public VipPromptDialog(Context context, VipPromptListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.dialog_normal);
        initDialog(context);
    }

    private void initDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.widget_dialog_vip_prompt, null);

        setupDialog(dialogView);
        configureWindow();
        bindViews(dialogView);
        bindClicks();
    }

    private void setupDialog(View dialogView) {
        dialog.setContentView(dialogView);
        // The back key cancels the dialog directly, without calling the listener's onCancel;
        // outside touches do nothing.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void configureWindow() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division: a 1920x1080 screen gives a 640 by 360 window, centred by the gravity
        // below.
        params.width = DisplayUtils.getScreenWidth() / 3;
        params.height = DisplayUtils.getScreenHeight() / 3;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    private void bindViews(View dialogView) {
        // These ids are the update prompt's, so the VIP layout must declare views with the same
        // ids; otherwise findViewById returns null and the listener calls below throw a
        // NullPointerException.
        contentView = dialogView.findViewById(R.id.tv_update_prompt_content);
        confirmView = dialogView.findViewById(R.id.tv_update_prompt_confirm);
        cancelView = dialogView.findViewById(R.id.tv_update_prompt_cancel);

        // Focused buttons grow from 20 to 22 sp (setTextSize takes scaled pixels) and shrink back
        // when focus leaves.
        confirmView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmView.setTextSize(22);
                } else {
                    confirmView.setTextSize(20);
                }
            }
        });

        cancelView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancelView.setTextSize(22);
                } else {
                    cancelView.setTextSize(20);
                }
            }
        });
    }

    /**
     * Must run after bindViews, which assigns the two button fields used here.
     */
    private void bindClicks(){
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns false rather than throwing when no dialog exists, so callers can check it before
     * calling show again.
     */
    public boolean isShowing(){
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Null or empty content is ignored and the previous text stays; contentView is bound in the
     * constructor, so this works before or after show.
     */
    public void setContent(String content){
        if(content != null && content.length() > 0 && contentView != null){
            contentView.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // This dialog is neither shown nor dismissed here; that is left to the listener.
        if (v.getId() == R.id.tv_update_prompt_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if(v.getId() == R.id.tv_update_prompt_cancel && listener != null){
            listener.onCancel();
        }
    }

    /**
     * onCancel comes only from the cancel button, never from a back-key cancel.
     */
    public interface VipPromptListener {
        void onConfirm();
        void onCancel();
    }
}
