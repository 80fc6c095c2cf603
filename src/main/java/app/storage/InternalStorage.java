/*
 * Reads and writes files under the app's internal files directory, addressed by an optional
 * subdirectory and a file name. resolveDir builds the directory path for every public method. Only
 * copyAssetFile creates missing directories, so readFile and writeFile need the directory to exist
 * already. IOExceptions are logged and swallowed, so readFile signals failure only by returning
 * null.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.util.Logger;

public class InternalStorage {

	private static final String tag = "InternalFiles";
	private final Context context;

	public InternalStorage (Context context) {
		this.context = context;
	}


	/**
	 * A null or empty dir yields the files directory itself; for example "data" gives the files
	 * directory plus "/data".
	 */
	private String resolveDir(String dir) {
		StringBuilder path = new StringBuilder();
		path.append(context.getFilesDir().getPath());
		if (!TextUtils.isEmpty(dir)) {
			path.append("/");
			path.append(dir);
		}
		return path.toString();
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1 and closes neither stream.
	 */
	private void copyStream (InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = input.read(buffer)) != -1){
			output.write(buffer, 0, read);
		}
	}

	private void ensureDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * copy asset file content into the internal storage
	 */
	public void copyAssetFile (InputStream input, String path, String fileName) {
		try {
			String dir = resolveDir(path);
			ensureDir(dir);
			File outFile = new File(dir, fileName);
			OutputStream output = new FileOutputStream(outFile);
			copyStream(input, output);
			// The caller's input stream is closed here, but only on success, as is the output.
			input.close();
			output.flush();
			output.close();
		}
		catch (IOException e) {
			Logger.error(tag, "Failed to copy asset file: " + fileName, e);
		}
	}

	public boolean fileExists (String path, String fileName) {
		String dir = resolveDir(path);
		return new File(dir, fileName).exists();
	}

	public String readFile (String path, String fileName) {
		String fileContents = null;
		try {
			String dir = resolveDir(path);
			File file = new File(dir, fileName);
			try (InputStream input = new FileInputStream(file)) {
				// The buffer is sized from available(). A zero-length file skips the loop and
				// returns null, as does a missing file, which is logged.
				int size = input.available();
				byte[] buffer = new byte[size];
				while (input.read(buffer) > 0) {
					fileContents = new String(buffer, StandardCharsets.UTF_8);
				}
			}
		}
		catch (IOException ex) {
			Logger.error(tag, "IOException " + fileName, ex);
		}
		return fileContents;
	}

	/**
	 * Replaces any existing file content. A missing directory makes the open fail, which is only
	 * logged.
	 */
	public void writeFile (byte[] byteArray, String path, String fileName) {
		FileOutputStream out = null;
		try {
			String dir = resolveDir(path);
			File file = new File(dir, fileName);
			out = new FileOutputStream(file.getPath());
			out.write(byteArray);
			out.close();
		}
		catch (IOException ex) {
			Logger.error(tag, "IOException " + fileName, ex);
		}
		finally {
			// Closing again in finally releases the stream when the write fails; errors from close
			// are ignored.
			try {
				if (out != null) {
					out.close();
				}
			}
			catch (IOException ignore) {
			}
		}
	}
}
