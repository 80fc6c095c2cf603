package app.session;

import android.content.Context;

import java.io.File;

/**
 * Removes the files a previous session left behind.
 */
public class SessionCleaner {

	private final Context context;

	public SessionCleaner(Context context) {
		this.context = context;
	}

	/**
	 * Deletes the files under the folder, the app cache folder when it is null; the folder itself
	 * goes too when removeFolder is set.
	 */
	public void clear(File folder, boolean removeFolder) {
		File target = folder != null ? folder : context.getCacheDir();
		deleteContents(target);
		if (removeFolder) {
			target.delete();
		}
	}

	private void deleteContents(File folder) {
		File[] files = folder.listFiles();
		// listFiles gives null for a plain file or an unreadable folder; nothing is deleted then.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Emptied first, since File.delete removes only empty folders.
				deleteContents(file);
			}
			file.delete();
		}
	}
}
