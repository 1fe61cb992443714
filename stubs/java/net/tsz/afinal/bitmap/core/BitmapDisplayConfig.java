/*
 * Stand-in for the afinal library (net.tsz.afinal): holds only the LoadImageComplete type that
 * the adapters pass on to FinalBitmap.display.
 */
package net.tsz.afinal.bitmap.core;

public class BitmapDisplayConfig {

	/**
	 * Completion callback of FinalBitmap.display. Nothing in the app implements or calls a
	 * method of it, so it declares none.
	 */
	public interface LoadImageComplete {
	}
}
