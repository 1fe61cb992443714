/*
 * Click handler for the shop dialog's confirm button. It dismisses the dialog first, then asks the
 * client helper to open the shop page in a browser.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.ClientHelper;

class TaoBaoShopClickListener implements View.OnClickListener {
	
	final GameActivity activity;
	
	TaoBaoShopClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mOpenTaoBaoUrlDialog.dismiss();
		ClientHelper.openInBrowser(activity, "http://store.example");
	}

}
