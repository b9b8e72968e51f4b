/*
 * Post-processes a finished download, found by id through DownloadUtil.getFileName. unZipFile
 * extracts its entries onto disk. encryptFile rewrites it through an AES cipher keyed by getKey
 * and deletes the original. Both return false rather than throw when the row has no path or the
 * file cannot be read or written.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.content.Context;

import cn.branoren.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Processes a finished download: unzips it, or encrypts it for this app alone.
 */
public class ProcessFielUtil {

	/**
	 * Unpacks the finished zip beside it, or into a new folder named after it.
	 *
	 * @return false when the file is missing or is no readable zip
	 */
	public static boolean unZipFile(Context context, long id, boolean toNewDir) {
		String fileName = DownloadUtil.getInstance(context).getFileName(context, id);
		if (fileName == null) {
			return false;
		}
		File zip = new File(fileName);
		File dir = zip.getParentFile();
		if (toNewDir) {
			String name = zip.getName();
			int dot = name.lastIndexOf('.');
			// With toNewDir, "lesson.zip" unpacks into a sibling folder "lesson"; without it, the
			// entries land next to the zip.
			dir = new File(dir, dot > 0 ? name.substring(0, dot) : name);
		}
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File target = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Parent folders are made for each file because a zip may list a file without
					// a separate entry for its folder.
					target.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(target)) {
						// The ZipInputStream reports end of input at the close of the current
						// entry, so copy writes just this entry.
						copy(in, out);
					}
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Files extracted before the failure stay on disk.
			return false;
		}
	}

	/**
	 * Writes the finished file AES-encrypted, with a key made from this app's package name, under
	 * its name plus extension, and removes the plain file.
	 *
	 * @return false when the file is missing or could not be written
	 */
	public static boolean encryptFile(Context context, long id, String extension) {
		String fileName = DownloadUtil.getInstance(context).getFileName(context, id);
		if (fileName == null) {
			return false;
		}
		File plain = new File(fileName);
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, getKey(context));
			// Closing the CipherOutputStream writes the final padded block, so the encrypted file
			// is complete only after this try block ends.
			try (InputStream in = new FileInputStream(plain);
					OutputStream out = new CipherOutputStream(new FileOutputStream(fileName + extension), cipher)) {
				copy(in, out);
			}
		} catch (IOException | GeneralSecurityException e) {
			e.printStackTrace();
			return false;
		}
		// The result is whether the plain file was deleted, so true means only the encrypted copy
		// remains.
		return plain.delete();
	}

	/** The AES key of this app: the first 16 hex digits of the MD5 of its package name. */
	public static SecretKeySpec getKey(Context context) {
		// The 32-digit MD5 hex cut to 16 ASCII characters gives 16 bytes, an AES-128 key that is
		// the same on every call for one package name.
		return new SecretKeySpec(MD5.encode(context.getPackageName()).substring(0, 16).getBytes(StandardCharsets.US_ASCII), "AES");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
	}
}
