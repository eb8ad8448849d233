// Stand-in for the QQ SDK (it plays the QQ app): no network, no real service.
package com.tencent.tauth;

public interface IUiListener {

    void onCancel();

    void onComplete(Object response);

    void onError(UiError error);
}
