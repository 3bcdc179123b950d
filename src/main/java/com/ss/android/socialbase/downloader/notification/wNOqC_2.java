/*
 * Declares an empty final class with no fields or methods.
 */
package com.ss.android.socialbase.downloader.notification;

public final class wNOqC_2 {
}
