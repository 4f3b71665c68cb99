package com.obtenix.credit.app.bean;

/**
 * Use this to wrap your data, then you can get the original data from the field {@link #data}
 */
public class DataHolder {
    /**
     * The field is public and can be changed. Subclasses add typed fields beside it.
     */
    public Object data;

    public DataHolder(Object data) {
        this.data = data;
    }
}
