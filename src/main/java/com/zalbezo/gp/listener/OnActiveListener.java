package com.zalbezo.gp.listener;

public interface OnActiveListener {
    /**
     * 激活的成功回调
     * 
     * @param whetherActiv
     *            是否激活
     * @param whetherBind
     *            是否绑定
     * @param whetherRegiste
     *            是否登记
     * @param whetherValidate
     *            是否验证
     * @param whetherExchange
     *            是否需要兑换
     */
    void onSuccess(boolean whetherActiv, boolean whetherBind,
            boolean whetherRegiste, boolean whetherValidate,
            boolean whetherExchange);
}
