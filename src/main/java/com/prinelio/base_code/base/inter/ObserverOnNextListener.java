package com.prinelio.base_code.base.inter;

/**
 * Receives what BaseObserver unwraps from a stream.
 */
public interface ObserverOnNextListener<T> {

    void onNext(T t);

    /**
     * The server's message of an answer whose success flag is not 1.
     */
    void onApiMsg(String msg);

    void onError(Throwable e);
}
