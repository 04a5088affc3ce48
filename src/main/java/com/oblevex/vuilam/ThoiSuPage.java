package com.oblevex.vuilam;

/**
 * The category screen of the "thoisu" videos.
 */
public class ThoiSuPage extends CategoryPage {

	public ThoiSuPage() {
		super("thoisu", "Thời sự");
	}
}
