/*
 * Builds locations under the app's external cache directory. The constructor creates a subfolder
 * there at once; the other methods return that folder as a File or a named file inside it as a
 * Uri. The path pieces are decoded strings.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import strings.StringDecoder;

public class ExternalCache {

	public static final String cacheFolder = StringDecoder.decode(-56628978012780L);
	private final Context context;

	public ExternalCache (Context context) {
		this.context = context;
		createCacheDir();
	}

	private void createCacheDir () {
		File file = new File(context.getExternalCacheDir().getAbsolutePath()
				+ StringDecoder.decode(-56740647162476L) + StringDecoder.decode(-56732057227884L));
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public Uri getCacheUri (String fileName) {
		Uri uriFile = null;
		File cache = context.getExternalCacheDir();
		// Only this method handles a missing external cache directory, returning null in that
		// case.
		if (cache != null) {
			fileName = cache.getAbsolutePath() + StringDecoder.decode(-56706287424108L) + StringDecoder.decode(-56697697489516L)
					+ StringDecoder.decode(-56671927685740L) + fileName;
			// Uri.parse on a plain absolute path gives a Uri without a scheme.
			uriFile = Uri.parse(fileName);
		}
		return uriFile;
	}

	public File getCacheDir () {
		return new File(context.getExternalCacheDir().getAbsolutePath() + StringDecoder.decode(-56663337751148L) + StringDecoder.decode(-56689107554924L));
	}
}
