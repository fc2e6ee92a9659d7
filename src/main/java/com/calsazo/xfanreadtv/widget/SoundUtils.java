/*
 * Plays the system key-click sound for a view, but only if that view has sound effects enabled;
 * the AudioManager is taken from the view's context.
 */
package com.calsazo.xfanreadtv.widget;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

public class SoundUtils {

    /**
     * 播放点击音效
     * */
    public static void playClickSound(View view) {
        //如果该控件可发声，播放点击声音提示
        if (view.isSoundEffectsEnabled()) {
            AudioManager am = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
            am.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
