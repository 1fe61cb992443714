/*
 * Loads recommendations off the main thread and shows them in the recommend gallery.
 * doInBackground calls fetchRecommends through GameDataRequests. onPostExecute passes the cast
 * list to showRecommends on the UI thread, which sets the data, the start position and the focus.
 */
package cn.tellanor.client.activities;

import android.os.AsyncTask;

import cn.tellanor.client.entity.RecommendEntity;
import cn.tellanor.client.utils.GameDataRequests;

import java.util.List;

class RecommendLoadTask extends AsyncTask{
	final MainActivityN activity;
	RecommendLoadTask(final MainActivityN activity)
	{
		this.activity = activity;
	}

	protected List<RecommendEntity> fetchRecommends(String... params) {
		List<RecommendEntity> models = GameDataRequests.fetchRecommendList(
				activity, activity);
		return models;

	}

	protected void showRecommends(List<RecommendEntity> result) {

		// A null or empty result changes nothing, so the adapter keeps its earlier data and focus
		// stays where it was.
		if (result != null && result.size() != 0) {

			// align the start position to a multiple of the list size
			int mod = Math.abs(0 - activity.minPosition % result.size());
			// Example: minPosition 1002 with 4 entries gives a remainder of 2, so the start
			// becomes 1000, which is entry 0.
			activity.minPosition -= mod;
			activity.hotGameAdapter.setmData(result);
			activity.recommendGallery.setSelection(activity.minPosition);
			activity.hotGameAdapter.setSelect(activity.minPosition);
			// Because focusArea has just been set to 1, the block below runs and moves focus from
			// the category grid to the recommend gallery.
			MainActivityN.focusArea = 1;
			if (MainActivityN.focusArea != -1)
				{
				activity.gameTypeGridView.clearFocus();
				activity.recommendGallery.requestFocus();
				activity.hotGameAdapter.setFoucse(true);
				}
		}
		super.onPostExecute(result);
	}


	@Override
	protected Object doInBackground(Object[] arg0) {
		return fetchRecommends((String[])arg0);
	}


	@Override
	protected void onPostExecute(Object result) {
		showRecommends((List<RecommendEntity>)result);
	}

}
