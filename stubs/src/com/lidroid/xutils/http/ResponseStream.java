// Stand-in for xUtils 2's ResponseStream: the open response body returned by HttpUtils.sendSync.
package com.lidroid.xutils.http;

import java.io.InputStream;

public class ResponseStream {

    private final InputStream baseStream;

    public ResponseStream(InputStream baseStream) {
        this.baseStream = baseStream;
    }

    /** The caller reads and closes it. */
    public InputStream getBaseStream() {
        return baseStream;
    }
}
