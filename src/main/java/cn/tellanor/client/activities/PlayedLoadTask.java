/*
 * Loads the played-games list off the main thread and shows it in the history gallery.
 * doInBackground calls fetchPlayed, and onPostExecute casts its result and passes it to showPlayed
 * on the UI thread. showPlayed makes sure the list has at least five entries, fills empty slots
 * with game id -1, and aligns the gallery's start position to the list size.
 */
package cn.tellanor.client.activities;

import android.os.AsyncTask;

import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.utils.GameDataRequests;

import java.util.ArrayList;
import java.util.List;

class PlayedLoadTask extends AsyncTask{
	final MainActivityN activity;
	
	PlayedLoadTask(final MainActivityN activity)
	{
		this.activity = activity;
	}
	

	protected List<PlayedEntity> fetchPlayed(String... params) {
		List<PlayedEntity> models = GameDataRequests.fetchPlayedGames(
				activity, activity);
		return models;
	}

	protected void showPlayed(List<PlayedEntity> result) {
		super.onPostExecute(result);
		// A null or empty result becomes one placeholder. Padding then grows it to five, so the
		// gallery always has entries to show.
		if (result == null || result.size() == 0) {
			result = new ArrayList<PlayedEntity>();
			PlayedEntity entity = new PlayedEntity();
			entity.setGame_id(-1);
			result.add(entity);
		}
		if (result == null || result.size() == 0) {
			return;
		}

		// pad the list with placeholder entries up to five items
		int size = result.size();
		if (size < 5) {
			// A list of 2 games gets 3 placeholders and ends with 5 entries. Lists of 5 or more
			// are left as they are.
			for (int i = size; i < 5; i++) {
				PlayedEntity entity = new PlayedEntity();
				entity.setGame_id(-1);
				result.add(entity);
			}
		}
		// For a non-negative maxPosition this rounds down to a multiple of the size: 13 with 5
		// entries gives 10, and 10 % 5 selects the first entry.
		int mod = Math.abs(0 - activity.maxPosition % result.size());
		activity.maxPosition -= mod;
		activity.playedAdapter.setmData(result);
		// needsReload is cleared only after the adapter holds the new data.
		MainActivityN.needsReload = false;
		activity.historyGallery.setSelection(activity.maxPosition);
		activity.playedAdapter.setSelect(activity.maxPosition);
		// The highlight stays only when the history gallery is the active area (2).
		if (MainActivityN.focusArea != 2) {
			activity.playedAdapter.setFoucse(false);
		}
	}
	
	@Override
	protected Object doInBackground(Object[] arg0) {
		return fetchPlayed((String[])arg0);
	}


	@Override
	protected void onPostExecute(Object result) {
		showPlayed((List<PlayedEntity>)result);
	}
}
