/*
 * Logs Volley errors from push image downloads through Logger; no notification is shown for that
 * push.
 */
package com.dortavia.caishen.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortavia.caishen.api.Logger;

class PushErrorListener implements Response.ErrorListener {

    final PushListCallback parent;

    PushErrorListener(PushListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.logError(volleyError.toString());
    }
}
