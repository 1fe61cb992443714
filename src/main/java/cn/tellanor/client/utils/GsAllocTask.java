/*
 * Background job started by GsAllocator.startAllocation: it runs the blocking allocation, then
 * either notifies the launch listener or posts a failure report to the UI thread, and in both
 * cases hides the loading dialog.
 */
package cn.tellanor.client.utils;

import cn.tellanor.client.activities.GameActivity;

class GsAllocTask
        implements Runnable
{
    final GsAllocator allocator;
    final int forceNewGs;
    final TellanorAlertDialog progress;

    GsAllocTask(GsAllocator allocator, int forceNewGs, TellanorAlertDialog loading)
    {
        this.allocator = allocator;
        this.forceNewGs = forceNewGs;
        progress = loading;
    }

    @Override
    public void run()
    {
        if (allocator.allocateGs(forceNewGs) == 0)
        {
            if (GameActivity.m_GameInfo.is_leftover == 1) {
                allocator.gsListener.ConnectNewGs();
            } else {
                allocator.gsListener.StartGame();
            }
        }
        else {
            allocator.activity.runOnUiThread(new ReportGsFailTask(this));
        }

        progress.hideWithAnimation();
    }
}
