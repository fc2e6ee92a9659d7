/*
 * Builds a modal, non-cancelable update dialog sized to a third of the screen each way, with its
 * texts filled from an UpdateForceEntity. The constructor runs the whole setup chain once:
 * inflate, attach as content, size the window, look up the views, then bind the entity texts and
 * the confirm click. After that the caller switches the view state itself. showDownloading
 * replaces the button with the progress area, setProgress updates it, and showConfirm brings the
 * button back. Confirm taps go only to the ForceUpdateListener; nothing in this class dismisses
 * the dialog except dismiss().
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DisplayUtils;

import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.XApp;
import com.calsazo.xfanreadtv.model.bean.UpdateForceEntity;

import java.util.Locale;

public class UpdateForceDialog implements View.OnClickListener {

    private static final float defaultSize = 48F;

    private Dialog dialog;

    private TextView titleView;
    private TextView contentView;
    private TextView subContentView;
    private TextView confirmView;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    private ForceUpdateListener listener;

    /**
     * The listener may be null; onClick checks before calling it.
     */
    public UpdateForceDialog(Context context, UpdateForceEntity entity,
    ForceUpdateListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.dialog_normal);
        initDialog(context, entity);
    }

    /**
     * The order matters: bindEntity writes into views that bindViews looks up, and setupDialog
     * attaches the content before configureWindow sizes the window.
     */
    private void initDialog(Context context, UpdateForceEntity entity) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the root's XML layout params are ignored, so the size set in
        // configureWindow decides the dialog's size.
        View dialogView = inflater.inflate(R.layout.widget_dialog_update_force, null);

        setupDialog(dialogView);
        configureWindow();
        bindViews(dialogView);
        bindEntity(entity);
    }

    private void setupDialog(View dialogView) {
        dialog.setContentView(dialogView);
        // Neither the back key nor an outside touch closes it, so only dismiss() removes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void configureWindow() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division of the screen size: on 1920x1080 this gives a 640 by 360 window,
        // centred by the gravity below.
        params.width = DisplayUtils.getScreenWidth() / 3;
        params.height = DisplayUtils.getScreenHeight() / 3;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    private void bindViews(View dialogView) {
        titleView = dialogView.findViewById(R.id.tv_update_force_title);
        contentView = dialogView.findViewById(R.id.tv_update_force_content);
        subContentView = dialogView.findViewById(R.id.tv_update_force_subcontent);
        confirmView = dialogView.findViewById(R.id.tv_update_force_confirm);
        progressLayout = dialogView.findViewById(R.id.layout_update_force_progress);
        progressBar = dialogView.findViewById(R.id.pb_update_force);
        progressText = dialogView.findViewById(R.id.tv_update_force_progress);
    }

    private void bindEntity(UpdateForceEntity entity) {
        // A null entity returns before any text is set, leaving the layout's own texts.
        if (entity == null) {
            return;
        }

        String title = entity.getTitle();
        String content = entity.getContent();
        String subContent = entity.getSubContent();
        String buttonText = entity.getButtonText();

        // TextUtils.isEmpty treats null and "" alike, so a missing field keeps the layout's
        // default text instead of blanking it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(subContent)) {
            subContentView.setText(subContent);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            confirmView.setText(buttonText);
        }

        confirmView.setOnClickListener(this);

    }

    /**
     * Hides the confirm button while the progress area shows, and resets only the label to 0%; the
     * bar keeps whatever progress it last had.
     */
    public void showDownloading() {
        confirmView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText("已下载0%");
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Locale.US keeps ASCII digits whatever the device locale, and %% prints a literal percent
        // sign, so 45 ends the label with "45%".
        progressText.setText(String.format(Locale.US, "已下载%d%%", progress));
    }

    /**
     * Reverses showDownloading so the confirm button is visible and can be pressed again.
     */
    public void showConfirm() {
        confirmView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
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
        if (v.getId() == R.id.tv_update_force_confirm) {
            if (listener != null) {
                listener.onForceUpdateConfirm();
            }
        }
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 15dp at
        // density 1.5 is 22.5, plus 0.5 is 23.0, cast to 23.
        return (int) (dp * XApp.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The dialog's only outbound callback, fired on each confirm tap.
     */
    public interface ForceUpdateListener {
        void onForceUpdateConfirm();
    }
}
