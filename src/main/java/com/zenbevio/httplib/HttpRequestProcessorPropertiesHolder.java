package com.zenbevio.httplib;

/**
 * Holds the properties in force; until they are set, cookies are on and no output directory or
 * certificate is given.
 */
public final class HttpRequestProcessorPropertiesHolder {
  private static volatile HttpRequestProcessorProperties sProperties =
      new HttpRequestProcessorProperties(true, null, null);

  private HttpRequestProcessorPropertiesHolder() {}

  static HttpRequestProcessorProperties getProperties() {
    return sProperties;
  }

  /**
   * The TLS context is built again on the next HTTPS request, so a new certificate takes effect.
   */
  public static void setProperties(HttpRequestProcessorProperties properties) {
    sProperties = properties;
    HttpRequestProcessor.getInstance().resetSslContext();
  }
}
