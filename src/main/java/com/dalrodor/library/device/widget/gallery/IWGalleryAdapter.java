package com.dalrodor.library.device.widget.gallery;

/**
 * Adapter of an {@link MCWGallery}: names the view of each item whose alpha the gallery changes
 * with the item's distance from the centre.
 */
public interface IWGalleryAdapter {

    /**
     * @return the id of the item view the gallery fades, 0 for none
     */
    int getChangeAlphaViewId();
}
