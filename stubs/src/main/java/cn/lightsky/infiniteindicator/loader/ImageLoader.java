// A stand-in for the infinite indicator's image loader interface (cn.lightsky InfiniteIndicator), which the registry does not serve.
package cn.lightsky.infiniteindicator.loader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the images that the indicator's pages show.
 */
public interface ImageLoader {

    void initImageLoader(Context context);

    void displayImage(Context context, ImageView imageView, Object image);

    void setImageLoadingListener(ImageLoadingListener listener);

    /** Sets the corner radius, in pixels, of the images it shows. */
    void setCornerRadius(int radius);
}
