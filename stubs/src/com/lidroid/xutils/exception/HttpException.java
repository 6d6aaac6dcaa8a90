// Stand-in for xUtils 2's HttpException: a failed request (an I/O error, or an HTTP status of 300 or more).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    /** The message is the cause's toString(), e.g. "java.net.SocketException: ...". */
    public HttpException(Throwable cause) {
        super(cause);
    }
}
