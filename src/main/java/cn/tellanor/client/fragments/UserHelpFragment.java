/*
 * Help-center tab: inflates its container and adds a UserHelpLayout. It gives that layout a
 * UserHelpFocusListener and a UserHelpClickListener, and the click listener is what opens the help
 * activities.
 */
package cn.tellanor.client.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.tellanor.client.view.UserHelpLayout;
import cn.tellanor.qipo10.R;

public class UserHelpFragment extends Fragment {
	private LinearLayout itemContainer;
	private View rootView;
	private UserHelpLayout helpLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_helpcenter, null);
		itemContainer = (LinearLayout) rootView.findViewById(R.id.layout_item);
		helpLayout = new UserHelpLayout(getActivity());
		UserHelpFocusListener focusListener = new UserHelpFocusListener(this);
		// initListener is called once with each listener type, focus first and click second.
		helpLayout.initListener(focusListener);
		UserHelpClickListener clickListener = new UserHelpClickListener(this);
		helpLayout.initListener(clickListener);
		itemContainer.addView(helpLayout);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Keep the current view before it is destroyed
		rootView = getView();
		super.onDestroyView();
	}

}
