/*
 * Callback that ClientHelper.bindPushAlias registers on the push manager. When its method is
 * called, it logs three values read from that manager under the labels in the format string.
 */
package cn.tellanor.client.utils;

final class PushRegisterCallback implements com.umeng.message.a_2 {
    final com.umeng.message.i pushManager;

    PushRegisterCallback(com.umeng.message.i pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void a(String str) {
        Logger.log("这里是回调......"
                + String.format("enabled:%s  isRegistered:%s  DeviceToken:%s",
                pushManager.b(), pushManager.p(),
                pushManager.q()));
    }
}
