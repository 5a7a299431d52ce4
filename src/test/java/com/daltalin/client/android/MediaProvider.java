package com.daltalin.client.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as far as the app's camera path uses it (Host registers it): a file
 * handed to the camera app is scanned into a content Uri, an inserted image is kept as a file, and
 * each such Uri opens its file.
 */
public class MediaProvider extends ContentProvider {
	private final List<File> files = new ArrayList<File>();
	private File dir;

	@Override
	public boolean onCreate() {
		dir = new File(getContext().getCacheDir(), "media");
		dir.mkdirs();
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		files.add(new File(arg));
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()));
		return out;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		files.add(new File(dir, String.valueOf(files.size() + 1)));
		try {
			files.get(files.size() - 1).createNewFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return ContentUris.withAppendedId(uri, files.size());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 1;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
