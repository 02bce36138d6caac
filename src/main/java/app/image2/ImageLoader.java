/*
 * Every public method builds Glide RequestOptions with toRequestOptions, may add an exact size,
 * and passes them to start. start picks the RequestManager for the context object and loads the
 * url. The context is an Object so callers can pass an activity, fragment, view or plain Context,
 * and Glide ties the request's lifecycle to it; anything else throws IllegalArgumentException.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Glide requests built from ImageOptions. Each method loads into the ImageView when one is given and
 * returns the request, so a caller without a view can send it into its own target.
 */
public class ImageLoader {

    public static RequestBuilder<Drawable> load(Object context, String url, ImageView imageView, ImageOptions options) {
        // load keeps GIF animation on.
        return loadWithGif(context, url, imageView, options, true);
    }

    /**
     * At exactly width x height px.
     */
    public static RequestBuilder<Drawable> loadWithSize(Object context, String url, ImageView imageView,
                                                        ImageOptions options, int width, int height) {
        return loadWithOptions(context, url, imageView, options, width, height, true);
    }

    /**
     * @param animate false shows a GIF's first frame only
     */
    public static RequestBuilder<Drawable> loadWithGif(Object context, String url, ImageView imageView,
                                                       ImageOptions options, boolean animate) {
        return start(context, url, imageView, toRequestOptions(options, animate));
    }

    /**
     * At exactly width x height px; animate false shows a GIF's first frame only.
     */
    public static RequestBuilder<Drawable> loadWithOptions(Object context, String url, ImageView imageView,
                                                           ImageOptions options, int width, int height, boolean animate) {
        RequestOptions requestOptions = toRequestOptions(options, animate);
        // A width or height of zero or less skips the override and keeps the natural size, so (0,
        // 200) behaves like load.
        if (width > 0 && height > 0) {
            requestOptions = requestOptions.override(width, height);
        }
        return start(context, url, imageView, requestOptions);
    }

    private static RequestBuilder<Drawable> start(Object context, String url, ImageView imageView, RequestOptions requestOptions) {
        RequestBuilder<Drawable> builder = with(context).load(url).apply(requestOptions);
        if (imageView != null) {
            // With a view the request starts here; without one, the returned builder does nothing
            // until the caller calls into on it.
            builder.into(imageView);
        }
        return builder;
    }

    private static RequestOptions toRequestOptions(ImageOptions options, boolean animate) {
        RequestOptions requestOptions = new RequestOptions();
        if (options == null) {
            // Null options act like new ImageOptions(): no placeholder, no error image and
            // TRANSFORM_NONE.
            options = new ImageOptions();
        }
        if (options.placeholderResId != 0) {
            requestOptions = requestOptions.placeholder(options.placeholderResId);
        }
        if (options.errorResId != 0) {
            requestOptions = requestOptions.error(options.errorResId);
        }
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        // A circle wins over cornerRadius: TRANSFORM_CIRCLE with a radius of 8 gets only
        // CircleCrop.
        if (options.transformType == ImageConstants.TRANSFORM_CIRCLE) {
            transformations.add(new CircleCrop());
        } else if (options.cornerRadius > 0) {
            transformations.add(new CenterCrop());
            transformations.add(new RoundedCorners(options.cornerRadius));
        }
        // One transformation is applied directly and several are chained with MultiTransformation;
        // with none, no transform is set.
        if (transformations.size() == 1) {
            requestOptions = requestOptions.transform(transformations.get(0));
        } else if (transformations.size() > 1) {
            requestOptions = requestOptions.transform(new MultiTransformation<>(transformations));
        }
        if (!animate) {
            requestOptions = requestOptions.dontAnimate();
        }
        return requestOptions;
    }

    private static RequestManager with(Object context) {
        // FragmentActivity is tested before Activity because it is also an Activity and would
        // otherwise reach the plain Activity overload.
        if (context instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return Glide.with((Activity) context);
        } else if (context instanceof Fragment) {
            return Glide.with((Fragment) context);
        } else if (context instanceof View) {
            return Glide.with((View) context);
        } else if (context instanceof Context) {
            return Glide.with((Context) context);
        }
        // Null fails every instanceof test and ends here too.
        throw new IllegalArgumentException("Cannot load images for " + context);
    }
}
