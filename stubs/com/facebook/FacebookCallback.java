// Stand-in (stubs/) for the Facebook SDK's FacebookCallback: hears how a login or share ended.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
