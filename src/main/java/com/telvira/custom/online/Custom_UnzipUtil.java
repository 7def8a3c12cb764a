package com.telvira.custom.online;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a downloaded theme zip into its pack folder.
 */
public class Custom_UnzipUtil {

	private final String zipFile;
	private final String location;

	public Custom_UnzipUtil(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	/**
	 * Writes every entry under the location, creating folders as needed. An entry whose path
	 * would leave the location throws IOException.
	 */
	public void unzip() throws IOException {
		File base = new File(location).getCanonicalFile();
		String prefix = base.getPath() + File.separator;
		byte[] buf = new byte[8192];
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(base, entry.getName()).getCanonicalFile();
				if (!out.equals(base) && !out.getPath().startsWith(prefix))
					throw new IOException("Entry outside target dir: " + entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(out);
				try {
					int n;
					while ((n = zin.read(buf)) > 0)
						fos.write(buf, 0, n);
				} finally {
					fos.close();
				}
			}
		} finally {
			zin.close();
		}
	}
}
