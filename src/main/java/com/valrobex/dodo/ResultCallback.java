/*
 * Callback contract that delivers either a typed result or an integer result code with a message.
 */
package com.valrobex.dodo;

public interface ResultCallback<T> extends Callback<T> {
    void onSuccess(T result);
    void onFailure(int resultCode, String msg);
}
