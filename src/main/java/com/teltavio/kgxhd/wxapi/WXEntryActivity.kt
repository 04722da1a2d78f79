package com.teltavio.kgxhd.wxapi

/**
 * The entry WeChat answers to (<package>.wxapi.WXEntryActivity); the com.xy.wechat module does
 * the work.
 */
class WXEntryActivity : com.xy.wechat.wxapi.WXEntryActivity()
