/*
 * Settings tab: inflates its container and adds a UserSetLayout wired to this package's focus and
 * click listeners. It also keeps the session and a private "set_xml" preferences handle. The click
 * listener reaches userSetLayout and session through package access, and refreshView reruns the
 * layout's initView.
 */
package cn.tellanor.client.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.tellanor.client.utils.UserSession;
import cn.tellanor.client.view.UserSetLayout;
import cn.tellanor.qipo10.R;

public class UserSetFragment extends Fragment {
	private LinearLayout itemContainer;
	private View rootView;
	/**
	 * Package-visible so UserSetClickListener can redraw the gamepad row.
	 */
	UserSetLayout userSetLayout;
	private SharedPreferences preferences;
	UserSession session;
	
	public void refreshView(){
		userSetLayout.initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		preferences = getActivity().getSharedPreferences("set_xml", Context.MODE_PRIVATE);
		rootView = inflater.inflate(R.layout.layout_set, null);
		session = UserSession.getInstance(getActivity());
		itemContainer = (LinearLayout) rootView.findViewById(R.id.layout_item);
		userSetLayout = new UserSetLayout(getActivity());
		UserSetFocusListener focusListener = new UserSetFocusListener(this);
		userSetLayout.initListener(focusListener);
		UserSetClickListener clickListener = new UserSetClickListener(this);
		userSetLayout.initListener(clickListener);
		
		
		itemContainer.addView(userSetLayout);
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
