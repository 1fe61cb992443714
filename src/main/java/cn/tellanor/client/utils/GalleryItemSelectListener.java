package cn.tellanor.client.utils;

import android.view.View;

/**
 * Told which item of a TellanorGallery has been selected.
 */
public interface GalleryItemSelectListener {
	/**
	 * position is the adapter position, not the index among the visible children.
	 */
	public void onItemSelect(View view, int position);
}
