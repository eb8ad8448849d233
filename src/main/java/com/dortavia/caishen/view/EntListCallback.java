/*
 * Parses an app-list JSON response into Prize entries, appends them to the fragment's items and
 * checks on the device whether each package is already installed. It then sends message 0 to the
 * fragment's handler. An empty response, a result other than 1, or a JSONException ends the call
 * without that message.
 */
package com.dortavia.caishen.view;

import android.text.TextUtils;

import com.dortavia.caishen.model.Prize;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EntListCallback implements StringCallback {
    final EntFragment entFragment;

    EntListCallback(EntFragment fragment) {
        this.entFragment = fragment;
    }

    @Override
    public void onResult(String response) {
        try {
            if(TextUtils.isEmpty(response)) {
                return;
            }
            else {
                JSONObject object = new JSONObject(response);
                if(object.getInt("result") != 1) {
                    return;
                }
                else {
                    JSONArray data = object.getJSONArray("data");
                    int length = data.length();
                    for(int i = 0; i < length; ++i) {
                        JSONObject item = data.getJSONObject(i);
                        // app and packageName are scratch fields on the fragment; they are
                        // overwritten for each entry and left holding the last one.
                        this.entFragment.app = new Prize();
                        this.entFragment.packageName = item.getString("PackageName");
                        // Install state is fixed at parse time; a later install is picked up by
                        // EntPackageReceiver, and only for the clicked row.
                        if(DeviceUtils.isAppInstalled(this.entFragment.activity, this.entFragment.packageName)) {
                            this.entFragment.app.setInstallState(Prize.INSTALLED);
                        }
                        else {
                            this.entFragment.app.setInstallState(Prize.NOT_INSTALLED);
                        }

                        this.entFragment.app.setAppId(item.getInt("ID"));
                        this.entFragment.app.setSize(item.getString("Size"));
                        this.entFragment.app.setName(item.getString("Name"));
                        this.entFragment.app.setPackageName(this.entFragment.packageName);
                        this.entFragment.app.setType(item.getString("Type"));
                        this.entFragment.app.setImagePath(item.getString("ImgPath"));
                        this.entFragment.app.setDownloadPath(item.getString("DownLoad"));
                        // Entries are appended rather than replaced, so a repeated response
                        // duplicates rows; a missing key stops the loop and keeps the rows added
                        // before it.
                        this.entFragment.items.add(this.entFragment.app);
                    }

                    this.entFragment.handler.sendEmptyMessage(0);
                    return;
                }
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
