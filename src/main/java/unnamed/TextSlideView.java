package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.TextSliderView;

/** The slider's picture-with-caption slide, with a bundle for the slide's data and a caption size that can be set (in pixels). */
public class TextSlideView extends TextSliderView {

    private float mDescriptionTextSize = -1;

    public TextSlideView(Context context) {
        super(context);
        bundle(new Bundle());
    }

    public void setDescriptionTextSize(float kichThuoc) {
        mDescriptionTextSize = kichThuoc;
    }

    @Override
    public View getView() {
        View view = super.getView();
        TextView description = (TextView) view.findViewById(com.daimajia.slider.library.R.id.description);
        if (description != null && mDescriptionTextSize > 0) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescriptionTextSize);
        }
        return view;
    }
}
