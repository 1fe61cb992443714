/*
 * Dialog with the TellanorDialog style that swaps its content among several layouts: a loading
 * spinner, one-, two- and three-button prompts, an arbitrary view, or a GameListView pinned to the
 * bottom. Each show method replaces the whole content view. setMessage needs showLoading first,
 * and showSlideDown and hideSlideUp need showGameList first. Keys go through GamepadKeyListener
 * until showGameList installs a PagerKeyListener. Back on a game list plays the slide-up, and its
 * DialogDismissListener then dismisses the dialog.
 */
package cn.tellanor.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellanor.client.view.GameListView;
import cn.tellanor.qipo10.R;

public class TellanorAlertDialog extends Dialog {


  private Context context;

  /**
   * Set by showLoading from the loading image's background. When non-null, showWithAnimation
   * starts it and hideWithAnimation stops it.
   */
  AnimationDrawable loadingAnimation;

  private TextView messageView;

  /**
   * Non-null once showGameList has run. onKeyDown uses this to choose between sliding up and the
   * default Back handling.
   */
  GameListView gameListView;
  Window window;

  private Animation slideDownAnimation;
  private Animation slideUpAnimation;

  public TellanorAlertDialog(Context context) {
    super(context, R.style.TellanorDialog);
    this.context = context;
    slideDownAnimation = AnimationUtils.loadAnimation(this.context, R.anim.user_layout_down_anim);
    slideUpAnimation = AnimationUtils.loadAnimation(this.context, R.anim.user_layout_up_anim);
    this.setOnKeyListener(new GamepadKeyListener());
    this.setCanceledOnTouchOutside(true);
  }

  public TellanorAlertDialog(Context context, int ignoreBack) {
    super(context, R.style.TellanorDialog);
    this.context = context;
    slideDownAnimation = AnimationUtils.loadAnimation(this.context, R.anim.user_layout_down_anim);
    slideUpAnimation = AnimationUtils.loadAnimation(this.context, R.anim.user_layout_up_anim);
    // A non-zero value makes the key listener ignore the gamepad's B (back) button.
    this.setOnKeyListener(new GamepadKeyListener(ignoreBack));
    this.setCanceledOnTouchOutside(true);
  }

  /**
   * Starts the spinner only if showLoading created one, then shows the dialog; before any
   * showLoading it just shows the dialog.
   */
  public void showWithAnimation() {
    if (null != loadingAnimation)
      loadingAnimation.start();
    this.show();
  }

  public void setDialogContent(View v) {
    this.setContentView(v);
  }

  public void showGameList(GameListView gameListView) {
    this.gameListView = gameListView;
    setContentView(gameListView);
    this.setCanceledOnTouchOutside(true);
    window = this.getWindow();
    window.setGravity(Gravity.BOTTOM);
    // The height comes from an integer resource and the width fills the parent, so the list
    // appears as a strip at the bottom.
    int height = getContext().getResources().getInteger(R.integer.game_list_dialog_hight);
    window.setLayout(LayoutParams.FILL_PARENT, height);
    gameListView.requestFocus();
    // A dialog holds one key listener, so this replaces the GamepadKeyListener set in the
    // constructor while the list is shown.
    this.setOnKeyListener(new PagerKeyListener(this.gameListView));

  }

  public void showLoading(String message) {
    setContentView(R.layout.layout_dialog_load);
    loadingAnimation =
        (AnimationDrawable)((ImageView)findViewById(R.id.loadiage)).getBackground();
    messageView = (TextView)findViewById(R.id.dialog_message);
    // A null message keeps the layout's default text.
    if (message != null) messageView.setText(message);
  }

  public void showOneButton(String message, View.OnClickListener okListerner, String okString) {
    setContentView(R.layout.layout_one_btn_dialog);
    ((TextView)findViewById(R.id.dialog_message)).setText(message);
    Button okBtn = (Button)findViewById(R.id.ok_btn);
    okBtn.setText(okString);
    okBtn.setOnClickListener(okListerner);
    okBtn.requestFocus();
  }

