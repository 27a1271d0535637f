/*
 * Scans the backup folder for APK files. It can turn them into restore entries, sum their sizes,
 * or mark which app rows already have a matching backup file, and it also offers a
 * signing-certificate fingerprint and a connectivity check. Apart from loadBackupAPK, the folder
 * scanners build their path from the stored location: the SD card when the location isn't internal
 * and a card is found, otherwise BASE_PATH. Each scanner creates the folder if it is missing and
 * considers only non-empty files whose names end in .apk.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;

import zalledex.backup.smscontacts.appbackup.drivebackup.SettingActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.BackupModel;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.RestoreModel;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	/**
	 * Builds the folder under BASE_PATH from the default preferences, whatever location is stored;
	 * the entries carry no version name.
	 */
	public static List<RestoreModel> loadBackupAPK(Context context, SharedPreferenceStorage sharedPreferenceStorage, SharedPreferences pref) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		List<RestoreModel> mobileArray = new ArrayList<RestoreModel>();

		File sdpath = new File(Constant.BASE_PATH + (sharedPreferences.getString(SettingActivity.KEY_BACKUP_PATH, Constant.BACKUP_FOLDER_NAME)) + File.separator);

		// Creating the folder first lets a first run list an empty folder; the mkdirs result isn't
		// checked, so the exists test below decides.
		if (!sdpath.exists()) {
			sdpath.mkdirs();
		}

		if (sdpath.exists() && sdpath.isDirectory()) {

			File[] files = sdpath.listFiles();
			// listFiles gives null when the folder cannot be read.
			if (files == null) {
				return mobileArray;
			}
			for (File f : files) {
				if (f.length() > 0 && f.getPath().endsWith(".apk")) {
					RestoreModel item = new RestoreModel();
					String APKFilePath = f.getPath();
					PackageManager packMan = context.getPackageManager();
					PackageInfo packageInfo = packMan.getPackageArchiveInfo(APKFilePath, PackageManager.GET_ACTIVITIES);

					// Files that the package manager cannot parse as an archive give null and are
					// left out of the result.
					if (packageInfo != null) {
						ApplicationInfo appInfo = packageInfo.applicationInfo;
						// loadIcon reads resources through these source paths, so they must point
						// at the archive file for an APK that isn't installed.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							appInfo.sourceDir = APKFilePath;
							appInfo.publicSourceDir = APKFilePath;
						}
						Drawable icon = appInfo.loadIcon(packMan);

						item.setIcon(icon);
						item.setFile(f);
						item.setPath(APKFilePath);
						item.setName(f.getName());

						mobileArray.add(item);
					}
				}
			}
		}
		return mobileArray;
	}
	/**
	 * Same scan as loadBackupAPK, but it follows the internal/SD location and stores each entry's
	 * version name; the path comes from the passed pref.
	 */
	public static List<RestoreModel> loadBackupAPKApi21(Context context, SharedPreferenceStorage sharedPreferenceStorage, SharedPreferences pref) {

		List<RestoreModel> mobileArray = new ArrayList<RestoreModel>();
		File sdpath;
		// The location is compared without case, so "Internal" also selects BASE_PATH; any other
		// value tries the SD card root first.
		if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
			sdpath = new File(Constant.BASE_PATH + (pref.getString(SettingActivity.KEY_BACKUP_PATH,
				Constant.BACKUP_FOLDER_NAME)) + File.separator);
		} else {
			if (SdCardUtility.isSdExist()) {
				sdpath = new File(SdCardUtility.getSdPath() + "/" + (pref.getString(SettingActivity.KEY_BACKUP_PATH,
					Constant.BACKUP_FOLDER_NAME)) + File.separator);
			} else {
				sdpath = new File(Constant.BASE_PATH + (pref.getString(SettingActivity.KEY_BACKUP_PATH,
					Constant.BACKUP_FOLDER_NAME)) + File.separator);
			}
		}

		if (!sdpath.exists()) {
			sdpath.mkdirs();
		}

		if (sdpath.exists() && sdpath.isDirectory()) {

			File[] files = sdpath.listFiles();
			if (files == null) {
				return mobileArray;
			}
			for (File f : files) {
				if (f.length() > 0 && f.getPath().endsWith(".apk")) {
					RestoreModel item = new RestoreModel();
					String APKFilePath = f.getPath();
					PackageManager packMan = context.getPackageManager();
					PackageInfo packageInfo = packMan.getPackageArchiveInfo(APKFilePath, PackageManager.GET_ACTIVITIES);
					String versionName = packageInfo != null ? packageInfo.versionName : null;

					if (packageInfo != null) {
						ApplicationInfo appInfo = packageInfo.applicationInfo;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							appInfo.sourceDir = APKFilePath;
							appInfo.publicSourceDir = APKFilePath;
						}
						Drawable icon = appInfo.loadIcon(packMan);

						item.setIcon(icon);
						item.setFile(f);
						item.setPath(APKFilePath);
						item.setVersion(versionName);
						item.setName(f.getName());

						mobileArray.add(item);
					}
				}
			}
		}
		return mobileArray;
	}
	/**
	 * Returns the summed byte length of the parseable APKs in the backup folder, or 0 when the
	 * folder is missing, unreadable or holds none.
	 */
	public static long loadBackupAPKSize(Context context, SharedPreferenceStorage sharedPreferenceStorage, SharedPreferences pref) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		File sdpath;
		if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
			sdpath = new File(Constant.BASE_PATH + (sharedPreferences.getString(SettingActivity.KEY_BACKUP_PATH,
				Constant.BACKUP_FOLDER_NAME)) + File.separator);
		} else {
			if (SdCardUtility.isSdExist()) {
				sdpath = new File(SdCardUtility.getSdPath() + "/" + (sharedPreferences.getString(SettingActivity.KEY_BACKUP_PATH,
					Constant.BACKUP_FOLDER_NAME)) + File.separator);
			} else {
				sdpath = new File(Constant.BASE_PATH + (sharedPreferences.getString(SettingActivity.KEY_BACKUP_PATH,
					Constant.BACKUP_FOLDER_NAME)) + File.separator);
			}
		}

		if (!sdpath.exists()) {
			sdpath.mkdirs();
		}

		if (sdpath.exists() && sdpath.isDirectory()) {

			File[] files = sdpath.listFiles();
			long apk_size_total = 0;
			if (files == null) {
				return apk_size_total;
			}

			for (File f : files) {
				if (f.length() > 0 && f.getPath().endsWith(".apk")) {
					String APKFilePath = f.getPath();
					PackageManager packMan = context.getPackageManager();
					PackageInfo packageInfo = packMan.getPackageArchiveInfo(APKFilePath, PackageManager.GET_ACTIVITIES);

					if (packageInfo != null) {
						ApplicationInfo appInfo = packageInfo.applicationInfo;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							appInfo.sourceDir = APKFilePath;
							appInfo.publicSourceDir = APKFilePath;

							File file = new File(APKFilePath);
							long apk_size = file.length();
							// Kept in long, so totals beyond 2 GB don't wrap; e.g. APKs of
							// 3,000,000 and 5,500,000 bytes give 8,500,000.
							apk_size_total = apk_size_total + apk_size;
						}
					}
				}
			}
			return apk_size_total;
		}
		return 0;
	}

	/**
	 * Marks rows whose expected backup file exists and returns the same list, changed in place;
	 * flags are only ever set to true, never cleared.
	 */
	public static List<BackupModel> backupExistChecker(List<BackupModel> rows, Context context, SharedPreferenceStorage sharedPreferenceStorage, SharedPreferences pref) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		File sdpath;
		if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
			sdpath = new File(Constant.BASE_PATH + (sharedPreferences.getString(SettingActivity.KEY_BACKUP_PATH,
				Constant.BACKUP_FOLDER_NAME)) + File.separator);
		} else {
			if (SdCardUtility.isSdExist()) {
				sdpath = new File(SdCardUtility.getSdPath() + "/" + (sharedPreferences.getString(SettingActivity.KEY_BACKUP_PATH,
					Constant.BACKUP_FOLDER_NAME)) + File.separator);
			} else {
				sdpath = new File(Constant.BASE_PATH + (sharedPreferences.getString(SettingActivity.KEY_BACKUP_PATH,
					Constant.BACKUP_FOLDER_NAME)) + File.separator);
			}
		}

		if (!sdpath.exists()) {
			sdpath.mkdirs();
		}

		if (sdpath.exists() && sdpath.isDirectory()) {

			File[] files = sdpath.listFiles();
			if (files == null) {
				return rows;
			}
			for (File f : files) {
				if (f.length() > 0 && f.getPath().endsWith(".apk")) {
					for (int i = 0; i < rows.size(); i++) {
						// The expected name is app name, underscore, version name, then .apk, e.g.
						// Notes_2.1.apk for Notes at version 2.1. The break marks only the first
						// matching row per file, so a duplicate row later in the list stays
						// unmarked.
						if (f.getName().equals(rows.get(i).getApp_name() + "_" + rows.get(i).getVersion_name() + ".apk")) {
							rows.get(i).setExist(true);
							break;
						}
					}

				}
			}
		}


		return rows;
	}

	/**
	 * Like backupExistChecker but with the parameters reordered, the path read from the passed
	 * pref, and any exception printed, after which rows is returned as marked so far.
	 */
	public static List<BackupModel> backupExistCheckerSystem(List<BackupModel> rows, Context context, SharedPreferences pref, SharedPreferenceStorage sharedPreferenceStorage) {
		try {
			File sdpath;
			if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
				sdpath = new File(Constant.BASE_PATH + (pref.getString(SettingActivity.KEY_BACKUP_PATH,
					Constant.BACKUP_FOLDER_NAME)) + File.separator);
			} else {
				if (SdCardUtility.isSdExist()) {
					sdpath = new File(SdCardUtility.getSdPath() + "/" + (pref.getString(SettingActivity.KEY_BACKUP_PATH,
						Constant.BACKUP_FOLDER_NAME)) + File.separator);
				} else {
					sdpath = new File(Constant.BASE_PATH + (pref.getString(SettingActivity.KEY_BACKUP_PATH,
						Constant.BACKUP_FOLDER_NAME)) + File.separator);
				}
			}

			if (!sdpath.exists()) {
				sdpath.mkdirs();
			}

			if (sdpath.exists() && sdpath.isDirectory()) {

				File[] files = sdpath.listFiles();
				// If listFiles returns null the loop throws, and the catch then returns rows
				// unmarked.
				for (File f : files) {
					if (f.length() > 0 && f.getPath().endsWith(".apk")) {
						for (int i = 0; i < rows.size(); i++) {
							if (f.getName().equals(rows.get(i).getApp_name() + "_" + rows.get(i).getVersion_name() + ".apk")) {
								rows.get(i).setExist(true);
								break;
							}
						}

					}
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		return rows;
	}

	/**
	 * Returns the app's signing certificate as an uppercase, colon-separated SHA-1 hex string.
	 * Checked exceptions are printed rather than thrown, and a failure in the digest step leaves
	 * the result null.
	 */
	@SuppressLint("WrongConstant")
	public static String getCertificateSHA1Fingerprint(Context context) {

		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Signature[] signatures = packageInfo.signatures;

		// Only the first signature is used; its bytes are parsed as an X.509 certificate so they
		// can be re-encoded for hashing.
		byte[] cert = signatures[0].toByteArray();

		InputStream input = new ByteArrayInputStream(cert);

		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (CertificateException e) {
			e.printStackTrace();
		}

		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);

		} catch (CertificateException e) {
			e.printStackTrace();
		}

		String hexString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			// The digest covers the whole encoded certificate, and its 20 SHA-1 bytes become 20
			// hex pairs.
			byte[] publicKey = md.digest(c.getEncoded());
			hexString = byte2HexFormatted(publicKey);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}

		return hexString;
	}

	public static String byte2HexFormatted(byte[] arr) {
		StringBuilder str = new StringBuilder(arr.length * 2);
		for (int i = 0; i < arr.length; i++) {
			// A negative byte sign-extends to eight digits, e.g. (byte)0xAB gives ffffffab, so
			// only the last two are kept; a single digit such as 5 is padded to 05.
			String h = Integer.toHexString(arr[i]);
			int l = h.length();
			if (l == 1) h = "0" + h;
			if (l > 2) h = h.substring(l - 2, l);
			str.append(h.toUpperCase());
			// The colon goes only between bytes, so {0x0A, 0xFF} formats as 0A:FF, and an empty
			// array gives an empty string.
			if (i < (arr.length - 1)) str.append(':');
		}
		return str.toString();
	}

	/**
	 * A new ConnectionDetector is made on each call, and the answer is whatever its
	 * isConnectingToInternet reports.
	 */
	public static boolean cekConnection(Context mContext) {
		ConnectionDetector connectionDetector = new ConnectionDetector(mContext);
		return connectionDetector.isConnectingToInternet();
	}
}
