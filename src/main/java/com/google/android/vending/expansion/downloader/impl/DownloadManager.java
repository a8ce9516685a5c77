/*
 * Shares OBB download progress in static fields: percent, bytes done, total bytes and downloader
 * state, all starting at 0.
 */
package com.google.android.vending.expansion.downloader.impl;

// obb 下载进度与状态, 由 QudaoManager.getObbFileStateInfo 读取
public class DownloadManager {
	public static long pencent = 0;
	public static long downloadFileSize = 0;
	public static long allFileSize = 0;
	public static int downloadState = 0;
}
