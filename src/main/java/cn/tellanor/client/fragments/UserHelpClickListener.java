/*
 * Click handler for the help-center rows. While MainActivityN.focusArea is -1, each known row
 * starts its own activity: feedback, gamepad, introduction, statement or about. Any other
 * focusArea value sends the cn.tellanor.centerenter.receiver broadcast and opens nothing.
 */
package cn.tellanor.client.fragments;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.activities.AboutActivity;
import cn.tellanor.client.activities.GamePadActivity;
import cn.tellanor.client.activities.IntroduceActivity;
import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.activities.StatementActivity;
import cn.tellanor.client.activities.FeedBackActivity;
import cn.tellanor.qipo10.R;

class UserHelpClickListener implements View.OnClickListener {
	final UserHelpFragment fragment;

	UserHelpClickListener(UserHelpFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View v) {
		if (MainActivityN.focusArea != -1) {
			Intent close = new Intent("cn.tellanor.centerenter.receiver");
			fragment.getActivity().sendBroadcast(close);
		}else{
			switch (v.getId()) {
			// The support row opens FeedBackActivity.
			case R.id.support_layout:
				Intent supportIntent = new Intent(fragment.getActivity(), FeedBackActivity.class);
				fragment.startActivity(supportIntent);
				break;
			case R.id.gamepad_layout:
				Intent viewGamePad = new Intent(fragment.getActivity(), GamePadActivity.class);
				fragment.startActivity(viewGamePad);
				break;
			case R.id.introduce_layout:
				Intent introduceIntent = new Intent(fragment.getActivity(), IntroduceActivity.class);
				fragment.startActivity(introduceIntent);
				break;
			case R.id.statement_layout:
				Intent statementIntent = new Intent(fragment.getActivity(), StatementActivity.class);
				fragment.startActivity(statementIntent);
				break;
			case R.id.about_layout:
				Intent aboutIntent = new Intent(fragment.getActivity(), AboutActivity.class);
				fragment.startActivity(aboutIntent);
				break;

			// Ids not listed above do nothing.
			default:
				break;
			}
			
		}
	}

}
