/*
 * Shows one image, chosen by the intent's "position" extra from the "filepath" array, with its
 * caption from the "filename" array. The delete button asks for confirmation, then removes the
 * file, rescans its path and reopens Pics. The share button renders the whole layout to a JPEG in
 * the app's external files directory and offers it through a chooser. An interstitial ad is
 * requested in onCreate and, when ready, shown before deleting or leaving, with the action run
 * after it closes.
 */
package com.beldenix.sketch.my.photo.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewImage extends Activity {

	/**
	 * Indexed by position together with the "filename" array, so both need at least position + 1
	 * entries or the lookups throw.
	 */
	String[] filePaths;

	ImageView imageView;
	Button deletephoto, sharephoto;
	LinearLayout mylayout;
	TextView text;
	int position;
	/**
	 * Deleting removes this file, the one currently on screen.
	 */
	File file;
	/**
	 * Holds the most recent snapshot made by SharePic.
	 */
	Bitmap BmpIn = null;

	/**
	 * Filled from a string resource in onCreate before the interstitial receives it.
	 */
	private static String AD_UNIT_ID = "";
	private InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image);

		final NativeExpressAdView native_ad =  (NativeExpressAdView)findViewById(R.id.nativeadview);
		AdRequest native_request = new AdRequest.Builder().build();
		native_ad.loadAd(native_request);
		// Collapses the ad slot when no ad loads and shows it once one does.
		native_ad.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				native_ad.setVisibility(View.GONE);
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				native_ad.setVisibility(View.VISIBLE);
			}
		});

		interstitialAd = new InterstitialAd(ViewImage.this);
		AD_UNIT_ID = getResources().getString(R.string.interst_adv);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		// Requested early so it has time to load before the user deletes or presses back.
		requestNewInterstitial();

		// Get intent data
		Intent i = getIntent();

		// Selected image position
		position = i.getExtras().getInt("position");

		filePaths = i.getStringArrayExtra("filepath");
		// This local array shadows the text field, which is why the TextView is reached through
		// this.text.
		String[] text = i.getStringArrayExtra("filename");
		ImageLoader imageLoader = new ImageLoader(getApplication());

		imageView = (ImageView) findViewById(R.id.full_image_view);
		// Load the image file into the ImageView
		imageLoader.DisplayImage(filePaths[position], imageView);

		file = new File(filePaths[position]);

		mylayout = (LinearLayout) findViewById(R.id.full_image_view_layout);
		this.text = (TextView) findViewById(R.id.imagetext);
		deletephoto = (Button) findViewById(R.id.deletephoto);
		sharephoto = (Button) findViewById(R.id.sharephoto);

		deletephoto.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				deleteDialoug();
			}
		});

		sharephoto.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SharePic();
			}
		});

		this.text.setText(text[position]);
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
	}

	private void deleteDialoug(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete Photo !");
		builder.setMessage("Are you sure you want to delete this photo ?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Show the interstitial first if available, delete once it is closed
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					deletePicture();
				}
				// Replaces any earlier listener on each confirmation, so closing the shown ad is
				// what triggers the deletion.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						deletePicture();
					}
				});
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.show();
	}
	 
	/**
	 * The scan lets the media store notice the removed file; its completion callback is empty, so
	 * nothing waits for it before Pics is restarted and this screen finishes.
	 */
	private void deletePicture(){
			Pics.fa.finish();
			file.delete();
			MediaScannerConnection.scanFile(ViewImage.this,new String[] { String.valueOf(file) }, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {

                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });

			startActivity(new Intent(ViewImage.this,Pics.class));
			finish();
	}

	public void SharePic(){

		Intent share = new Intent(Intent.ACTION_SEND);		
		// Captures the layout as drawn, caption included, rather than the original file.
		BmpIn= getBitmapFromView(mylayout);
		Uri uri = getImageUri(BmpIn);
		if (uri == null) return; // the snapshot could not be written
		share.setType("image/jpg");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	private Uri getImageUri(Bitmap inImage) {
		Uri uri = null;

		try{
			// A millisecond timestamp gives each share its own file name instead of overwriting
			// the previous one.
			File tempFile = new File(getExternalFilesDir(null), "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
			tempFile.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(tempFile);
			// Quality 40 out of 100 keeps the shared file small at the cost of detail.
			inImage.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			fos.close();

			uri = Uri.fromFile(tempFile);
		}catch(IOException e){
			e.printStackTrace();
		}		
		// Stays null if writing failed, and SharePic then returns without sharing.
		return uri;
	}

	private Bitmap getBitmapFromView(LinearLayout layout) {
		// Sized from the laid-out view, so the layout must already have a nonzero width and
		// height, or createBitmap throws.
		Bitmap oldBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(oldBitmap);
		Drawable bgDrawable = layout.getBackground();
		if(bgDrawable !=null){
			bgDrawable.draw(canvas);
		}else{
			// JPEG has no alpha, so white keeps transparent areas from turning black.
			canvas.drawColor(Color.WHITE);
		}

		// Children are drawn after the background, so they appear over it.
		layout.draw(canvas);
		return oldBitmap;
	}

	@Override
	public void onBackPressed() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			finish();
		}

		// The activity finishes either at once or, when the ad is shown, once it is dismissed.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				finish();
			}
		});
	}
}
