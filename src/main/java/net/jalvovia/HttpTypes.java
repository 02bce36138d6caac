/*
 * Declares read-only views of HTTP exchanges. Headers2 gives headers by index and the first value
 * by name; requests add id, method, url and body, and responses add a status and a request id.
 */
package net.jalvovia;

import java.io.IOException;

public class HttpTypes {
  public interface Headers2 {
    int headerCount();
    String headerName(int index);
    String headerValue(int index);
    String firstHeaderValue(String name);
  }
  public interface Request2 extends Identifiable {

    String method();

    String url();

    /** 请求体 */
    byte[] body() throws IOException;
  }

  public interface Response2 extends Headers2 {
    int statusCode();
    int requestId();
  }

  public interface UrlResponse extends Response2 {
    String url();
  }

  public interface Identifiable extends Headers2 {
    int id();
  }
}
