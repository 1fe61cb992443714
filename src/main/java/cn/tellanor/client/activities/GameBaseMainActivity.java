/*
 * Abstract base for the game's main activities. onCreate wires up the shared connection allocator
 * and the user session, makes the window full-screen with the screen kept on, and opens the
 * "played_db" database only while the static db is still null. Key presses and releases are logged
 * and then offered to the subclass's handleKeyEvent, and they fall back to the framework only when
 * it returns false. Joystick move events are checked for a user index before they reach the
 * framework. The static db and gameConnectionManager are shared by every instance.
 */
package cn.tellanor.client.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.tellanor.client.utils.GameLaunchListener;
import cn.tellanor.client.utils.GsAllocator;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSession;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalDb.DaoConfig;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class GameBaseMainActivity extends FragmentActivity implements GameLaunchListener {

    private static int maxRetries = 3;
    private static int retryDelay = 2;

    private static ActivityCallback activityCallback = null;

    /**
     * Public and static; each onCreate reassigns it from GsAllocator.getInstance using the newest
     * activity.
     */
    public static GsAllocator gameConnectionManager;

    private int pendingState = 0;

    Handler handler = new MainHandler(this);
    public static FinalDb db;
    /**
     * Builds the database only while db is null, so later calls reuse the first instance, even
     * when they pass a different context. It opens version 7 and gives the config
     * PlayedDbUpdateListener as its update listener.
     */
    public static void initDb(Context context){
        if(db == null){
            DaoConfig config = new DaoConfig();
            config.setContext(context);
            config.setDbVersion(7);
            config.setDbName("played_db");
            config.setDebug(false);
            config.setDbUpdateListener(new PlayedDbUpdateListener());
            db = FinalDb.create(config);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback has to exist first because the next line passes it to
        // GsAllocator.getInstance, along with this activity as the launch listener.
        activityCallback = new ActivityCallback(this);
        gameConnectionManager = GsAllocator.getInstance(this, activityCallback,this);

        GameActivity.mMyUser = UserSession.getInstance(this);
        // FEATURE_NO_TITLE has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Because initDb checks db for null, recreating the activity does not open a second
        // database.
        initDb(this);
    }


    /**
     * Receives both key downs and key ups from onKeyDown and onKeyUp, so implementations must read
     * event.getAction() to tell them apart. Returning true skips the framework's default handling.
     */
    public abstract boolean handleKeyEvent(KeyEvent event);

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Joystick moves from a device without a user index are dropped.
        boolean handled = true;
        // Only joystick-class sources with ACTION_MOVE are checked here, and other motion events
        // go straight to super. A userIndex of -1 makes the method return false without calling
        // super.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK)
                != 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
            int userIndex = KeyMapper.getUserIndex(event.getDevice());
            if (userIndex == -1) {
                Logger.warn("Tellanor", "onGenericMotionEvent. Fail to get user_index.");
                handled = false;
            }
        }

        if (handled){
            return super.onGenericMotionEvent(event);
        }else{
            return handled;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        Logger.debug("Tellanor", "onKeyDown. keycode: " + event.getKeyCode() + " scancode: " + event.getScanCode() + " repeat: " + event.getRepeatCount() + " source: " + event.getSource()
                +" deviceId: "+ event.getDeviceId());

        // The subclass sees the event first; if it returns false, the same keyCode and event go
        // unchanged to super.onKeyDown.
        boolean handled = handleKeyEvent(event);

        if (!handled){
            return super.onKeyDown(keyCode,event);
        }else {
            return handled;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode,KeyEvent event){
        // The last field logged is whether getDevice() returned null, not the device itself.
        Logger.debug("Tellanor", "onKeyUp. keycode: " + event.getKeyCode() + " scancode: " + event.getScanCode() + " source: " + event.getSource() +" deviceId: "+ event.getDeviceId()
                +" device: " + (event.getDevice() == null));

        boolean handled = handleKeyEvent(event);

        if (!handled){
            return super.onKeyUp(keyCode,event);
        }else {
            return handled;
        }
    }


}
