/*
 * Lists, saves, loads, copies, renames and deletes image files in one folder, FILE_PATH, on
 * external storage. Most methods take a bare file name and resolve it against that folder.
 * DeletePic, copyFile's source and savePhotoByAbsolutePath take full paths instead. Writing
 * methods create the folder when it is missing. Failures are mostly reported as null or false
 * rather than thrown.
 */
package com.taldano.PhotoMojo.Helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public abstract class PhotoStorageHelper {
	public static final String IMAGEPATH = "image_path";
	/**
	 * Computed once from the external storage root when the class loads, and read again on every
	 * call.
	 */
	public static String FILE_PATH = Environment.getExternalStorageDirectory()
			.getPath() + File.separatorChar + "PhotoEditor";

	/**
	 * Returns bare names of jpg, png and bmp files directly in FILE_PATH, not full paths. Returns
	 * null if the folder is missing and cannot be created, or cannot be listed. The first pass
	 * counts matches so the second can fill an array of exact size.
	 */
	public static String[] getImageNames() {
		File fRoot = new File(FILE_PATH);
		if (!fRoot.exists()) {
			if (!fRoot.mkdirs()) {
				return null;
			}
		}

		String sFiles[] = fRoot.list();
		if (sFiles == null) {
			return null;
		}

		int nCnt = 0;
		for (int i = 0; i < sFiles.length; i++) {
			File fImgFile = new File(FILE_PATH + "/" + sFiles[i]);
			if (!fImgFile.isDirectory()) {
				if (isImageFile(fImgFile.getName())) {
					nCnt++;
				}
			}
		}

		String[] sRet = new String[nCnt];
		int nIdx = 0;
		for (int i = 0; i < sFiles.length; i++) {
			File fImgFile = new File(FILE_PATH + "/" + sFiles[i]);
			if (!fImgFile.isDirectory()) {
				if (isImageFile(fImgFile.getName())) {
					sRet[nIdx] = fImgFile.getName();
					nIdx++;
				}
			}
		}
		return sRet;
	}

	private static boolean isImageFile(String fileName) {
		boolean isImageFile = false;
		// Takes the text after the last dot, so "photo.JPG" yields "JPG", which matches ignoring
		// case. With no dot, lastIndexOf gives -1 and the whole name is compared.
		String fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length());
		if (fileEnd.equalsIgnoreCase("jpg") || fileEnd.equalsIgnoreCase("png")
				|| fileEnd.equalsIgnoreCase("bmp")) {
			isImageFile = true;
		}
		return isImageFile;
	}

	public static boolean Delete(final List<PictureInfo> selectedPics) {
		// The files are removed on a background thread, so the true returned below comes before
		// any deletion and does not reflect whether each DeletePic succeeded.
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				for (PictureInfo picTemp : selectedPics) {
					DeletePic(picTemp);
				}
				return null;
			}
		}.execute();
		return true;
	}

	public static boolean DeletePic(PictureInfo pic) {
		boolean isDeleted = false;
		if (pic == null) {
			isDeleted = false;
			Log.e("DeleteFile", "DeleteFile: null parameter");
		} else {
			File file = new File(pic.getImagePath());
			Log.v("DeleteFile", "DeleteFile >>> " + pic.getImagePath());
			isDeleted = file.delete();
		}
		return isDeleted;
	}

	public static boolean Rename(PictureInfo f, String newName) {
		boolean isRename = false;
		if (f != null && newName != null) {
			File file = new File(f.getImagePath());
			// The target is always inside FILE_PATH and newName is used as given, so any extension
			// must be part of it. renameTo reports failure by returning false.
			String newPath = FILE_PATH + File.separatorChar + newName;
			try {
				isRename = file.renameTo(new File(newPath));
			} catch (SecurityException e) {
				Log.e("rename", "Fail to rename file," + e.toString());
			}
		}
		return isRename;
	}

	public static String copyFile(String src) {
		File fSrc = new File(src);
		if (!fSrc.exists() || fSrc.isDirectory()) {
			Log.v("PhotoEditor", "copyFile: file not exist or is directory, "
					+ src);
			return null;
		}

		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		try {
			inStream = new FileInputStream(fSrc);
			File fRoot = new File(FILE_PATH);
			if (!fRoot.exists()) {
				if (!fRoot.mkdirs()) {
					if (inStream != null) {
						inStream.close();
					}
					if (outStream != null) {
						outStream.close();
					}
					return null;
				}
			}
			String photoFilePath = FILE_PATH + File.separator + fSrc.getName();
			// A free name is found by counter, so if "beach.jpg" is taken the loop tries "beach
			// 1.jpg", then "beach 2.jpg", and so on.
			int nCnt = 1;
			File photoFile = new File(photoFilePath);
			// Append an increasing number until the name is free
			while (photoFile.exists()) {
				String photoName = getNameFromFilename(fSrc.getName()) + " "
						+ (nCnt++) + "." + getExtFromFilename(fSrc.getName());
				photoFilePath = FILE_PATH + File.separator + photoName;
				photoFile = new File(photoFilePath);
			}
			// createNewFile claims the chosen name, and the copy is abandoned with null if that
			// fails.
			if (!photoFile.createNewFile()) {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
				return null;
			}
			outStream = new FileOutputStream(photoFile);
			int nTemp = 0;
			// The copy runs in chunks of 1024 * 100 = 102400 bytes, writing only the count read
			// each time.
			byte[] buf = new byte[1024 * 100];
			while ((nTemp = inStream.read(buf, 0, buf.length)) != -1) {
				outStream.write(buf, 0, nTemp);
			}
			return photoFilePath;
		} catch (FileNotFoundException fileEx) {
			Log.e("PhotoEditor", "copyFile: file not found, " + src);
			fileEx.printStackTrace();
			return null;
		} catch (IOException ioEx) {
			Log.e("PhotoEditor", "copyFile: " + ioEx.toString());
			return null;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException closeEx) {
				closeEx.printStackTrace();
			}
		}
	}

	public static String getNameFromFilename(String filename) {
		// Splits at the last dot, so "a.b.png" gives the name "a.b" and the extension "png". With
		// no dot, both helpers return an empty string.
		int dotPosition = filename.lastIndexOf('.');
		if (-1 != dotPosition) {
			return filename.substring(0, dotPosition);
		}
		return "";
	}

	public static String getExtFromFilename(String filename) {
		int dotPosition = filename.lastIndexOf('.');
		if (-1 != dotPosition) {
			return filename.substring(dotPosition + 1, filename.length());
		}
		return "";
	}

	public static boolean savePhoto(String photoName, Bitmap image) {
		// The output is always PNG whatever photoName's extension is. Bitmap.compress ignores the
		// quality value for PNG.
		File pictureFile = new File(FILE_PATH, photoName);
		boolean isSuccess = false;
		try {
			File pathTemp = new File(FILE_PATH);
			if (!pathTemp.exists()) {
				pathTemp.mkdirs();
			}
			pictureFile.createNewFile();
			// try-with-resources closes the stream even on failure. Any exception, including one
			// from a null image, ends in false.
			try (OutputStream os = new FileOutputStream(pictureFile)) {
				image.compress(Bitmap.CompressFormat.PNG, 80, os);
				os.flush();
			}
			isSuccess = true;
		} catch (Exception e) {
			Log.w("ExternalStorage", "Error writing " + pictureFile, e);
		}
		return isSuccess;
	}

	public static boolean savePhotoByAbsolutePath(String absolutePath,
			Bitmap image) {
		boolean isSuccess = false;
		try {
			// Only FILE_PATH is created here. If absolutePath's own parent folder is missing,
			// createNewFile throws and false is returned.
			File pathTemp = new File(FILE_PATH);
			if (!pathTemp.exists()) {
				pathTemp.mkdirs();
			}
			File pictureFile = new File(absolutePath);
			pictureFile.createNewFile();
			try (OutputStream os = new FileOutputStream(pictureFile)) {
				image.compress(Bitmap.CompressFormat.PNG, 80, os);
				os.flush();
			}
			isSuccess = true;
		} catch (Exception e) {
			Log.w("ExternalStorage", "Error writing ", e);
		}
		return isSuccess;
	}

	public static Bitmap getPhotoByName(String fileName) {
		File file = new File(FILE_PATH, fileName);
		Bitmap latestPhoto = null;
		// The result is null if the file is missing or cannot be decoded, since decodeStream
		// returns null for data it cannot decode.
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				latestPhoto = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (Exception e) {
				Log.e("getLatestPhoto", e.getMessage());
			}
		}
		return latestPhoto;
	}

	public static void deletePhotoByName(String fileName) {
		File file = new File(FILE_PATH, fileName);
		if (file != null) {
			// The result of delete is discarded, so a missing file goes unnoticed.
			file.delete();
		}
	}
}
