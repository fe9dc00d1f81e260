package com.zenbevio.httplib;

import com.zenbevio.httplib.jni.directorJNI;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the native core's part: starts the library, then sends one request through the director
 * callbacks. -Durl=URL, -Dtype=0..4 (default 0, GET), -Dfile=PATH to upload a file.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLibExample {
    @Test
    public void run() throws Exception {
        String url = System.getProperty("url", "http://127.0.0.1:8000/");
        int type = Integer.parseInt(System.getProperty("type", "0"));
        File outputDir = new File("target/downloads");
        outputDir.mkdirs();
        HttpLib.initialize(new HttpRequestProcessorProperties(true, outputDir, null));

        HttpRequestProcessorAdapter processor = HttpRequestProcessorAdapter.getInstance();
        int headers = directorJNI.SwigDirector_IHttpRequestProcessor_makeHeaderContainer(processor);
        directorJNI.SwigDirector_IHttpRequestProcessor_setHeader(processor, headers, "Accept".getBytes(),
                "*/*".getBytes());
        int[] status = new int[1];
        byte[][] contentType = new byte[1][];
        byte[][] body = new byte[1][];
        int error = directorJNI.SwigDirector_IHttpRequestProcessor_process(processor, 1, url.getBytes(),
                "".getBytes(), type, "".getBytes(), "".getBytes(), System.getProperty("file", "").getBytes(),
                false, 0, "".getBytes(), "".getBytes(), 0, "HttpLibExample".getBytes(), headers, status,
                contentType, body);

        System.out.println("error " + error + ", status " + status[0] + ", content type "
                + new String(contentType[0]));
        if (type == 4) {
            System.out.println("saved to " + new File(outputDir, new File(new URL(url).getPath()).getName()));
        } else if (body[0] != null) {
            System.out.println(new String(body[0], StandardCharsets.UTF_8));
        }
        System.out.println("urlEncode(\"a b&c\") = " + new String(directorJNI.SwigDirector_IHttpUrl_urlEncode(
                HttpUrlAdapter.getInstance(), "a b&c".getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
    }
}
