/*
 * Builds the like tab: it inflates its layout, disables the button and posts the game id to
 * buttonSharePath with a FacebookLikeCallback holding this layout. handleLikeResponse stores the
 * page address in likeUrl, enables the button only when that address is non-empty, and loads the
 * reply's picture with Universal Image Loader. The click listener also receives this layout, so it
 * can read likeUrl once it is set.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.MResource;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝页点赞：向服务端取粉丝页地址和图片（与悬浮窗分享同一个接口），点按钮打开 Facebook 粉丝页。
 */
public class UILikeLayout extends LinearLayout {

    /**
     * Static, so each new layout overwrites the activity that all instances use.
     */
    static Activity activity;

    String likeUrl;

    private ImageView likeImage;
    private View likeButton;

    public UILikeLayout(Activity activity) {
        super(activity);
        UILikeLayout.activity = activity;
        View view = activity.getLayoutInflater().inflate(
                MResource.getIdByName(activity, "layout", "layout_like_gift"), null);
        addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        likeImage = findViewById(MResource.getIdByName(activity, "id", "img_like_gift"));
        likeButton = findViewById(MResource.getIdByName(activity, "id", "btn_like"));
        likeButton.setOnClickListener(new FacebookLikeClickListener(this));
        // 取到粉丝页地址前不能点
        likeButton.setEnabled(false);

        // Only Client_id is sent; no user or role data.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("Client_id", GameConfig.getInstance(activity).gameId);
        HttpUtil.postWithParams(GameConfig.getInstance(activity).getGameUrl()
                + GameConfig.getInstance(activity).buttonSharePath, param, new FacebookLikeCallback(this));
    }

    /**
     * {Status:"1", info:"{url, sharepic, ...}"}: url is the fan page; any other reply has no page.
     * Called on the main thread (HttpUtil's callbacks run there).
     */
    final void handleLikeResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if ("1".equals(json.optString("Status"))) {
                // info arrives as a JSON string inside the reply. If it is missing, optString
                // gives "", which new JSONObject rejects with a JSONException, so the flow falls
                // through to the toast.
                JSONObject info = new JSONObject(json.optString("info"));
                likeUrl = info.optString("url");
                // An empty url leaves the button disabled.
                if (likeUrl.length() > 0) {
                    likeButton.setEnabled(true);
                }
                String pic = info.optString("sharepic");
                if (pic.length() > 0) {
                    // ImageLoader is a shared singleton and must be initialised before use; the
                    // default configuration is used the first time.
                    if (!ImageLoader.getInstance().isInited()) {
                        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
                    }
                    // The image is cached in memory and on disk.
                    ImageLoader.getInstance().displayImage(pic, likeImage,
                            new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build());
                }
                // Skips the no-event toast on success.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when Status is not "1" or the reply cannot be parsed.
        Toast.makeText(activity, MResource.getIdByName(activity, "string", "has_no_like_event"),
                Toast.LENGTH_SHORT).show();
    }
}
