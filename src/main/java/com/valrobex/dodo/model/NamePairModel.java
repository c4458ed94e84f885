/*
 * Holds a key and value string pair that counts as valid only when both are non-null.
 */
package com.valrobex.dodo.model;

/**
 * 类名键值对,通用
 */
public final class NamePairModel {
    public String key;
    public String value;
    public NamePairModel(String key,String value){
        this.key=key;
        this.value=value;
    }

    /**
     * 判断是否为合法有效对象
     * @return true为合法对象
     */
    public boolean isValid() {
        // Empty strings still pass this check.
        return value!=null && key!=null;
    }
}
