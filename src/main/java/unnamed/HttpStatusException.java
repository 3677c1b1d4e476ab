/*
 * An IOException carrying an HTTP status code alongside its message and optional cause; every
 * constructor chains down to the three-argument one.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * An exception thrown when an http request fails.
 */
public final class HttpStatusException extends IOException {

  private static final long serialVersionUID = 1L;

  /**
   * -1 when built from a message alone.
   */
  public final int statusCode;

  public HttpStatusException(int code) {
    this("Http request failed with status code: " + code, code);
  }

  public HttpStatusException(final String aMsg) {
    this(aMsg, -1);
  }

  public HttpStatusException(final String aMsg, final int aCode) {
    this(aMsg, aCode, null);
  }

  public HttpStatusException(final String aMsg, final int aCode, @Nullable final Throwable aCause) {
    super(aMsg, aCause);
    statusCode = aCode;
  }
}
