package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.ExtendedViewPager;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.common.TouchImageView;

import java.util.List;

/**
 * Full-screen swipeable preview of the URL list sent by GalleryAdapter, with an "n/total" counter.
 */
public class LibraryPreviewActivity extends BaseActivity {
  private TextView counterText;
  private ImageView backButton;
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.library_preview_activity);
    List<String> mUrlList = getIntent().getStringArrayListExtra("extra_list_url");
    // A missing or empty list closes the screen. The return stops onCreate from setting up views
    // with no data.
    if (mUrlList == null || mUrlList.isEmpty()){
      finish();
      return;
    }

    // The position defaults to 0, the first image, when the extra is absent.
    int mImagePosition = getIntent().getIntExtra("image_position_key", 0);
    ExtendedViewPager viewPager = (ExtendedViewPager) findViewById(R.id.viewPager);
    counterText=(TextView) findViewById(R.id.tvImage);
    backButton= (ImageView) findViewById(R.id.img_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    // A position of -1 hides the counter.
    if (mImagePosition==-1){
      counterText.setVisibility(View.GONE);
    }
    // count is final so the page listener below can capture it. The list is not changed after this
    // point.
    final int count = mUrlList.size();
    // The counter is 1-based: position 0 of 5 images shows "1/5".
    counterText.setText((mImagePosition + 1) + "/" + count);
    viewPager.setAdapter(new ImagePagerAdapter(mUrlList));
    viewPager.setCurrentItem(mImagePosition);
    viewPager.setOnPageChangeListener(new ViewPager.i() {
      @Override
      public void a(int position) {

      }

      @Override
      public void a(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void b(int position) {
        // Same 1-based rule as the initial text: position 2 shows "3/count".
        counterText.setText((position+1) + "/" + count);
      }
    });
  }

  /**
   * Builds one TouchImageView per page on demand and removes it from the container when the pager
   * discards that page.
   */
  static class ImagePagerAdapter extends androidx.viewpager.widget.a_2 {
    private List<String> urls;
    private e.e.a.b.d_2 imageLoader;
    private e.e.a.b.c_2 displayOptions;
    private e.e.a.b.o.a_2 loadingListener;
    public ImagePagerAdapter(List<String> urls) {
      this.urls = urls;
       imageLoader = e.e.a.b.d_2.d();
      // These options match GalleryAdapter's, so the grid and the preview show the same gg_default
      // drawable.
      e.e.a.b.c_2.b_2 builder = new e.e.a.b.c_2.b_2()
              .a(true)
              .c(R.drawable.gg_default)
              .a(R.drawable.gg_default)
              .b(R.drawable.gg_default);
      builder.b(true);
      builder.c(true);
      displayOptions = builder.a();
      loadingListener = new FadeInImageListener();
    }

    @Override
    public int a() {
      return urls.size();
    }

    @Override public View a(ViewGroup container, int position) {
      TouchImageView imageView = new TouchImageView(container.getContext());
      imageLoader.a(urls.get(position), imageView, displayOptions, loadingListener);
      // -1 for width and height is MATCH_PARENT, so each page fills the pager.
      container.addView(imageView, -1, -1);
      return imageView;
    }

    @Override public void a(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public boolean a(View view, Object object) {
      // The page view itself serves as the page's key object, so a view matches only the object
      // returned when it was created.
      return view == object;
    }
  }
}
