/*
 * Stand-in for the Tencent open SDK's (QQ sign-in) com.tencent.tauth.IUiListener: only the
 * members LoginManager calls.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
