/*
 * Output loop for the MediaCodec video decoder: it drains decoded frames and renders them until
 * MediaCodec is off, the game is stopping or the decoder field is cleared, as StopGameRunnable
 * does.
 */
package cn.tellanor.client.activities;

import android.media.MediaCodec;

import cn.tellanor.client.utils.Logger;

class VideoDecodeRunnable implements Runnable {
    final GameActivity activity;

    VideoDecodeRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (GameActivity.m_GameInfo.use_mediacodec&& !GameActivity.stopping_game && GameActivity.m_VDecoder != null) {
            try {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // The timeout is in microseconds, so each call waits at most 100 ms for a frame.
                int oIndex = GameActivity.m_VDecoder.dequeueOutputBuffer(bufferInfo, 100000);
                if (oIndex >= 0) {
                    // Each rendered frame lowers the activity's frame cache count by one, and
                    // passing true renders the buffer to the decoder's output surface.
                    activity.m_videoFrameCache--;
                    GameActivity.m_VDecoder.releaseOutputBuffer(oIndex, true);
                } else if (oIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Logger.debug("GameActivity",
                            "INFO_OUTPUT_BUFFERS_CHANGED");
                } else if (oIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Logger.debug("GameActivity",
                            "New format "
                                    + GameActivity.m_VDecoder.getOutputFormat());
                } else if (oIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    try {
                        // Pauses one millisecond before asking again when no frame was ready.
                        Thread.sleep(1);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                } else {
                    continue;
                }
            } catch (IllegalStateException e) {
                // MediaCodec throws IllegalStateException when it is used after stop or release,
                // so the loop ends here instead of retrying.
                Logger.warn(GameActivity.AppName, "video decode exception: " + e.toString());
                break;
            }
        }
    }
}
