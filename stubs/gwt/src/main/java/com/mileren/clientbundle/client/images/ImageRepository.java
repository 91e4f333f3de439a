// Stand-in for the image repository of the console's image library: the blank bundle and images loaded from a URL.
package com.mileren.clientbundle.client.images;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.safehtml.shared.UriUtils;

public class ImageRepository {

    public static final Images IMAGES = GWT.create(Images.class);

    public static final ImageGenerator IMAGE_GENERATOR = new ImageGenerator();

    public static class ImageGenerator {

        /**
         * An image shown from the given URL at the size of the bundle's images.
         */
        public ImageResource getExternalImage(final String url) {
            return new ImageResource() {
                public String getName() {
                    return url;
                }

                public int getHeight() {
                    return 16;
                }

                public int getWidth() {
                    return 16;
                }

                public int getLeft() {
                    return 0;
                }

                public int getTop() {
                    return 0;
                }

                public String getURL() {
                    return url;
                }

                public SafeUri getSafeUri() {
                    return UriUtils.fromString(url);
                }

                public boolean isAnimated() {
                    return false;
                }
            };
        }
    }
}
