/*
 * Checked exception that Base64Util throws for null or malformed Base64 input, keeping the cause.
 */
package com.zalbezo.gp.utils;

/**
 * Base64 解码失败
 */
public class Base64DecodeException extends Exception {

    public Base64DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
