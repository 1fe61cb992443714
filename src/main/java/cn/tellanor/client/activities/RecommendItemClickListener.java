/*
 * Acts on a clicked recommendation according to its type.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.entity.RecommendEntity;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.view.GameListView;
import cn.tellanor.qipo10.R;

import java.util.List;

class RecommendItemClickListener implements AdapterView.OnItemClickListener
{
	
	final MainActivityN activity;
	RecommendItemClickListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks do nothing while the mask is visible.
		if (activity.findViewById(R.id.mask_layout).getVisibility() == View.VISIBLE) {
			return;
		}

		List<RecommendEntity> content = activity.hotGameAdapter.getmData();
		// The gallery position wraps onto the list: position 1003 with 4 entries selects entry 3.
		RecommendEntity entity = content.get(position % content.size());
		// Type 1 opens game details, type 2 a package, type 3 the category list dialog, type 4 a
		// web view, and type 5 the browser. Types 1, 2, 4 and 5 read the content field; other
		// types do nothing.
		switch (entity.getType()) {
		case 1: {
			Intent it = new Intent(activity, GameDetailActivity.class);
			it.putExtra("gameid", entity.getContent());
			activity.startActivity(it);
			break;
		}
		case 2: {
			Intent it = new Intent(activity, PackageActivity.class);
			it.putExtra("packid", entity.getContent());
			activity.startActivity(it);
			break;
		}
		case 3: {
			// A new dialog is built on each click and stored in gameListDialog; ResetViewReceiver
			// dismisses it there.
			activity.gameListDialog = new TellanorAlertDialog(activity);

			// select the category the recommendation points to, or the first one
			List<CategoryEntity> categories = activity.gameTypeAdapter.getmData();
			int categoryPosition = 0;
			int len = categories.size();
			for (int i = 0; i < len; i++) {
				if (entity.getId() == categories.get(i).getCat_id()) {
					categoryPosition = i;
					break;
				}
			}
			// The adapter and the GameListView both get the same position, so the grid highlight
			// matches the category opened in the dialog.
			activity.gameTypeAdapter.setmSelectPostion(categoryPosition);
			GameListView listView = new GameListView(activity, categories,
					categoryPosition);
			activity.gameListDialog.showGameList(listView);
			// showSlideDown runs only when the dialog is not already showing after showGameList.
			if (!activity.gameListDialog.isShowing()) {
				activity.gameListDialog.showSlideDown();
			}
		}
			break;

		case 4:
		{
			Intent it = new Intent(activity,WebViewActivity.class);
			it.putExtra("url",entity.getContent());
		    activity.startActivity(it);
			break;
		}
		case 5:
		{
			// The content field is used as a URL, and it opens in the stock browser activity by
			// class name, or in the browser there is when the box has no stock one.
			ClientHelper.openInBrowser(activity, entity.getContent());
		}
		default:
			break;
		}

	}
}
