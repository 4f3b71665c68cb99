package com.obtenix.credit.app.bean;

/**
 * Base of the API result beans. A failed call is delivered as an empty bean that carries the
 * error message and code; a bean from the server has code 0.
 */
public class BaseData<T> {

    public String errMsg;

    private int errCode;

    public T errMsg(String msg, int code) {
        this.errMsg = msg;
        this.errCode = code;
        return (T) this;
    }

    public boolean hasError() {
        return errCode != 0;
    }
}
