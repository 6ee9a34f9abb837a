/*
 * Stand-in for Umeng push's ITagManager (that SDK is not served here): only its Result type, the
 * answer a tag call gives its callback.
 */
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {

        public final String status;

        public Result(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + "}";
        }
    }
}
