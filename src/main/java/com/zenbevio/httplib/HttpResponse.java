/*
 * Holds the outcome of one HTTP request in final fields: either a library error code alone, or a
 * server response code with an optional content type and body. The two response constructors
 * derive mErrorCode from the response code through getErrorFromResponseCode. getContentType hands
 * the type back as bytes.
 */
package com.zenbevio.httplib;

public class HttpResponse {

  /**
   * Library codes sit above this base, which keeps them clear of the 100–599 range of HTTP status
   * codes. For example, HTTP_ERROR_IOException is 10000 + 12 = 10012. HTTP_ERROR_Cancelled is the
   * one value not offset from the base.
   */
  public static final int HTTP_ERROR_BASE              = 10000;
  public static final int HTTP_ERROR_WrongRequest      = HTTP_ERROR_BASE + 1;
  public static final int HTTP_ERROR_WrongResponse     = HTTP_ERROR_BASE + 2;
  public static final int HTTP_ERROR_WrongUrl          = HTTP_ERROR_BASE + 3;
  public static final int HTTP_ERROR_FileIsTooBig      = HTTP_ERROR_BASE + 5;
  public static final int HTTP_ERROR_UnknownHostException = HTTP_ERROR_BASE + 6;
  public static final int HTTP_ERROR_OutputDirIsNotSet = HTTP_ERROR_BASE + 7;
  public static final int HTTP_ERROR_MalformedUrlException =HTTP_ERROR_BASE + 11;
  public static final int HTTP_ERROR_IOException       = HTTP_ERROR_BASE + 12;
  public static final int HTTP_ERROR_Internal          = HTTP_ERROR_BASE + 50;
  public static final int HTTP_ERROR_Cancelled         = 5001;
  public static final int HTTPS_ERROR_Timeout          = HTTP_ERROR_BASE + 28;
  public static final int HTTPS_ERROR_InvalidCertificate = HTTP_ERROR_BASE + 77;

  public final int mErrorCode;
  public final int mResponseCode;
  public final String mContentType;
  public final byte[] mContent;

  /**
   * Used when there is no server response, so the response code is 0 and the content and type are
   * null.
   */
  public HttpResponse(int errorCode) {
    mErrorCode = errorCode; mResponseCode = 0; mContentType = null; mContent = null;
  }

  private static int getErrorFromResponseCode(int responseCode) {
    return 0;
  }
    
  public HttpResponse(int responseCode, byte[] content) {
    mErrorCode = getErrorFromResponseCode(responseCode);
    mResponseCode = responseCode;
    mContent      = content;
    mContentType = null;
  }

  public HttpResponse(int responseCode, String contentType, byte[] content) {
    mErrorCode = getErrorFromResponseCode(responseCode);
    mResponseCode = responseCode;
    mContent      = content;
    mContentType = contentType;
  }

  /**
   * Returns an empty array for a null or empty type, and otherwise the type's bytes in the
   * platform default charset, so callers never receive null.
   */
  public byte[] getContentType(){ if (Utils.isEmpty(mContentType)) return new byte[0]; return mContentType.getBytes(); }
}
