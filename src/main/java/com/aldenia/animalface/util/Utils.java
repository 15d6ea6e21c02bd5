/*
 * An empty utility class with no members.
 */
package com.aldenia.animalface.util;

public class Utils {
}
