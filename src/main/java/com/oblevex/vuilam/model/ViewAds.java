package com.oblevex.vuilam.model;

/**
 * Marks an ad row in a list. The adapters draw any row that is not a video from the ad layout.
 */
public class ViewAds {
}
