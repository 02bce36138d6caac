/*
 * A shared singleton turns an int image property into a new ImageOptions on each call, and
 * fromProperties builds on fromProperty before adding the radius.
 */
package options;

import app.image2.ImageConstants;
import app.image2.ImageOptions;

/**
 * Builds ImageOptions from the int properties of GlideImageLoader's ...WithTransforms methods.
 */
public class ImageOptionsFactory {

    private static final ImageOptionsFactory INSTANCE = new ImageOptionsFactory();

    public static ImageOptionsFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The property is a transform (ImageConstants); an unknown value draws the image as it is.
     */
    public ImageOptions fromProperty(int property) {
        ImageOptions options = new ImageOptions();
        // Only TRANSFORM_CIRCLE passes through; any other value becomes TRANSFORM_NONE.
        options.transformType = property == ImageConstants.TRANSFORM_CIRCLE
                ? ImageConstants.TRANSFORM_CIRCLE : ImageConstants.TRANSFORM_NONE;
        return options;
    }

    /**
     * A transform and a corner radius in px.
     */
    public ImageOptions fromProperties(int property, int cornerRadius) {
        ImageOptions options = fromProperty(property);
        // The radius is set even when the transform is TRANSFORM_NONE, and no range is checked, so
        // 0 or a negative value is stored as given.
        options.cornerRadius = cornerRadius;
        return options;
    }
}
