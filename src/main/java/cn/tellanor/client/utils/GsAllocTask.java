package cn.tellanor.client.utils;

import cn.tellanor.client.activities.GameActivity;

class GsAllocTask
        implements Runnable
{
    final GsAllocator allocator;
    final int mode;
    final TellanorAlertDialog progress;

    GsAllocTask(GsAllocator allocator, int mode, TellanorAlertDialog loading)
    {
        this.allocator = allocator;
        this.mode = mode;
        progress = loading;
    }

    @Override
    public void run()
    {
        if (allocator.allocateGs(mode) == 0)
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
