package com.oblevex.vuilam.model;

import android.graphics.Bitmap;

/**
 * One downloaded video file of the BestFunny folder.
 */
public class ViewOff {
    public String videoTitle;
    public String videoPath;
    public String videoDate;
    public String videoSize;
    public Bitmap videoIcon;
    public int width;
    public int height;
}
