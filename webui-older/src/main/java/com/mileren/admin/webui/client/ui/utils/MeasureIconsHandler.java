/*
 * Maps a fraction to one of ten bar images in steps of 0.1, then combines the image with formatted
 * text into an HTML string for measure displays.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

public class MeasureIconsHandler {

    /**
     * Each branch covers a range that excludes its lower bound and includes its upper bound, so
     * 0.1 gives bar1, 0.15 gives bar2 and 0.9 gives bar9. Values at or below 0.1, negatives
     * included, give bar1. Values above 0.9, and NaN, which fails every comparison, give bar10.
     */
    public static ImageResource getIcon(double val) {
        if (val <= .1) {
            return ImageRepository.IMAGES.bar1();
        } else if (val > .1 && val <= .2) {
            return ImageRepository.IMAGES.bar2();
        } else if (val > .2 && val <= .3) {
            return ImageRepository.IMAGES.bar3();
        } else if (val > .3 && val <= .4) {
            return ImageRepository.IMAGES.bar4();
        } else if (val > .4 && val <= .5) {
            return ImageRepository.IMAGES.bar5();
        } else if (val > .5 && val <= .6) {
            return ImageRepository.IMAGES.bar6();
        } else if (val > .6 && val <= .7) {
            return ImageRepository.IMAGES.bar7();
        } else if (val > .7 && val <= .8) {
            return ImageRepository.IMAGES.bar8();
        } else if (val > .8 && val <= .9) {
            return ImageRepository.IMAGES.bar9();
        } else {
            return ImageRepository.IMAGES.bar10();
        }
    }

    /**
     * Gets the bar measure html.
     * @param val : the percentage value.
     * @param formattedVal : the percentage value i.e. 70%
     */
    public static String getFormattedMeasureBar(double val, String formattedVal) {
        // The chosen image and the caller's text go to Helper.wrapImageWithTextAsString, so 0.7
        // with "70%" pairs bar7 with "70%".
        Image image = new Image(getIcon(val));
        return Helper.wrapImageWithTextAsString(image, formattedVal);
    }
}
