package com.oblevex.vuilam;

/**
 * The category screen of the "bxh" videos.
 */
public class BXHPage extends CategoryPage {

	public BXHPage() {
		super("bxh", "Bảng xếp hạng");
	}
}
