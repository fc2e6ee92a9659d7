/*
 * Shows a loading dialog with an animated image and a message text. create builds the dialog with
 * the MyProgressDialog style and stores it in the static current. The other methods read current
 * instead of this, so they act on the most recently created dialog.
 */
package com.calsazo.xfanreadtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.xfanreadtv.R;

public class ProgressDialog extends Dialog {

    private static ProgressDialog current;
    private Context context = null;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog create(Context context) {
        // Any exception here is printed and swallowed. The method still returns current, which is
        // the new dialog if the constructor succeeded, and otherwise the previous dialog or null.
        try {
            current = new ProgressDialog(context, R.style.MyProgressDialog);
            current.setContentView(R.layout.progressdialog);
            current.getWindow().getAttributes().gravity = Gravity.CENTER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return current;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (current == null)
                return;
            // The toast_logo background must be an AnimationDrawable; otherwise the cast fails and
            // the exception is only printed. The animation is started whenever the window gains or
            // loses focus.
            ImageView imageView = (ImageView) current.findViewById(R.id.toast_logo);
            // 先获取AnimationDrawable
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ProgressDialog withMessage(String msg) {
        return current;
    }

    public ProgressDialog setMessage(String msg) {
        // Sets the text on current's toast_text view, so calling this on another instance still
        // changes the latest dialog.
        TextView tv = (TextView) current.findViewById(R.id.toast_text);
        if (tv != null) {
            tv.setText(msg);
        }
        return current;
    }
}
