// A stand-in for the infinite indicator's image loader interface (cn.lightsky InfiniteIndicator), which the registry does not serve.
package d.a.a.j;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the images that the indicator's pages show.
 */
public interface a_2 {

    void initImageLoader(Context context);

    void displayImage(Context context, ImageView imageView, Object image);

    void setImageLoadingListener(ImageLoadingListener listener);

    /** Loads the image with the given resource id. */
    void a(int imageId);
}
