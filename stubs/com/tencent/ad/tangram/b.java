// Stand-in for the Tangram ad library's result type (outside code, not part of this source): the error code of a show call, 0 for success.
package com.tencent.ad.tangram;

public class b {
    private final int errorCode;

    public b(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
