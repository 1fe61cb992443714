/*
 * Verification-code step for a phone or email target. It shows where the code was sent, counts
 * down the resend button for phones, submits the typed code as phone_activate or email_activate to
 * BindVerifyCallback, and requests a new code as phone_verify or email_verify to
 * PhoneVerifyCallback. As a LoginResultListener it then receives onLoggedIn or onError, and either
 * moves on to the next activity or shows a dialog. A type of 3 leaves the login token out of both
 * requests, retitles the submit button and sets MainActivityN.needsReload after login.
 */
package cn.tellanor.client.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.activities.ConversionActivity;
import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.activities.SelectServerActivity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.LoginResultListener;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.util.Timer;

import net.tsz.afinal.http.AjaxParams;

/**
 * Takes its arguments through a non-default constructor, so one the system recreates (through the
 * empty one) has none of them and RegisterActivity replaces it; the lint check for this is suppressed.
 */
@SuppressLint("ValidFragment")
public class VerifyCodeFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, LoginResultListener {

	/**
	 * Inflated only once; later onCreateView calls reuse it and the views found in it.
	 */
	private View rootView;
	private TextView tipsTextView;
	Button reVerifyButton;
	UserSession session;
	TextView verifyTipsTextView;
	Button submitButton;

	/**
	 * Seconds left before a new code may be requested. It is package-visible, like the views
	 * above, so other classes of this package can reach it.
	 */
	int remainingSeconds = 180;
	private EditText codeEditText;

	public EditText getCodeEditText() {
		return codeEditText;
	}

	/**
	 * The value remainingSeconds is reset to on each resend.
	 */
	private final int totalSeconds = 180;

	private boolean isPhone = false;
	private String target;
	/**
	 * Flow selector: 3 omits the login token and changes the submit text. After login, 0 leads to
	 * MainActivityN, while other values start nothing unless conversion or server selection
	 * applies.
	 */
	int type = 0;

	public VerifyCodeFragment() {
	}

	public VerifyCodeFragment(boolean phone, String target, int type) {
		isPhone = phone;
		this.target = target;
		this.type = type;
	}

	/**
	 * The trimmed input must be non-empty, and the submit button is disabled before the request
	 * goes out.
	 */
	protected void submitCode() {

		String code = codeEditText.getText().toString().trim();
		if ("".equals(code)) {
			ToastHelper.makeText(getActivity(), R.string.input_is_null, Toast.LENGTH_LONG).show();
		} else {
			submitButton.setEnabled(false);
			AjaxParams submitCodeParams = new AjaxParams();
			submitCodeParams.put("m", "Client");
			submitCodeParams.put("deviceid", session.getDeviceId());
			// Together with the check further down, this sends the token for every type except 3.
			if (type != 3 && type != 0) {
				submitCodeParams.put("logintoken", session.getLoginToken());
			}

			if (isPhone) {
				submitCodeParams.put("phone", target);
				submitCodeParams.put("a", "phone_activate");
			} else {
				submitCodeParams.put("email", target);
				submitCodeParams.put("a", "email_activate");
			}

			if (type != 3) {
				submitCodeParams.put("logintoken", session.getLoginToken());
			}
			submitCodeParams.put("random_code", code);

			new HttpRequestTask(this.getActivity(), ConStantUrl.getInstance(this.getActivity()).getApiUrl(), submitCodeParams, true, new BindVerifyCallback(this)).execute();
		}
	}

	/**
	 * Codes 9, 10, 11 and 99 are handled here and their msg is cleared. Only other codes show msg,
	 * in a one-button dialog, and only when it is non-null and non-empty. Code 9 goes to
	 * ConversionActivity and 10 or 11 go to MainActivityN, each finishing the host activity; 99
	 * offers a retry or cancel dialog.
	 */
	@Override
	public void onError(int errorCode, String msg) {
		switch (errorCode) {
		case 9:
			startActivity(new Intent(getActivity(), ConversionActivity.class));
			getActivity().finish();
			msg = "";
			break;
		case 10:
		case 11:
			startActivity(new Intent(getActivity(), MainActivityN.class));
			getActivity().finish();
			msg = "";
			break;
		case 99:
			TellanorAlertDialog retryDialog = new TellanorAlertDialog(getActivity());
			retryDialog.showTwoButtons(getString(R.string.request_user_info_fail), new UserInfoRetryListener(this, retryDialog), getString(R.string.retry),
					new UserInfoCancelListener(this, retryDialog), getString(R.string.dialog_cancel));
			retryDialog.show();
			msg = "";
			break;
		default:
			break;
		}
		if (!(msg == null || "".equals(msg))) {
			TellanorAlertDialog messageDialog = new TellanorAlertDialog(getActivity());
			messageDialog.showOneButton(msg, new ResultDialogOkListener(this), getResources().getString(R.string.ok));
			messageDialog.show();
		}
	}

