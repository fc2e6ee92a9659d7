/*
 * Shows a non-cancelable two-button update prompt sized to a third of the screen each way, with
 * its title, content and both button labels taken from an UpdatePromptEntity. The constructor runs
 * the setup chain once: inflate, attach, size the window, look up the views, then bind the texts
 * and clicks. bindViews also attaches focus listeners that enlarge whichever button holds D-pad
 * focus. Confirm and cancel taps are forwarded to the UpdatePromptListener, and closing the dialog
 * is left to the caller through dismiss().
 */
package com.calsazo.xfanreadtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.DisplayUtils;

import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.XApp;
import com.calsazo.xfanreadtv.model.bean.UpdatePromptEntity;

public class UpdatePromptDialog implements View.OnClickListener {

    private static final float defaultSize = 48F;

    private Dialog dialog;

    private TextView titleView;
    private TextView contentView;
    private TextView subContentView;
    private TextView confirmView;
    private TextView cancelView;

    private UpdatePromptListener listener;

    public UpdatePromptDialog(Context context, UpdatePromptEntity entity,
                              UpdatePromptListener listener) {
        this.listener = listener;
        // The listener may be null; both buttons check for that.
        dialog = new Dialog(context, R.style.dialog_normal);
        initDialog(context, entity);
    }

    private void initDialog(Context context, UpdatePromptEntity entity) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the window size set in configureWindow, not the root's
        // XML params, decides the size.
        View dialogView = inflater.inflate(R.layout.widget_dialog_update_prompt, null);

        setupDialog(dialogView);
        configureWindow();
        bindViews(dialogView);
        bindEntity(entity);
    }

    private void setupDialog(View dialogView) {
        dialog.setContentView(dialogView);
        // The back key and outside touches do not close it, so the user must pick a button and the
        // caller must call dismiss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void configureWindow() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A 1280x720 screen gives 1280/3 = 426 (truncated) by 720/3 = 240.
        params.width = DisplayUtils.getScreenWidth() / 3;
        params.height = DisplayUtils.getScreenHeight() / 3;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    private void bindViews(View dialogView) {
        titleView = dialogView.findViewById(R.id.tv_update_prompt_title);
        contentView = dialogView.findViewById(R.id.tv_update_prompt_content);
        subContentView = dialogView.findViewById(R.id.tv_update_prompt_subcontent);
        confirmView = dialogView.findViewById(R.id.tv_update_prompt_confirm);
        cancelView = dialogView.findViewById(R.id.tv_update_prompt_cancel);

        // setTextSize(float) takes scaled pixels, so the focused button grows from 20 to 22 sp and
        // shrinks back when focus moves away.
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

        // Cancel gets the same focus sizing, so both buttons behave alike as focus moves between
        // them.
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
     * A null entity returns before any text is set, leaving the layout's own texts.
     */
    private void bindEntity(UpdatePromptEntity entity) {
        if (entity == null) {
            return;
        }

        String title = entity.getTitle();
        String content = entity.getContent();
        String cancel = entity.getCancel();
        String ok = entity.getOk();

        // TextUtils.isEmpty covers both null and "", so an absent field keeps the layout's default
        // text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
        }
        if (!TextUtils.isEmpty(ok)) {
            confirmView.setText(ok);
        }

        // Both buttons route into this class's onClick, which tells them apart by view id.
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

    @Override
    public void onClick(View v) {
        // Only the two bound ids are acted on, and with a null listener either tap does nothing.
        if (v.getId() == R.id.tv_update_prompt_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if(v.getId() == R.id.tv_update_prompt_cancel && listener != null){
            listener.onCancel();
        }
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel for positive values: 15dp at density 1.5 gives 22.5 + 0.5 =
        // 23.0, cast to 23.
        return (int) (dp * XApp.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each method corresponds to one button; neither is called by dismiss().
     */
    public interface UpdatePromptListener {
        void onConfirm();

        void onCancel();
    }
}
