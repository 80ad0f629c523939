/*
 * Lists the files in the app-named folder under the public Pictures directory and opens the tapped
 * one in ViewImage. onCreate builds path and name arrays in the same sorted order, backs a plain
 * ListView with the names, and on a tap sends the position with both arrays, so an index in one
 * array matches the other.
 */
package com.beldenix.sketch.my.photo.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

public class Pics extends Activity {

	/**
	 * Set to the instance being created, so other code can reach the running list through this
	 * static field.
	 */
	public static Activity fa;

	/**
	 * Empty defaults keep the adapter and click handler working when the folder is missing and
	 * listFiles returns null.
	 */
	String[] filePaths = new String[0];
	String[] fileNames = new String[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa = this;

		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
		File[] files = folder.listFiles();
		if (files != null) {
			// Sorts by full path, so a.jpg comes before b.jpg and position 1 names b.jpg.
			Arrays.sort(files);
			filePaths = new String[files.length];
			fileNames = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				filePaths[i] = files[i].getAbsolutePath();
				fileNames[i] = files[i].getName();
			}
		}

		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileNames));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(Pics.this, ViewImage.class);
				i.putExtra("position", position);
				i.putExtra("filepath", filePaths);
				i.putExtra("filename", fileNames);
				startActivity(i);
			}
		});
		setContentView(list);
	}
}
