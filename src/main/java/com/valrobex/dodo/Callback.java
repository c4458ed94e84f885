package com.valrobex.dodo;

public interface Callback<T> {
    void onSuccess(T result);
    void onFailure(int resultCode, String msg);
}
