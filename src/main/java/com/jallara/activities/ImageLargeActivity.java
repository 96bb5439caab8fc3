/*
 * Shows one image full screen with pinch zoom. onCreate reads the "url" extra. When "isUrl" is
 * true or absent, it passes the string to the shared ImageLoader, which shows a placeholder while
 * loading and for empty or failed URIs. Otherwise it treats the string as a local path and decodes
 * it through BitmapUtils. The remote branch attaches the zoom helper only after loading completes,
 * while the local branch always attaches it.
 */
package com.jallara.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ewell.guahao.shiyantaihe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jallara.Util.BitmapUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看图片界面
 */
public class ImageLargeActivity extends BaseActivity {


	/**
	 * Zoom helper bound to mImageView; it stays null until an image or placeholder has been set.
	 */
	private PhotoViewAttacher	attache	= null;

	private ImageView mImageView;

	DisplayImageOptions.Builder builder;
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_suofang_photo);
		setTitle("图片浏览");
		getActionBar().hide();
		findViewById(R.id.back).setOnClickListener(back_click);
		mImageView = (ImageView) findViewById(R.id.image);
		String path = getIntent().getStringExtra("url");
		builder = new DisplayImageOptions.Builder();
		// One placeholder drawable covers the loading, empty-URI and failed states.
		options = builder.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).build();

		// The default of true means callers that pass no flag get the network branch.
		if(getIntent().getBooleanExtra("isUrl", true)){
			ImageLoader.getInstance().displayImage(path, mImageView, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							mImageView.setImageBitmap(loadedImage);
							// Created only after the loaded bitmap is set, so the zoom works on
							// the real image; the failure and cancel callbacks never attach it,
							// leaving the placeholder without zoom.
							attache = new PhotoViewAttacher(mImageView);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}else{
			Bitmap b = BitmapUtils.getBitmapAutoResize(path);
			// A null result, such as an unreadable path, falls back to the placeholder.
			if (b == null) {
				mImageView.setImageResource(R.drawable.default_image);
			}else{
				mImageView.setImageBitmap(b);
			}
			// Attached whether or not decoding succeeded, so the placeholder can be zoomed too.
			attache = new PhotoViewAttacher(mImageView);
		}
	}

	@Override
	public void getResult(int flag, String str) {
	}

	@Override
	protected void handlerMsg(Message msg) {

	}
}
