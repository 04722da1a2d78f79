package com.teltavio.kgxhd.api

import com.android.base.net.ApiManager
import com.android.base.net.HostConfig
import kotlin.jvm.JvmStatic

/**
 * Base class for Retrofit service implementations. Exposes helpers to construct service
 * instances and compose API endpoint URLs used across repositories.
 */
open class ServiceBase {

    /**
     * Build a Retrofit API instance from the configured network core.
     */
    fun <T> createService(clazz: Class<T>): T {
        // Every repository object shares this helper, so services come from the shared ApiManager
        // setup rather than a Retrofit instance built per repository.
        return ApiManager.instance().getApiService(clazz)
    }

    companion object {

        @JvmStatic
        protected fun apiUrl(path: String): String {
            // Plain concatenation with no separator added, so "app/open" only forms a valid URL if
            // the host value ends with "/".
            return HostConfig.apiHost() + path
        }

        @JvmStatic
        protected fun h5Url(path: String): String {
            return HostConfig.h5Host() + path
        }

        @JvmStatic
        protected fun staticUrl(path: String): String {
            return HostConfig.staticHost() + path
        }
    }
}
