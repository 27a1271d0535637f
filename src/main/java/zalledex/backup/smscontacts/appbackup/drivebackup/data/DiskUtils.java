/*
 * Reports storage capacity through StatFs. It gives whole-megabyte counts for the external storage
 * or the system root, and gigabyte strings plus a used percentage for the data partition. It also
 * offers a mount check and a size formatter with thousands separators. Every query builds a new
 * StatFs, so each result reflects the filesystem at the moment of the call and nothing is cached
 * between calls.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.data;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class DiskUtils {

	/**
	 * Divisor that turns bytes into whole megabytes; 1024*1024 fits in an int before it is widened
	 * to long.
	 */
	private static final long MEGA_BYTE = 1024 * 1024;

	public static int totalSpace(boolean external) {
		StatFs stat = getStats(external);
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// The product is taken in long, so large volumes don't overflow before the division; the
		// result is truncated to whole megabytes, e.g. 1,000,000 blocks of 4096 bytes give 3906.
		return (int) (totalBlocks * blockSize / MEGA_BYTE);
	}

	public static int freeSpace(boolean external) {
		StatFs stat = getStats(external);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return (int) (availableBlocks * blockSize / MEGA_BYTE);
	}

	public static int busySpace(boolean external) {
		StatFs stat = getStats(external);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long totalBlocks = stat.getBlockCount();
		long totalSize = totalBlocks * blockSize;
		long availableSize = availableBlocks * blockSize;
		// Used bytes are found before the single division, so rounding happens once; e.g. 10 GiB
		// total with 4 GiB free gives 6144.
		long size = totalSize - availableSize;
		return (int) (size / MEGA_BYTE);
	}

	/**
	 * When external is false the system root directory is measured, not the data partition that
	 * the internal-memory methods below use.
	 */
	private static StatFs getStats(boolean external) {
		String path;

		if (external)
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		else
			path = Environment.getRootDirectory().getAbsolutePath();

		return new StatFs(path);
	}
	public static boolean isAvailable() {
		String state = Environment.getExternalStorageState();
		// Read-only mounts also count, so a true result does not mean the storage can be written.
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}
	public static String formatSize(long size) {
		String suffix = null;

		// Steps up one unit per 1024 with integer division, dropping remainders: 1536 gives 1KB,
		// and 5,000,000 gives 4MB; sizes under 1024 keep no suffix.
		if (size >= 1024) {
			suffix = "KB";
			size /= 1024;
			if (size >= 1024) {
				suffix = "MB";
				size /= 1024;
				if (size >= 1024) {
					suffix = "GB";
					size /= 1024;
				}
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		// Inserts a comma every three digits from the right, so 1234567 becomes 1,234,567; numbers
		// under 1000 get none.
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		if (suffix != null) resultBuffer.append(suffix);
		return resultBuffer.toString();
	}
	public static String getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Block counts are converted to double before multiplying; the pattern .## keeps at most
		// two decimals and shows no leading zero, so half a gigabyte prints as .5.
		double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		//One binary gigabyte equals 1,073,741,824 bytes.

		String flashSize = new DecimalFormat(".##").format(sdAvailSize / 1024 / 1024 / 1024);
		return flashSize;
	}
	public static String getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		double sdTotalSize = (double) stat.getBlockCount() * (double) stat.getBlockSize();
		//One binary gigabyte equals 1,073,741,824 bytes.

		String flashSize = new DecimalFormat(".##").format(sdTotalSize / 1024 / 1024 / 1024);
		return flashSize;
	}
	public static String getUsedInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		double sdTotalSize = (double) stat.getBlockCount() * (double) stat.getBlockSize();
		double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		//One binary gigabyte equals 1,073,741,824 bytes.

		String flashSize2 = new DecimalFormat(".##").format((sdTotalSize - sdAvailSize) / 1024 / 1024 / 1024);
		return flashSize2;
	}
	public static double getInternalPercentage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		double sdTotalSize = (double) stat.getBlockCount() * (double) stat.getBlockSize();
		double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		// The percentage is used over total, and the gigabyte conversion cancels out in the ratio:
		// 32 GB total with 8 GB free gives 75.0. A zero block count gives NaN from 0/0.
		double sdUsed = sdTotalSize - sdAvailSize;

		double sdTotal = (sdTotalSize / 1024 / 1024 / 1024);
		double sdUsedFinal = (sdUsed / 1024 / 1024 / 1024);

		//One binary gigabyte equals 1,073,741,824 bytes.
		double percentage = (sdUsedFinal / sdTotal * 100);
		return percentage;
	}
}
