/*
 * Generic envelope with a numeric ret code, a msg string and typed data.
 */
package com.garnovan.app.android.entity;

public class ResponseEntity<T> {
    public int ret;
    public String msg;

    public T data;
}
