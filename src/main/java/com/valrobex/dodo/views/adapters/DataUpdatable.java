package com.valrobex.dodo.views.adapters;

import java.util.List;

/**
 * A list adapter whose data can be appended to or replaced.
 *
 * @param <T> The type of data represented by the adapter.
 */
public interface DataUpdatable<T> {
    void appendData(List<T> appendedData);

    void resetData(List<T> renewDataSource);
}