  public void showTwoButtons(String message, View.OnClickListener okListerner, String okString,
      View.OnClickListener cancelListerner, String cancelString) {
    showTwoButtonsWithTitle(null, message, okListerner, okString, cancelListerner, cancelString);
  }

  public void showTwoButtonsWithTitle(String title, String message,
      View.OnClickListener okListerner, String okString, View.OnClickListener cancelListerner,
      String cancelString) {
    setContentView(R.layout.layout_dialog);
    TextView messageView = (TextView)findViewById(R.id.dialog_message);
    TextView tv_title = (TextView)findViewById(R.id.title_tv);
    // A null title leaves the layout's title as is. The message is parsed as HTML, so its markup
    // is rendered.
    if (title != null) tv_title.setText(title);
    messageView.setText(Html.fromHtml(message));
    Button okBtn = (Button)findViewById(R.id.ok_btn);
    okBtn.setText(okString);
    okBtn.setOnClickListener(okListerner);
    okBtn.requestFocus();
    Button cancelBtn = (Button)findViewById(R.id.cancel_btn);
    cancelBtn.setText(cancelString);
    cancelBtn.setOnClickListener(cancelListerner);
  }

  public void showThreeButtons(String title, String message, View.OnClickListener okListerner,
      String okString, View.OnClickListener cancelListerner, String cancelString,
      View.OnClickListener noShowListerner, String noShowString) {
    // Unlike the two-button forms, this message is set as plain text, not HTML.
    setContentView(R.layout.layout_dialog_three);
    TextView messageView = (TextView)findViewById(R.id.dialog_message);
    messageView.setText(message);
    TextView tv_title = (TextView)findViewById(R.id.title_tv);
    if (title != null) tv_title.setText(title);
    Button okBtn = (Button)findViewById(R.id.ok_btn);
    okBtn.setText(okString);
    okBtn.setOnClickListener(okListerner);
    okBtn.requestFocus();
    Button cancelBtn = (Button)findViewById(R.id.cancel_btn);
    cancelBtn.setText(cancelString);
    cancelBtn.setOnClickListener(cancelListerner);
    Button noShowBtn = (Button)findViewById(R.id.no_show_btn);
    noShowBtn.setText(noShowString);
    noShowBtn.setOnClickListener(noShowListerner);
  }

  public void hideWithAnimation() {
    if (null != loadingAnimation)
      loadingAnimation.stop();
    this.dismiss();
  }

  public void setMessage(String message) {
    // Updates the message view that showLoading last found. The button layouts use their own local
    // views and do not change this field.
    messageView.setText(message);
  }

  /**
   * Same result as showTwoButtonsWithTitle with a null title.
   */
  public void showHtmlTwoButtons(String message, View.OnClickListener okListerner,
      String okString, View.OnClickListener cancelListerner, String cancelString) {
    setContentView(R.layout.layout_dialog);
    TextView messageView = (TextView)findViewById(R.id.dialog_message);
    messageView.setText(Html.fromHtml(message));
    Button okBtn = (Button)findViewById(R.id.ok_btn);
    okBtn.setText(okString);
    okBtn.setOnClickListener(okListerner);
    okBtn.requestFocus();
    Button cancelBtn = (Button)findViewById(R.id.cancel_btn);
    cancelBtn.setText(cancelString);
    cancelBtn.setOnClickListener(cancelListerner);
  }

  public void showSlideDown() {
    this.show();
    // The dialog is shown first and the list then slides down; gameListView must already be set by
    // showGameList.
    gameListView.startAnimation(slideDownAnimation);
  }

  public void hideSlideUp() {
    // The dismiss listener is attached on each call. The animation starts only when none is on the
    // list, so a second Back during the slide-up is ignored.
    slideUpAnimation.setAnimationListener(new DialogDismissListener(this));
    if (gameListView.getAnimation() == null)
      gameListView.startAnimation(slideUpAnimation);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // Back on a game list is consumed and dismissal waits for the slide-up to end; without a
      // list the Dialog default applies.
      case KeyEvent.KEYCODE_BACK:
        if (gameListView != null) {
          hideSlideUp();
          return true;
        } else {
          return super.onKeyDown(keyCode, event);
        }
      default:
        return super.onKeyDown(keyCode, event);
    }
  }

}
