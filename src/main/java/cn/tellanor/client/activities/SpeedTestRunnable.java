/*
 * Runnable started by ServerVerifyCallback that runs the welcome activity's latency test against
 * the verified region's speed-test address and port, with the fixed arguments 5 and 3000.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;

class SpeedTestRunnable implements Runnable {
    final ServerVerifyCallback callback;
    final ServerEntity entity;

    SpeedTestRunnable(ServerVerifyCallback callback, ServerEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void run() {
        callback.activity.testServerLatency(entity.getSpeed_test_addr(),
                entity.getSpeed_test_port(), 5, 3000);
    }
}
