// Stand-in for the device's media provider (authority "media"), which Robolectric lacks: answers the
// images query with the image files really present on the emulated external storage. Robolectric keeps the
// shared folders (Pictures, DCIM, ...) under a root of their own, so both roots are walked.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

	private static final String[] COLUMNS = { "_id", "_data", "bucket_id", "bucket_display_name", "date_added" };

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<File> images = new ArrayList<>();
		File storage = Environment.getExternalStorageDirectory();
		File shared = Environment.getExternalStoragePublicDirectory("");
		collect(storage, images);
		if (!shared.getAbsoluteFile().equals(storage.getAbsoluteFile())) {
			collect(shared, images);
		}

		String order = sortOrder == null ? "" : sortOrder.toLowerCase(Locale.ROOT);
		// Only a date_added sort is honoured, using file modification time; any other order keeps
		// the directory walk order.
		if (order.startsWith("date_added")) {
			Comparator<File> byDate = Comparator.comparingLong(File::lastModified);
			images.sort(order.endsWith("desc") ? byDate.reversed() : byDate);
		}

		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = 0; i < images.size(); i++) {
			File file = images.get(i);
			File folder = file.getParentFile();
			Object[] row = new Object[columns.length];
			for (int c = 0; c < columns.length; c++) {
				switch (columns[c]) {
				case "_id":
					row[c] = i + 1;
					break;
				case "_data":
					row[c] = file.getAbsolutePath();
					break;
				case "bucket_id":
					row[c] = folder.getAbsolutePath().hashCode();
					break;
				case "bucket_display_name":
					row[c] = folder.getName();
					break;
				case "date_added":
					row[c] = file.lastModified() / 1000;
					break;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static void collect(File dir, List<File> images) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase(Locale.ROOT);
			if (file.isDirectory()) {
				collect(file, images);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				images.add(file);
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
