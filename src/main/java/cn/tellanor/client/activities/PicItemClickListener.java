/*
 * Opens PicActivity for the tapped picture. It passes the list position under the key postion_flag
 * and the category from the static gameDetail, so gameDetail must already be loaded.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PicItemClickListener implements AdapterView.OnItemClickListener {
    final GameDetailActivity activity;

    PicItemClickListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(activity, PicActivity.class);
        it.putExtra("postion_flag", position);
        it.putExtra("category", GameDetailActivity.gameDetail.getCategory());
        activity.startActivity(it);
    }
}
