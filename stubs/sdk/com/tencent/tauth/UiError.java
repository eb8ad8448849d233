// Stand-in for the QQ SDK (it plays the QQ app): no network, no real service.
package com.tencent.tauth;

public class UiError {
}
