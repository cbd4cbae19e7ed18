/*
 * Ticks and unticks album pictures, keeping PhotoStore.pendingPhotos in step with each item's
 * isSelected flag.
 */
package com.talberio.image.album;

/**
 * The album picker's ticking rule: at most 8 pictures in all, the ones taken and the ones ticked.
 */
public class ImageSelection {

	/** Ticks or unticks the picture; false when ticking it would pass 8. */
	public boolean toggle(ImageItem item) {
		if (item.isSelected) {
			item.isSelected = false;
			PhotoStore.pendingPhotos.remove(item);
			return true;
		}
		// Example: 3 taken plus 5 ticked makes 8, so a ninth tick is refused and that item stays
		// unticked.
		if (PhotoStore.photos.size() + PhotoStore.pendingPhotos.size() >= 8)
			return false;
		item.isSelected = true;
		PhotoStore.pendingPhotos.add(item);
		return true;
	}
}