	/**
	 * Shows the seconds left on the resend button (taps act only on its re_verify text) and
	 * schedules one tick after one second; any further ticks have to be scheduled by
	 * VerifyCountdownHost.
	 */
	public void startCountdown() {
		reVerifyButton.setText(String.valueOf(remainingSeconds));
		Timer timer = new Timer();
		timer.schedule(new VerifyCountdownHost(this), 1000);
	}

	/**
	 * Conversion state 1 leads to ConversionActivity. Otherwise a negative server id leads to
	 * SelectServerActivity, type 0 leads to MainActivityN and other types start nothing, and every
	 * path finishes the host activity. Example: type 0, server id 2 and conversion state 0 open
	 * MainActivityN.
	 */
	@Override
	public void onLoggedIn() {
		if (type == 3) {
			MainActivityN.needsReload = true;
		}
		if (session.getConversionState() == 1) {
			startActivity(new Intent(getActivity(), ConversionActivity.class));
			getActivity().finish();
		} else {
			if(session.getServerId()<0){
				startActivity(new Intent(getActivity(),SelectServerActivity.class));
			}else{
				switch (type) {
				case 0:
					startActivity(new Intent(getActivity(), MainActivityN.class));
					break;
				default:
					break;
				}
			}
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		AjaxParams verifyParams;
		switch (v.getId()) {
		case R.id.submit_btn:
			submitCode();
			break;
		case R.id.re_verify_btn:
			// During the countdown the button shows a number, so only the re_verify text lets a
			// tap resend.
			if (getString(R.string.re_verify).equals(reVerifyButton.getText().toString())) {

				// The countdown restarts from the full 180 seconds and the old code is cleared.
				remainingSeconds = totalSeconds;
				codeEditText.setText("");

				verifyParams = new AjaxParams();
				verifyParams.put("m", "Client");
				if (isPhone) {
					verifyParams.put("phone", target);
					verifyParams.put("a", "phone_verify");
				} else {
					verifyParams.put("email", target);
					verifyParams.put("a", "email_verify");
				}
				verifyParams.put("deviceid", session.getDeviceId());
				// The phone key is set to target here for phone and email targets alike.
				verifyParams.put("phone", target);
				if (type != 3) {
					verifyParams.put("logintoken", session.getLoginToken());
				}

				// The reply goes to PhoneVerifyCallback.
				new HttpRequestTask(getActivity(), ConStantUrl.getInstance(this.getActivity()).getApiUrl(), verifyParams, true, new PhoneVerifyCallback(this)).execute();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		session = UserSession.getInstance(getActivity());
		// The same label is passed to a_2.b in onDestroyView, pairing each view creation with its
		// destruction.
		com.umeng.a.a.a_2.a("3-inputverifyCode");
		if (null == rootView) {
			rootView = View.inflate(getActivity(), R.layout.layout_register_input_code, null);

			tipsTextView = (TextView) rootView.findViewById(R.id.tips_tv);
			codeEditText = (EditText) rootView.findViewById(R.id.code_etx);
			reVerifyButton = (Button) rootView.findViewById(R.id.re_verify_btn);
			reVerifyButton.setOnClickListener(this);
			verifyTipsTextView = (TextView) rootView.findViewById(R.id.verify_tips_tv);

			submitButton = (Button) rootView.findViewById(R.id.submit_btn);
			// Type 3 gives the submit button the login_str1 text.
			if (type == 3) {
				submitButton.setText(R.string.login_str1);
			}
			submitButton.setOnClickListener(this);
		}

		// Runs on every onCreateView, even when the views are reused. Email targets hide the
		// resend button and its tips instead.
		if (isPhone) {
			startCountdown();
		} else {
			reVerifyButton.setVisibility(View.GONE);
			verifyTipsTextView.setVisibility(View.GONE);
			reVerifyButton.setVisibility(View.GONE);
		}

		reVerifyButton.clearFocus();
		codeEditText.requestFocus();
		codeEditText.setOnEditorActionListener(new VerifyCodeEditorActionListener(this));

		// send_code_tips receives two format arguments: the target kind (phone number or mail) and
		// the target itself.
		tipsTextView.setText(String.format(getString(R.string.send_code_tips), isPhone ? getString(R.string.phone_number) : getString(R.string.mail), target));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		com.umeng.a.a.a_2.b("3-inputverifyCode");
		super.onDestroyView();
	}

	/**
	 * Shows the verify tips while the watched view has focus, and makes them invisible, still
	 * taking their space, when it loses focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			verifyTipsTextView.setVisibility(View.VISIBLE);
		} else {
			verifyTipsTextView.setVisibility(View.INVISIBLE);
		}
	}
}
