/*
 * Checks the server for a newer client version and downloads it. checkVersion sends a request
 * whose reply VersionResponseHandler parses; that handler either reports through UpdateCallback or
 * shows a dialog whose update button leads back to downloadApk. The static downloader, versionTask
 * and downloadPath are shared by all instances. So a second check is ignored while one is running,
 * and downloadApk does nothing while a downloader exists.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.tellanor.client.activities.UpdateActivity;
import cn.tellanor.qipo10.R;

import java.text.NumberFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 自动检测更新
 */
public class UpdateManager
{
    /**
     * Set on the first download; while it is non-null, later downloadApk calls return without
     * starting another.
     */
    static FinalHttp downloader;

    Context context;
    TellanorAlertDialog updateDialog;
    UpdateCallback callback;
    NumberFormat numberFormat;
    // 新版本名称
     String latestVersionName = "";
    //版本信息缓存
    DataCache versionStore;

    /**
     * Shared so a checkVersion made while one is running is ignored.
     */
    private static HttpRequestTask versionTask;

    /**
     * Target file: the cache directory plus the URL's last segment, slash included.
     */
    static String downloadPath;

    public UpdateManager(Context context, UpdateCallback callback)
    {
        this.context = context;
        this.callback = callback;
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        versionStore =   new DataCache(this.context, "version_data");
    }

    /**
     * 启动更新
     */
    public void startUpdate(String url)
    {
        showUpdatePrompt(url, "");
    }

    /**
     * 显示更新提示信息并开始下载
     */
    public void showUpdatePrompt(String url, String version)
    {
        String uri = url.substring(url.lastIndexOf("/"));
        downloadPath = AppUtils.getCacheDirPath(context) + uri;

        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("new_version", version);
        // show_name is false only for an empty version, which is what startUpdate passes.
        intent.putExtra("show_name", !"".equals(version));
        context.startActivity(intent);
        downloadApk(url);
    }

    /**
     * 检测版本
     */
    public void checkVersion(boolean checkUpdateOnly)
    {
        /**
         * 请求获取版本信息url
         */
        if (versionTask != null && versionTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            // Only a RUNNING request makes this a no-op; a finished or pending one is replaced.
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("pid", ClientHelper.getChannel(context));
        params.put("ver", AppUtils.getVersionCode(context) + "");
        params.put("a", "client_ver");
        params.put("m", "Anony");
        // The flag passed is the inverse of checkUpdateOnly, and the handler gets checkUpdateOnly
        // to skip the no-update toast.
        versionTask = new HttpRequestTask(context, ConStantUrl.getInstance(context).getApiUrl(),
                params, !checkUpdateOnly,
                context.getString(R.string.loading), new VersionResponseHandler(this, checkUpdateOnly));
        versionTask.execute();
    }

    /**
     * 下载Apk
     */
    public void downloadApk(String url)
    {
        if (downloader == null)
        {
            String uri = url.substring(url.lastIndexOf("/"));
            downloadPath = AppUtils.getCacheDirPath(context) + uri;
            // Clears the earlier sticky result, so a receiver registered later does not get the
            // old outcome.
            context.removeStickyBroadcast(new Intent("tellanor.update.download.result")); // 上次下载的结果
            downloader = new FinalHttp();
            downloader.download(url, downloadPath, new DownloadCallback(this, url));
        }
    }
}
