package cn.tellanor.client.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps lastselected (the selected child's index among the visible children, which setFocus
 * enlarges) in step with the selection, resizes while focused, and passes the selection on to the
 * gallery's GalleryItemSelectListener when one is set.
 */
class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final TellanorGallery gallery;

    GalleryItemSelectedListener(TellanorGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Converts the adapter position to a child index: position 7 with first visible 5 gives 2.
        gallery.lastselected = position - gallery.getFirstVisiblePosition();
        // Without focus only the index is stored; the items are resized when focus returns.
        if (gallery.hasFocus()) {
            gallery.setFocus(true);
        }
        if (gallery.getOnGalleryItemSelectListener() != null) {
            gallery.getOnGalleryItemSelectListener().onItemSelect(view, position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
