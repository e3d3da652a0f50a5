/*
 * Calls PhotoStorageHelper directly against Robolectric's external storage. It covers copying
 * under unique names, saving and decoding bitmaps, deleting, null returns for missing input, and
 * splitting file names. FILE_PATH is static, so each test sets it before running.
 */
package com.taldano.PhotoMojo.Helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The storage helper's public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoStorageHelperTest {

    @Before
    public void freshGalleryFolder() {
        PhotoStorageHelper.FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/PhotoEditor";
    }

    private static byte[] head(String path, int length) throws Exception {
        // Returns the first length bytes of the file, for comparing content or a format signature.
        byte[] bytes = new byte[length];
        try (FileInputStream in = new FileInputStream(path)) {
            in.read(bytes);
        }
        return bytes;
    }

    @Test
    public void copySaveDecodeAndDelete() throws Exception {
        File source = new File(Environment.getExternalStorageDirectory(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[] {1, 2, 3});
        }
        String folder = PhotoStorageHelper.FILE_PATH + "/";
        // Repeated copies of one name get a counter before the extension: a.jpg, then a 1.jpg,
        // then a 2.jpg, each returned as a full path.
        assertEquals(folder + "a.jpg", PhotoStorageHelper.copyFile(source.getPath()));
        assertEquals(folder + "a 1.jpg", PhotoStorageHelper.copyFile(source.getPath()));
        assertEquals(folder + "a 2.jpg", PhotoStorageHelper.copyFile(source.getPath()));
        // The copy holds the source's bytes unchanged.
        assertArrayEquals(new byte[] {1, 2, 3}, head(folder + "a 2.jpg", 3));

        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        Bitmap picture = Bitmap.createBitmap(12, 5, Bitmap.Config.ARGB_8888);
        assertEquals(true, PhotoStorageHelper.savePhoto("b.jpg", picture));
        // The file starts with the PNG signature even though it is named .jpg, so savePhoto
        // encodes PNG whatever the extension.
        assertArrayEquals(png, head(folder + "b.jpg", 4));
        Bitmap decoded = PhotoStorageHelper.getPhotoByName("b.jpg");
        assertEquals(12, decoded.getWidth());
        assertEquals(5, decoded.getHeight());
        String elsewhere = new File(Environment.getExternalStorageDirectory(), "c.png").getPath();
        // savePhotoByAbsolutePath writes outside the gallery folder with the same encoding.
        assertEquals(true, PhotoStorageHelper.savePhotoByAbsolutePath(elsewhere, picture));
        assertArrayEquals(png, head(elsewhere, 4));

        PhotoStorageHelper.deletePhotoByName("b.jpg");
        assertFalse(new File(folder + "b.jpg").exists());
    }

    @Test
    public void missingFilesAndNamesWithoutExtension() {
        // copyFile returns null both for a missing source and for a directory.
        assertNull(PhotoStorageHelper.copyFile(PhotoStorageHelper.FILE_PATH + "/gone.jpg"));
        assertNull(PhotoStorageHelper.copyFile(Environment.getExternalStorageDirectory().getPath()));
        assertNull(PhotoStorageHelper.getPhotoByName("gone.png"));
        // Name and extension split at the last dot, so a.b.jpg gives a.b and jpg; with no dot,
        // both parts are empty.
        assertEquals("a.b", PhotoStorageHelper.getNameFromFilename("a.b.jpg"));
        assertEquals("jpg", PhotoStorageHelper.getExtFromFilename("a.b.jpg"));
        assertEquals("", PhotoStorageHelper.getNameFromFilename("README"));
        assertEquals("", PhotoStorageHelper.getExtFromFilename("README"));
    }
}
