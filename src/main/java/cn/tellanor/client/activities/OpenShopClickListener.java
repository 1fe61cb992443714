/*
 * Closes the game dialog and then opens the shop address through ClientHelper.openInBrowser.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.ClientHelper;

class OpenShopClickListener implements View.OnClickListener {
	final MainActivityN activity;
	OpenShopClickListener(final MainActivityN activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeGameDialog.dismiss();
		ClientHelper.openInBrowser(activity, "http://shop.example");
	}
}
