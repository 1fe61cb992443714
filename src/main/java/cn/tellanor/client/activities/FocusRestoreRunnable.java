/*
 * Gives focus back to the category grid and turns conversion off.
 */
package cn.tellanor.client.activities;

class FocusRestoreRunnable implements Runnable{
	final MainActivityN activity;
	FocusRestoreRunnable(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.conversionEnabled = false;
		// The view pager is made unfocusable first so it cannot keep or take back the focus.
		activity.viewPager.setFocusable(false);
		boolean result=activity.gameTypeGridView.requestFocus();
		if (result) {
			activity.gameTypeAdapter.setParentIsSelect(true);
			MainActivityN.focusArea = 0;
			activity.updateFocusLayout();
		}
		else{
				// When the grid refuses focus, the same steps are repeated and selection is forced
				// to the first item, so the grid still ends with position 0 selected.
				activity.gameTypeAdapter.setParentIsSelect(true);
				activity.gameTypeGridView.requestFocus();
				activity.gameTypeAdapter.setParentIsSelect(true);
				MainActivityN.focusArea = 0;
				activity.updateFocusLayout();
				activity.gameTypeGridView.requestFocus();
				activity.gameTypeGridView.setSelection(0);
		}
	}
}
