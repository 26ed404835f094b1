/*
 * Shows a full-screen, swipeable gallery of images passed in by the caller, starting at a given
 * page. onCreate sets the window to no-title and full screen and finds the pager and circle
 * indicator. loadIntentData then reads the image list from the ListSetEntity under "INTENT_ENTITY"
 * and the start index string under "INTENT_KEY_SECOND", and setupViewPager wires the adapter and
 * indicator. ImagePagerAdapter builds one zoomable PhotoView per page, loading server entries
 * through ImageLoader and others from a local path, and a tap on any image closes the activity.
 */
package com.briveto.yonggongbao.modules.independent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.image.ImageLoader;
import com.briveto.yonggongbao.utils.ListParser;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PhotoShowViewActivity extends BaseActivity {
	ViewPager viewPager;
	private CirclePageIndicator indicator;
	ArrayList<String> imageUrls;
	int pageCount;
	String startPosition;

	private void loadIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must hold a ListSetEntity under "INTENT_ENTITY"; its list_1 field is the list
		// of image locations, and the adapter keeps this same list object.
		imageUrls = ((ListSetEntity) bundle.get("INTENT_ENTITY")).list_1;
		pageCount = imageUrls.size();
		startPosition = (String) bundle.get("INTENT_KEY_SECOND");
		setupViewPager();
	}

	private void setupViewPager() {
		viewPager.setAdapter(new ImagePagerAdapter(this, imageUrls));
		// The start position arrives as a string and is parsed with Integer.parseInt, so it must
		// be a decimal integer such as "2"; a null or non-numeric value throws
		// NumberFormatException.
		viewPager.setCurrentItem(Integer.parseInt(startPosition));
		// All three callbacks are empty, so page changes only move the indicator dots.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrollStateChanged(int arg0) {}
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override public void onPageSelected(int arg0) {}
		});
		indicator.setViewPager(viewPager);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Window features have to be requested before content is added, which is why the no-title
		// and full-screen setup runs ahead of super.onCreate and setContentView.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_pager);
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.carouseview_indicator);
		
		// The pager and indicator must be found first, because loadIntentData goes straight on to
		// configure them.
		loadIntentData();
	}
	
	static class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> urls = new ArrayList<>();
		private Activity activity;

		public ImagePagerAdapter(Activity ac, ArrayList<String> imageUrls) {
			urls = imageUrls;
			this.activity = ac;
		}

		@Override public int getCount() {
			return urls.size();
		}

		public View createItemView(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// The default picture is set first so the page shows something before the real image
			// is applied.
			photoView.setImageResource(R.mipmap.default_pic_all);
			// The listener goes on the PhotoView's attacher, which handles the view's touch
			// events, so a single tap closes the gallery.
			photoView.getAttacher().setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					activity.finish();
				}
			});
			String url = urls.get(position);
			// Entries containing "upload" are treated as server paths, resolved to a full url
			// through ApiRequests.resolveUrl and loaded without cache; anything else is read as a
			// local file path into a Bitmap.
			if(url.contains("upload")) {
				ImageLoader.loadImageNoCache(MiscUtils.getAppContext(), ApiRequests.resolveUrl(urls.get(position)), photoView);
			}else{
				Bitmap bm = ListParser.loadBitmapFromPath(url);
				photoView.setImageDrawable(new BitmapDrawable(bm));
			}

			// The view is added to the container and the same object is returned, which is why
			// isViewFromObject can compare by identity and destroyItem can cast the object back to
			// a View to remove it.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override public Object instantiateItem(ViewGroup container, int position) {
			return createItemView(container, position);
		}

		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}
}
