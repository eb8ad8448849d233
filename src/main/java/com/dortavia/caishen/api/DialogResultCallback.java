/*
 * Receives the button id from a dialog click, so callers can tell which button was pressed.
 */
package com.dortavia.caishen.api;

public interface DialogResultCallback {
    void onResult(int result);
}
