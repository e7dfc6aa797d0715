/*
 * Receives the share data fetched for the cafe button and uses only the cafe URL, opening it with
 * an ACTION_VIEW intent from the float layout's activity. The other fields are ignored, and an
 * error does nothing.
 */
package com.zalbezo.gp.floats;

import android.content.Intent;
import android.net.Uri;

import com.zalbezo.gp.listener.ShareListener;

class OpenCafeListener implements ShareListener {

    final CafeClickListener parent;

    OpenCafeListener(CafeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onShare(String piclink, String text, String likeurl, String appurl, String cafeurl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(cafeurl));
        this.parent.layout.activity.startActivity(intent);
    }

    @Override
    public void onError(String msg) {}
}
