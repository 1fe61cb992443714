/*
 * Response callback for the failure report sent by ReportGsFailTask; it ignores the reply.
 */
package cn.tellanor.client.utils;

class ReportCallback
        implements ResponseCallback
{
    final ReportGsFailTask reporter;

    ReportCallback(ReportGsFailTask task)
    {
        reporter = task;
    }

    @Override
    public void onResponse(String response) {}
}
