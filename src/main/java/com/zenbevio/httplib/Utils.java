/*
 * Package stream helpers for null-tolerant closing, copying to end of stream, copying under a byte
 * cap, and emptiness tests. The copy helpers never close either stream, so callers pair them with
 * close.
 */
package com.zenbevio.httplib;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*package*/final class Utils {

  private static final String TAG = "Httplib Utils";

  private Utils() {}

  /**
   * An IOException from one stream is logged and the loop goes on, so one failing close does not
   * leave the later streams open; other exceptions still propagate.
   */
  static void close(Closeable... streams) {
    for (Closeable stream : streams) {
      if (stream == null) {
        continue;
      }
      try {
        stream.close();
      } catch (IOException ex) {
        Log.e(TAG, "Exception occurred: " + ex.getMessage());
      }
    }
  }

  static void copy(InputStream src, OutputStream dst)
    throws IOException {
    final int bufferSize = 4096;
    int bytesRead;
    byte[] buffer = new byte[bufferSize];

    while((bytesRead = src.read(buffer)) > 0) {
      dst.write(buffer, 0, bytesRead);
    }

    dst.flush();
  }

  // Copies at most 'limit' bytes; returns false if the source holds more.
  static boolean copyNoMoreThan(InputStream src, OutputStream dst, int limit)
    throws IOException {
    final int bufferSize = 4096;
    int bytesRead;
    int totalBytesRead = 0;
    byte[] buffer = new byte[bufferSize];

    while ((bytesRead = src.read(buffer)) > 0) {
      // The write is clipped to the bytes still allowed, but the count adds the full read, so
      // overflow is caught on the read that crosses the limit. With limit 5000, reads of 4096
      // write 4096 and then 904; the total reaches 8192 > 5000 and false returns without a flush.
      // A source of exactly 5000 bytes returns true.
      dst.write(buffer, 0, Math.min(bytesRead, limit - totalBytesRead));
      totalBytesRead += bytesRead;
      if (totalBytesRead > limit) {
        return false;
      }
    }

    dst.flush();
    return true;
  }

  static boolean isEmpty(String value) { return value == null || value.length() == 0; }
  /**
   * A single zero byte also counts as empty, in addition to null and length 0.
   */
  static boolean isEmpty(byte[] value) { return value == null || value.length == 0 || (value.length == 1 && value[0] == 0); }
}
