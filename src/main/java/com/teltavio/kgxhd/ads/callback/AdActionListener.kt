package com.teltavio.kgxhd.ads.callback

/**
 * 广告行为回调
 */
public interface AdActionListener {
    /**
     * 广告展示
     */
    abstract fun onShow()

    /**
     * 广告点击
     */
    abstract fun onClick()
}
