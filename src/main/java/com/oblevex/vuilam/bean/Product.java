package com.oblevex.vuilam.bean;

/**
 * One slide of the home slider: a video with its image and what the player is opened with.
 */
public class Product {
	public String id;
	public String title;
	public String icon;
	public String link;
	public String linkUrl;
	public String size;
	public String views;
}
