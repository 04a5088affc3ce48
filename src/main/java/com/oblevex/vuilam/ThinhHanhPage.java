package com.oblevex.vuilam;

/**
 * The category screen of the "thinhhanh" videos.
 */
public class ThinhHanhPage extends CategoryPage {

	public ThinhHanhPage() {
		super("thinhhanh", "Thịnh hành");
	}
}
