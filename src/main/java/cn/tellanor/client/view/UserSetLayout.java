/*
 * A vertical settings panel of five focusable tiles, inflated from one layout, that shows the
 * server name, video definition, app version, decode mode and gamepad mode. It reads these from
 * shared preferences, the user session and the database. Each tile passes clicks and focus changes
 * to listeners set through the initListener overloads and then runs its own animation. On focus
 * gain the tile's frame is brought to front, the tile scales up and message 0 goes to mHandler; on
 * focus loss its shadow is hidden, it scales back and the white border is hidden.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.client.utils.DatabaseHelper;
import cn.tellanor.client.utils.DensityUtils;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.util.List;
import java.util.Random;

/**
 * Five tiles share one index across frameLayoutViews, shadowBackgrounds and tiles; initView
 * fills all three in the same order, so an index names the same tile in each array.
 */
public class UserSetLayout extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, ShadowCallBack {
    private Context mContext;


    ImageView[] shadowBackgrounds = new ImageView[5];

    private FrameLayout[] frameLayoutViews = new FrameLayout[5];
    private View[] tiles = new View[5];
    private ImageView whiteBorder;

    /**
     * Last value returned by createRandom; -1 means nothing has been returned yet, so the first
     * call accepts any result.
     */
    private int randomTemp = -1;


    /**
     * x and y are set by onFocusChange to the focused tile's border position in pixels; width and
     * height are fixed in the constructor.
     */
    float x = 0;
    float y = 0;
    int width = 0;
    int height = 0;

    private View.OnClickListener onClickListener;
    private View.OnFocusChangeListener onFocusChangeListener;

    ScaleAnimEffect animEffect;



    private TextView mGamePadModeTv;

    private TextView mDefinitionTv;

    private TextView mVersionTv;

    private TextView mServerNameTv;

    private SharedPreferences mSharedPreferences;

    private UserSession mMyUser;



    public UserSetLayout(Context context) {
        super(context);

        this.mContext = context;

        animEffect = new ScaleAnimEffect();

        // Converts 247 x 357 dp to pixels once, so later uses need no context.
        width = DensityUtils.dpToPx(mContext, 247);
        height = DensityUtils.dpToPx(mContext, 357);

        mMyUser = UserSession.getInstance(mContext);

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.LEFT);
        setOrientation(LinearLayout.VERTICAL);

        // With a null parent, the root's layout_ attributes from the XML are not applied as layout
        // params.
        addView(LayoutInflater.from(mContext).inflate(R.layout.layout_user_set, null));



