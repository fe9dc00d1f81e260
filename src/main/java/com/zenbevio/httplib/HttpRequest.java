package com.zenbevio.httplib;

import java.util.HashMap;

/**
 * One request as native code describes it; timeouts are in milliseconds.
 */
/*package*/final class HttpRequest {
  String mUrl;
  String mParamsList;
  int mRequestType;
  String mPrologue;
  String mEpilogue;
  String mFilePath;
  boolean mEncodeFileAsBase64;
  long mUploadSpeed;
  String mBody;
  String mHttpProxyServer;
  int mHttpProxyPort;
  String mUserAgent;
  HashMap<String, String> mHeaders;
  int mConnectionTimeout = 30000;
  int mReadTimeout = 30000;
  int mPostFileTimeout = 60000;
}
