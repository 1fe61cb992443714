/*
 * Starts whatever a clicked played-list entry stands for. Clicks are ignored while the list is
 * empty.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import java.util.List;

class PlayedItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivityN activity;

	PlayedItemClickListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		List<PlayedEntity> content = activity.playedAdapter.getmData();
		if (content == null || content.size() == 0) {
			return;
		}
		// The gallery can report positions past the list end, so the index wraps: position 12 with
		// 5 entries gives entry 2.
		PlayedEntity entity = content.get(position % content.size());
		// game id -1 marks an empty placeholder slot
		if (-1 != entity.getGame_id()) {
			// Category 2 games do not open the detail page. Their name is stored in gameName and
			// the game info is fetched through gameConnector. Every other category opens
			// GameDetailActivity with the id as a string.
			if (entity.getCategory() != 2) {
				Intent it = new Intent(activity, GameDetailActivity.class);
				it.putExtra("gameid", ""+entity.getGame_id());
				activity.startActivity(it);
			} else {
				activity.gameName=entity.getGame_name();
				ClientHelper.fetchGameInfo(activity, "" + entity.getGame_id(),
						activity.gameConnector);
			}
		} else {
			// The placeholders that PlayedLoadTask adds land here, so clicking one shows the
			// no_play_tips toast.
			ToastHelper.makeText(activity,
					R.string.no_play_tips, Toast.LENGTH_LONG).show();
		}
	}
}
