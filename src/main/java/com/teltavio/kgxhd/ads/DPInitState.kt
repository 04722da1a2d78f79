/*
 * Carries the Djx SDK start result that DjxSdkHolder posts through ChannelEvents.
 */
package com.teltavio.kgxhd.ads

data class DPInitState(val success: Boolean = false)
