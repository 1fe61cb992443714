/*
 * Click handler that only dismisses the activity's shop dialog and opens nothing.
 */
package cn.tellanor.client.activities;

import android.view.View;

class TaoBaoDialogDismissListener implements View.OnClickListener {
	
	final GameActivity activity;
	
	TaoBaoDialogDismissListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mOpenTaoBaoUrlDialog.dismiss();
	}

}
