/*
 * Stops the running game and, on success, tears down the MediaCodec video decoder and the audio
 * player held in GameActivity's static fields, then clears the stopping flag.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.Logger;

class StopGameRunnable implements Runnable {
    final GameActivity activity;

    StopGameRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ret = activity.stopGame(0);
        // A non-zero code is only logged, and the decoder, the player and stopping_game are left
        // as they are.
        if (ret != 0) {
            Logger.error(GameActivity.AppName, "stop game failed. code:" + ret);
        } else {
            Logger.info(GameActivity.AppName, "stop game succeeded. ");
            if (GameActivity.m_GameInfo.use_mediacodec) {
                if(GameActivity.m_VDecoder != null) {

                    GameActivity.m_VDecoder.stop();
                    GameActivity.m_VDecoder.release();
                    // Nulling the field also ends VideoDecodeRunnable's loop, which needs a
                    // non-null decoder.
                    GameActivity.m_VDecoder = null;
                }
            }
            Logger.info(GameActivity.AppName, "video decoder stopped. ");
            if (GameActivity.m_AudioPlayer != null) {
                GameActivity.m_AudioPlayer.stop();
                GameActivity.m_AudioPlayer.release();
                GameActivity.m_AudioPlayer = null;
            }
            Logger.info(GameActivity.AppName, "audio player stopped. ");
            // The flag is cleared only after both players have been released.
            GameActivity.stopping_game = false;
        }
    }
}
