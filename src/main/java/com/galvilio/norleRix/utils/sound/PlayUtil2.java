/*
 * Plays one audio source through a single MediaPlayer. setSource stores the path; play then sets
 * the music stream, the data source and the listeners, and prepares synchronously. When
 * preparation finishes, the prepared callback runs and playback then starts; the completion
 * callback runs when playback ends.
 */
package com.galvilio.norleRix.utils.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.galvilio.norleRix.utils.LogUtil;

import java.io.IOException;

public class PlayUtil2 {
    private MediaPlayer player = new MediaPlayer();
    private String strSource;//播放源
    private OnCompleteListener onCompleteListener;
    private OnPreparedListener onPreparedListener;
    /**
     * 设置播放源
     *
     * @param strSource
     */
    public void setSource(String strSource) {
        if (player == null) {
            return;
        }
        // Only stored here; the player reads it when play is next called.
        this.strSource = strSource;
    }


    /**
     * 释放
     */
    public void release() {
        // Stops, resets and releases in that order; a released MediaPlayer cannot be used again.
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
        }
    }

    /**
     * 设置回调
     */
    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /**
     * 开始播放
     */
    public void play() {
        if (player == null) {
            return;
        }
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(strSource);
            player.setOnCompletionListener((mp) -> {
                if (onCompleteListener != null)
                    onCompleteListener.onComplete();
            });

            player.setOnPreparedListener((mp) ->{
                if (onPreparedListener != null)
                    onPreparedListener.onPrepared();
                // Playback starts only after the listener has run.
                mp.start();

            });

            player.setOnErrorListener((mp, what, extra) -> {
                LogUtil.INSTANCE.log("PlayUtil2  ","what:"+what+"  extra:"+extra);
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the completion listener.
                return false;
            });
            // Blocks until the source is ready; an IOException from setDataSource or prepare is
            // logged and swallowed.
            player.prepare();

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.INSTANCE.log("PlayUtil2",e.getMessage());
        }
    }


    public interface OnCompleteListener {
        void onComplete();
    }
    public interface OnPreparedListener {
        void onPrepared();
    }


}
