/*
 * Gets a game server address and writes it into the shared GameActivity.m_GameInfo before a game
 * starts. prepareGame copies account data into m_GameInfo and calls startAllocation, which shows a
 * loading dialog and runs GsAllocTask on a new thread; that thread calls allocateGs. allocateGs
 * either uses a server set in preferences or asks the GSM over HTTP and parses its '#'-separated
 * reply. Failures reach the ActivityCallback as messages with what 1, and the launch listener then
 * reads the values written here.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import cn.tellanor.client.activities.ActivityCallback;
import cn.tellanor.client.activities.GameActivity;
import cn.tellanor.client.activities.HttpClient;
import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.qipo10.R;

public class GsAllocator
{
    /**
     * Shared instance from getInstance; later calls return it and ignore their arguments.
     */
    private static GsAllocator instance = null;
    /**
     * When null, error messages are dropped.
     */
    private ActivityCallback listener = null;
    Activity activity;
    GameLaunchListener gsListener;

    public GsAllocator(Activity activity, ActivityCallback listener, GameLaunchListener launchListener)
    {
        this.activity = activity;
        this.listener = listener;
        gsListener = launchListener;
    }

    /**
     * Lazily creates the shared instance, so the activity and listeners from the first call stay
     * in use.
     */
    public static GsAllocator getInstance(Activity activity, ActivityCallback listener, GameLaunchListener launchListener)
    {
        if (instance == null) {
            instance = new GsAllocator(activity, listener, launchListener);
        }
        return instance;
    }

    /**
     * Runs on the GsAllocTask worker thread and can block up to the 5000 ms HTTP timeout; returns
     * 0 on success and -1 after posting an error message.
     */
    public int allocateGs(int forceNewGs)
    {
        int ret = 0;
        SharedPreferences preferences = activity.getSharedPreferences("set_xml", Context.MODE_PRIVATE);
        String gs_ip = preferences.getString("perf_key_gs_ip", "");
        // Ports are stored as strings; the defaults are 9000 for TCP and 0 for UDP.
        int gs_tcp_port = Integer.valueOf(preferences.getString("perf_key_gs_tcp_port", "9000"));
        int gs_udp_port = Integer.valueOf(preferences.getString("perf_key_gs_udp_port", "0"));
        String op_token = preferences.getString("perf_key_op_token", "");
        // With both an IP and an operator token set, the GSM is skipped: ids are fixed at 1 and
        // is_leftover is 0, so the listener gets StartGame.
        if (!gs_ip.isEmpty() && !op_token.isEmpty()) {
            Logger.info("Tellanor", "connect to configured GS. " + gs_ip + ":" + gs_tcp_port + ":" + gs_udp_port + " op_token:***");
            GameActivity.m_GameInfo.gsm_id = 1;
            GameActivity.m_GameInfo.gs_id = 1;
            GameActivity.m_GameInfo.gs_ip = gs_ip;
            // The GSM path does the opposite, setting gsm_token and clearing op_token.
            GameActivity.m_GameInfo.gsm_token = "";
            GameActivity.m_GameInfo.gs_tcp_port = gs_tcp_port;
            GameActivity.m_GameInfo.gs_udp_port = gs_udp_port;
            GameActivity.m_GameInfo.op_token = op_token;
            GameActivity.m_GameInfo.is_leftover = 0;
        } else {
            Logger.info("Tellanor", "connect to GSM to request a GS. ");
            HttpClient http = new HttpClient();
            UserSession userSession = UserSession.getInstance(activity);
            String host;
            int port;
            int region_id;
            // A GSM address already in m_GameInfo wins and uses region 1; otherwise the session's
            // address and server id are used and cached in m_GameInfo, so later calls take the
            // first branch.
            if (!GameActivity.m_GameInfo.gsm_ip.isEmpty()) {
                host = GameActivity.m_GameInfo.gsm_ip;
                port = GameActivity.m_GameInfo.gsm_port;
                region_id = 1;
            } else {
                host = userSession.getGsmIp();
                port = userSession.getGsmPort();
                region_id = userSession.getServerId();
                GameActivity.m_GameInfo.gsm_ip = host;
                GameActivity.m_GameInfo.gsm_port = port;
            }
            // The token parameter is always sent empty; force_new_gs carries the caller's value,
            // which is 0 from prepareGame.
            String url = "http://" + host + ":" + port + "/alloc_gs?uuid="
                    + GameActivity.m_GameInfo.uuid + "&game_id=" + GameActivity.m_GameInfo.game_id + "&token=" + "" + "&gamepack_id="
                    + GameActivity.m_GameInfo.gamepack_id + "&game_mode=" + GameActivity.m_GameInfo.game_mode + "&region_id="
                    + region_id + "&force_new_gs=" + forceNewGs + "&ver=" + AppUtils.getVersionCode(activity);
            String res = null;
            try {
                // Any exception leaves res null, which is then handled like an empty reply.
                res = http.get(url, 5000);
                Logger.debug("result======...>" + res);
                Logger.debug("url-===>" + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res == null || "".equals(res)) {
                Logger.error("Tellanor", "fail to connect GSM.");
                showError(activity.getString(R.string.connect_gsm_error), 1);
                ret = -1;
            } else {
                Logger.info("Tellanor", "parsing GSM response:" + res);
                // Fields are separated by '#'; the first field is the result code.
                final String[] vars = res.split("#");
                String reason = "";
                int code;
                try {
                    code = Integer.parseInt(vars[0]);
                } catch (NumberFormatException e) {
                    code = Integer.MIN_VALUE; // 不是结果码的回复（如代理的错误页）按未知错误处理
                }
                // Codes -1 to -12 each map to a specific message; any other non-zero code,
                // including the Integer.MIN_VALUE used for unparsable replies, gets
                // allot_host_error11.
                switch (code) {
                    case -10:
                        reason = (activity.getString(R.string.allot_host_error7) + "<" + GameActivity.m_GameInfo.game_id + ">"
                                + activity.getString(R.string.allot_host_error8) + "<" + GameActivity.m_GameInfo.gamepack_id + ">" + "。");
                        break;
                    case -11:
                        reason = activity.getString(R.string.allot_host_error9);
                        break;
                    case -12:
                        reason = activity.getString(R.string.allot_host_error10);
                        break;
                    case -1:
                        reason = activity.getString(R.string.allot_host_error);
                        break;
                    case -2:
                        reason = activity.getString(R.string.allot_host_error_because) + "<" + GameActivity.m_GameInfo.game_id + ">"
                                + activity.getString(R.string.notexist);
                        break;
                    case -3:
                        reason = activity.getString(R.string.allot_host_error_because) + "<" + GameActivity.m_GameInfo.game_id + ">"
                                + activity.getString(R.string.forbidden);
                        break;
                    case -4:
                        reason = activity.getString(R.string.allot_host_error1);
                        break;
                    case -5:
                        reason = activity.getString(R.string.allot_host_error2);
                        break;
                    case -6:
                        reason = activity.getString(R.string.allot_host_error3);
                        break;
                    case -7:
                        reason = activity.getString(R.string.allot_host_error4);
                        break;
                    case -8:
                        reason = activity.getString(R.string.allot_host_error5);
                        break;
                    case -9:
                        reason = activity.getString(R.string.allot_host_error6);
                        break;
                    // Eight fields are needed; e.g. "0#1#2#x" throws at vars[4], and gsm_id, gs_id
                    // and gs_ip stay written from before the failure.
                    case 0:
                        // 成功：0#gsm_id#gs_id#gs_ip#gs_tcp_port#gs_udp_port#gsm_token#is_leftover
                        try {
                            GameActivity.m_GameInfo.gsm_id = Integer.parseInt(vars[1]);
                            GameActivity.m_GameInfo.gs_id = Integer.parseInt(vars[2]);
                            GameActivity.m_GameInfo.gs_ip = vars[3];
                            GameActivity.m_GameInfo.gs_tcp_port = Integer.parseInt(vars[4]);
                            // In TCP mode the reply's UDP port is ignored and 0 is stored.
                            if (userSession.isTcp()) {
                                GameActivity.m_GameInfo.gs_udp_port = 0;
                            } else {
                                GameActivity.m_GameInfo.gs_udp_port = Integer.parseInt(vars[5]);
                            }
                            GameActivity.m_GameInfo.gsm_token = vars[6];
                            GameActivity.m_GameInfo.is_leftover = Integer.parseInt(vars[7]);
                            GameActivity.m_GameInfo.op_token = "";
                        } catch (Exception e) {
                            Logger.error("Tellanor", "parsing GSM response failed. msg:" + e.toString());
                            reason = activity.getString(R.string.not_qesr_please_update);
                        }
                        break;
                    default:
                        reason = activity.getString(R.string.allot_host_error11);
                        break;
                }
                // If reason still holds the initial "" literal, no branch set a message; otherwise
                // the result becomes -1.
                if (reason != "") {
                    Logger.error("Tellanor", "request gs failed. reason:" + reason);
                    showError(reason, 1);
                    ret = -1;
                }
            }
        }
        return ret;
    }

    /**
     * Every error here is sent with what 1 and arg1 1.
     */
    protected void showError(String err, int what)
    {
        sendMessage(err, what, 1);
    }

    protected void sendMessage(String msg, int what, int arg1)
    {
        // The message comes from the listener's own obtainMessage, so nothing is posted without a
        // listener.
        if (listener != null) {
            Message m = listener.obtainMessage(what);
            m.obj = msg;
            m.arg1 = arg1;
            listener.sendMessage(m);
        }
    }

    /**
     * Creates and shows a dialog on the calling thread; the allocation runs on a new thread on
     * each call.
     */
    public void startAllocation(int forceNewGs)
    {
        GameActivity.loadConfig(activity);

        final TellanorAlertDialog progress = new TellanorAlertDialog(activity);
        progress.showLoading(activity.getString(R.string.distribution_host));
        progress.showWithAnimation();
        Thread runner = new Thread(new GsAllocTask(this, forceNewGs, progress));
        runner.start();
    }

    /**
     * mode goes into game_mode, which allocateGs sends to the GSM; the account id must parse as an
     * int.
     */
    public void prepareGame(int mode)
    {
        UserSession userSession = UserSession.getInstance(activity);
        GameActivity.m_GameInfo.game_mode = mode;
        GameActivity.m_GameInfo.account_id = Integer.parseInt(userSession.getAccountId());
        GameActivity.m_GameInfo.nickname = userSession.getNickName();
        GameActivity.m_GameInfo.left_gift_coin = userSession.getGiftCoin();
        GameActivity.m_GameInfo.left_bought_coin = userSession.getBoughtCoin();
        // The sum of the gift and bought coins, e.g. 3 and 5 give 8.
        GameActivity.m_GameInfo.total_used_coin = userSession.getGiftCoin() + userSession.getBoughtCoin();
        GameActivity.m_GameInfo.ver = AppUtils.getVersionCode(activity);

        Logger.debug("m_GameInfo....." + GameActivity.m_GameInfo.toString());

        startAllocation(0);
        // This is set right after the worker starts, not after allocation finishes.
        MainActivityN.needsReload = true;
    }
}