        // Must run after addView, because every findViewById in initView searches the inflated
        // layout.
        initView();

    }

    //返回一个与上一次不同的随机数
    private int createRandom(int posMax) {

        Random random = new Random();

        // posMax must be positive for nextInt and at least 2, because with posMax 1 and randomTemp
        // 0 the loop can never pick a different value.
        int tempPos = random.nextInt(posMax);
        while (tempPos == randomTemp) {
            tempPos = random.nextInt(posMax);
        }
        randomTemp = tempPos;
        return randomTemp;
    }

    final void flyWhiteBorder(final int width, final int height, final float x, final float y) {
        if (whiteBorder != null) {
            whiteBorder.setVisibility(VISIBLE);
            int borderWidth = whiteBorder.getWidth();
            int borderHeight = whiteBorder.getHeight();

            // A border that has not been laid out yet reports 0, and initView gives it 0 x 0
            // params; using 1 avoids dividing by zero, so the scale equals the target pixel size,
            // e.g. 500 px wide gives scaleX 552.5.
            if (borderWidth == 0 || borderHeight == 0) {
                borderWidth = 1;
                borderHeight = 1;
            }

            ViewPropertyAnimator viewPropertyAnimator = whiteBorder.animate();
            viewPropertyAnimator.setDuration(150);

            // The factor 1.105 matches the tile's focus scale, so the border wraps the enlarged
            // tile, e.g. width 494 px and border 500 px gives 545.87 / 500 = about 1.09.
            viewPropertyAnimator.scaleX((float) (width * 1.105) / borderWidth);
            viewPropertyAnimator.scaleY((float) (height * 1.105) / borderHeight);

            // x() and y() animate to absolute left and top positions in the parent, not offsets.
            viewPropertyAnimator.x(x);
            viewPropertyAnimator.y(y);

            viewPropertyAnimator.start();
        }
    }

    private void showLooseFocusAinimation(final int pos) {


        shadowBackgrounds[pos].setVisibility(View.GONE);
        // Scales from 1.105 back to 1.0 over 100 ms, the reverse of the values in
        // showOnFocusAnimation.
        animEffect.setAttributs(1.105f, 1.f, 1.105f, 1.0f, 100);
        Animation anim = animEffect.createAnimation();
        anim.setAnimationListener(new LooseFocusAnimListener(this, pos));
        tiles[pos].startAnimation(anim);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Keeps only one click listener; a later call replaces the earlier one.
     */
    public void initListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void initListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public void initView() {
        // Preferences "set_xml" supply the VideoBitrate and auto_decode keys read below.
        mSharedPreferences = mContext.getSharedPreferences("set_xml", Context.MODE_PRIVATE);
        frameLayoutViews[0] = (FrameLayout) findViewById(R.id.layout_app);
        frameLayoutViews[1] = (FrameLayout) findViewById(R.id.layout_game);
        frameLayoutViews[2] = (FrameLayout) findViewById(R.id.layout_setting);
        frameLayoutViews[3] = (FrameLayout) findViewById(R.id.decode_framelayout);
        frameLayoutViews[4] = (FrameLayout) findViewById(R.id.default_framelayout);
        shadowBackgrounds[0] = (ImageView) findViewById(R.id.app_shadow);
        shadowBackgrounds[1] = (ImageView) findViewById(R.id.game_shadow);
        shadowBackgrounds[2] = (ImageView) findViewById(R.id.setting_shadow);
        shadowBackgrounds[3] = (ImageView) findViewById(R.id.decode_shadow);
        shadowBackgrounds[4] = (ImageView) findViewById(R.id.default_shadow);




        mServerNameTv = (TextView) findViewById(R.id.server_name_tv);
        // Looks up the server whose id matches the session's server id; only the first match is
        // used.
        List<ServerEntity> serverEntities = DatabaseHelper.getInstance(mContext).findAllByWhere(ServerEntity.class,
                "id=" + "'" + UserSession.getInstance(mContext).getServerId() + "'");

        // With no matching row, the text stays as the layout defines it.
        if (serverEntities != null && serverEntities.size() > 0) {
            ServerEntity serverEntity = serverEntities.get(0);
            mServerNameTv.setText(serverEntity.getName());
        }

        mDefinitionTv = (TextView) findViewById(R.id.definition_tv);


        mVersionTv = (TextView) findViewById(R.id.version_tv);
        mVersionTv.setText(AppUtils.getVersionName(mContext));


        String[] defintion = getResources().getStringArray(R.array.definition_array);
        // VideoBitrate, default 1, is used directly as an index, so any stored value must lie
        // within definition_array's bounds.
        mDefinitionTv.setText( defintion[mSharedPreferences.getInt("VideoBitrate", 1)] );

        tiles[0] = findViewById(R.id.select_server_layout);
        tiles[1] = findViewById(R.id.display_layout);
        tiles[2] = findViewById(R.id.version_layout);
        tiles[3] = findViewById(R.id.decode_layout);
        tiles[4] = findViewById(R.id.default_layout);

        whiteBorder = (ImageView) findViewById(R.id.white_boder);
        // Zero-size params with raw pixel margins, not dp-converted, so flyWhiteBorder sees a 0 x
        // 0 border until it is laid out.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.leftMargin = 168;
        params.topMargin = 60;
        whiteBorder.setLayoutParams(params);


        // Loops by shadowBackgrounds.length; tiles has the same length, 5, so both share the
        // index.
        for (int i = 0; i < shadowBackgrounds.length; i++) {
            shadowBackgrounds[i].setVisibility(View.GONE);
            tiles[i].setOnFocusChangeListener(this);
            tiles[i].setOnClickListener(this);
        }




        TextView decodeTextView = (TextView) findViewById(R.id.decode_tv);

        //自动解码且用户状态未改变时显示默认设置，否则显示用户设置
        if (!mSharedPreferences.getBoolean("auto_decode", true) || mMyUser.isGuest() || mMyUser.isVip()) {
            decodeTextView.setText(getResources().getString(R.string.user_set));
        } else {
            decodeTextView.setText(getResources().getString(R.string.default_set));
        }


        mGamePadModeTv = (TextView) findViewById(R.id.default_tv);
        // Only mode 1 shows auto; any other value shows disable.
        mGamePadModeTv.setText(mMyUser.getGamePadMode() == 1 ? getResources().getString(R.string.auto) :
                getResources().getString(R.string.disable));


    }

    @Override
    public void updateData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks have no handling of their own here; they reach the outer listener only if one is
        // set.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The outer listener is told before any animation starts.
        if (onFocusChangeListener != null) onFocusChangeListener.onFocusChange(v, hasFocus);

        // Only the five tile ids set pos. Any other view leaves it at -1, which is not a
        // valid array index, so only these tiles should have this listener.
        int pos = -1;

        switch (v.getId()) {
            case R.id.select_server_layout:

                // Positions are given in dp and converted; decode_layout and default_layout share
                // the same point, 740 x 96 dp.
                x = DensityUtils.dpToPx(mContext, 118);
                y = DensityUtils.dpToPx(mContext, 96);

                pos = 0;
                break;

            case R.id.display_layout:

                pos = 1;


                x = DensityUtils.dpToPx(mContext, 374);
                y = DensityUtils.dpToPx(mContext, 96);
                break;

            case R.id.version_layout:

                pos = 2;


                x = DensityUtils.dpToPx(mContext, 634);
                y = DensityUtils.dpToPx(mContext, 96);
                break;

            case R.id.decode_layout:
                pos = 3;

                x = DensityUtils.dpToPx(mContext, 740);
                y = DensityUtils.dpToPx(mContext, 96);

                break;

            case R.id.default_layout:
                x = DensityUtils.dpToPx(mContext, 740);
                y = DensityUtils.dpToPx(mContext, 96);
                pos = 4;
                break;

        }
        if (hasFocus) {

            showOnFocusAnimation(pos);







            // Sent, not run inline, so mHandler handles message 0 later on its looper, after this
            // focus callback returns.
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);


        } else {
            showLooseFocusAinimation(pos);
            // INVISIBLE keeps the border's layout size, so the next flyWhiteBorder can scale from
            // its measured width.
            whiteBorder.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows auto when true and disable when false, matching how initView reads getGamePadMode.
     */
    public void refreshGamePad(boolean auto) {
        if (auto) {
            mGamePadModeTv.setText(mContext.getString(R.string.auto));
        } else {
            mGamePadModeTv.setText(mContext.getString(R.string.disable));
        }
    }



    public void showOnFocusAnimation(final int pos) {
        // Brings the tile's frame forward so the enlarged tile draws over its neighbours.
        frameLayoutViews[pos].bringToFront();


        // Scales from 1.0 to 1.105 over 100 ms; OnFocusAnimListener gets this panel and pos to act
        // when it ends.
        animEffect.setAttributs(1.f, 1.105f, 1.0f, 1.105f, 100);
        Animation anim = animEffect.createAnimation();
        anim.setAnimationListener(new OnFocusAnimListener(this, pos));
        tiles[pos].startAnimation(anim);
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before initView
     * attaches any focus listener.
     */
    private Handler mHandler = new UserSetHandler(this) ;


}
