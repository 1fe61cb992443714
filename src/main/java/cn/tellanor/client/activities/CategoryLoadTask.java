/*
 * Loads the category list off the main thread and then rebuilds the home screen around it.
 * doInBackground casts its arguments to String[] and calls fetchCategories, which asks
 * GameDataRequests for the categories. onPostExecute casts the result back and hands it to
 * showCategories, which runs on the UI thread. showCategories fills the category adapter and
 * reshapes the layout around the recommend gallery.
 */
package cn.tellanor.client.activities;

import android.os.AsyncTask;
import android.view.View;

import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.utils.GameDataRequests;

import java.util.List;

class CategoryLoadTask extends AsyncTask{
	final MainActivityN activity;
	
	CategoryLoadTask(final MainActivityN activity)
	{
		this.activity = activity;
	}
	

	protected List<CategoryEntity> fetchCategories(String... params) {
		return GameDataRequests.fetchCategories(activity, activity);
	}

	protected void showCategories(List<CategoryEntity> result) {
		super.onPostExecute(result);
		activity.recommendGallery.requestFocus();
		activity.updateFocusLayout();

		if (result != null && result.size() > 0) {
			// The adapter only receives a non-empty list, so on a null or empty result getmData
			// keeps its old value and MaskAwareItemClickListener's null check still blocks clicks.
			activity.gameTypeAdapter.setmData(result);
		}

		activity.collapseSpace1();
		
		activity.onFocusIdle();
		
		activity.space2.setVisibility(View.VISIBLE);
		activity.recommendGallery.setLayoutParams(activity.recommendParams);
		
		// Focus is requested again because the layout params were replaced after the first
		// request.
		activity.recommendGallery.requestFocus();
		
	}


	@Override
	protected Object doInBackground(Object[] arg0) {
		return fetchCategories((String[])arg0);
	}


	@Override
	protected void onPostExecute(Object result) {
		showCategories((List<CategoryEntity>)result);
	}
	
}
