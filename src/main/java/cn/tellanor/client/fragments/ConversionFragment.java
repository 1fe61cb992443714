/*
 * Recharge-card screen: click_btn swaps itself for a code input, and the submit button or the
 * editor action sends the 16-character card code as a use_recharge_card request. RechargeCallback
 * then credits the coins and calls hideCodeInput to swap the button back. Both clicks pass through
 * onClick, which handles them only while MainActivityN.focusArea is -1 and otherwise broadcasts
 * cn.tellanor.centerenter.receiver. The views and session are set in onCreateView, which the other
 * methods need to have run.
 */
package cn.tellanor.client.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.http.AjaxParams;

public class ConversionFragment extends Fragment implements View.OnClickListener {

	public EditText getCodeEditText() {
		return codeEditText;
	}

	public LinearLayout getInputLayout() {
		return inputLayout;
	}

	private View rootView;
	private Button submitButton;
	/**
	 * Package-visible so RechargeCallback can clear it after a successful recharge.
	 */
	EditText codeEditText;
	private LinearLayout inputLayout;
	private Button exchangeButton;
	/**
	 * Also read by RechargeCallback to store the new coin counts.
	 */
	UserSession session;

	/**
	 * After spaces are removed the code must be exactly 16 characters. For example "ABCD EFGH IJKL
	 * MNOP" passes as 16, while a 15-character code gets recharge_error_15 and no request is sent.
	 */
	final void submitCard() {
		String code = codeEditText.getText().toString().replace(" ", "");

		if ("".equals(code)) {
			ToastHelper.makeText(getActivity(), R.string.recharge_error_14, Toast.LENGTH_LONG).show();
		} else {

			if (code.length() != 16) {
				ToastHelper.makeText(getActivity(), R.string.recharge_error_15, Toast.LENGTH_LONG).show();
			} else {
				AjaxParams params = new AjaxParams();
				params.put("m", "Client");
				params.put("a", "use_recharge_card");
				params.put("deviceid", session.getDeviceId());
				params.put("logintoken", session.getLoginToken());
				params.put("card", code);
				
				new HttpRequestTask(getActivity(), ConStantUrl.getInstance(this.getActivity()).getApiUrl(), params, true, new RechargeCallback(this)).execute();
				
			}
		}
	}

	/**
	 * Restores the button state after a recharge: if the input is showing, it is hidden and the
	 * exchange button shown. In either case focus moves to the exchange button.
	 */
	public void hideCodeInput() {
		if (exchangeButton.getVisibility() == View.GONE) {
			exchangeButton.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
			exchangeButton.requestFocus();
		} else {
			exchangeButton.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		// Any focusArea other than -1 turns the click into the broadcast, and no button is
		// handled.
		if (MainActivityN.focusArea != -1) {
			Intent close = new Intent("cn.tellanor.centerenter.receiver");
			getActivity().sendBroadcast(close);
		}else{
			switch (v.getId()) {
			case R.id.submit_btn:
				submitCard();
				break;
			case R.id.click_btn:
				// Swaps the exchange button for the input area; hideCodeInput reverses this.
				exchangeButton.setVisibility(View.GONE);
				inputLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_coversion_center, null);
		codeEditText = (EditText) rootView.findViewById(R.id.code_etx);
		codeEditText.clearFocus();
		// The keyboard action on the code field is handled by ConversionEditorActionListener.
		codeEditText.setOnEditorActionListener(new ConversionEditorActionListener(this));
		submitButton = (Button) rootView.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		submitButton.requestFocus();
		exchangeButton = (Button) rootView.findViewById(R.id.click_btn);
		exchangeButton.setOnClickListener(this);
		exchangeButton.requestFocus();
		inputLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
		session = UserSession.getInstance(this.getActivity());
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Keep the current view before it is destroyed
		rootView = getView();
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment is shown again, focus returns to the exchange button.
		if (!hidden) {
			exchangeButton.requestFocus();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
