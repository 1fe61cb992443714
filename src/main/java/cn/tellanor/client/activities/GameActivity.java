/*
 * Runs one streamed game session. loadConfig settles a client type and decoder preferences into
 * the static m_GameInfo, onCreate loads the matching native libraries and calls initClient, and
 * ConnectGS then starts the game through the native startGame. Native status codes arrive through
 * MsgFromC and become messages posted to the static m_UIHandler. surfaceChanged initialises
 * rendering and, when use_mediacodec is set, creates the video MediaCodec that onVideoDecode
 * feeds; it also sets mIsStarted, which the key, touch and joystick paths check before sending
 * input. Keys, touch, hover, Android joystick motion and exdeviceservice events are folded into
 * the shared KeyMapper.gamePads slots and the on-screen mVButtons state, then sent out through
 * onGamePadEvent, onKeyEvent and the mouse natives. exitGame, guarded by the static stopping_game
 * flag, ends the session from onPause or onDestroy.
 */
package cn.tellanor.client.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.adapters.ListDialogAdapter;
import cn.tellanor.client.adapters.UserListAdapter;
import cn.tellanor.client.entity.GamePadInfo;
import cn.tellanor.client.games.GameInfo;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ExpandableMenuView;
import cn.tellanor.client.utils.GamepadKeyListener;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ListViewUtils;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.StyledDialog;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.client.view.GamePadView;
import cn.tellanor.client.view.JoystickView;
import cn.tellanor.qipo10.R;

import com.yunos.tv.exdeviceservice.amouse.AMouseEvent;
import com.yunos.tv.exdeviceservice.client.EXDevice;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;
import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;
import com.yunos.tv.exdeviceservice.keyboard.CombKeyEvent;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;
import com.yunos.tv.exdeviceservice.sensor.MSensorEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * The activity is the SurfaceHolder callback for the video surface, the hover listener that turns
 * pointer hover into native mouse moves, and the GamePadView key listener. The onAMouse,
 * onEXDevice, onJMotion, onDKey, onMSensor, onCombKey, onSuccess and onFailed overrides answer the
 * exdeviceservice client interfaces it implements.
 */
