package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

/** The slider's picture slide, with a bundle for the slide's data. */
public class ImageSlideView extends DefaultSliderView {

    public ImageSlideView(Context context) {
        super(context);
        bundle(new Bundle());
    }
}
