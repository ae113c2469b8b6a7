// Stand-in for OkGo's HttpException (com.lzy.okgo, not served): an HTTP 404 or 5xx answer.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
