/*
 * Shows the image URLs passed under extra_list_url in a swipeable full-screen pager, opening at
 * image_position_key. Each page is a TouchImageView loaded through Universal Image Loader with the
 * same caching and placeholder options as the grid. A counter shows the one-based current page
 * over the total and is rewritten on each page selection. A missing or empty list closes the
 * screen at once.
 */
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
    // finish alone does not stop onCreate, so the return keeps the code below from running with no
    // list.
    if (mUrlList == null || mUrlList.isEmpty()){
      finish();
      return;
    }

    // Defaults to 0, the first image, when the extra is absent.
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
    // A position of -1 hides the counter; setCurrentItem then clamps it to the first page.
    if (mImagePosition==-1){
      counterText.setVisibility(View.GONE);
    }
    final int count = mUrlList.size();
    // Converts the zero-based index for display, e.g. position 2 of 5 images shows "3/5".
    counterText.setText((mImagePosition + 1) + "/" + count);
    viewPager.setAdapter(new ImagePagerAdapter(mUrlList));
    viewPager.setCurrentItem(mImagePosition);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int position) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // Keeps the counter in step with swipes using the same one-based conversion and the fixed
        // total.
        counterText.setText((position+1) + "/" + count);
      }
    });
  }

  /**
   * Static, so it holds no reference to the activity; it only reads the URL list it was given.
   */
  static class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private List<String> urls;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener;
    public ImagePagerAdapter(List<String> urls) {
      this.urls = urls;
       imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
      com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
              .cacheOnDisk(true)
              .showImageOnFail(R.drawable.gg_default)
              .showImageOnLoading(R.drawable.gg_default)
              .showImageForEmptyUri(R.drawable.gg_default);
      builder.cacheInMemory(true);
      builder.considerExifParams(true);
      displayOptions = builder.build();
      loadingListener = new FadeInImageListener();
    }

    @Override
    public int getCount() {
      return urls.size();
    }

    @Override public View instantiateItem(ViewGroup container, int position) {
      // A new zoomable view is created for each page that comes into range, and destroyItem
      // removes it when it leaves.
      TouchImageView imageView = new TouchImageView(container.getContext());
      imageLoader.displayImage(urls.get(position), imageView, displayOptions, loadingListener);
      // Both -1 values are MATCH_PARENT, so each image fills the pager.
      container.addView(imageView, -1, -1);
      return imageView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      // The object here is the view returned by instantiateItem, so it can be removed directly.
      container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // Each page's key object is its own view, so identity comparison is enough.
      return view == object;
    }
  }
}
