// Stand-in for the myutils library's small.MyResponse (not served by any registry): the success and
// error results that MyDialog's success/error dialogs show.
package com.prodevsblog.myutils.small;

public class MyResponse {

    public static class Success {
        private final String successString;

        public Success(String successString) {
            this.successString = successString;
        }

        public String getSuccessString() {
            return successString;
        }
    }

    public static class Error {
        private final String errorString, errorCode;

        public Error(String errorString, String errorCode) {
            this.errorString = errorString;
            this.errorCode = errorCode;
        }

        public String getErrorString() {
            return errorString;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