@SuppressLint("NewApi")
public class GameActivity extends GameBaseActivity implements SurfaceHolder.Callback, View.OnHoverListener,
        GamePadView.GamePadKeyListener, com.yunos.tv.exdeviceservice.client.d, com.yunos.tv.exdeviceservice.client.e,
        com.yunos.tv.exdeviceservice.client.f, com.yunos.tv.exdeviceservice.client.g,
        com.yunos.tv.exdeviceservice.client.h, com.yunos.tv.exdeviceservice.client.i {

    static {
        // Every native method declared below lives in libclientcore, so it is loaded in the static
        // initializer. That happens before any instance exists and before any native call can run,
        // including the static GetCodecList that loadConfig uses.
        Logger.info("", "loading libclientcore.so");
        System.loadLibrary("clientcore");
    }

    public static GameInfo GAMEINFO;

    public static String AppName = "Tellanor";
    public static Context mContext;
    static TextView mCurrentCoin;
    public static UserSession mMyUser;
    /**
     * Shared static session settings. loadConfig, setDefintion, the volume keys and MsgFromC write
     * into it, and startGame receives the whole object. Values such as gameType, game_id, price,
     * payment_type and the three bitrates are only read in this file, so they must already hold
     * the session's values when this activity starts.
     */
    public static GlobalInfo m_GameInfo = new GlobalInfo();
    /**
     * Static so that handleUIRequest can reach it from native callbacks. Each onCreate replaces it
     * with a handler for the new instance, and any request made while it is null is dropped.
     */
    private static ActivityCallback m_UIHandler = null;
    /**
     * Holds why the session is ending, or is empty when no reason is known yet. MsgFromC fills it
     * from login failures and stop reasons, and exitGame(true) fills it with the manual-exit text.
     * The io_disconnected case checks it to decide whether the disconnect itself needs message 13.
     */
    private static String mLeaveGSMsg = "";
    static MediaCodec m_VDecoder = null;
    private static MediaCodec m_ADecoder = null;
    static AudioTrack m_AudioPlayer = null;
    /**
     * Static, so the guard is shared across instances. exitGame sets it before starting
     * StopGameRunnable, which makes later calls skip the stop, and both decode callbacks return at
     * once while it is true.
     */
    public static boolean stopping_game = false;
    private ImageView mGamePadButtonImage;
    private static RelativeLayout mLoadingLayout;
    TextView mAnyKeyEnter;
    private Animation mAlphaAnim;
    RelativeLayout mBottomMessageLayout;
    private SurfaceView m_surfaceView;
    private boolean mIsStarted = false;
    TextView mGameNameTv;
    private int mDiaplayPostion;
    private Thread mTimerThread;
    TextView mDisplayTv;
    RelativeLayout mGamePadLayout;
    TextView mGameOnlineNumTv;
    ListDialogAdapter mListDialogAdapter;
    private UserListAdapter mUserListAdapter;
    private ListView mUserListView;
    private ListView mLeftDialogLv;
    LinearLayout mLeftLayout;
    private List<Dialog> mDialogList;
    private HttpRequestTask mNetDataTask;
    private boolean mIsFullScreen = true;
    StyledDialog mLeftTellanorDialog;
    private View mLeftDialogView;
    TextView mHelpTv;
    Animation mHelpAnim;
    private FrameLayout mGamePadControlLayout;
    private ExpandableMenuView mTellanorDialogContentView;
    private TextView mDialogGameNameTv;
    private TextView mPlayerTv;
    /**
     * Passed to ClientHelper.deviceLoginRequest in onDestroy and then zeroed there.
     */
    static int mInsertCoin = 0;
    private LinearLayout mProgressLayout;
    private FinalBitmap mFinalBitmap;
    /**
     * Preference key whose false value records that loadConfig has already seeded the decoder
     * preferences.
     */
    public static String FIRSTRUN = "first_run_20141226";
    private SharedPreferences mSharedPreferences;
    /**
     * Labels from definition_array, indexed by mDiaplayPostion. setDefintion maps index 0, 1 and 2
     * to the low, mid and high bitrates, and any other index to mid.
     */
    private String[] mDisplayArray;
    private TextView mLoadTextView;
    private String[] mTipsArray;
    private ImageView mPressKeyImg;
    private Animation mPressKeyAnim;
    /**
     * Milliseconds that must pass between two coin inserts triggered by the gamepad combination in
     * handleGamePad, so a combination that stays held does not charge again and again.
     */
    private static final int MIN_INSERT_COIN_INTERVAL = 2000;
    TellanorAlertDialog mInputDialog;
    TellanorAlertDialog mOpenTaoBaoUrlDialog;
    TellanorAlertDialog mShowGamdPadDialog;

    /**
     * Monitor used only for the timed wait in onTouchEvent. Nothing in this class notifies it, so
     * each wait runs the full TOUCH_SLEEP_TIME.
     */
    private Object m_TouchSleepObject = new Object();
    private final int TOUCH_SLEEP_TIME = 30;
    /**
     * Screen pixels per video pixel, set in onCreate from the display metrics; touch and hover
     * coordinates are divided by it. Example: a 1920-pixel-wide screen with video_width 1280 gives
     * 1.5, so a touch at x 960 is sent as 640.
     */
    private float m_TouchScaleX = 1;
    private float m_TouchScaleY = 1;
    private long lastInsertCoinTime = 0;
    /**
     * Volume step, in percentage points, for the volume keys in handleKey.
     */
    private final static int VOLUME_GRAIN = 5;
    /**
     * Time of the last forced 1000 ms rumble in Vibration(int, int, int). A new one needs more
     * than 1100 ms to have passed since this time.
     */
    private long mHugeVibTime = 0;

    /**
     * Counts the frames that onVideoDecode queues into the video decoder; surfaceChanged resets it
     * when it creates a new decoder.
     */
    int m_videoFrameCache = 0;

    /**
     * CoinHandler receives message 0 when MsgFromC sees a successful coin result. HelpAnimHandler
     * receives the delayed message 0 that setFullScreen schedules 10 seconds after it starts the
     * help animation.
     */
    Handler changeUIhaHandler = new CoinHandler(this);
    Handler clearAnimHandler = new HelpAnimHandler(this);

    /**
     * Runs CountdownRunnable on its own thread; initLoad starts it only when payment_type is 0.
     */
    private void CountDown() {
        mTimerThread = new Thread(new CountdownRunnable(this));
        mTimerThread.start();
    }

    /**
     * Native bridge into libclientcore. GetCodecList is static so that loadConfig can query
     * decoders without an instance; the other methods act on the session that initClient and
     * startGame set up.
     */
    public static native String GetCodecList(int sdk_version, String pkgname);
    public native void onKeyEvent(int keycode, int action);
    public native int setVideoWindow(int w, int h, int sw, int sh);
    public native void onGamePadEvent(int usr_idx, int wButtons, int l2, int r2, int lx, int ly, int rx, int ry);
    public native void onStringInput(String str);
    public native void initRender(Surface surface, int width, int height);
    public native int initClient(String client, int mediacodec, int opensl, int ffmpeg, int disable_log, String package_name);
    public native int startGame(GlobalInfo info);
    public native int stopGame(int codec_reset_last_frame);
    public native int switchAVC(boolean mediacodec, boolean opensl, boolean ffmpeg);
    public native int resetVideoBitrate(int bitrate);

    public native void onMouseClick(int pos_x, int pos_y, int id, int status);
    public native void onMouseMove(int pos_x, int pos_y);
    public native void setVolume(float gain);
    public native int insertCoin(int userid, int price);

    public native String[] getPlayerList();
    protected void handleUIRequest(String s, int iMsg) {
        handleUIRequest(s, iMsg, 1);
    }

    /**
     * arg1 carries extra, which the two-argument overload sets to 1; the volume text and the
     * repeat io_disconnected text pass 0. The request is queued on the handler instead of touching
     * views, so callers such as MsgFromC never update the UI themselves.
     */
    protected void handleUIRequest(String s, int iMsg, int extra) {
        if (m_UIHandler != null) {
            Message m = m_UIHandler.obtainMessage(iMsg);
            m.obj = s;
            m.arg1 = extra;
            m_UIHandler.sendMessage(m);
        }
    }

    /**
     * Fills m_GameInfo from the set_xml preferences and the device, and returns the chosen
     * client_type. A null context returns an empty string and changes nothing. The numeric
     * preferences are stored as strings and parsed with Integer.valueOf, so they must hold decimal
     * integers.
     */
    public static String loadConfig(Context context) {
        if (context == null) return "";

        mMyUser = UserSession.getInstance(context);

        SharedPreferences sp = context.getSharedPreferences("set_xml", Context.MODE_PRIVATE);
        m_GameInfo.gsm_ip = sp.getString("perf_key_gsm_ip", "");
        m_GameInfo.sound_volume = Integer.valueOf(sp.getString("perf_key_sound_volume", "100"));

        String str_gsm_port = sp.getString("perf_key_gsm_port", "8080");
        // A stored but empty port would make Integer.valueOf throw, so it falls back to 8080, the
        // same as a missing key.
        if (str_gsm_port.isEmpty()) str_gsm_port = "8080";
        m_GameInfo.gsm_port = Integer.valueOf(str_gsm_port);
        m_GameInfo.h264_profile = Integer.valueOf(sp.getString("perf_key_h264_profile", "1"));
        m_GameInfo.game_fps = Integer.valueOf(sp.getString("perf_key_video_framerate", "30"));
        // The frame rate is clamped to 5..60, so a stored 90 becomes 60 and a stored 0 becomes 5.
        // The ffmpeg branch further down can still replace it.
        if (m_GameInfo.game_fps < 5) m_GameInfo.game_fps = 5;
        else if (m_GameInfo.game_fps > 60) m_GameInfo.game_fps = 60;

        m_GameInfo.uuid = mMyUser.getDeviceId();
        m_GameInfo.client_type = "";

        String model = android.os.Build.MODEL.toLowerCase();
        String hardware = android.os.Build.HARDWARE.toLowerCase();

        // The decoder-name check wins; the model and hardware strings are consulted only when it
        // finds nothing. Order matters in the chain that follows: "i71s" is tested before "i71"
        // because any model containing i71s also contains i71.
        m_GameInfo.client_type = judgeClientTypeByMediaCodec(context);
        if (m_GameInfo.client_type.isEmpty()) {
            if (model.contains("dm100") || model.contains("dm200"))
                m_GameInfo.client_type = "stb_damai";
            else if (model.contains("b-303"))
                m_GameInfo.client_type = "stb_baidu303";
            else if (model.contains("mibox1s"))
                m_GameInfo.client_type = "stb_xiaomi1s";
            else if (model.contains("mibox2"))
                m_GameInfo.client_type = "stb_xiaomi2";
            else if (model.contains("i71s"))
                m_GameInfo.client_type = "stb_i71s";
            else if (model.contains("i71"))
                m_GameInfo.client_type = "stb_i71";
            else if (model.contains("mibox_icntv"))
                m_GameInfo.client_type = "stb_xiaomi";
            else if (model.contains("shield") || (model.contains("mi 3") && hardware.contains("pisces")) || (model.contains("mi pad") && hardware.contains("mocha"))) {
                m_GameInfo.client_type = "stb_shield";
            } else if (model.contains("ec6106") || model.contains("ec6108") || model.contains("hi3716") || model.contains("hi3719"))
                m_GameInfo.client_type = "stb_haisi";
            else if (model.contains("godbox"))
                m_GameInfo.client_type = "stb_fenghuo";
            else if (model.contains("amlogic") || hardware.contains("amlogic")) {
                // When the model or hardware contains amlogic and the CPU has four or more cores,
                // the type becomes stb_amlogic_m8 only if the device model from UserSession
                // contains "rw"; otherwise client_type stays empty and later becomes unknown_.
                // With fewer cores the type is stb_leshi below API 17 and stb_amlogic_m6 from API
                // 17 on.
                if (ClientHelper.cpuCoreCount() >= 4) {
                    UserSession us = UserSession.getInstance(context);
                    String model_ = us.getDeviceModel();
                    if (model_.contains("rw")) {
                        m_GameInfo.client_type = "stb_amlogic_m8";
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                        m_GameInfo.client_type = "stb_leshi";
                    else
                        m_GameInfo.client_type = "stb_amlogic_m6";
                }

            } else if (model.contains("magicbox"))
                m_GameInfo.client_type = "stb_tianmaomohe";
        }

        if (m_GameInfo.client_type.equals("stb_shield")) {
            // The stb_shield type needs a decoder library matched to the API level. For API 16 to
            // 20, the right file is copied from the app's lib directory into the files directory
            // and loaded from there. Any other API level, or a missing files directory, clears
            // client_type, so the type falls through to the unknown_ name.
            String path = "/data/data/" + context.getPackageName() + "/lib/";
            String src_lib = null;
            File lib_dir = context.getFilesDir();
            if (lib_dir != null) {
                String dst_lib = lib_dir.getAbsolutePath() + "/libTegraH264HWDecode.so";

                if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                    src_lib = path + "libTegraH264HWDecode_Android4.4.so";
                } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    src_lib = path + "libTegraH264HWDecode_Android4.3.so";
                } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    src_lib = path + "libTegraH264HWDecode_Android4.2.so";
                } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    src_lib = path + "libTegraH264HWDecode_Android4.1.so";
                } else {
                    m_GameInfo.client_type = "";
                    Log.w("GameActivity", "stb_shield: not have the Decoder.so");
                }
                if (src_lib != null) {
                    try {
                        FileInputStream is = new FileInputStream(src_lib);
                        // append is false, so the file is truncated and each run replaces the
                        // previously copied library.
                        FileOutputStream os = new FileOutputStream(dst_lib, false);
                        int count = 0;
                        byte[] buffer = new byte[1024];
                        while ((count = is.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                        }
                        is.close();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.load(dst_lib);
                }
            } else {
                m_GameInfo.client_type = "";
                Log.w("GameActivity", "stb_shield: no files dir so drop the shield Decoder");
            }
        }
        if (m_GameInfo.client_type.isEmpty()) {
            // Every path ends with a non-empty client_type. An unmatched model "mi box" becomes
            // "unknown_mi_box", because the model was lowercased and its spaces become
            // underscores.
            m_GameInfo.client_type = "unknown_" + model.replace(' ', '_');
        }

        // On the first run only, the decoder preferences are seeded from client_type and FIRSTRUN
        // is then cleared, so choices the user makes later in settings are never overwritten.
        // stb_xiaomi2 is tested before the generic "stb_" branch, and stb_allwinner and
        // stb_rockchip are caught by the second branch, because all of them also contain "stb_".
        // Types such as chip_ti, chip_juli and unknown_ fall to the last branch.
        boolean first_run = sp.getBoolean(FIRSTRUN, true);
        if (first_run) {
            if (m_GameInfo.client_type.contains("stb_xiaomi2")) {
            	sp.edit().putBoolean("perf_key_use_mediacodec", false).commit();
                sp.edit().putBoolean("perf_key_use_ffmpeg", true).commit();
            }  else if (m_GameInfo.client_type.contains("stb_allwinner") ||
                    m_GameInfo.client_type.contains("stb_rockchip") ||
                    m_GameInfo.client_type.contains("chip_qcom") || 
                    m_GameInfo.client_type.contains("chip_intel") || 
                    m_GameInfo.client_type.contains("chip_samsung") || 
                    m_GameInfo.client_type.contains("chip_huawei_k3") || 
                    m_GameInfo.client_type.contains("chip_mtk") || 
                    m_GameInfo.client_type.contains("chip_mstar")) {
                sp.edit().putBoolean("perf_key_use_mediacodec", true).commit();
                sp.edit().putBoolean("perf_key_use_ffmpeg", false).commit();
            } else if (m_GameInfo.client_type.contains("stb_")) {
                sp.edit().putBoolean("perf_key_use_mediacodec", false).commit();
                sp.edit().putBoolean("perf_key_use_ffmpeg", false).commit();
            } else {
                sp.edit().putBoolean("perf_key_use_mediacodec", false).commit();
                sp.edit().putBoolean("perf_key_use_ffmpeg", true).commit();
            }

            m_GameInfo.use_mediacodec = sp.getBoolean("perf_key_use_mediacodec", false);
            m_GameInfo.use_ffmpeg = sp.getBoolean("perf_key_use_ffmpeg", false);
            m_GameInfo.use_audio_hard = sp.getBoolean("perf_key_use_audio_hard_decode", false);

            Logger.info(AppName, "UUID: " + m_GameInfo.uuid + " clientType: " + m_GameInfo.client_type +
                    " cpuCores: " + ClientHelper.cpuCoreCount() +
                    " model: " + model + " hardware: " + hardware +
                    " use_mediacodec: " + m_GameInfo.use_mediacodec +
                    " use_ffmpeg: " + m_GameInfo.use_ffmpeg +
                    " use_audio_hard: " + m_GameInfo.use_audio_hard);
            sp.edit().putBoolean(FIRSTRUN, false).commit();
        }
        // These reads apply on every run and pick up either the freshly seeded values or whatever
        // the user has stored since.
        m_GameInfo.use_mediacodec = sp.getBoolean("perf_key_use_mediacodec", false);
        m_GameInfo.use_ffmpeg = sp.getBoolean("perf_key_use_ffmpeg", false);
        m_GameInfo.use_audio_hard = sp.getBoolean("perf_key_use_audio_hard_decode", false);
        // With ffmpeg decoding, the stored frame rate is replaced by one based on core count and
        // gameType. Four or more cores give 30 for gameType 2 and 20 otherwise; fewer cores give
        // 20 and 10. gameType must already be in m_GameInfo before loadConfig runs for this to
        // pick the intended rate.
        if (m_GameInfo.use_ffmpeg) {
            if (ClientHelper.cpuCoreCount() >= 4) {
                if (m_GameInfo.gameType == 2) {
                    m_GameInfo.game_fps = 30;
                } else {
                    m_GameInfo.game_fps = 20;
                }
            } else {
                if (m_GameInfo.gameType == 2) {
                    m_GameInfo.game_fps = 20;
                } else {
                    m_GameInfo.game_fps = 10;
                }
            }
            Logger.info(AppName, "UUID: " + m_GameInfo.uuid +
                    " cpuCores: " + ClientHelper.cpuCoreCount() +
                    " gameType: " + m_GameInfo.gameType +
                    " game_fps: " + m_GameInfo.game_fps);
        }

        return m_GameInfo.client_type;
    }

    // 根据硬件解码器名称判断客户端类型
    private static String judgeClientTypeByMediaCodec(Context context) {
        // Returns "" when no known decoder is found, and checks nothing below API 14. From API 14
        // to 15, the lowercased list text from the native GetCodecList is tested against known
        // decoder names in a fixed order. From API 16 on, each MediaCodecList entry is checked in
        // list order and the first recognised name decides, so a device with two known decoders
        // gets the type of whichever is listed first.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return "";
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            String codecs = GetCodecList(android.os.Build.VERSION.SDK_INT, context.getPackageName());
            if (codecs.toLowerCase().contains("omx.nvidia.h264.decode"))
                return "stb_shield";
            if (codecs.toLowerCase().contains("omx.allwinner.video.decoder.avc"))
                return "stb_allwinner";
            if (codecs.toLowerCase().contains("omx.rk.video_decoder.avc"))
                return "stb_rockchip";
            if (codecs.toLowerCase().contains("omx.qcom.video.decoder.avc"))
                return "chip_qcom";
            if (codecs.toLowerCase().equals("omx.intel.videodecoder.avc"))
                return "chip_intel";
            if (codecs.toLowerCase().equals("omx.mtk.video.decoder.avc"))
                return "chip_mtk";
            if (codecs.toLowerCase().equals("omx.sec.avc.decoder") ||
                    codecs.toLowerCase().equals("omx.exynos.avc.decoder"))
                return "chip_samsung";
            if (codecs.toLowerCase().equals("omx.k3.video.decoder.avc"))
                return "chip_huawei_k3";
            if (codecs.toLowerCase().equals("omx.ms.avc.decoder"))
                return "chip_mstar";
            if (codecs.toLowerCase().equals("omx.ti.ducati1.video.h264e"))
                return "chip_ti";
            if (codecs.toLowerCase().equals("omx.action.video.decoder"))
                return "chip_juli";
            if (codecs.toLowerCase().equals("omx.hisi.video.decoder"))
                return "stb_haisi";
            return "";
        } else {
            Logger.warn("GameActivity", "use MediaCodecList to judge ClientType");
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i_loop = 0; i_loop < numCodecs; i_loop++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i_loop);
                Logger.warn("GameActivity", codecInfo.getName());
                if (codecInfo.getName().toLowerCase().equals("omx.nvidia.h264.decode"))
                    return "stb_shield";
                if (codecInfo.getName().toLowerCase().equals("omx.allwinner.video.decoder.avc"))
                    return "stb_allwinner";
                if (codecInfo.getName().toLowerCase().equals("omx.rk.video_decoder.avc"))
                    return "stb_rockchip";
                if (codecInfo.getName().toLowerCase().equals("omx.qcom.video.decoder.avc"))
                    return "chip_qcom";
                if (codecInfo.getName().toLowerCase().equals("omx.intel.videodecoder.avc"))
                    return "chip_intel";
                if (codecInfo.getName().toLowerCase().equals("omx.mtk.video.decoder.avc"))
                    return "chip_mtk";
                if (codecInfo.getName().toLowerCase().equals("omx.sec.avc.decoder") ||
                        codecInfo.getName().toLowerCase().equals("omx.exynos.avc.decoder"))
                    return "chip_samsung";
                if (codecInfo.getName().toLowerCase().equals("omx.k3.video.decoder.avc"))
                    return "chip_huawei_k3";
                if (codecInfo.getName().toLowerCase().equals("omx.ms.avc.decoder"))
                    return "chip_mstar";
                if (codecInfo.getName().toLowerCase().equals("omx.ti.ducati1.video.h264e"))
                    return "chip_ti";
                if (codecInfo.getName().toLowerCase().equals("omx.action.video.decoder"))
                    return "chip_juli";
                if (codecInfo.getName().toLowerCase().equals("omx.hisi.video.decoder"))
                    return "stb_haisi";
            }
            return "";
        }
    }

    /**
     * Shows the connecting status, then hands m_GameInfo to the native startGame. A nonzero result
     * stops the native side with stopGame(1) and posts the failure text as message 2. On success
     * only a log line is written; further progress arrives through MsgFromC.
     */
    public void ConnectGS() {
        handleUIRequest(mContext.getString(R.string.connect_gs), 0);

        Logger.error("ZQ", "starting game. connecting to " + m_GameInfo.gs_ip + ":" + m_GameInfo.gs_tcp_port + "...");
        Logger.debug("ZQ", "_______码率" + m_GameInfo.video_bitrate);

        int rc = 0;

        Logger.info("m_GameInfo==>" + m_GameInfo.toString());
        rc = startGame(m_GameInfo);
        if (rc != 0) {
            Logger.error(AppName, "start game failed. code:" + Integer.toString(rc));
            stopGame(1);
            handleUIRequest(getString(R.string.connect_fail), 2);
        } else {
            Logger.debug(AppName, "start game succeeded. ");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        com.umeng.a.a.a_2.a("7-GameActivity");

        // The handler is replaced before initClient or ConnectGS can produce status messages, so
        // those messages go to this instance.
        m_UIHandler = new ActivityCallback(this);
        setContentView(R.layout.game_activity);
        mMyUser = UserSession.getInstance(this);
        mFinalBitmap = FinalBitmap.create(GameActivity.this);
        mPlayerTv = (TextView) findViewById(R.id.textViewPlayer1);
        mAnyKeyEnter = (TextView) findViewById(R.id.any_key_enter);
        mBottomMessageLayout = (RelativeLayout) findViewById(R.id.load_layout_bk);
        mContext = this;
        mDialogList = new ArrayList<Dialog>();
        mCurrentCoin = (TextView) findViewById(R.id.textViewCoinCount);
        mDisplayTv = (TextView) findViewById(R.id.textViewVideoBitrate);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.loading);
        ImageView ivControl = (ImageView) findViewById(R.id.control_img);
        // Reads the static GameDetailActivity.gameDetail, which must already be set when this
        // activity starts.
        mFinalBitmap.display(ivControl, GameDetailActivity.gameDetail.getControl_pic());

        mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        mHelpAnim = AnimationUtils.loadAnimation(this, R.anim.user_center_alert);
        mGameNameTv = (TextView) findViewById(R.id.game_name_tv);
        mGameOnlineNumTv = (TextView) findViewById(R.id.game_online_num_tv);
        mHelpTv = (TextView) findViewById(R.id.textViewHelp);
        mLoadTextView = (TextView) findViewById(R.id.load_tips);

        mPressKeyImg = (ImageView) findViewById(R.id.press_key_image);
        initLoad();
        initDisplayStr();
        initInputDialog();
        initOnlineData();

        mLeftLayout = (LinearLayout) findViewById(R.id.left_layotu);
        mLeftLayout.getViewTreeObserver().addOnPreDrawListener(new LeftLayoutPreDrawListener(this));
        // The balance shown is the session's gift coins plus its bought coins. The coin result in
        // MsgFromC and the windowed branch of setFullScreen refresh it later.
        mCurrentCoin.setText(getString(R.string.residue) + (mMyUser.getGiftCoin() + mMyUser.getBoughtCoin()) + getString(R.string.money));
        Logger.debug("ZQ", getString(R.string.residue)
                + (mMyUser.getGiftCoin() + mMyUser.getBoughtCoin()));

        mUserListView = (ListView) findViewById(R.id.user_listview);

        // 用户列表
        mUserListAdapter = new UserListAdapter(GameActivity.this, mPlayerTv);
        mUserListView.setAdapter(mUserListAdapter);
        // 进入游戏 弹出框
        initDialog();

        // Cleared for each session, so the first io_disconnected without a recorded reason is
        // reported with message 13.
        mLeaveGSMsg = "";
        Logger.info("", "clear mLeaveGSMsg");

        loadConfig(this);

        // These set-top types need extra native libraries, loaded here before initClient. The m8
        // group (stb_amlogic_m8, stb_baidu303, stb_i71s) takes esplayer_m8 and the rest take
        // esplayer_m6. System.loadLibrary throws UnsatisfiedLinkError when a library is absent, so
        // adding a type to this list means shipping its libraries too.
        if (m_GameInfo.client_type.equals("stb_damai") || 
        	m_GameInfo.client_type.equals("stb_xiaomi1s") || 
        	m_GameInfo.client_type.equals("stb_i71") || 
        	m_GameInfo.client_type.equals("stb_i71s") || 
        	m_GameInfo.client_type.equals("stb_tianmaomohe") || 
        	m_GameInfo.client_type.equals("stb_amlogic_m6") || 
        	m_GameInfo.client_type.equals("stb_baidu303") ||
        	m_GameInfo.client_type.equals("stb_amlogic_m8")){
            Logger.info("", "loading libaacdec.so.");
            System.loadLibrary("aacdec");
            Logger.info("", "loading libsystemwriteservice.so.");
            System.loadLibrary("systemwriteservice");
            Logger.info("", "loading libamavutils.so.");
            System.loadLibrary("amavutils");
            if (m_GameInfo.client_type.equals("stb_amlogic_m8") || 
            	m_GameInfo.client_type.equals("stb_baidu303") ||
            	m_GameInfo.client_type.equals("stb_i71s")) {
                Logger.info("", "loading libesplayer_m8.so.");
                System.loadLibrary("esplayer_m8");
            } else {
                Logger.info("", "loading libesplayer_m6.so.");
                System.loadLibrary("esplayer_m6");
            }
        }

        int disable_log = (Logger.enabled ? 0 : 1);
        Logger.info("", "client_type: " + m_GameInfo.client_type +
                " use_mediacodec:" + m_GameInfo.use_mediacodec +
                " opensl: " + m_GameInfo.use_audio_hard +
                " ffmpeg: " + m_GameInfo.use_ffmpeg + 
                " disable_log: " + disable_log);
        // The third argument is the inverse of use_audio_hard: 0 when it is set and 1 otherwise.
        // The mediacodec and ffmpeg flags are passed directly as 1 or 0.
        int iRet = initClient(m_GameInfo.client_type, m_GameInfo.use_mediacodec ? 1 : 0, m_GameInfo.use_audio_hard ? 0 : 1,
                m_GameInfo.use_ffmpeg ? 1 : 0, disable_log, this.getPackageName());
        // On failure the only way forward is the dialog's ExitClickListener. No surface callback
        // is registered, so surfaceChanged never starts rendering and no connection is attempted.
        if (iRet != 0) {
            TellanorAlertDialog failDialog = new TellanorAlertDialog(this);
            failDialog.showOneButton(getString(R.string.load_location_lib_fail), new ExitClickListener(this, failDialog),
                    getString(android.R.string.ok));
            failDialog.show();
        } else {
            m_surfaceView = (SurfaceView) findViewById(R.id.surface);
            m_surfaceView.getHolder().addCallback(this);
            m_surfaceView.setOnHoverListener(this);
            // stb_leshi gets an RGBA_8888 surface, and surfaceCreated also posts one empty canvas
            // for the same type.
            if (m_GameInfo.client_type.contains("stb_leshi")) {
                Logger.info("", "set RGBA_8888 for stb_leshi");
                m_surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            }

            DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
            // video_width and video_height must be nonzero at this point. The resulting scales
            // convert touch and hover positions into video coordinates.
            m_TouchScaleX = (float) dm.widthPixels / (float) m_GameInfo.video_width;
            m_TouchScaleY = (float) dm.heightPixels / (float) m_GameInfo.video_height;
            Logger.info("", "m_TouchScaleX:" + m_TouchScaleX + " m_TouchScaleY: " + m_TouchScaleY);

            // ConnectGS runs here on the main thread. The player-list refresh starts one second
            // later and repeats every five seconds.
            ConnectGS();
            schedulePlayerListRefresh();
            // Each of the four slots that has an m_BetopBfmEntity is taken over here and again in
            // onResume, and released in onPause and onDestroy.
            for (int i = 0; i < 4; i++) {
                if (KeyMapper.gamePads[i].m_BetopBfmEntity != null) {
                    KeyMapper.gamePads[i].m_BetopBfmEntity.TakeOver(this);
                }
            }
            initGamePadView();

            // Both prompt dialogs are built up front and shown later from listeners;
            // mShowGamdPadDialog is opened by addFlagToList.
            mOpenTaoBaoUrlDialog = new TellanorAlertDialog(this);
            mOpenTaoBaoUrlDialog.showTwoButtonsWithTitle(getString(R.string.open_taobao_title),
                    getString(R.string.open_taobao_tip), new TaoBaoShopClickListener(this),
                    getString(R.string.dialog_ok), new TaoBaoDialogDismissListener(this),
                    getString(R.string.dialog_cancel));

            mShowGamdPadDialog = new TellanorAlertDialog(this);
            mShowGamdPadDialog.showThreeButtons(getString(R.string.close_game_dialog_title),
                    getString(R.string.close_gamepad_dialog_tips), new GamePadDialogOkListener(this),
                    getString(R.string.disable), new DismissPadDialogListener(this),
                    getString(R.string.dialog_cancel), new ShowTaoBaoDialogListener(this),
                    getString(R.string.buy_game_pad));
        }
    }

    /**
     * Requests the game_info path on the gsm host, passing gameid and json=1; GameInfoCallback
     * handles the reply. It runs from onCreate before loadConfig, so gsm_ip and gsm_port are
     * whatever the static m_GameInfo already holds at that moment.
     */
    private void initOnlineData() {
        AjaxParams params = new AjaxParams();
        params.put("gameid", "" + m_GameInfo.game_id);
        params.put("json", "1");
        Logger.info("m_GameInfo.gsm_ip==" + m_GameInfo.gsm_ip);
        String base_url = "http://" + m_GameInfo.gsm_ip + ":" + m_GameInfo.gsm_port + "/game_info";
        mNetDataTask = new HttpRequestTask(GameActivity.this, base_url, params, false,
                new GameInfoCallback(this));
        mNetDataTask.execute();
    }

    /**
     * Picks one of the first four entries of game_load_tips_array at random, so that array needs
     * at least four entries. The countdown thread starts only for payment_type 0. mGamePadLayout
     * is the same load_layout_bk view as mBottomMessageLayout.
     */
    private void initLoad() {


        mPressKeyAnim = AnimationUtils.loadAnimation(this, R.anim.press_key_alpha_anim);
        mTipsArray = getResources().getStringArray(R.array.game_load_tips_array);
        mGamePadLayout = (RelativeLayout) findViewById(R.id.load_layout_bk);
        mGamePadLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GamePadLayoutListener(this));
        mGamePadButtonImage = (ImageView) findViewById(R.id.load_top_image);
        mAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.load_game_alpha_anim);
        Random random = new Random();
        mLoadTextView.setText(mTipsArray[random.nextInt(4)]);
        if (m_GameInfo.payment_type == 0) {
            CountDown();
        }

    }

    /**
     * isFirstSwitchFull comes from "first_arcade_open" and gates the one-time help animation in
     * setFullScreen. SetDisplayDefintion then settles mDiaplayPostion and the starting bitrate,
     * which initDialog needs.
     */
    private void initDisplayStr() {
        mDisplayArray = getResources().getStringArray(R.array.definition_array);
        mSharedPreferences = getSharedPreferences("set_xml", MODE_PRIVATE);
        isFirstSwitchFull = mSharedPreferences.getBoolean("first_arcade_open", true);
        SetDisplayDefintion();
    }

    /**
     * Rebuilt on every showConfig call, so the menu always shows the current definition label.
     * gameType 1 gets list_dialog with GameMenuItemListener, and any other type gets
     * arcade_list_dialog with GameCoinMenuListener. The dialog is dismissed at the end, so
     * building it never shows it.
     */
    private void initDialog() {
        mLeftTellanorDialog = new StyledDialog(this);

        mLeftDialogView = View.inflate(this, R.layout.layout_game_leftdialog, null);
        mDialogGameNameTv = (TextView) mLeftDialogView.findViewById(R.id.game_name_tv);
        mLeftDialogLv = (ListView) mLeftDialogView.findViewById(R.id.dialog_listview);
        String game_detail = getIntent().getStringExtra("game_detail");
        if(game_detail != null){
        	mDialogGameNameTv.setText(game_detail);
        }
        AdapterView.OnItemClickListener clickListener;
        String[] menuArray;
        if (m_GameInfo.gameType == 1) {
            menuArray = getResources().getStringArray(R.array.list_dialog);
            clickListener = new GameMenuItemListener(this);
        } else {
            menuArray = getResources().getStringArray(R.array.arcade_list_dialog);
            clickListener = new GameCoinMenuListener(this);
        }
        mListDialogAdapter = new ListDialogAdapter(this, menuArray, mDisplayArray[mDiaplayPostion]);
        mLeftDialogLv.setAdapter(mListDialogAdapter);
        mLeftDialogLv.setOnItemClickListener(clickListener);
        ListViewUtils.setListHeight(mLeftDialogLv);

        mTellanorDialogContentView = new ExpandableMenuView(this, mLeftDialogView);
        mLeftTellanorDialog.setContent(mTellanorDialogContentView);
        mLeftTellanorDialog.setController(new HideDialogCallback(this));

        mLeftTellanorDialog.dismiss();
    }

    /**
     * Each majorType and minorType pair picks a string resource and a UI message code. majorType 2
     * is ignored outright, and majorType 5 ignores minorType 1. Any unmatched code posts msg
     * itself as message 0.
     */
    public void MsgFromC(int majorType, int minorType, String msg) {
        Logger.debug(AppName, "MsgFromC: " + msg + " majorType: " + majorType +
                " minorType: " + minorType + " msg: " + msg);
        switch (majorType) {
            case 1:
                switch (minorType) {
                    case 64:
                        handleUIRequest(mContext.getString(R.string.connect_host), 0);
                        break;
                    case 65:
                        handleUIRequest(mContext.getString(R.string.connect_host_fail), 2);
                        break;
                    case 66:
                        handleUIRequest(mContext.getString(R.string.connect_success), 0);
                        break;
                    // The first disconnect with no recorded reason posts disconnect_host_throw as
                    // message 13 and records that text. Once mLeaveGSMsg holds anything, including
                    // that text, later disconnects only post disconnect_host as message 0 with
                    // extra 0.
                    case 67: // io_disconnected
                        Logger.info("", "io_disconnected. mLeaveGSMsg:" + mLeaveGSMsg);
                        if (mLeaveGSMsg.equals("")) {
                            handleUIRequest(mContext.getString(R.string.disconnect_host_throw), 13);
                            mLeaveGSMsg = mContext.getString(R.string.disconnect_host_throw);
                        } else {
                            handleUIRequest(mContext.getString(R.string.disconnect_host), 0, 0);
                        }
                        break;
                    case 68: // buff error
                        handleUIRequest(mContext.getString(R.string.buffer_error), 0);
                        break;
                    case 69: // io_latency_updated
                        Logger.debug("", "io_latency_updated");
                        break;
                    case 70: // io_bufferrate_update
                        Logger.debug("", "io_bufferrate_update");
                        break;

                    default:
                        handleUIRequest(msg, 0);
                }
                return;
            case 3:
                switch (minorType) {
                    case 128:
                        // Starts SwitchAvcRunnable on a new thread, posts message 18 and gives
                        // every pad a 200 ms rumble. It returns afterwards, so msg itself is not
                        // shown.
                        new Thread(new SwitchAvcRunnable(this)).start();
                        handleUIRequest(mContext.getString(R.string.start_game), 18);
                        Vibration(-1, 200, 0, 0);
                        return;

                    case 129:
                        // msg is a step number from "1" to "8", each mapped to its own string; any
                        // other value posts nothing.
                        String message = "";
                        if (msg.equals("1"))
                            message = mContext.getString(R.string.verify_parm);
                        else if (msg.equals("2"))
                            message = mContext.getString(R.string.verify_tokey);
                        else if (msg.equals("3"))
                            message = mContext.getString(R.string.verify_online);
                        else if (msg.equals("4"))
                            message = mContext.getString(R.string.get_game);
                        else if (msg.equals("5"))
                            message = mContext.getString(R.string.verify_data);
                        else if (msg.equals("6"))
                            message = mContext.getString(R.string.init_io);
                        else if (msg.equals("7"))
                            message = mContext.getString(R.string.now_start_game);
                        else if (msg.equals("8"))
                            message = mContext.getString(R.string.start_game_success);
                        if (!message.isEmpty())
                            handleUIRequest(message, 0, 1);
                        return;
                    case 130:
                        // msg holds space-separated fields: the status, a value used only for
                        // status 2, and then, for status 0, the amount charged, gift coins left,
                        // bought coins left and total coins used. Example: "0 0 10 5 20 100"
                        // stores 5 and 20 in m_GameInfo and UserSession and reports 10 charged
                        // with 25 left. "2 30 0 0" puts 30 between the please and pay_money_time
                        // texts.
                        String s[] = msg.split(" ");
                        if (s.length >= 4) {
                            String result_msg = "";
                            String errcode_s = s[0];
                            String errcode_e = s[1];

                            if (errcode_s.equals("0")) {
                                changeUIhaHandler.sendEmptyMessage(0);
                            }

                            if (errcode_s.equals("0")) {
                                int value = Integer.parseInt(s[2]);
                                m_GameInfo.left_gift_coin = Integer.parseInt(s[3]);
                                m_GameInfo.left_bought_coin = Integer.parseInt(s[4]);
                                m_GameInfo.total_used_coin = Integer.parseInt(s[5]);

                                if (mMyUser == null) {
                                    mMyUser = UserSession.getInstance(getApplicationContext());
                                }
                                int mCoin = m_GameInfo.left_gift_coin;
                                int mCoin2 = m_GameInfo.left_bought_coin;
                                int money = mCoin + mCoin2;

                                result_msg = mContext.getString(R.string.pay_success) + value +
                                        mContext.getString(R.string.pay_success1) + money + mContext.getString(R.string.pay_success2);

                                mMyUser.setGiftCoin(m_GameInfo.left_gift_coin);
                                mMyUser.setBoughtCoin(m_GameInfo.left_bought_coin);
                            } else if (s[0].equals("1")) // 投币失败
                                result_msg = mContext.getString(R.string.pay_error);
                            else if (s[0].equals("2"))
                                result_msg = mContext.getString(R.string.please) + errcode_e + mContext.getString(R.string.pay_money_time);
                            else if (s[0].equals("3"))// 余额不足
                                result_msg = mContext.getString(R.string.pay_no_money);
                            else if (s[0].equals("4"))
                                result_msg = mContext.getString(R.string.pay_error_money_zero);
                            else if (s[0].equals("5"))
                                result_msg = mContext.getString(R.string.pay_error_internal_error);
                            else if (s[0].equals("6"))
                                result_msg = mContext.getString(R.string.pay_error_connect_host_error);
                            else if (s[0].equals("7"))
                                result_msg = mContext.getString(R.string.pay_wait);
                            // The result text is suppressed while WelcomeBaseActivity.started is
                            // true, but the 400 ms rumble on all pads still runs for every parsed
                            // result.
                            if (!result_msg.isEmpty() && !WelcomeBaseActivity.started) {
                                handleUIRequest(result_msg, 0, 1);
                            }
                            Vibration(-1, 400, 0, 0);
                        }
                        return;
                    case 131:
                        // 131 breaks instead of returning, so after message 16 the code falls
                        // through and also posts msg as message 0.
                        handleUIRequest("", 16);
                        break;

                    default:
                        break;
                }
                handleUIRequest(msg, 0);
                return;
            case 4:
                switch (minorType) {
                    case 32:
                        handleUIRequest(mContext.getString(R.string.login_host_success), 0);
                        break;
                    case 33:
                        // msg is parsed as a long and narrowed to int. Text that is not a number
                        // becomes 0 and lands in the default branch, giving the unkonw_error text
                        // followed by Code: <0>. Because mLeaveGSMsg is recorded below, any
                        // following io_disconnected takes the quieter message 0 path.
                        int ierr;
                        try {
                            ierr = (int)Long.parseLong(msg);
                        }
                        catch (NumberFormatException e) {
                            ierr = 0;
                        }
                        String emsg = "";
                        switch(ierr) {
                            case 1: emsg = mContext.getString(R.string.unkonw_error);
                            break;
                            case 2: emsg = mContext.getString(R.string.no_support_client);
                                break;
                            case 3: emsg = mContext.getString(R.string.invalid_login);
                                break;
                            case 4: emsg = mContext.getString(R.string.host_is_user);
                                break;
                            case 5: emsg = mContext.getString(R.string.host_decline_login);
                                break;
                            case 6: emsg = mContext.getString(R.string.get_data_error);
                                break;
                            case 7: emsg = mContext.getString(R.string.start_game_error);
                                break;
                            case 8: emsg = mContext.getString(R.string.no_suport_game_mode);
                                break;
                            case 9: emsg = mContext.getString(R.string.encode_error);
                                break;
                            case 10: emsg = mContext.getString(R.string.game_not_found);
                                break;
                            case 11: emsg = mContext.getString(R.string.web_verify_failed);
                                break;
                            case -100: emsg = mContext.getString(R.string.web_verify_100);
                                break;
                            case -101: emsg = mContext.getString(R.string.web_verify_101);
                                break;
                            case -102: emsg = mContext.getString(R.string.web_verify_102);
                                break;
                            case -103: emsg = mContext.getString(R.string.web_verify_103);
                                break;
                            case -104: emsg = mContext.getString(R.string.web_verify_104);
                                break;
                            case -105: emsg = mContext.getString(R.string.web_verify_105);
                                break;
                            case -106: emsg = mContext.getString(R.string.web_verify_106);
                                break;
                            case -107: emsg = mContext.getString(R.string.web_verify_107);
                                break;
                            case -108: emsg = mContext.getString(R.string.web_verify_108);
                                break;
                            case -109: emsg = mContext.getString(R.string.web_verify_109);
                                break;
                            case -110: emsg = mContext.getString(R.string.web_verify_110);
                                break;
                            case -111: emsg = mContext.getString(R.string.web_verify_111);
                                break;
                            case -200: emsg = mContext.getString(R.string.web_verify_200);
                                break;
                            case -201: emsg = mContext.getString(R.string.web_verify_201);
                                break;
                            case -210: emsg = mContext.getString(R.string.web_verify_210);
                                break;
                            case -220: emsg = mContext.getString(R.string.web_verify_220);
                                break;
                            case -221: emsg = mContext.getString(R.string.web_verify_221);
                                break;
                            case -230: emsg = mContext.getString(R.string.web_verify_230);
                                break;
                            case -240: emsg = mContext.getString(R.string.web_verify_240);
                                break;
                            case -241: emsg = mContext.getString(R.string.web_verify_241);
                                break;
                            case -242: emsg = mContext.getString(R.string.web_verify_242);
                                break;
                            case -243: emsg = mContext.getString(R.string.web_verify_243);
                                break;
                            case -250: emsg = mContext.getString(R.string.web_verify_250);
                                break;
                            case -300: emsg = mContext.getString(R.string.web_verify_300);
                                break;
                            default: emsg = mContext.getString(R.string.unkonw_error) + "Code: <" + ierr +
                                ">";
                                break;
                        }
                        mLeaveGSMsg = mContext.getString(R.string.login_host_fail) + emsg;
                        handleUIRequest(mLeaveGSMsg, 2);
                        break;
                    case 34: // login_fail_not_support_client
                        mLeaveGSMsg = mContext.getString(R.string.login_fail_not_support_client);
                        handleUIRequest(mLeaveGSMsg, 2);
                        break;
                    // msg is an exit reason from "1" to "8"; any other value keeps the raw code in
                    // the unkonw_stop_host text. The result is recorded in mLeaveGSMsg and posted
                    // as message 13.
                    case 36:
                        String emsg2 = msg;
                        if (emsg2.equals("1"))
                            emsg2 = mContext.getString(R.string.user_exit);
                        else if (emsg2.equals("2"))
                            emsg2 = mContext.getString(R.string.game_proc_exit);
                        else if (emsg2.equals("3"))
                            emsg2 = mContext.getString(R.string.game_time_lack);
                        else if (emsg2.equals("4"))
                            emsg2 = mContext.getString(R.string.auto_exit);
                        else if (emsg2.equals("5"))
                            emsg2 = mContext.getString(R.string.spend_fail);
                        else if (emsg2.equals("6"))
                            emsg2 = mContext.getString(R.string.spend_not_enough);
                        else if (emsg2.equals("7"))
                            emsg2 = mContext.getString(R.string.gpu_not_enough);
                        else if (emsg2.equals("8"))
                            emsg2 = mContext.getString(R.string.trial_time_over);
                        else
                            emsg2 = mContext.getString(R.string.unkonw_stop_host) + "Code: <" + emsg2 +
                                ">";
                        mLeaveGSMsg = emsg2;
                        Logger.info("", mLeaveGSMsg);
                        handleUIRequest(emsg2, 13);
                        break;
                    default:
                        handleUIRequest(msg, 0);
                        break;
                }
                return;
            case 5:
                switch (minorType) {

                    case 1:
                        break;
                    default:
                        handleUIRequest(msg, 0);
                        break;
                }
                return;

            case 2:
                return;
            default:
                handleUIRequest(msg, 0);
                break;
        }
    }

    public void setmIsFullScreen(boolean mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
    }

    public boolean ismIsFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Width in pixels of the left panel, subtracted from the surface width in windowed mode.
     */
    int mLeftWidth = 30;
    private boolean isFirstSwitchFull = true;

    /**
     * In full screen, the four side panels are hidden and the surface takes the whole display
     * size. In windowed mode, the panels return and the surface shrinks by 200 plus mLeftWidth in
     * width and by 100 in height: a 1920x1080 display with mLeftWidth 30 gives 1690x980. Any
     * exception is printed and swallowed, leaving the layout as it was.
     */
    public void setFullScreen(boolean isFull) {
        try {
            ViewGroup.LayoutParams params = m_surfaceView.getLayoutParams();
            WindowManager manager = (WindowManager) getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);

            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            if (isFull) {
                this.findViewById(R.id.top_layout).setVisibility(View.GONE);
                this.findViewById(R.id.left_layotu).setVisibility(View.GONE);
                this.findViewById(R.id.right_layout).setVisibility(View.GONE);
                this.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                params.width = point.x;
                params.height = point.y;
            } else {
                // For gameType 2, the help animation plays on the first windowed switch ever. The
                // flag is persisted so it does not repeat in later sessions, and clearAnimHandler
                // receives a message 10 seconds later. Later switches clear any animation still
                // running.
                if (isFirstSwitchFull && m_GameInfo.gameType == 2) {
                    // 显示插卡提示动画
                    mHelpTv.startAnimation(mHelpAnim);
                    mSharedPreferences.edit().putBoolean("first_arcade_open", false).commit();
                    isFirstSwitchFull = false;
                    clearAnimHandler.sendEmptyMessageDelayed(0, 10 * 1000);
                } else {
                    if (m_GameInfo.gameType == 2) {
                        // 清除插卡动画
                        mHelpTv.clearAnimation();
                    }
                }
                findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.left_layotu).setVisibility(View.VISIBLE);
                findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewHelp).setVisibility(View.VISIBLE);

                mCurrentCoin.setText(getString(R.string.residue)
                        + (m_GameInfo.left_bought_coin + m_GameInfo.left_gift_coin) + getString(R.string.money));

                params.width = point.x - 200 - mLeftWidth;
                params.height = point.y - 100;
            }

            Logger.debug("setFullScreen", "set surfaceview size " + params.width + " " + params.height);
            m_surfaceView.setLayoutParams(params);
            Vibration(-1, 200, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns trigger magnitudes in 0..65535 into a rumble length of 100 ms times the larger share,
     * so l2 32767 gives 49 ms. If either value exceeds 35000 and more than 1100 ms have passed
     * since the last strong rumble, the length becomes 1000 ms and the time is recorded. Both
     * values zero give 0 ms, which VibrationOne skips for pads without an m_BetopBfmEntity.
     */
    public void Vibration(int user_index, int l2, int r2) {
        int ms = 0;
        if ((l2 > 0) || (r2 > 0)) {
        	float max_l2_r2 = Math.max(
    			l2 / 65535.0f,
    			r2 / 65535.0f
			);
            ms = (int) (100 * max_l2_r2);
            if ((l2 > 35000 || r2 > 35000) && System.currentTimeMillis() - mHugeVibTime > 1100) {
                ms = 1000;
                mHugeVibTime = System.currentTimeMillis();
            }
        }
        Vibration(user_index, ms, l2, r2);
    }

    /**
     * Applies one button change from a physical pad to both its KeyMapper slot and the shared
     * mVButtons. It then checks button combinations and otherwise sends the pad state to the
     * native side. Returns false for an index outside 0..4 or a keycode that keyMap maps to 0, and
     * true otherwise, including when a combination consumed the press.
     */
    private boolean handleGamePad(int user_index, int keyCode, int down) {
        boolean ret = true;
        if ((user_index >= 0) && (user_index <= 4)) {
            GamePadInfo gamepad = KeyMapper.gamePads[user_index];
            int wButton = KeyMapper.keyMap.get(keyCode);
            if (wButton == 0) {
                Logger.error("ZQ", "handleGamePad. unknown keyCode: " + keyCode);
                ret = false;
            } else {
                // down arrives as a KeyEvent action, so ACTION_DOWN becomes 1 and every other
                // value becomes 0.
                if (down == KeyEvent.ACTION_DOWN) {
                    down = 1;
                } else {
                    down = 0;
                }

                switch (wButton) {
                    // The L2 and R2 bits also drive the analog trigger value. A press sets it to
                    // 255 unless an axis already gave a nonzero value, and a release zeroes it.
                    // mVButtons copies the slot's value after that assignment.
                    case 1048576:
                        if (down == 1) {
                            gamepad.L2 = (gamepad.L2 == 0 ? 255 : gamepad.L2);
                            mVButtons.L2 = (gamepad.L2 == 0 ? 255 : gamepad.L2);
                        } else {
                            gamepad.L2 = 0;
                            mVButtons.L2 = 0;
                        }
                        if (down == 1) {
                            gamepad.wButtons |= wButton;
                            mVButtons.wButtons |= wButton;
                        } else {
                            gamepad.wButtons &= ~wButton;
                            mVButtons.wButtons &= ~wButton;
                        }
                        break;
                    case 2097152:
                        if (down == 1) {
                            gamepad.R2 = (gamepad.R2 == 0 ? 255 : gamepad.R2);
                            mVButtons.R2 = (gamepad.R2 == 0 ? 255 : gamepad.R2);
                        } else {
                            gamepad.R2 = 0;
                            mVButtons.R2 = 0;
                        }
                        if (down == 1) {
                            gamepad.wButtons |= wButton;
                            mVButtons.wButtons |= wButton;
                        } else {
                            gamepad.wButtons &= ~wButton;
                            mVButtons.wButtons &= ~wButton;
                        }
                        break;
                    default:
                        if (down == 1) {
                            gamepad.wButtons |= wButton;
                            mVButtons.wButtons |= wButton;
                        } else {
                            gamepad.wButtons &= ~wButton;
                            mVButtons.wButtons &= ~wButton;
                        }
                        break;
                }

                // Checked on the slot's bits after this change. Bits 0x100 and 0x20 together clear
                // all the slot's buttons and open the settings menu. For gameType 2, bits 0x200
                // and 0x20 insert one coin at m_GameInfo.price, at most once per
                // MIN_INSERT_COIN_INTERVAL. Bits 0x100000 and 0x20 cycle the definition on the UI
                // thread. In these three cases no pad event is sent for the change.
                if (((gamepad.wButtons & 0x100) != 0) &&
                        ((gamepad.wButtons & 0x20) != 0)) {
                    Logger.info("ZQ", "同时按下LB+BACK(SELECT)就显示设置界面");
                    gamepad.wButtons = 0;
                    showConfig();
                    return true;
                } else if ((m_GameInfo.gameType == 2) && ((System.currentTimeMillis() - lastInsertCoinTime) > MIN_INSERT_COIN_INTERVAL) &&
                        ((gamepad.wButtons & 0x200) != 0) &&
                        ((gamepad.wButtons & 0x20) != 0)) {
                    lastInsertCoinTime = System.currentTimeMillis();
                    insertCoin(user_index, m_GameInfo.price);
                    try {
                        // Shows the session balance as it stands now; the coin result that
                        // MsgFromC receives later updates it.
                        mCurrentCoin.setText(mContext.getString(R.string.residue) + (mMyUser.getGiftCoin() + mMyUser.getBoughtCoin()) + mContext.getString(R.string.money));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if ((gamepad.wButtons & 0x100000) != 0 &&
                        ((gamepad.wButtons & 0x20) != 0)) {
                    runOnUiThread(new SwitchDisplayRunnable(this));
                } else {
                    // For player 0, a deflected on-screen stick in mVButtons replaces the physical
                    // stick values. Buttons and triggers still come from the physical slot.
                    if ((user_index == 0) && ((mVButtons.LX != 0) || (mVButtons.LY != 0) || mVButtons.RX != 0 || mVButtons.RY != 0))
                        onGamePadEvent(user_index, gamepad.wButtons, gamepad.L2, gamepad.R2,
                                mVButtons.LX, mVButtons.LY, mVButtons.RX, mVButtons.RY);
                    else
                        onGamePadEvent(user_index, gamepad.wButtons, gamepad.L2, gamepad.R2,
                                gamepad.LX, gamepad.LY, gamepad.RX, gamepad.RY);
                }
            }
        } else {
            Logger.error("ZQ", "handleGamePad. wrong user_index: " + user_index);
            ret = false;
        }
        return ret;
    }

    public void Vibration(int user_index, int ms, int l2, int r2) {
        Logger.info("TAG", "Vibration: user:" + user_index + " vibMilliSeconds:" + ms + " left:" + l2 + " right:" + r2);
        // user_index -1 addresses all four slots.
        if (user_index == -1) // all
            for (int i_loop = 0; i_loop < 4; i_loop++) {
                VibrationOne(i_loop, ms, l2, r2);
            }
        else
            VibrationOne(user_index, ms, l2, r2);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void VibrationOne(int user_index, int vibMilliSeconds, int l2, int r2) {
        // Only slots 0..3 that hold a device are driven. m_BetopBfmEntity takes 8-bit strengths,
        // so the 16-bit values are divided by 0x0101: 65535 gives 255 and 32767 gives 127. Other
        // pads vibrate through Vibrate, only from API 16 and only for a positive duration.
        if ((user_index >= 0) && (user_index <= 3)) {
            if (KeyMapper.gamePads[user_index].isNull()) {
                return;
            }
            if (KeyMapper.gamePads[user_index].m_BetopBfmEntity != null) {
            	l2 = l2 / 0x0101;
            	r2 = r2 / 0x0101;
                KeyMapper.gamePads[user_index].m_BetopBfmEntity.Vibration((byte) l2, (byte) r2);
            } else if (vibMilliSeconds > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                KeyMapper.gamePads[user_index].Vibrate(vibMilliSeconds, l2, r2);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        Logger.debug("Tellanor", "dispatchGenericMotionEvent.  Action:" + event.getAction() +
                " Device:" + event.getDeviceId() +
                " Source:" + event.getSource());
        boolean handled;
        // During a session, a joystick move from a device with no slot is dropped here. Returning
        // false without calling super keeps it from reaching onGenericMotionEvent.
        if (((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) &&
                (event.getAction() == MotionEvent.ACTION_MOVE) &&
                mIsStarted &&
                KeyMapper.getUserIndex(event.getDevice()) == -1) {
            Logger.info("Tellanor", "onGenericMotionEvent. Fail to get user_index. device:" + event.getDeviceId());
            handled = false;
        } else
            handled = super.dispatchGenericMotionEvent(event);
        return handled;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        if (((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) &&
                (event.getAction() == MotionEvent.ACTION_MOVE) &&
                mIsStarted) {
            int user_index = KeyMapper.getUserIndex(event.getDevice());
            if (user_index == -1) {
                Logger.error("Tellanor", "onGenericMotionEvent. Fail to get user_index.");
            } else {
                // Android batches several motion samples into one event. Each historical sample is
                // processed oldest first, then the current one (history position -1). Each sample
                // sends its own pad event, so intermediate stick positions are not lost.
                final int historySize = event.getHistorySize();
                for (int i = 0; i < historySize; i++) {
                    processJoystickInput(user_index, KeyMapper.gamePads[user_index], event, i);
                }
                processJoystickInput(user_index, KeyMapper.gamePads[user_index], event, -1);
                handled = true;
            }
        } else
            handled = super.onGenericMotionEvent(event);
        return handled;
    }

    /**
     * Time of the first Start press in a possible long press, or 0 when none is pending.
     */
    private long mStartButtonFlag = 0;
    private final int mShowAnim = 10;
    private final long mLongKeyStartTime = 2000;

    /**
     * Shared path for key down and key up. The first key after loading has finished dismisses the
     * loading screen. Volume keys are fully handled here, so the system volume does not change.
     * Keyboard keys are forwarded with onKeyEvent only during a session, from a keyboard source,
     * with the loading screen gone; gamepad keys go to handleGamePad. A false result lets the
     * caller pass the key on to the framework.
     */
    private boolean handleKey(KeyEvent event) {
        if ((mLoadingLayout.getVisibility() == View.VISIBLE) && mLoadFinish) {
            hideLoading();
        }

        boolean handled = true;

        int i_keycode = KeyMapper.getKeyCode(event);
        int wButton = KeyMapper.keyMap.get(i_keycode);
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            mVButtons.wButtons |= wButton;
        } else {
            mVButtons.wButtons &= ~wButton;
        }

        // Holding the key repeats ACTION_DOWN. The first press records the time, and a repeat
        // arriving more than 2000 ms later opens the settings menu and resets the timer. Any
        // key-up of that button also resets it.
        if (wButton == 16) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (0 == mStartButtonFlag) {
                    mStartButtonFlag = System.currentTimeMillis();
                } else if ((System.currentTimeMillis() - mStartButtonFlag) > mLongKeyStartTime) {
                    mStartButtonFlag = 0;
                    showConfig();
                }
            } else {
                mStartButtonFlag = 0;
            }
        }

        if (i_keycode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Clamped to 0..100, so at 98 one press gives 100, not 103. The native gain, the
            // stored preference and any AudioTrack all receive the new level.
            m_GameInfo.sound_volume = Math.min(m_GameInfo.sound_volume + VOLUME_GRAIN, 100);
            updateVolumeAndUI();
            if (m_AudioPlayer != null) {
                float volume = m_GameInfo.sound_volume / 100.0f;
                m_AudioPlayer.setStereoVolume(volume, volume);
            }
            handleUIRequest(mContext.getString(R.string.volume) + m_GameInfo.sound_volume + "%", 0, 0);
        } else if (i_keycode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            m_GameInfo.sound_volume = Math.max(m_GameInfo.sound_volume - VOLUME_GRAIN, 0);
            updateVolumeAndUI();
            if (m_AudioPlayer != null) {
                float volume = m_GameInfo.sound_volume / 100.0f;
                m_AudioPlayer.setStereoVolume(volume, volume);
            }
            handleUIRequest(mContext.getString(R.string.volume) + m_GameInfo.sound_volume + "%", 0, 0);
        } else {
            // For game_id 1016, Enter or D-pad center also presses START and A on player 0, and
            // D-pad down also presses R1 and SELECT, before the normal routing below.
            if (m_GameInfo.game_id == 1016) {
                if (i_keycode == KeyEvent.KEYCODE_ENTER || i_keycode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    handleGamePad(0, KeyEvent.KEYCODE_BUTTON_START, event.getAction());
                    handleGamePad(0, KeyEvent.KEYCODE_BUTTON_A, event.getAction());
                } else if (i_keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    handleGamePad(0, KeyEvent.KEYCODE_BUTTON_R1, event.getAction());
                    handleGamePad(0, KeyEvent.KEYCODE_BUTTON_SELECT, event.getAction());
                }
            }
            // A key counts as a keyboard key when it is outside both gamepad button ranges and is
            // either outside the D-pad range or a D-pad key from a keyboard source.
            if (((i_keycode < KeyEvent.KEYCODE_DPAD_UP ||
                    i_keycode > KeyEvent.KEYCODE_DPAD_RIGHT ||
                    event.getSource() == InputDevice.SOURCE_KEYBOARD)) &&
                    (i_keycode < KeyEvent.KEYCODE_BUTTON_A ||
                            i_keycode > KeyEvent.KEYCODE_BUTTON_MODE) &&
                    (i_keycode < KeyEvent.KEYCODE_BUTTON_1 ||
                            i_keycode > KeyEvent.KEYCODE_BUTTON_16)) {
                if (!mIsStarted || 
            		(event.getSource() & InputDevice.SOURCE_KEYBOARD) == 0 ||
        	        (mLoadingLayout.getVisibility() != View.GONE)) {
                	handled = false;
                } else {
                    if (action == KeyEvent.ACTION_DOWN) {
                        onKeyEvent(i_keycode, 1);
                    } else if (action == KeyEvent.ACTION_UP) {
                        onKeyEvent(i_keycode, 0);
                    }
                }
            } else {
                // The index computed from the device id is kept only when the event has no device
                // and the result falls in 0..3. In every other case the slot comes from
                // KeyMapper.getUserIndex, and a -1 there leaves the key unhandled.
                int user_index = event.getDeviceId() + 12345;
                if ((event.getDevice() == null) && (user_index >= 0) && (user_index < 4))
                    ;
                else
                    user_index = KeyMapper.getUserIndex(event.getDevice());
                if (user_index == -1) {
                    handled = false;
                } else {
                    handled = handleGamePad(user_index, i_keycode, event.getAction());
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// This key's bit is cleared from mVButtons before anything else, so a release always
    	// clears the virtual state, even when Back or Menu return early below.
    	int i_keycode = KeyMapper.getKeyCode(event);
        int cur_wButtons = KeyMapper.keyMap.get(i_keycode);
        mVButtons.wButtons &= ~cur_wButtons;

        boolean handled = true;
        if (!mIsStarted) {
        	if (!handleKey(event)) {
        		handled = super.onKeyUp(keyCode, event);
        	}
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.debug("Tellanor", "onKeyUp. keycode: " + event.getKeyCode() +
                        " scancode: " + event.getScanCode() +
                        " source: " + event.getSource() +
                        " deviceId: " + event.getDeviceId() +
                        " device: " + (event.getDevice() == null));

                String device_name = "";
                try {
                    if ((event.getDevice() != null) && (event.getDevice().getName() != null))
                        device_name = event.getDevice().getName().toLowerCase();
                } catch (StackOverflowError ex) {
                }
                // Back normally opens the exit prompt (message 6). It is passed on instead when it
                // comes from a gpio-keys device with scan code 158, or when the source has all of
                // SOURCE_GAMEPAD's bits set.
                boolean passBackOn = ((event.getScanCode() == 158) &&
                        device_name.contains("gpio-keys")) || ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD);
                if (passBackOn) {
                } else {
                    handleUIRequest("", 6);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                showConfig();
                return true;
            }
            // During a session, every key-up that was not returned above is consumed, whatever
            // handleKey reports.
            handleKey(event);
        }
        return handled;
    }

    /**
     * Marks loading as finished. If the loading screen is still up, it replaces the progress bar
     * with the blinking prompt, and the next key or touch then reaches hideLoading.
     */
    public void display_anykeyEnter() {
        mLoadFinish = true;
        if ((mLoadingLayout.getVisibility() == View.VISIBLE) && mLoadFinish) {
            mAnyKeyEnter.setText(R.string.any_key_enter);
            mAnyKeyEnter.startAnimation(mHelpAnim);
            mProgressLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Does nothing until display_anykeyEnter has set mLoadFinish. Applies the current full-screen
     * choice, swaps the loading screen for the video surface and, for gameType 2, shows the coin
     * hint.
     */
    public void hideLoading() {
        if (mLoadFinish) {
            setFullScreen(mIsFullScreen);
            mLoadingLayout.setVisibility(View.GONE);
            m_surfaceView.setVisibility(View.VISIBLE);
            if (m_GameInfo.gameType == 2) {
                ToastHelper toast = ToastHelper.makeText(this, getResources().getString(R.string.coin), Toast.LENGTH_LONG);
                toast.show();
                toast.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mIsStarted) {
            handleKey(event);
        } else {
            if (!handleKey(event))
                return super.onKeyDown(keyCode, event);
            else
                return true;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exitGame(boolean manual) {
        if (stopping_game) {
            Logger.debug(AppName, "exitGame stopping_game=true... ");
        } else {
            Logger.debug(AppName, "exitGame stopping_game=false... ");
            stopping_game = true;
            if (manual)
                mLeaveGSMsg = getString(R.string.manual_exit);
            Logger.info(AppName, "exiting game " + (manual ? "manually" : ""));
            new Thread(new StopGameRunnable(this)).start();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void onVideoDecode(byte[] data) {
        if (!m_GameInfo.use_mediacodec || stopping_game) {
            return;
        }
        if (m_VDecoder == null) return;
        data[5] = 0x42;

        try {
            ByteBuffer[] inputBuffers = m_VDecoder.getInputBuffers();
            m_VDecoder.getOutputBuffers();
            // Waits up to 40 ms for an input buffer (the timeout is in microseconds). When none is
            // free, the frame is dropped. Output buffers are not dequeued here.
            int inputBufferIndex = m_VDecoder.dequeueInputBuffer(40000);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                try {
                    inputBuffer.put(data);
                } catch (Exception e) {
                    Logger.error("GameActivity", "video play exception:" + e.toString());
                    handleUIRequest(mContext.getString(R.string.play_video_erro), 0);
                    return;
                }
                m_VDecoder.queueInputBuffer(inputBufferIndex, 0, data.length, 0, 0);
                m_videoFrameCache++;
            } else {

                Logger.error("GameActivity", "drop one video frame.");
                return;
            }
        } catch (IllegalStateException e) {
            Logger.info(AppName, "video decode exception: " + e.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void onAudioDecode(byte[] data) {
        if (!m_GameInfo.use_mediacodec || stopping_game) {
            return;
        }
        if (m_ADecoder == null) return;
        ByteBuffer[] inputBuffers = m_ADecoder.getInputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int inputBufIndex = m_ADecoder.dequeueInputBuffer(50);
        if (inputBufIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
            inputBuffer.put(data);
            m_ADecoder.queueInputBuffer(inputBufIndex, 0, data.length, 0, 0);
        }

        int outputBufIndex = m_ADecoder.dequeueOutputBuffer(info, 50);
        switch (outputBufIndex) {
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                Logger.warn("GameActivity", "New format " + m_ADecoder.getOutputFormat());
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                Logger.warn("GameActivity", "dequeueOutputBuffer timed out!");
                break;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                Logger.warn("GameActivity", "INFO_OUTPUT_BUFFERS_CHANGED");
                break;
            default:
                // Any non-negative index is a decoded buffer, released immediately with the render
                // flag set.
                m_ADecoder.releaseOutputBuffer(outputBufIndex, true);
                break;
        }

    }

    /**
     * Writes decoded PCM straight into the AudioTrack; the data is ignored when no player exists.
     */
    void onAudioPlay(byte[] data) {
        if (m_AudioPlayer == null) return;
        m_AudioPlayer.write(data, 0, data.length);
    }

    @Override
    public void onPause() {
        for (int i = 0; i < 4; i++) {
            if (KeyMapper.gamePads[i].m_BetopBfmEntity != null) {
                KeyMapper.gamePads[i].m_BetopBfmEntity.Release();
            }
        }

        super.onPause();

        com.umeng.a.a.a_2.a(this);

        if (mIsStarted) {
            Logger.debug("Tellanor", "onPause");

            Logger.info("GameActivity onPause()");
            exitGame(true);
            finish();
        }
    }

    public void SetDisplayDefintion() {
        // The saved quality index is clamped to the array. It is then lowered when the bandwidth
        // (Mbps, times 1000 for kbps as the bitrates) cannot carry 1.2 times the bitrate for that
        // level: index 1 or 2 drops to 0 if mid bitrate fails, and index 2 drops to 1 if high
        // bitrate fails.
        mDiaplayPostion = mSharedPreferences.getInt("VideoBitrate", 1);
        if (mDiaplayPostion > mDisplayArray.length - 1) {
            mDiaplayPostion = mDisplayArray.length - 1;
        }

        String text = null;
        boolean skip_Bw_check = getSharedPreferences("set_xml", MODE_PRIVATE).getBoolean("perf_key_skip_bw_check", false);
        Logger.info("mMyUser.getBandWidth()==>" + mMyUser.getBandWidth());
        if (!skip_Bw_check) {
            TextView tvSwitch = (TextView) findViewById(R.id.load_tips3);
            // Example: a bandwidth of 4 Mbps counts as 4000. With mid_bitrate 3500, 3500 times 1.2
            // is 4200, which is above 4000, so any index above 0 falls to 0. The lowered index is
            // not saved, so the next session starts again from the stored one.
            if (mDiaplayPostion > 0 && (m_GameInfo.mid_bitrate * 1.2 > mMyUser.getBandWidth() * 1000)) {
                if (mDiaplayPostion > 1) {
                    text = getString(R.string.switch_smooth_1);
                    tvSwitch.setText(text);
                } else {
                    text = getString(R.string.switch_smooth);
                    tvSwitch.setText(text);
                }
                mDiaplayPostion = 0;
            } else if ((mDiaplayPostion > 1) && (m_GameInfo.high_bitrate * 1.2 > mMyUser.getBandWidth() * 1000)) {
                text = getString(R.string.switch_stand);
                tvSwitch.setText(text);
                mDiaplayPostion = 1;
            }
        }

        text = mDisplayArray[mDiaplayPostion];
        mDisplayTv.setText(getString(R.string.defintion) + text);
        setDefintion(mDiaplayPostion, false);
    }

    /**
     * Advances the definition index and wraps past the last entry to 0, so with three entries it
     * goes 0, 1, 2, 0. The index is stored as VideoBitrate and applied live through setDefintion,
     * with a rumble and a native bitrate reset. Returns the new label.
     */
    public String SwitchDisplay() {
        int position = mDiaplayPostion;
        position++;
        if (position > mDisplayArray.length - 1) {
            position = 0;
        }
        mDiaplayPostion = position;
        mSharedPreferences.edit().putInt("VideoBitrate", mDiaplayPostion).commit();
        String text = mDisplayArray[position];
        mDisplayTv.setText(getString(R.string.defintion) + text);
        setDefintion(mDiaplayPostion, true);
        return text;
    }

    /**
     * Sets m_GameInfo.video_bitrate for an index. Index 0 takes the lower of bandwidth times 1000
     * and low_bitrate, raised to at least 1000, and capped at 1000 when perf_key_low_rate is set:
     * bandwidth 2.5 with low_bitrate 1500 gives 1500, and bandwidth 0.5 gives 1000. The value is
     * pushed to the native side only when isVibrate is true; otherwise it is just stored for
     * startGame.
     */
    public void setDefintion(int position, boolean isVibrate) {
        switch (position) {
            case 0:
                m_GameInfo.video_bitrate = Math.min((int) (UserSession.getInstance(getBaseContext()).getBandWidth() * 1000f), m_GameInfo.low_bitrate);
                m_GameInfo.video_bitrate = Math.max(1000, m_GameInfo.video_bitrate);
                boolean lowBitrateForWifi = getSharedPreferences("set_xml", MODE_PRIVATE).getBoolean("perf_key_low_rate", false);
                if (lowBitrateForWifi) m_GameInfo.video_bitrate = Math.min(1000, m_GameInfo.video_bitrate);
                break;
            case 1:
                m_GameInfo.video_bitrate = m_GameInfo.mid_bitrate;
                break;
            case 2:
                m_GameInfo.video_bitrate = m_GameInfo.high_bitrate;
                break;
            default:
                m_GameInfo.video_bitrate = m_GameInfo.mid_bitrate;
                break;
        }
        if (isVibrate) {
            Vibration(-1, 200, 0, 0);
            resetVideoBitrate(m_GameInfo.video_bitrate);
        }
    }

    /**
     * Sends the level as a gain between 0 and 1 and stores it as a string, the form that
     * loadConfig parses.
     */
    private void updateVolumeAndUI() {
        setVolume(m_GameInfo.sound_volume / 100.0f);
        getSharedPreferences("set_xml", MODE_PRIVATE).edit().
                putString("perf_key_sound_volume", String.valueOf(m_GameInfo.sound_volume)).commit();
    }

    @Override
    public void onResume() {
        // Takes back the four pad entities that onPause released.
        super.onResume();

        com.umeng.a.a.a_2.b(this);

        if (mIsStarted) {
            Logger.debug("Tellanor", "onResume");
        }
        for (int i = 0; i < 4; i++) {
            if (KeyMapper.gamePads[i].m_BetopBfmEntity != null) {
                KeyMapper.gamePads[i].m_BetopBfmEntity.TakeOver(this);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            Logger.debug("Tellanor", "surfaceChanged");
            if (!mIsStarted) {
                Logger.debug("Tellanor", "Start");

                initRender(holder.getSurface(), m_GameInfo.video_width, m_GameInfo.video_height);
                m_videoFrameCache = 0;
                updateVolumeAndUI();
                if (m_GameInfo.use_mediacodec) {
                    MediaFormat vformat = MediaFormat.createVideoFormat(
                            MediaFormat.MIMETYPE_VIDEO_AVC, m_GameInfo.video_width, m_GameInfo.video_height);
                    vformat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1920 * 1080);
                    byte[] header_sps = {0, 0, 0, 1, 103, 77, 64, 31, -107, -96, 20, 1, 110, -64, 68, 0, 0, 15, -96, 0, 3, -87, -126, 16};
                    byte[] header_pps = {0, 0, 0, 1, 104, -18, 60};
                    // The alternate header applies only in 480p mode and not for gameType 2. Both
                    // arrays are 24 bytes long, so the copy replaces the default header
                    // completely.
                    if (mMyUser.is480pMode() && (m_GameInfo.gameType != 2)) {
                        byte[] alt_header_sps = {0, 0, 0, 1, 103, 77, 64, 31, -107, -96, 54, 15, 121, -68, 4, 64, 0, 0, -6, 0, 0, 58, -104, 33};
                        System.arraycopy(alt_header_sps, 0, header_sps, 0, header_sps.length);
                    }
                    // Set after the header is chosen, so either header carries the value that
                    // onVideoDecode also writes into every frame.
                    header_sps[5] = 0x42;
                    vformat.setByteBuffer("csd-0", ByteBuffer.wrap(header_sps));
                    vformat.setByteBuffer("csd-1", ByteBuffer.wrap(header_pps));
                    MediaCodec decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                    decoder.configure(vformat, m_surfaceView.getHolder().getSurface(), null, 0);
                    decoder.start();
                    m_VDecoder = decoder;
                    startVideoDecodeThread();
                }
                mIsStarted = true;
            }
        } catch (Throwable t) {
            throw GameActivity.<RuntimeException>sneakyThrow(t);
        }
    }

    // 原样抛出受检异常（例如创建解码器时的 IOException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates without being
        // wrapped. The declared RuntimeException return type only lets callers write throw; no
        // value is ever returned.
        throw (T) thrown;
    }

    /**
     * VideoDecodeRunnable runs on its own thread, started once for each decoder created in
     * surfaceChanged.
     */
    void startVideoDecodeThread() {
        new Thread(new VideoDecodeRunnable(this)).start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // For stb_leshi, one empty frame is locked and posted as soon as the surface exists.
        // lockCanvas can return null, in which case nothing is posted.
        if (m_GameInfo.client_type.contains("stb_leshi")) {
            Logger.info("", "lockCanvas for stb_leshi");
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag blocks the input paths and makes the next surfaceChanged run the full
        // setup again, creating a new decoder.
        mIsStarted = false;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        // Hover positions go to the native side as mouse moves in video coordinates. Returning
        // false leaves the event for other handlers.
        int sx = (int) (event.getX() / m_TouchScaleX);
        int sy = (int) (event.getY() / m_TouchScaleY);
        onMouseMove(sx, sy);

        Logger.debug("Tellanor", "onHover x: " + event.getX() + " y: " + event.getY() +
                " scale_x: " + sx + " scale_y: " + sy + " action: " + event.getAction());
        return false;
    }

    /**
     * Reads one axis, from history when historyPos is 0 or more and from the current values when
     * it is negative. The value is clamped to -1..1 first, then zeroed inside a dead zone equal to
     * the device's flat range or 0.02, whichever is larger. With flat 0.1, a reading of 0.08 gives
     * 0 and a reading of 1.3 gives 1.0. An axis the device does not report gives 0.
     */
    private static float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos) {
        float value = 0.0f;
        final InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
        if (range != null) {
            final float flat = range.getFlat();
            final float threshold = Math.max(0.02f, flat);

            value = (historyPos < 0 ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos));
            if (value > 1.0f) return 1.0f;
            else if (value < -1.0f) return -1.0f;

            if (Math.abs(value) > threshold)
                return value;
        }
        return 0;
    }


    private void processJoystickInput(int user_index, GamePadInfo gamepad, MotionEvent event, int historyPos) {
        final int old_wButtons = gamepad.wButtons;
        float value = getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_HAT_X, historyPos);
        // Hat values above 0.9 or below -0.9 set a direction bit, values within 0.1 of zero clear
        // both bits of that axis, and values in between leave the bits as they were. X sets 8 or
        // 4, and Y sets 2 or 1.
        if (value > 0.9f) gamepad.wButtons |= 8;
        else if (Math.abs(value) < 0.1f) {
        	gamepad.wButtons &= ~8;
            gamepad.wButtons &= ~4;
        } else if (value < -0.9f) gamepad.wButtons |= 4;

        float valueY = getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_HAT_Y, historyPos);
        if (valueY > 0.9f) gamepad.wButtons |= 2;
        else if (Math.abs(valueY) < 0.1f) {
            gamepad.wButtons &= ~2;
            gamepad.wButtons &= ~1;
        } else if (valueY < -0.9f) gamepad.wButtons |= 1;

        // Sticks scale to -32767..32767 with Y negated, so AXIS_Y 0.5 gives LY -16383.
        gamepad.LX = (int) (getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_X, historyPos) * 32767);
        gamepad.LY = 0 - ((int) (getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_Y, historyPos) * 32767));
        // m_mode chooses the axis layout. Mode 2 reads the right stick from Z and RZ. Unless
        // m_dropGasBrake is set, it also reads brake and the larger of gas and throttle as
        // triggers, placed on the sides given by m_brakeOnLeft.
        if (gamepad.m_mode == 2) {
            gamepad.RX = (int) (getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_Z, historyPos) * 32767);
            gamepad.RY = 0 - (int) (getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_RZ, historyPos) * 32767);
            if (!gamepad.m_dropGasBrake) {
                float brake = getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_BRAKE, historyPos);
                float gas = getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_GAS, historyPos);
                float throttle = getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_THROTTLE, historyPos);
                float maxGas = Math.max(gas, throttle);
                if (gamepad.m_brakeOnLeft) {
                    gamepad.L2 = (int) (brake * 255);
                    gamepad.R2 = (int) (maxGas * 255);
                } else {
                    gamepad.L2 = (int) (maxGas * 255);
                    gamepad.R2 = (int) (brake * 255);
                }
                Logger.debug("Tellanor", "gamePad: brake:" + brake +
                        " gas:" + gas +
                        " throttle:" + throttle +
                        " gamepad.L2:" + gamepad.L2 +
                        " R2:" + gamepad.R2);
            }
        } else if (gamepad.m_mode == 1) {
            if (gamepad.m_hasLTRT) {
                gamepad.RX = (int) (getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_Z, historyPos) * 32767);
                gamepad.RY = 0 - (int) (getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_RZ, historyPos) * 32767);
                float left_trigger = getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_LTRIGGER, historyPos);
                float right_trigger = getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_RTRIGGER, historyPos);
                gamepad.L2 = (int) (left_trigger * 255);
                gamepad.R2 = (int) (right_trigger * 255);
                Logger.debug("Tellanor", "gamePad: AXIS_LTRIGGER:" + left_trigger +
                        " AXIS_RTRIGGER:" + right_trigger +
                        " gamepad.L2:" + gamepad.L2 +
                        " R2:" + gamepad.R2);
            }
            // When m_hasRXRYRZ is set, its values overwrite those from the m_hasLTRT block. RX and
            // RY become the right stick, and Z and RZ become triggers mapped from -1..1 to 0..254,
            // so -1 gives 0, 0 gives 127 and 1 gives 254.
            if (gamepad.m_hasRXRYRZ) {
                gamepad.RX = (int) (getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_RX, historyPos) * 32767);
                gamepad.RY = 0 - (int) (getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_RY, historyPos) * 32767);
                gamepad.L2 = (int) ((getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_Z, historyPos) + 1.0f) * 127);
                gamepad.R2 = (int) ((getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_RZ, historyPos) + 1.0f) * 127);
            }
        } else {
            // Any other mode takes right-stick X from whichever of Z and RX is further from
            // center.
            float x = getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_Z, historyPos);
            float y = getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_RX, historyPos);
            if (Math.abs(x) > Math.abs(y))
                gamepad.RX = (int) (x * 32767);
            else
                gamepad.RX = (int) (y * 32767);
            gamepad.RY = 0 - (int) (getCenteredAxis(event, event.getDevice(), MotionEvent.AXIS_RZ, historyPos) * 32767);
        }

        Logger.debug("processJoystickInput", "gamePad: mode:" + gamepad.m_mode + " wbuttons:" + gamepad.wButtons +
                " L2:" + gamepad.L2 +
                " R2:" + gamepad.R2 +
                " LX:" + gamepad.LX + " LY:" + gamepad.LY +
                " RX:" + gamepad.RX + " RY:" + gamepad.RY +
                " HAT_X:" + value +
                " HAT_Y:" + valueY);

        // Sends one pad event per processed sample, carrying the slot's full state.
        onGamePadEvent(user_index, gamepad.wButtons, gamepad.L2, gamepad.R2,
                gamepad.LX, gamepad.LY, gamepad.RX, gamepad.RY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        if (!mMyUser.hasGamePad()) {
            mMyUser.setHasGamePad(true);
        }
        if (mMyUser.getGamePadMode() == 1) {
            if (mGamePadControlLayout.getVisibility() == View.GONE) {
                mGamePadControlLayout.setVisibility(View.VISIBLE);
                initGamePadView();
            }
            if (!mMyUser.isGamePadShown()) {
                mGamePadControlLayout.setVisibility(View.VISIBLE);
                mMyUser.setGamePadShown(true);
            }
        }

        if ((mLoadingLayout.getVisibility() == View.VISIBLE) && mLoadFinish) {
            hideLoading();
        }
        if (!mIsStarted) {
            ret = super.onTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Logger.verbose("Himi", "ACTION_DOWN");
                onMouseMove((int) (event.getX() / m_TouchScaleX), (int) (event.getY() / m_TouchScaleY));
                onMouseClick((int) (event.getX() / m_TouchScaleX), (int) (event.getY() / m_TouchScaleY), 1, 1);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Logger.verbose("Himi", "ACTION_UP");
                onMouseClick((int) (event.getX() / m_TouchScaleX), (int) (event.getY() / m_TouchScaleY), 1, 0);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                Logger.verbose("Himi", "ACTION_MOVE");
                onMouseMove((int) (event.getX() / m_TouchScaleX), (int) (event.getY() / m_TouchScaleY));
            }

            // The 30 ms wait runs on the thread that delivers touch events, which limits how fast
            // touch input is consumed.
            synchronized (m_TouchSleepObject) {
                try {
                    m_TouchSleepObject.wait(TOUCH_SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // hasGamePad was set at the top of this method, so during a session this re-shows the
            // pad layout whenever the session records it as hidden, whatever the pad mode.
            if (UserSession.getInstance(this).hasGamePad() && !UserSession.getInstance(this).isGamePadShown()) {
                mGamePadControlLayout.setVisibility(View.VISIBLE);
                UserSession.getInstance(this).setGamePadShown(true);
            }
        }

        return ret;
    }


    /**
     * Button and stick state from the on-screen pad and from key handling. handleGamePad mirrors
     * physical button changes into it and uses its sticks for player 0 when they are deflected.
     */
    GamePadInfo mVButtons = new GamePadInfo();

    @Override
    public void onAMouse(AMouseEvent mouseEvent) {
        if (com.yunos.tv.exdeviceservice.a_2.a)
            com.yunos.tv.exdeviceservice.a_2.a("TestSDK-AMouseEvent: " + mouseEvent);
    }

    /**
     * The latest 20 flags from pad events: 9527 from each onSwitch and 0 from each physical button
     * release.
     */
    private LinkedList<Integer> mKeyFlagList = new LinkedList<Integer>();

    /**
     * Keeps a sliding window of 20 flags. Once onSwitch has run at least mMaxShowGamePad times and
     * the window holds that many 9527 entries, both counts are reset and the pad dialog opens,
     * unless it is already showing or the activity is finishing. Example: onSwitch, five releases,
     * onSwitch, five releases, onSwitch leaves 13 flags with three 9527 entries, so the dialog
     * opens.
     */
    private void addFlagToList(Integer flag) {
        if (mKeyFlagList.size() >= 20) {
            mKeyFlagList.remove(0);
            mKeyFlagList.add(flag);
        } else {
            mKeyFlagList.add(flag);
        }
        if (mShowGamePadCount >= mMaxShowGamePad) {
            int count = 0;
            for (int i = 0; i < mKeyFlagList.size(); i++) {
                if (9527 == mKeyFlagList.get(i)) {
                    count++;
                }
            }
            if (count >= mMaxShowGamePad) {
                mShowGamePadCount = 0;
                mKeyFlagList.clear();
                if (!mShowGamdPadDialog.isShowing() && !isFinishing()) {
                    mShowGamdPadDialog.show();
                }
            }
        }
    }

    @Override
    public void onAUp() {
        // Each release adds a 0, so enough ordinary button use pushes older 9527 flags out of the
        // window.
        addFlagToList(0);
        super.onAUp();
    }

    @Override
    public void onBUp() {
        addFlagToList(0);
        super.onBUp();
    }

    @Override
    public void onXUp() {
        addFlagToList(0);
        super.onXUp();
    }

    @Override
    public void onRbUp() {
        addFlagToList(0);
        super.onRbUp();
    }

    @Override
    public void onRtUp() {
        addFlagToList(0);
        super.onRtUp();
    }

    @Override
    public void onLtUp() {
        addFlagToList(0);
        super.onLtUp();
    }

    @Override
    public void onLbUp() {
        addFlagToList(0);
        super.onLbUp();
    }

    @Override
    public void onYUp() {
        addFlagToList(0);
        super.onYUp();
    }

    @Override
    public void onStartUp() {
        addFlagToList(0);
        super.onStartUp();
    }

    @Override
    public void onBackUp() {
        addFlagToList(0);
        super.onBackUp();
    }

    @Override
    public void onDpadUpUp() {
        addFlagToList(0);
        super.onDpadUpUp();
    }

    @Override
    public void onDpadDownUp() {
        addFlagToList(0);
        super.onDpadDownUp();
    }

    @Override
    public void onDpadLeftUp() {
        addFlagToList(0);
        super.onDpadLeftUp();
    }

    @Override
    public void onDpadRightUp() {
        addFlagToList(0);
        super.onDpadRightUp();
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < 4; i++) {
            if (KeyMapper.gamePads[i].m_BetopBfmEntity != null) {
                KeyMapper.gamePads[i].m_BetopBfmEntity.Release();
            }
        }

        com.umeng.a.a.a_2.b("7-GameActivity");
        Logger.debug(AppName, "stopping game... ");
        ClientHelper.deviceLoginRequest(mContext, false, mInsertCoin, null,
                UserSession.getInstance(this).getLoginToken(), false);
        Logger.debug(AppName, "stopping game... 1");
        if (!mIsFullScreen) {
            setFullScreen(true);
        }
        Logger.debug(AppName, "stopping game... 2");
        exitGame(false);
        mInsertCoin = 0;
        Logger.debug(AppName, "resuming axis... ");

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.error("onConfigurationChanged", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onEXDevice(EXDeviceEvent event) {
        if (com.yunos.tv.exdeviceservice.a_2.a)
            com.yunos.tv.exdeviceservice.a_2.a("TestSDK-onEXDevice: " + event);
        int deviceID = event.a();
        com.yunos.tv.exdeviceservice.exdevice.b_2 devState = event.c();
        EXDevice device = mYunOSDMgr.a(deviceID);
        if (devState.a == 0) { // DEV_STATE_DISCONNECTED
            Logger.warn("onEXDevice", "DEV_STATE_DISCONNECTED: " + deviceID);
            for (int i = 0; i < 4; i++) {
                GamePadInfo gamepad = KeyMapper.gamePads[i];
                if (gamepad.isTheDeviceID(deviceID)) {
                    Logger.warn("onEXDevice", "DEV_STATE_DISCONNECTED:"
                            + deviceID + " index:" + i + " name:" + gamepad.getDeviceName());
                    gamepad.clear();
                    break;
                }
            }
            return;
        } else if (devState.a == 2) { // DEV_STATE_CONNECTED
            Logger.warn("onEXDevice", "DEV_STATE_CONNECTED: " + deviceID);
            int user_index = KeyMapper.getUserIndex(device);
            if (user_index > 0) {
                Logger.warn("onEXDevice", "DEV_STATE_CONNECTED:"
                        + deviceID + " index:" + user_index +
                        " name:" + KeyMapper.gamePads[user_index].getDeviceName());
            }
        } else {
            Logger.info("onEXDevice", "device:" + deviceID + " state:" + devState.a);
        }
    }

    /**
     * The down handlers only delegate; unlike the up handlers, they add nothing to mKeyFlagList.
     */
    @Override
    public void onBDown() {
        super.onBDown();
    }

    @Override
    public void onXDown() {
        super.onXDown();
    }

    @Override
    public void onRbDown() {
        super.onRbDown();
    }

    @Override
    public void onYDown() {
        super.onYDown();
    }

    @Override
    public void onBackDown() {
        super.onBackDown();
    }

    @Override
    public void onADown() {
        super.onADown();
    }

    @Override
    public void onDpadDownDown() {
        super.onDpadDownDown();
    }

    @Override
    public void onDpadLeftDown() {
        super.onDpadLeftDown();
    }

    @Override
    public void onDpadRightDown() {
        super.onDpadRightDown();
    }

    @Override
    public void onDpadUpDown() {
        super.onDpadUpDown();
    }

    @Override
    public void onLbDown() {
        super.onLbDown();
    }

    @Override
    public void onLtDown() {
        super.onLtDown();
    }

    @Override
    public void onRtdown() {
        super.onRtdown();
    }

    @Override
    public void onStartDown() {
        super.onStartDown();
    }

    /**
     * Sensor events and combination-key events are ignored.
     */
    @Override
    public void onMSensor(MSensorEvent mSensorEvent) {
    }

    @Override
    public void onCombKey(CombKeyEvent combKeyEvent) {
    }

    @Override
    public void onJMotion(JMotionEvent jMotionEvent) {
        if (com.yunos.tv.exdeviceservice.a_2.a)
            com.yunos.tv.exdeviceservice.a_2.a("TestSDK-JMotionEvent: " + jMotionEvent);
        int deviceID = jMotionEvent.a();
        EXDevice device = mYunOSDMgr.a(deviceID);

        int user_index = KeyMapper.getUserIndex(device);
        if (user_index >= 0) {
            GamePadInfo gamepad = KeyMapper.gamePads[user_index];
            boolean gamePadChanged = false;
            // LY and RY use -32767, so the Y axes are negated as in processJoystickInput, and L2
            // and R2 scale to 0..255. Example: 0.5 on axis 1 gives -16383.
            gamePadChanged |= updateJMotionValue(jMotionEvent, 0, 32767, gamepad.LX, gamepad);
            gamePadChanged |= updateJMotionValue(jMotionEvent, 1, -32767, gamepad.LY, gamepad);
            gamePadChanged |= updateJMotionValue(jMotionEvent, 2, 32767, gamepad.RX, gamepad);
            gamePadChanged |= updateJMotionValue(jMotionEvent, 3, -32767, gamepad.RY, gamepad);
            gamePadChanged |= updateJMotionValue(jMotionEvent, 4, 255, gamepad.L2, gamepad);
            gamePadChanged |= updateJMotionValue(jMotionEvent, 5, 255, gamepad.R2, gamepad);
            Logger.debug("onJMotion", "gamePad: mode:" + gamepad.m_mode +
                    " wbuttons:" + gamepad.wButtons +
                    " L2:" + gamepad.L2 +
                    " R2:" + gamepad.R2 +
                    " LX:" + gamepad.LX + " LY:" + gamepad.LY +
                    " RX:" + gamepad.RX + " RY:" + gamepad.RY +
                    " deviceId: " + deviceID +
                    " device: " + device.d() + 
                    " user_index: " + user_index);
            onGamePadEvent(user_index, gamepad.wButtons, gamepad.L2, gamepad.R2,
                    gamepad.LX, gamepad.LY, gamepad.RX, gamepad.RY);
        }
    }

    /**
     * Clamps the value to -1..1, zeroes it below 0.02 and scales it by maxVal. The result is
     * written into gamePad only when both b_2 checks pass and it differs from curVal. Returns
     * whether a field was written; axes outside 0..5 write nothing.
     */
    boolean updateJMotionValue(JMotionEvent e, int axis, int maxVal, int curVal, GamePadInfo gamePad) {
        boolean ret = false;
        float val = e.c().b(axis);
        if (val > 1.0f) {
            val = 1.0f;
        } else if (val < -1.0f) {
            val = -1.0f;
        }
        if (Math.abs(val) < 0.02f) val = 0;

        int newval = (int) (maxVal * val);
        if (com.yunos.tv.exdeviceservice.motion.b_2.a(val) && com.yunos.tv.exdeviceservice.motion.b_2.a(axis)
                && newval != curVal) {
            switch (axis) {
                case 0:
                    gamePad.LX = newval;
                    break;
                case 1:
                    gamePad.LY = newval;
                    break;
                case 2:
                    gamePad.RX = newval;
                    break;
                case 3:
                    gamePad.RY = newval;
                    break;
                case 4:
                    gamePad.L2 = newval;
                    break;
                case 5:
                    gamePad.R2 = newval;
                    break;
                default:
                    return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public void onDKey(DKeyEvent dKeyEvent) {
        if (com.yunos.tv.exdeviceservice.a_2.a)
            com.yunos.tv.exdeviceservice.a_2.a("TestSDK-DKeyEvent: " + dKeyEvent);
        int deviceID = dKeyEvent.a();
        EXDevice device = mYunOSDMgr.a(deviceID);
        if (device == null) {
            return;
        }

        if (device.b() == 1) {
            int len = dKeyEvent.c().a;
            for (int i = 0; i < len; i++) {
                int keystate = (dKeyEvent.c().c[i] == 1) ? 1 : 0;
                int keycode  = dKeyEvent.c().b[i];
                int user_index = -1;
                if (((keycode >= KeyEvent.KEYCODE_DPAD_UP) && (keycode <= KeyEvent.KEYCODE_DPAD_RIGHT)) ||
                    ((keycode >= KeyEvent.KEYCODE_BUTTON_1) && (keycode <= KeyEvent.KEYCODE_BUTTON_16)) ||
                    ((keycode >= KeyEvent.KEYCODE_BUTTON_A) && (keycode <= KeyEvent.KEYCODE_BUTTON_MODE))) {
                    user_index = KeyMapper.getUserIndex(device);
                    boolean sendSysKey = device.a(dKeyEvent);
                    Logger.debug("Tellanor", "onDKey. keycode: " + keycode +
                            " action: " + keystate + 
                            " deviceId: " + deviceID +
                            " device: " + device.d() + 
                            " user_index: " + user_index + 
                            " sendsyskey: " + sendSysKey);
                    handleGamePad(user_index, keycode, keystate);
                } else {
                    onKeyEvent(keycode, keystate);
                }
            }
        }
    }

    /**
     * Looked up by device id in onEXDevice, onJMotion and onDKey.
     */
    private EXDeviceManager mYunOSDMgr;

    /**
     * Both connection results are only logged.
     */
    @Override
    public void onFailed() {
        Logger.debug("TellanorYunOS", "onFailed");
    }

    @Override
    public void onSuccess() {
        Logger.debug("TellanorYunOS", "onSuccess");
    }

    /**
     * java.util.Timer runs PlayerListTimerTask on its own background thread, first after one
     * second and then every five seconds. The task is given its own Timer.
     */
    private void schedulePlayerListRefresh() {
        Timer timer = new Timer();
        timer.schedule(new PlayerListTimerTask(this, timer), 1 * 1000, 5 * 1000);
    }

    /**
     * Rebuilds the menu first so it reflects the current definition, then shows it unless it is
     * already up or the activity is finishing. Exceptions are ignored, so a failure shows no menu
     * and reports no error.
     */
    public void showConfig() {
    	try {
    		this.initDialog();
    		if (!mLeftTellanorDialog.isShowing() && !this.isFinishing()) {
    			mLeftTellanorDialog.showSafely();
    		}
        }
        catch (Exception e) {
        }
    }

    public void setmUserListAdapter(UserListAdapter mUserListAdapter) {
        this.mUserListAdapter = mUserListAdapter;
    }

    public UserListAdapter getmUserListAdapter() {
        return mUserListAdapter;
    }

    /**
     * Dismisses each dialog in mDialogList without removing any of them from the list.
     */
    public void DismissLeftDialog() {
        for (int i = 0; i < mDialogList.size(); i++) {
            Dialog dialog = mDialogList.get(i);
            dialog.dismiss();
        }
    }

    /**
     * Builds the text input dialog once. The pre-draw listener gets the content layout and its two
     * side images. The OK listener and the GamepadKeyListener share the EditText, and the cursor
     * is placed after any existing text.
     */
    private void initInputDialog() {
        mInputDialog = new TellanorAlertDialog(this);
        View contentView = View.inflate(this, R.layout.layout_dialog_change_nick, null);
        RelativeLayout contentLayout = (RelativeLayout) contentView.findViewById(R.id.content_layout);
        ImageView leftImg = (ImageView) contentView.findViewById(R.id.left_img);
        ImageView rightImg = (ImageView) contentView.findViewById(R.id.right_img);
        contentLayout.getViewTreeObserver().addOnPreDrawListener(
                new InputDialogPreDrawListener(this, contentLayout, leftImg, rightImg));

        final EditText editText = (EditText) contentView.findViewById(R.id.nick_edittext);
        editText.setHint(getString(R.string.please_input_text));
        editText.setSelection(editText.getText().length());
        Button okBtn = (Button) contentView.findViewById(R.id.ok_btn);
        okBtn.setText(getString(R.string.ok));
        okBtn.setOnClickListener(new InputDialogOkListener(this, editText));

        Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setText(getString(R.string.dialog_cancel));
        cancelBtn.setOnClickListener(new InputDialogCancelListener(this));

        mInputDialog.setDialogContent(contentView);
        mInputDialog.setOnKeyListener(new GamepadKeyListener(this, editText));
    }

    /**
     * Set by display_anykeyEnter; hideLoading and the key and touch triggers do nothing until it
     * is true.
     */
    private boolean mLoadFinish = false;
    private int mLoadFlag = 0;

    private TellanorAlertDialog mNeedMoneyDialog;

    /**
     * Only gamepad mode 1 builds the on-screen pad, and only once the pad has been shown or the
     * session has a gamepad. Removing all views first keeps repeated calls from onTouchEvent from
     * stacking several pads.
     */
    private void initGamePadView() {
        mGamePadControlLayout = (FrameLayout) findViewById(R.id.game_pad_layout);
        if ((mMyUser.getGamePadMode() == 1) && (mMyUser.isGamePadShown() || mMyUser.hasGamePad())) {
            mGamePadControlLayout.setVisibility(View.VISIBLE);
            final GamePadView view = new GamePadView(this, this);
            mGamePadControlLayout.removeAllViews();
            mGamePadControlLayout.addView(view);
        }
    }

    /**
     * Number of onSwitch calls, and of 9527 flags in the window, needed before addFlagToList opens
     * the pad dialog.
     */
    private final int mMaxShowGamePad = 3;
    private int mShowGamePadCount = 0;

    @Override
    public JoystickView.OnJoystickMoveListener LeftJoyStickListener() {
        return new LeftJoystickMoveListener(this);
    }

    @Override
    public JoystickView.OnJoystickMoveListener RightJoyStickListener() {
        return new RightJoystickMoveListener(this);
    }

    @Override
    public void onSwitch() {
        mShowGamePadCount++;
        addFlagToList(9527);
        mGamePadControlLayout.setVisibility(View.GONE);
        UserSession.getInstance(this).setGamePadShown(false);
    }
}
