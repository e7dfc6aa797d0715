/*
 * Parses the server URL list fetched after a candidate URL failed. With status "1", it normalises
 * three URLs, stores them under urllist0 to urllist2 and in GameConfig, then runs the manager's
 * init again with the original context and listener. Other statuses, bad JSON and transport errors
 * are ignored.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class UrlListCallback implements HttpResultListener {
    final ServerUrlCallback outer;

    UrlListCallback(ServerUrlCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.d("BURL" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            if (status.equals("1")) {
                String url1 = jsonObject.optString("url1");
                String url2 = jsonObject.optString("url2");
                String url3 = jsonObject.optString("url3");

                // Append a trailing slash when nothing after the scheme contains one
                String tempstr = "";
                tempstr = url1.substring(8);
                if (tempstr.lastIndexOf("/") == -1) {
                    tempstr = "/";
                } else {
                    tempstr = "";
                }

                LogUtil.d("BURL111" + url1 + tempstr);
                ArrayList<String> urlList = new ArrayList<String>();
                // The suffix decided from url1 alone is appended to url2 and url3 as well.
                urlList.add(0, url1 + tempstr);
                urlList.add(1, url2 + tempstr);
                urlList.add(2, url3 + tempstr);

                PrefsUtil.putString(outer.outer.parent.context, "urllist0", url1 + tempstr);
                PrefsUtil.putString(outer.outer.parent.context, "urllist1", url2 + tempstr);
                PrefsUtil.putString(outer.outer.parent.context, "urllist2", url3 + tempstr);

                GameConfig.getInstance(outer.outer.parent.context).setServerUrls(urlList);
                // The flag is cleared after the IP check is started, so the list is fetched at most
                // once per enabled period.
                outer.outer.parent.manager.init(outer.outer.parent.context, outer.outer.parent.listener);
                outer.outer.parent.manager.enabled = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
