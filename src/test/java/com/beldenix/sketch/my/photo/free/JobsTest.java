/*
 * Drives the list and viewer activities under Robolectric against real files in the Pictures
 * folder. Helpers create empty files, start Pics, click the second row, start ViewImage from the
 * captured intent, then run the main looper so posted work, such as the ad load callback, finishes
 * before any assertion. Each test then checks one behaviour: listing and opening, confirmed
 * delete, sharing, and back with the failed ad hidden.
 */
package com.beldenix.sketch.my.photo.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	Pics pics;
	Intent started;

	ListView startPics(String... names) throws Exception {
		// This folder name must match the app_name string that Pics reads, or the list stays
		// empty.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Viewer");
		for (String name : names) {
			// Created only when a name is given, so startPics() with no names leaves no folder and
			// the adapter counts 0.
			folder.mkdirs();
			new FileOutputStream(new File(folder, name)).close();
		}
		pics = Robolectric.buildActivity(Pics.class).setup().get();
		// Pics calls setContentView with the ListView, so it is the first child of the content
		// root.
		return (ListView) ((ViewGroup) pics.findViewById(android.R.id.content)).getChildAt(0);
	}

	ViewImage openSecond() throws Exception {
		startPics("a.jpg", "b.jpg").performItemClick(null, 1, 1);
		started = shadowOf(pics).getNextStartedActivity();
		ViewImage viewer = Robolectric.buildActivity(ViewImage.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return viewer;
	}

	@Test
	public void galleryListsPhotosAndOpensTheTappedOne() throws Exception {
		assertEquals(0, startPics().getAdapter().getCount());
		ViewImage viewer = openSecond();
		assertEquals(1, started.getIntExtra("position", -1));
		assertEquals(2, started.getStringArrayExtra("filename").length);
		assertTrue(started.getStringArrayExtra("filepath")[1].endsWith("/Photo Viewer/b.jpg"));
		assertEquals("b.jpg", ((TextView) viewer.findViewById(R.id.imagetext)).getText().toString());
		assertNotNull(((ImageView) viewer.findViewById(R.id.full_image_view)).getDrawable());
	}

	@Test
	public void deleteAsksAndYesRemovesThePhoto() throws Exception {
		ViewImage viewer = openSecond();
		viewer.findViewById(R.id.deletephoto).performClick();
		// Declining first checks that the negative button leaves the file in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(viewer.file.exists());
		viewer.findViewById(R.id.deletephoto).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(viewer.file.exists());
		// Deleting finishes both the viewer and the list, and the next assertion checks that a
		// fresh Pics is started.
		assertTrue(viewer.isFinishing() && pics.isFinishing());
		assertEquals(Pics.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSendsAJpegSnapshot() throws Exception {
		ViewImage viewer = openSecond();
		viewer.findViewById(R.id.sharephoto).performClick();
		// The share click starts a chooser, and the actual send intent travels in its
		// EXTRA_INTENT.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The source b.jpg is empty, so a non-empty file shows the image was written out again as
		// a JPEG.
		assertTrue(shared.getName().endsWith(".jpg") && shared.length() > 0);
	}

	@Test
	public void backClosesViewerAndFailedAdIsHidden() throws Exception {
		ViewImage viewer = openSecond();
		// The ad view posts its failure callback, so the view is gone only after openSecond idles
		// the looper.
		assertEquals(View.GONE, viewer.findViewById(R.id.nativeadview).getVisibility());
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
	}
}
