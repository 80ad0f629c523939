/*
 * Shows the image stored at a file path in an ImageView by decoding the whole file on the calling
 * thread.
 */
package com.beldenix.sketch.my.photo.free;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String path, ImageView imageView) {
		imageView.setImageBitmap(BitmapFactory.decodeFile(path));
	}
}
