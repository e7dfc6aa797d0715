/*
 * Shows a full-screen, immersive subscription offer with an image from imgUrl, a purchase button
 * that calls EyouSDK.eyouSubPay with the given PayParam, and a back image that closes it. The
 * constructor shows the dialog, creates ImageHandler, queues a load message and only then
 * configures ImageLoader. This order works because sendMessage only queues the message. When the
 * constructor runs on the handler's looper thread, handleMessage runs after the constructor
 * returns, when imageLoader and displayOptions are already set. Back is handled by
 * DismissKeyListener, because the dialog is non-cancelable.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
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
    /**
     * Package-private so DismissKeyListener can dismiss it.
     */
    Dialog dialog;
    private Activity activity;
    private TextView purchaseButton;
    private ImageView activityImageView;
    private ImageView backImageView;
    /**
     * Created with the no-argument Handler, so it binds to the constructing thread's Looper. The
     * constructor must therefore run on a thread that has one.
     */
    private ImageHandler handler;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private String imgUrl;
    private PayParam payParam;
    /**
     * The what value for image load requests. handleMessage ignores any other value.
     */
    private final int loadMessage = 1;
    private final int closeMessage = 2;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * showDialog attaches it.
     */
    DialogInterface.OnKeyListener keyListener = new DismissKeyListener(this);

    public SubPurchaseDialog(Activity activity, String imgUrl, PayParam payParam) {
        this.activity = activity;
        this.imgUrl = imgUrl;
        this.payParam = payParam;
        this.showDialog();
        this.handler = new ImageHandler();
        this.loadImage();
        this.initImageLoader(activity);
    }

    public void showDialog() {
        this.dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        this.dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        // Hides the navigation and status bars through the window attributes. The decor view flags
        // below are applied as well.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        this.dialog.getWindow().setAttributes(params);
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19 (KITKAT); older versions get
        // LOW_PROFILE instead. Each flag is a distinct bit not already set, so += gives the same
        // result as |.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags += View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags += View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        this.dialog.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        // The layout is picked from the orientation at construction time; a later rotation does
        // not swap it.
        if (OrientationUtil.isLandscape(activity)) {
            this.dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_sub_purchase_layout"));
        } else {
            this.dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_sub_purchase_layout_portrait"));
        }

        this.purchaseButton = this.dialog.findViewById(MResource.getIdByName(activity, "id", "ey_purchase_btn"));
        this.activityImageView = this.dialog.findViewById(MResource.getIdByName(activity, "id", "ey_activity_iv"));
        this.purchaseButton.setOnClickListener(this);
        this.backImageView = this.dialog.findViewById(MResource.getIdByName(activity, "id", "ey_back_iv"));
        this.backImageView.setOnClickListener(this);
        // Non-cancelable, so Back and outside touches do not close the dialog by default;
        // keyListener handles Back instead.
        this.dialog.setCancelable(false);
        this.dialog.setOnKeyListener(this.keyListener);
        this.dialog.show();
    }

    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
    }

    public void loadImage() {
        // payParam must be non-null, because its fields are read here.
        LogUtil.d("sdkUid:" + this.payParam.sdkuid
                + ",serverId:" + this.payParam.serverId
                + ",roleId:" + this.payParam.roleid
                + ",skuId:" + this.payParam.googleSku);
        // With a null imgUrl no message is sent, and the image view keeps whatever the layout
        // gives it.
        if (this.imgUrl != null) {
            Message msg = this.handler.obtainMessage();
            msg.obj = this.imgUrl;
            msg.what = loadMessage;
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
            // The dialog is not dismissed when the purchase starts.
            EyouSDK.getInstance().eyouSubPay(activity, payParam);
        }

    }

    /**
     * An inner, non-static class so it can reach imageLoader, activityImageView and
     * displayOptions.
     */
    class ImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == loadMessage) {
                String imgURL = (String) msg.obj;
                imageLoader.displayImage(imgURL, activityImageView, displayOptions);
            }

        }
    }
}
