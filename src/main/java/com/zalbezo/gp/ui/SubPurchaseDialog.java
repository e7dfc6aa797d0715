package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.OrientationUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class SubPurchaseDialog implements View.OnClickListener {
    Dialog dialog;
    private Activity activity;
    private TextView purchaseButton;
    private ImageView activityImageView;
    private ImageView backImageView;
    private ImageHandler handler;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private String imgUrl;
    private PayParam payParam;
    private final int loadMessage = 1;
    private final int closeMessage = 2;
    DialogInterface.OnKeyListener keyListener = new DismissKeyListener(this);

    public SubPurchaseDialog(Activity activity, String imgUrl, PayParam payParam) {
        this.activity = activity;
        this.imgUrl = imgUrl;
        this.payParam = payParam;
        this.showDialog();
        this.handler = new SubPurchaseDialog.ImageHandler();
        this.loadImage();
        this.initImageLoader(activity);
    }

    public void showDialog() {
        this.dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        WindowManager.LayoutParams windowParams = this.dialog.getWindow().getAttributes();
        windowParams.windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(18);
        this.dialog.requestWindowFeature(1);
        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        params.systemUiVisibility = 2054;
        this.dialog.getWindow().setAttributes(params);
        int uiFlags = 1798;
        if (Build.VERSION.SDK_INT >= 19) {
            uiFlags += 4096;
        } else {
            ++uiFlags;
        }

        this.dialog.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        if (OrientationUtil.isLandscape(activity)) {
            this.dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_sub_purchase_layout"));
        } else {
            this.dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_sub_purchase_layout_portrait"));
        }

        this.purchaseButton = (TextView) this.dialog.findViewById(MResource.getIdByName(activity, "id", "ey_purchase_btn"));
        this.activityImageView = (ImageView) this.dialog.findViewById(MResource.getIdByName(activity, "id", "ey_activity_iv"));
        this.purchaseButton.setOnClickListener(this);
        this.backImageView = (ImageView) this.dialog.findViewById(MResource.getIdByName(activity, "id", "ey_back_iv"));
        this.backImageView.setOnClickListener(this);
        this.dialog.setCancelable(false);
        this.dialog.setOnKeyListener(this.keyListener);
        this.dialog.show();
    }

    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = (new ImageLoaderConfiguration.Builder(context)).threadPriority(3).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
    }

    public void loadImage() {
        LogUtil.d("sdkUid:" + this.payParam.sdkuid
                + ",serverId:" + this.payParam.serverId
                + ",roleId:" + this.payParam.roleid
                + ",skuId:" + this.payParam.googleSku);
        if (this.imgUrl != null) {
            Message msg = this.handler.obtainMessage();
            msg.obj = this.imgUrl;
            msg.what = 1;
            this.handler.sendMessage(msg);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MResource.getIdByName(activity, "id", "ey_back_iv")) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        } else if (view.getId() == MResource.getIdByName(activity, "id", "ey_purchase_btn")) {
            EyouSDK.getInstance().eyouSubPay(activity, payParam);
        }

    }

    class ImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String imgURL = (String) msg.obj;
                imageLoader.displayImage(imgURL, activityImageView, displayOptions);
            }

        }
    }
}
