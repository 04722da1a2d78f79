package com.teltavio.kgxhd.ads.callback

/**
 * 广告行为回调
 */
public interface AdActionListener {
    /**
     * 广告结束
     */
    abstract fun onFinished()

    /**
     * 广告点击
     */
    abstract fun onClick()
}
