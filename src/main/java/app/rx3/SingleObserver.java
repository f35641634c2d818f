package app.rx3;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Provides a mechanism for receiving push-based notification of a single value or an error.
 *
 * @param <T> the received value type
 */
public interface SingleObserver<T> {

  /**
   * Signal the success value.
   *
   * @param value the value
   */
  void onSuccess(T value);

  /**
   * Receives the {@link Disposable} of the subscription.
   *
   * @param disposable the handle that allows cancelling the subscription
   */
  void onSubscribe(Disposable disposable);

  /**
   * Notifies the SingleObserver of an error.
   *
   * @param e the exception encountered
   */
  void onError(Throwable e);
}
