/*
 * Wraps one request and its processor as a Callable so an executor can run it; call() returns
 * whatever process_via_future produces.
 */
package com.zenbevio.httplib;

import java.util.concurrent.Callable;

public class HttpResponseCallable implements Callable<HttpResponse> {
  private HttpRequestProcessor mProcessor;
  private HttpRequest mRequest;

  public HttpResponseCallable(HttpRequestProcessor processor,
                              HttpRequest request) {
    mProcessor = processor;
    mRequest = request;
  }

  @Override
  public HttpResponse call() {
    return mProcessor.process_via_future(mRequest);
  }
}
