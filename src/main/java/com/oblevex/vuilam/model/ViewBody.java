package com.oblevex.vuilam.model;

/**
 * One video row of a list: the values a row shows and the ones it keeps in its views' tags.
 */
public class ViewBody {
    public String tvModelTag;
    public String tvModelTitle;
    public String tvModelTime;
    public String tvModelCat;
    public String imgModelIcon;
    public String tvModelVisit;
    public String tvModeLink;
    public String tvModeLinkUrl;
    public String tvModeSize;
}
