/*
 * Runtime exception for an unsuccessful HTTP response. The constructor requires a non-null
 * response, builds the message as "HTTP <code> <message>" (for example "HTTP 404 Not Found"), and
 * keeps the code, message and response for callers.
 */
package retrofit2;

import app.http.HttpResponse;

import java.util.Objects;

/**
 * Exception for an unexpected, unsuccessful HTTP response.
 */
public class HttpException extends RuntimeException {
  private final int code;
  private final String message;
  /**
   * Transient, so after Java serialisation response() returns null while code and message remain.
   */
  private final transient HttpResponse<?> response;

  private static String getMessage(HttpResponse<?> response) {
    // Runs inside the super call, so a null response fails with this message before any field is
    // set.
    Objects.requireNonNull(response, "response == null");
    return "HTTP " + response.code() + " " + response.message();
  }

  public HttpException(HttpResponse<?> response) {
    super(getMessage(response));
    this.code = response.code();
    this.message = response.message();
    this.response = response;
  }

  /** HTTP status code. */
  public int code() {
    return code;
  }

  /** HTTP status message. */
  public String message() {
    return message;
  }

  /**
   * The full HTTP response. This may be null if the exception was serialized.
   */
  public HttpResponse<?> response() {
    return response;
  }
}
