/*
 * Shows a swipeable banner of three guide images, each decoded at reduced size to fit the screen,
 * and tints the title bar by the saved theme on resume. Decoding reads each resource twice, first
 * for its size, then for the scaled bitmap. onDestroy recycles the bitmap field, which holds only
 * the last image decoded.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.widget.banner.BGABanner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class StepActivity extends BasePageActivity {

	private BGABanner banner;
	Context context;
	private Bitmap bitmap;
	private RelativeLayout title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_activity);
		
		context = this;
		title = (RelativeLayout) findViewById(R.id.title);
		banner = (BGABanner) findViewById(R.id.banner_splash_pager);
		
		List<View> views = new ArrayList<View>();
		views.add(getPageView(R.drawable.image1));
		views.add(getPageView(R.drawable.image2));
		views.add(getPageView(R.drawable.image3));
		
		banner.setViews(views);
		
	}
	
	
	private View getPageView(int resid) {
		ImageView imageView = new ImageView(this);
		Bitmap mp = getBitmap(resid);
		imageView.setImageBitmap(mp);
		
		// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		return imageView;
	}
	
	
	private Bitmap getBitmap(int resid) {
		
		BitmapFactory.Options option = new BitmapFactory.Options();
		// This first pass reads only the image size and builds no bitmap.
		option.inJustDecodeBounds = true;
		InputStream in = getResources().openRawResource(resid);
		BitmapFactory.decodeStream(in, null, option);
		IOUtils.closeQuietly(in);
		
		int height = option.outHeight;
		int width = option.outWidth;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		int widthRatio, heightRatio;
		// Integer division rounds down, so an image smaller than the screen on a side gives 0 on
		// that side.
		widthRatio = width / screenWidth;
		heightRatio = height / screenHeight;
		
		// Takes the larger ratio, e.g. a 2160x3840 image on a 1080x1920 screen gives 2 and 2, so
		// 2; a ratio of 0 decodes at full size, since inSampleSize below 1 counts as 1.
		int sampleSize = widthRatio - heightRatio >0 ? widthRatio: heightRatio;
		
		option.inJustDecodeBounds = false;
		option.inSampleSize = sampleSize;
		
		
		in = getResources().openRawResource(resid);
		bitmap = BitmapFactory.decodeStream(in, null, option);
		IOUtils.closeQuietly(in);
		
		return bitmap;
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Same theme rule as the settings screen, but only the title background changes here.
		if (SharedPre.getInstance(context).getChange() == true) {
			switch (SharedPre.getInstance(context).getColor()) {
			case 0: // 默认
				title.setBackgroundResource(R.color.defaultcolor);
				break;
			case 1: // 绿色
				title.setBackgroundResource(R.color.green);
				break;
			case 2: // 红色
				title.setBackgroundResource(R.color.red);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the bitmap still held in the field is recycled; the banner images decoded earlier
		// are left to the garbage collector.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		
		//调用垃圾回收
		System.gc();
	}
	
	
	
	
}
