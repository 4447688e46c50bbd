/*
 * Downloads one URL to a file on the calling thread, creating the directory first, and reports
 * success as a boolean.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载文件到 dir/fileName
 */
public class SynFileDownloader {
	private String fileName;
	private String url;
	private String dir;

	public SynFileDownloader(String fileName, String url, String dir) {
		this.fileName = fileName;
		this.url = url;
		this.dir = dir;
	}

	/**
	 * @return 下载成功返回true；失败时不留下文件
	 */
	public boolean download() {
		File file = new File(dir, fileName);
		HttpURLConnection conn = null;
		try {
			new File(dir).mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// A non-200 reply returns before the output file is opened, so no new file is written
			// in that case.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("Unity", "download " + url + " code=" + conn.getResponseCode());
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				// Copies the stream in chunks through a 4096-byte buffer until read returns -1 at
				// the end of the stream.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			Log.printStackTrace(e);
			// Any exception, including one during the copy, removes the partial file before false
			// is returned.
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
