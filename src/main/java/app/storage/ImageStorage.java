/*
 * Delegates image lookup and saving to a new ImageStore on every call, always passing
 * ImageStore.fileNameFilter.
 */
package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import strings.StringDecoder;

public class ImageStorage {

	private final Context context;

	public ImageStorage (Context context) {
		this.context = context;
	}

	public Uri getImageUri (String fileName) {
		return new ImageStore(context).getCacheUri(fileName, ImageStore.fileNameFilter);
	}

	public File getImageFile (String fileName) {
		Uri imageUri = getImageUri(fileName);
		// When no Uri is found, the File is built from a decoded fallback path instead.
		String path = imageUri != null ? imageUri.getPath() : StringDecoder.decode(-77910540964460L);
		return new File(path);
	}

	public void saveImage (String fileName, Bitmap img) {
		ImageStore imageStore = new ImageStore(context);
		imageStore.saveBitmap(img, fileName, ImageStore.fileNameFilter);
	}
}
