package com.android.base.application

/** The app's strategy, as [AppStrategy.strategy]. */
fun strategy(): AppStrategy = AppStrategy.strategy()
