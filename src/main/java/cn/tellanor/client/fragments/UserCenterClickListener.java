/*
 * Click handler for the user-center rows. While MainActivityN.focusArea is -1, the name row opens
 * the nickname dialog and each other known row starts its activity: SignActivity, payment history,
 * security center or device list. Any other focusArea value sends the
 * cn.tellanor.centerenter.receiver broadcast instead, and unknown view ids are ignored.
 */
package cn.tellanor.client.fragments;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.activities.DeviceListActivity;
import cn.tellanor.client.activities.HistoryPayActivity;
import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.activities.SecurityCenterActivity;
import cn.tellanor.client.activities.SignActivity;
import cn.tellanor.qipo10.R;

class UserCenterClickListener implements View.OnClickListener {
	final UserCenterFragment fragment;

	UserCenterClickListener(UserCenterFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View v) {
		if (MainActivityN.focusArea != -1) {
			Intent close = new Intent("cn.tellanor.centerenter.receiver");
			fragment.getActivity().sendBroadcast(close);
		}else{
			switch (v.getId()) {
			case R.id.user_name_layout:
				// The name row opens no activity; it builds and shows the fragment's nickname
				// dialog.
				fragment.showChangeNickDialog();
				break;
			case R.id.user_money_layout:
				// The coin row opens SignActivity.
				Intent sign = new Intent(fragment.getActivity(), SignActivity.class);
				fragment.startActivity(sign);
				break;
			case R.id.pay_history_layout:
				Intent intent = new Intent(fragment.getActivity(), HistoryPayActivity.class);
				fragment.startActivity(intent);
				break;
			case R.id.secury_layout:
				Intent secureIntent = new Intent(fragment.getActivity(), SecurityCenterActivity.class);
				fragment.startActivity(secureIntent);
				break;
			case R.id.device_layout:
				Intent deviceIntent = new Intent(fragment.getActivity(), DeviceListActivity.class);
				fragment.startActivity(deviceIntent);
				break;
			default:
				break;
			}
		}
	}

}
