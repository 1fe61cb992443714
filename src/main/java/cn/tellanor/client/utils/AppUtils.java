/*
 * Static helpers for the app: formatting a millisecond timestamp as "yyyy-MM-dd HH:mm" in the
 * default time zone, picking a cache directory path, testing strings for emptiness, and reading
 * the running package's version code and name from the PackageManager. Other classes here send the
 * version code to servers as "ver", and the update classes append a file name to the cache path to
 * build the download target.
 */
package cn.tellanor.client.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class AppUtils
{
    /**
     * 格式化日期
     */
    public static String formatTime(long time)
    {
        // The formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * 获取缓存目录
     */
    public static String getCacheDirPath(Context context)
    {
        String cachePath = null;
        try
        {
            // If getExternalCacheDir returns null, the NullPointerException is caught below and
            // the internal cache directory is used instead.
            if (isExternalStorageMounted()){
                cachePath = context.getExternalCacheDir().getAbsolutePath();
            }else{
                cachePath = context.getCacheDir().getAbsolutePath();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    private static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断字符串是否非空
     */
    public static boolean isNotEmpty(String str)
    {
        // Whitespace counts as content, e.g. " " returns true.
        return str != null && !"".equals(str);
    }

    /**
     * 获取当前版本码
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context)
    {
        // Stays -1 when the package lookup fails.
        int version = -1;
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionCode;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取当前版本名
     *
     * @return 当前应用的版本名
     */
    public static String getVersionName(Context context)
    {
        // Stays empty when the package lookup fails.
        String version = "";
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionName;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version;
    }
}
