package com.velneria.goyeah.util;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	/**
	 * Copies 1024-byte chunks until read returns -1. An exception ends the copy and is
	 * rethrown as a RuntimeException, and neither stream is closed here.
	 */
	public static void CopyStream(InputStream myInput,
			OutputStream myOutput) {
		try {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer, 0, 1024)) != -1)
				myOutput.write(buffer, 0, length);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
}
