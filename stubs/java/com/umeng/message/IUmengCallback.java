/*
 * Stand-in for Umeng push's IUmengCallback (that SDK is not served here): the answer to enabling
 * or disabling push.
 */
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String code, String message);
}
