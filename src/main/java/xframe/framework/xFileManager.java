package xframe.framework;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import xframe.utils.Utils;

/**
 * Reads the app's assets, and reads and saves its own files in one folder under the app's file
 * directory. A missing file reads as null.
 */
public class xFileManager {
	static File mFolder;

	public static void setFileManager(xActivity activity, String folder) {
		// Must run before readFile, saveFile or saveRecord, which resolve names under mFolder.
		mFolder = new File(activity.getFilesDir(), folder);
		// The result is not checked; an existing folder is left as it is.
		mFolder.mkdirs();
	}

	/** An asset; a leading '/' names the same asset path. */
	public static xDataInput readResource(String name) {
		if (name.startsWith("/"))
			name = name.substring(1);
		try (InputStream in = xActivity.getInstance().getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Stops at -1, the end of the asset.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			byte[] data = out.toByteArray();
			return new xDataInput(data, 0, data.length);
		} catch (Exception e) {
			// Any failure, a missing asset included, gives null.
			return null;
		}
	}

	public static xDataInput readFile(String name) {
		File f = new File(mFolder, name);
		if (!f.isFile())
			return null;
		try {
			byte[] data = Files.readAllBytes(f.toPath());
			return new xDataInput(data, 0, data.length);
		} catch (Exception e) {
			Utils.trace("readFile failed: " + name);
			return null;
		}
	}

	public static void saveFile(xDataOutput data, String name) {
		// Replaces any file of that name; a failure is only traced and the caller is not told.
		try (FileOutputStream out = new FileOutputStream(new File(mFolder, name))) {
			out.write(data.getBytes());
		} catch (Exception e) {
			Utils.trace("saveFile failed: " + name);
		}
	}

	public static void saveRecord(xDataOutput data, String name) {
		saveFile(data, name);
	}
}
