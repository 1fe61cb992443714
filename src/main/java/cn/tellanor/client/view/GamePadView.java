/*
 * Builds an on-screen gamepad by inflating a layout of buttons and two joysticks and registering
 * itself as the touch listener of every button. Each touch is routed by the touched button's view
 * id to a press or release callback on a GamePadKeyListener. Most buttons report both, switch
 * reports only release, and start and RB also report a press on every move event. The joysticks
 * take their move listeners from the same GamePadKeyListener, wired during inflation when the
 * listener-taking constructor supplied one, or later through the setter. Touch events are never
 * consumed, so each button's own touch handling still runs.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.tellanor.qipo10.R;

public class GamePadView extends LinearLayout implements View.OnTouchListener{
    /**
     * Root of the inflated gamepad layout; it becomes the only child added to this LinearLayout.
     */
    private View mView;
	private Context mContext;
	/**
	 * Receives every button callback and supplies both joystick listeners; it stays null after the
	 * AttributeSet constructor until setmGamePadKeyListener is called.
	 */
	private GamePadKeyListener mGamePadKeyListener;
	private JoystickView mLeftJoystickView;
	private JoystickView mRightJoystickView;
	private Button mBBtn;
	private Button mYBtn;
	private Button mXBtn;
	private Button mABtn;
	private Button mDpadUp;
	private Button mDpadDown;
	private Button mDpadLeft;
	private Button mDpadRight;
	private Button mStartBtn;
	private Button mSwitchBtn;
	private Button mBackBtn;
	private Button mLtBtn;
	private Button mRtBtn;
	private Button mLbBtn;
	private Button mRbBtn;
		
	/**
	 * Layout-inflation path: no listener exists yet, so the joysticks are left unwired and one
	 * must be supplied through the setter before any button is touched.
	 */
	public GamePadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * The listener is stored before initView runs, which lets initView wire the joysticks
	 * immediately.
	 */
	public GamePadView(Context context, GamePadKeyListener gamePadKeyListener) {
		super(context);
		this.mGamePadKeyListener = gamePadKeyListener;
		initView(context);
	}
	
	/**
	 * Looks up every button by id and points its touches at onTouch, then fetches the two
	 * joysticks. The lookups must come after inflation because they search the freshly inflated
	 * tree.
	 */
	private void initView(Context context) {
		mContext = context;
		mView = View.inflate(mContext, R.layout.layout_gamepad, null);
		mLbBtn = (Button)mView.findViewById(R.id.lb_btn);
		mLbBtn.setOnTouchListener(this);
		mBackBtn = (Button)mView.findViewById(R.id.back_btn);
		mBackBtn.setOnTouchListener(this);
		mSwitchBtn = (Button)mView.findViewById(R.id.switch_btn);
		mSwitchBtn.setOnTouchListener(this);
		mStartBtn = (Button)mView.findViewById(R.id.start_btn);
		mStartBtn.setOnTouchListener(this);
		mRbBtn = (Button)mView.findViewById(R.id.rb_btn);
		mRbBtn.setOnTouchListener(this);
		mXBtn = (Button)mView.findViewById(R.id.x_btn);
		mXBtn.setOnTouchListener(this);
		mYBtn = (Button)mView.findViewById(R.id.y_btn);
		mYBtn.setOnTouchListener(this);
		mABtn = (Button)mView.findViewById(R.id.a_btn);
		mABtn.setOnTouchListener(this);
		mBBtn = (Button)mView.findViewById(R.id.b_btn);
		mBBtn.setOnTouchListener(this);
		mLtBtn = (Button)mView.findViewById(R.id.lt_btn);
		mLtBtn.setOnTouchListener(this);
		mRtBtn = (Button)mView.findViewById(R.id.rt_btn);
		mRtBtn.setOnTouchListener(this);
		
		// The directional buttons map by id: direct_2 is up, direct_8 is down, direct_4 is left
		// and direct_6 is right; onTouch uses the same mapping.
		mDpadUp = (Button)mView.findViewById(R.id.direct_2_btn);
		mDpadUp.setOnTouchListener(this);
		mDpadDown = (Button)mView.findViewById(R.id.direct_8_btn);
		mDpadDown.setOnTouchListener(this);
		mDpadLeft = (Button)mView.findViewById(R.id.direct_4_btn);
		mDpadLeft.setOnTouchListener(this);
		mDpadRight = (Button)mView.findViewById(R.id.direct_6_btn);
		mDpadRight.setOnTouchListener(this);
		
		mLeftJoystickView = (JoystickView)mView.findViewById(R.id.left_joystickview);
		mRightJoystickView = (JoystickView)mView.findViewById(R.id.right_joystickview);
		
		// Only the listener-taking constructor reaches here with a listener set; on the XML path
		// this check skips the joystick wiring so nothing is called on a null reference.
		if(mGamePadKeyListener!=null){
		    mLeftJoystickView.setOnJoystickMoveListener(mGamePadKeyListener.LeftJoyStickListener(), 100);
		    mRightJoystickView.setOnJoystickMoveListener(mGamePadKeyListener.RightJoyStickListener(), 100);	
		}
		// The layout was inflated without a parent, so it is attached here as the single child.
		this.addView(mView);
	}
	
	/**
	 * Compares the whole getAction() value, so only an exact ACTION_DOWN counts; MOVE and CANCEL
	 * match neither this nor isUp.
	 */
	private boolean isDown(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isUp(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			return true;
		} else {
			return false;
		}	
	}
	
	public GamePadKeyListener getmGamePadKeyListener() {
		return mGamePadKeyListener;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Dispatch is by the touched button's id. An id not listed falls through with no callback,
		// and the listener is called directly, so it must be non-null by this time.
		switch (v.getId()) {
			case R.id.direct_2_btn:
			    if (this.isDown(event)) {
			    	mGamePadKeyListener.onDpadUpDown();
			    } else if (this.isUp(event)) {
			    	mGamePadKeyListener.onDpadUpUp();
			    }
			    break;	
			case R.id.direct_4_btn:
			    if (this.isDown(event)) {
			    	mGamePadKeyListener.onDpadLeftDown();
			    } else if (this.isUp(event)) {
			    	mGamePadKeyListener.onDpadLeftUp();
			    }
			    break;
			case R.id.direct_6_btn:
			    if (this.isDown(event)) {
			    	mGamePadKeyListener.onDpadRightDown();
			    } else if (this.isUp(event)) {
			    	mGamePadKeyListener.onDpadRightUp();
			    }
			    break;
			case R.id.direct_8_btn:
			    if (this.isDown(event)) {
			    	mGamePadKeyListener.onDpadDownDown();
			    } else if (this.isUp(event)) {
			    	mGamePadKeyListener.onDpadDownUp();
			    }
			    break;
			case R.id.b_btn:
				if (isDown(event)) {
				    mGamePadKeyListener.onBDown();
				} else if (isUp(event)) {
					mGamePadKeyListener.onBUp();
				}
				break;
			case R.id.y_btn:
				if (isDown(event)) {
				    mGamePadKeyListener.onYDown();
				} else if (isUp(event)) {
					mGamePadKeyListener.onYUp();
				}
				break;
			case R.id.a_btn:
				if (isDown(event)) {
				    mGamePadKeyListener.onADown();
				} else if (isUp(event)) {
					mGamePadKeyListener.onAUp();
				}
				break;
			case R.id.x_btn:
				if (isDown(event)) {
				    mGamePadKeyListener.onXDown();
				} else if (isUp(event)) {
					mGamePadKeyListener.onXUp();
				}
				break;
			case R.id.back_btn:
				if (isDown(event)) {
				    mGamePadKeyListener.onBackDown();
				} else if (isUp(event)) {
					mGamePadKeyListener.onBackUp();
				}
				break;
			case R.id.switch_btn:
			    // Switch has no press callback; onSwitch fires once per release, so one tap
			    // produces exactly one call.
			    if (isUp(event)) {
				    mGamePadKeyListener.onSwitch();
			    }
			    break;
			case R.id.start_btn:
				if(isDown(event)){
					mGamePadKeyListener.onStartDown();
				}
				else if(isUp(event)){ 
					mGamePadKeyListener.onStartUp();
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					mGamePadKeyListener.onStartDown();
				}
			
				break;
			case R.id.lb_btn:
				if(isDown(event)){ 
					mGamePadKeyListener.onLbDown();
				}
				else if(isUp(event)){
					mGamePadKeyListener.onLbUp();
				}	
				break;				
			case R.id.rb_btn:
				if(isDown(event)){ 
					mGamePadKeyListener.onRbDown();
				}
				else if(isUp(event)){
					mGamePadKeyListener.onRbUp();
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					mGamePadKeyListener.onRbDown();
				}
				break;
			case R.id.lt_btn: // lt
				if (isDown(event)) {
					mGamePadKeyListener.onLtDown();
				} else if (isUp(event)) {
					mGamePadKeyListener.onLtUp();
				}
				break;
			case R.id.rt_btn: // rt
				if (isDown(event)) {
					mGamePadKeyListener.onRtdown();
				} else if (isUp(event)) {
					mGamePadKeyListener.onRtUp();
				}
				break;
		}
		// Returning false leaves the event unconsumed, so the Button's own onTouchEvent still
		// handles it.
		return false;
	}
	
	/**
	 * The argument's joystick factory methods are called straight away, so it must be non-null.
	 * Each call re-registers both joysticks, replacing whatever listeners were set before.
	 */
	public void setmGamePadKeyListener(GamePadKeyListener mGamePadKeyListener) {
		this.mGamePadKeyListener = mGamePadKeyListener;
		mLeftJoystickView.setOnJoystickMoveListener(this.mGamePadKeyListener.LeftJoyStickListener(), 100);
		mRightJoystickView.setOnJoystickMoveListener(this.mGamePadKeyListener.RightJoyStickListener(), 100);	
	}

	/**
	 * Buttons report as press/release pairs, except switch, which has a single callback. The two
	 * joystick methods are asked for listeners each time the joysticks are wired.
	 */
	public interface GamePadKeyListener {
		    
		    void onBDown();
		    void onBUp();
		    
		    void onYDown();
		    void onYUp();
		    
		    void onXDown();
		    void onXUp();
		    
		    void onADown();
		    void onAUp();
		    
		    void onDpadUpDown();
		    void onDpadUpUp();
		    
		    void onDpadDownDown();
		    void onDpadDownUp();
		    
		    void onDpadLeftDown();
		    void onDpadLeftUp();
		    
		    void onDpadRightDown();
		    void onDpadRightUp();
		    
		    void onStartDown();
		    void onStartUp();
		    
		    void onBackDown();
		    void onBackUp();
		    
		    void onSwitch();
		    
		    void onLbDown();
		    void onLbUp();
		    void onRbDown();
		    void onRbUp();	    
		    void onLtDown();
		    void onLtUp();
		    void onRtdown();
			void onRtUp();
		    
		    JoystickView.OnJoystickMoveListener LeftJoyStickListener();
		    JoystickView.OnJoystickMoveListener RightJoyStickListener();
		    
	}

}
