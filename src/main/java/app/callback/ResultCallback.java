/*
 * Generic callback with a success path carrying a typed result and an error path carrying a
 * numeric code and message.
 */
package app.callback;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(int code, String msg);

}
