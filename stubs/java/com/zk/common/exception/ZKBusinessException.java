// Stand-in for the host platform's business exception: a code and an i18n message.
package com.zk.common.exception;

public class ZKBusinessException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final String code;

    public ZKBusinessException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
