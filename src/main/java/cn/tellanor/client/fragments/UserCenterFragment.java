/*
 * User-center tab: builds a UserCenterLayout filled from the session (nickname, account id, coin
 * total) and wires it to this package's click and focus listeners. The name row opens a nickname
 * dialog, and ChangeNickCallback calls refreshUserInfo after a successful change. The dialog and
 * session are created in onCreateView, so showChangeNickDialog and refreshUserInfo rely on it
 * having run.
 */
package cn.tellanor.client.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.tellanor.client.utils.GamepadKeyListener;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.client.view.UserCenterLayout;
import cn.tellanor.qipo10.R;

public class UserCenterFragment extends Fragment {
	private LinearLayout itemContainer;
	private View rootView;
	private UserCenterLayout userCenterLayout;
	/**
	 * Created once per view creation and reused for every nickname edit; the OK and cancel
	 * listeners dismiss it through this field.
	 */
	TellanorAlertDialog changeNickDialog;
	UserSession session;

	/**
	 * Redraws the card from the current session values. It calls initView on the layout first,
	 * then sets the fields in the same order onCreateView uses.
	 */
	public void refreshUserInfo() {
		userCenterLayout.initView();
		userCenterLayout.setUserName(session.getNickName());
		userCenterLayout.setUserId(session.getAccountId());
		// If both coin getters return numbers, Java sums them before appending the suffix: 30
		// bought and 5 gift give "35" followed by the money string.
		userCenterLayout.setMoney(session.getBoughtCoin() + session.getGiftCoin() + getString(R.string.money));
		userCenterLayout.setUnbindTips();
	}
	
	

	/**
	 * Builds a new content view on every call, prefilled with the current nick and with the cursor
	 * placed after its last character.
	 */
	final void showChangeNickDialog() {

		View dialogView = View.inflate(getActivity(), R.layout.layout_dialog_change_nick, null);

		EditText editText = (EditText) dialogView.findViewById(R.id.nick_edittext);
		editText.setHint(getString(R.string.please_input_nick));

		editText.setText(session.getNickName());
		editText.setSelection(editText.getText().toString().length());
		Button ok = (Button) dialogView.findViewById(R.id.ok_btn);
		ok.setText(getString(R.string.dialog_change));
		ok.setOnClickListener(new ChangeNickOkListener(this, editText));
		Button cancel = (Button) dialogView.findViewById(R.id.cancel_btn);
		cancel.setText(getString(R.string.dialog_cancel));
		cancel.setOnClickListener(new ChangeNickCancelListener(this));
		changeNickDialog.setContentView(dialogView);
		// Key events on the dialog go to a GamepadKeyListener tied to the nick field.
		changeNickDialog.setOnKeyListener(new GamepadKeyListener(getActivity(), editText));
		changeNickDialog.show();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		session = UserSession.getInstance(this.getActivity());
		changeNickDialog = new TellanorAlertDialog(getActivity());
		rootView = inflater.inflate(R.layout.layout_usercenter, null);
		itemContainer = (LinearLayout) rootView.findViewById(R.id.layout_item);
		userCenterLayout = new UserCenterLayout(getActivity());
		UserCenterFocusListener focusListener = new UserCenterFocusListener(this);
		userCenterLayout.initListener(focusListener);
		UserCenterClickListener clickListener = new UserCenterClickListener(this);
		userCenterLayout.initListener(clickListener);
		userCenterLayout.setUserName(session.getNickName());
		userCenterLayout.setUserId(session.getAccountId());
		userCenterLayout.setMoney(session.getBoughtCoin() + session.getGiftCoin() + getString(R.string.money));
		userCenterLayout.setUnbindTips();
		itemContainer.addView(userCenterLayout);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Keep the current view before it is destroyed
		rootView = getView();
		super.onDestroyView();
		
	}


}
