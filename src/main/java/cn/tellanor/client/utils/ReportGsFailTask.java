/*
 * Posted to the UI thread by GsAllocTask when allocation fails. It sends a "gsmfail" report with
 * the device id and the GSM IP held in m_GameInfo to the API URL, and ignores the response.
 */
package cn.tellanor.client.utils;

import cn.tellanor.client.activities.GameActivity;

import net.tsz.afinal.http.AjaxParams;

class ReportGsFailTask
  implements Runnable
{
  final GsAllocTask task;
  
  ReportGsFailTask(GsAllocTask allocTask)
  {
    task = allocTask;
  }
  
  @Override
  public void run()
  {
    AjaxParams params = new AjaxParams();
    params.put("deviceid", UserSession.getInstance(task.allocator.activity).getDeviceId());
    params.put("type", "gsmfail");
    params.put("gsmip", GameActivity.m_GameInfo.gsm_ip);
    params.put("gsmid", "1");
    params.put("m", "Anony");
    params.put("a", "report");
    new HttpRequestTask(task.allocator.activity, ConStantUrl.getInstance(task.allocator.activity).getApiUrl(), params, false, new ReportCallback(this)).execute(new String[0]);
  }
}
