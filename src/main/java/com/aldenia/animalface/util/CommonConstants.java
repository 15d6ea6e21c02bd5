/*
 * Holds the file extension PictureView appends to the JPEG files it writes.
 */
package com.aldenia.animalface.util;

public class CommonConstants {

    public static final String PICTURE_FILE_EXT = ".jpg";
}
