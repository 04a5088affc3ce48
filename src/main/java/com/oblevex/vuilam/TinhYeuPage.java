package com.oblevex.vuilam;

/**
 * The category screen of the "tinhyeu" videos.
 */
public class TinhYeuPage extends CategoryPage {

	public TinhYeuPage() {
		super("tinhyeu", "Tình yêu");
	}
}
