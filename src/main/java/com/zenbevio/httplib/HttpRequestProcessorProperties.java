package com.zenbevio.httplib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Settings the host application gives the library: cookie handling, the directory downloads are
 * saved to and the certificate that HTTPS connections trust.
 */
public class HttpRequestProcessorProperties {
  private final boolean mCookieManagerAvail;
  private final File mOutputDir;
  private final File mCertFile;

  public HttpRequestProcessorProperties(boolean cookieManagerAvail, File outputDir, File certFile) {
    mCookieManagerAvail = cookieManagerAvail;
    mOutputDir = outputDir;
    mCertFile = certFile;
  }

  public boolean isCookieManagerAvail() { return mCookieManagerAvail; }

  public File getOutputDir() { return mOutputDir; }

  /**
   * Opens the certificate file anew on each call; the caller closes it. Null when none is set.
   */
  public InputStream getCertFile() throws IOException {
    return mCertFile == null ? null : new FileInputStream(mCertFile);
  }
}
