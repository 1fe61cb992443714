package cn.tellanor.client.view;

import android.view.View;

/**
 * Enlarges the items around the last selected one while the gallery has focus, and shrinks them
 * all back when it loses it.
 */
class GalleryFocusChangeListener implements View.OnFocusChangeListener {
    final TellanorGallery gallery;

    GalleryFocusChangeListener(TellanorGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both gaining and losing focus are passed on; setFocus(false) is what shrinks the items
        // back.
        gallery.setFocus(hasFocus);
    }
}
