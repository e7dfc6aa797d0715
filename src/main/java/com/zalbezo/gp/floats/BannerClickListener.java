package com.zalbezo.gp.floats;

import android.view.View;
import android.widget.ImageView;

import com.zalbezo.gp.ui.UserDialog;

class BannerClickListener implements View.OnClickListener {

    final ImageView imageView;
    final FloatLayout layout;

    BannerClickListener(FloatLayout this$0, ImageView imageView) {
        this.layout = this$0;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        this.layout.onViewClicked(view);
        // 8 is View.GONE; the image is hidden before the user dialog opens.
        this.imageView.setVisibility(8);
        // Uses the shared FloatLayout.instance rather than this.layout.
        UserDialog.show(this.layout.activity, this.layout.serverId, this.layout.roleId, this.layout.sdkUid, FloatLayout.instance);
    }
}
