package com.zalbezo.gp.listener;

public interface OnActiveListener {
    /**
     * 激活的成功回调
     * 
     * @param isFbShow
     *            是否显示 Facebook
     * @param isMorePayShow
     *            是否开启商城
     * @param isFbEffectShow
     *            是否已分享或邀请
     * @param isEvalShow
     *            是否显示评价
     * @param isShowTv
     *            是否显示直播
     */
    void onSuccess(boolean isFbShow, boolean isMorePayShow,
            boolean isFbEffectShow, boolean isEvalShow,
            boolean isShowTv);
}
