/*
 * Deprecated subclass under the adapter package that adds nothing and passes the response straight
 * to retrofit2.HttpException.
 */
package retrofit2.adapter.rxjava2;

import retrofit2.Response;

/**
 * @deprecated Use {@link retrofit2.HttpException} instead.
 */
@Deprecated
public final class HttpException extends retrofit2.HttpException {
  public HttpException(Response<?> response) {
    super(response);
  }
}
