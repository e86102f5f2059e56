/*
 * Stand-in for the com.scanlibrary document scanner's ScanConstants, because that library module is not
 * published anywhere this build can get it. IMAGE_PATH is the scanner's own scratch directory (everything in
 * it may be deleted); ScanActivity sets it, as it needs a Context to find the app's cache directory.
 */
package com.scanlibrary;

public class ScanConstants {

    public static String IMAGE_PATH;
}
