/*
 * Wraps a platform Dialog that shows an error message with confirm and cancel text buttons. The
 * constructor inflates widget_dialog_error, sizes the window to half the screen, looks up the
 * three text views and routes both button clicks to this object's onClick. onClick then calls the
 * matching ErrorDialogListener method. While a button is focused its text grows from 20 to 22 sp,
 * which marks the TV focus.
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

/**
 * 错误提示Dialog
 */

public class ErrorDialog implements View.OnClickListener {

    private static final float defaultHeight = 48f;

    private Context context;
    private Dialog dialog;
    private TextView errorText;
    private TextView confirmButton;
    private TextView cancelButton;
    private ErrorDialogListener listener;

    public ErrorDialog(Context context, ErrorDialogListener listener){
        this.listener = listener;
        this.context = context;
        // The dialog_normal style is applied here; initDialog must follow because every step in it
        // works on this dialog.
        dialog = new Dialog(context, R.style.dialog_normal);
        initDialog(context);
    }

    private void initDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_error, null);
        setDialogView(dialogView);
        setDialogSize();
        findViews(dialogView);
        setClickListeners();
    }

    private void setDialogView(View dialogView) {
        dialog.setContentView(dialogView);
        // The back key cancels the dialog, while a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void setDialogSize() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: on a 1920 by 1080 screen the window becomes 960 by 540, centered.
        attributes.width = DisplayUtils.getScreenWidth() / 2;
        attributes.height = DisplayUtils.getScreenHeight() / 2;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
    }

    private void findViews(View dialogView) {
        errorText = (TextView) dialogView.findViewById(R.id.tvErrorInfo);
        // The confirm and cancel views use the update-prompt ids, which onClick compares against.
        confirmButton = (TextView) dialogView.findViewById(R.id.tv_update_prompt_confirm);
        cancelButton = (TextView) dialogView.findViewById(R.id.tv_update_prompt_cancel);

        confirmButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmButton.setTextSize(22);
                } else {
                    confirmButton.setTextSize(20);
                }
            }
        });
        cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancelButton.setTextSize(22);
                } else {
                    cancelButton.setTextSize(20);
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

    public void setErrorInfo(String errorInfo){
        // Null or empty text keeps the current message. R.string.txt_error is used as a format
        // pattern that receives errorInfo as its one argument.
        if (errorInfo != null && errorInfo.length() > 0){
            if (errorText != null){
                String reportError = context.getResources().getString(R.string.txt_error);
                errorText.setText(String.format(reportError, errorInfo));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks do not dismiss the dialog, so the listener has to call dismiss. With no listener,
        // a click does nothing.
        if (v.getId() == R.id.tv_update_prompt_confirm && listener != null){
            listener.onConfirm();
        }else if (v.getId() == R.id.tv_update_prompt_cancel && listener != null){
            listener.onCancel();
        }
    }
    public interface ErrorDialogListener{

        void onConfirm();

        void onCancel();
    }
}
