// Stand-in for Google's User Messaging Platform FormError (a consent service, not served): the code and
// message of a failed consent step.
package com.google.android.ump;

public class FormError {
    // FormError.ErrorCode values
    static final int INTERNAL_ERROR = 1;
    static final int INVALID_OPERATION = 3;

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
