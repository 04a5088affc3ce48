package com.oblevex.vuilam.model;

/**
 * The first video of the home feed, shown as the large header row.
 */
public class ViewHeader {
    public String tvModelTag;
    public String tvModelTitle;
    public String tvModelTime;
    public String imgModelIcon;
    public String tvModelVisit;
    public String tvModeLink;
    public String tvModeLinkUrl;
    public String tvModeSize;
}
