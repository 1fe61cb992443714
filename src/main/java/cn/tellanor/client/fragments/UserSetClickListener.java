/*
 * Click handler for the settings rows. While MainActivityN.focusArea is -1 it opens the server,
 * display, version or decode activity, or flips the gamepad mode in the session. Otherwise it
 * sends the cn.tellanor.centerenter.receiver broadcast.
 */
package cn.tellanor.client.fragments;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.activities.ChangeDecodeActivity;
import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.activities.SelectServerActivity;
import cn.tellanor.client.activities.SetDefinitionActivity;
import cn.tellanor.client.activities.VersionActivity;
import cn.tellanor.qipo10.R;

class UserSetClickListener implements View.OnClickListener {
	final UserSetFragment fragment;

	UserSetClickListener(UserSetFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View v) {
		if (MainActivityN.focusArea != -1) {
			Intent close = new Intent("cn.tellanor.centerenter.receiver");
			fragment.getActivity().sendBroadcast(close);
		}else{
			switch (v.getId()) {
			case R.id.select_server_layout:
				Intent selectServer = new Intent(fragment.getActivity(), SelectServerActivity.class);
				// SelectServerActivity receives the extra select_server_after_back set to true.
				selectServer.putExtra("select_server_after_back", true);
				fragment.startActivity(selectServer);
				break;
			case R.id.display_layout:
				Intent definitionIntent = new Intent(fragment.getActivity(), SetDefinitionActivity.class);
				fragment.startActivity(definitionIntent);
				break;
			case R.id.version_layout:
				Intent versionIntent = new Intent(fragment.getActivity(), VersionActivity.class);
				fragment.startActivity(versionIntent);
				break;
			case R.id.decode_layout:
				Intent decodeIntent = new Intent(fragment.getActivity(), ChangeDecodeActivity.class);
				fragment.startActivity(decodeIntent);
				break;
			case R.id.default_layout:
				// The row is redrawn from the old mode before the mode is toggled. Mode 1 gives
				// refreshGamePad(false) and then mode 2; mode 2 or any other value gives
				// refreshGamePad(true) and then mode 1.
				fragment.userSetLayout.refreshGamePad(fragment.session.getGamePadMode()!=1);
				fragment.session.setGamePadMode((fragment.session.getGamePadMode()==1?2:1));
				// The gamepad dialog flag is cleared on every toggle.
				fragment.session.setShowGamepadDialog(false);
				// Switching to mode 2 also marks the gamepad as not shown and hides it, which
				// requires the host activity to be a MainActivityN for the cast.
				if(fragment.session.getGamePadMode()==2){
					fragment.session.setGamePadShown(false);
					((MainActivityN)fragment.getActivity()).hideGamePad();
				}
				break;
			default:
				break;
			}
		}
	}

}
