/*
 * Copies each gallery selection into the image adapter through setmSelectPostion. When the
 * selection is cleared nothing changes, so the adapter keeps the last position.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final GameDetailActivity activity;

    GalleryItemSelectedListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.imageAdapter.setmSelectPostion(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
