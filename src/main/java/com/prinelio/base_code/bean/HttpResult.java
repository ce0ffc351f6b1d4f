package com.prinelio.base_code.bean;

/**
 * An answer of the server: {"success":1,"msg":"...","data":...}.
 */
public class HttpResult<T> {

    public int success;
    public String msg;
    public T data;
}
