/*
 * Click handler that opens the layout's likeUrl through ZalbeZoUtil.openFacebookApp and then
 * stores "0" under the "isLiked" key.
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.PrefsUtil;

class FacebookLikeClickListener implements View.OnClickListener {
    final UILikeLayout layout;

    FacebookLikeClickListener(UILikeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        ZalbeZoUtil.getInstance().openFacebookApp(UILikeLayout.activity, layout.likeUrl);
        // Written right after the open call, without waiting for any like result.
        PrefsUtil.put(UILikeLayout.activity, "isLiked", "0");
    }
}
