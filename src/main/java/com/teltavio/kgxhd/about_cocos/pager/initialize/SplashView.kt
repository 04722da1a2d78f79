/*
 * Screen callbacks a splash presenter invokes to navigate or prompt the user.
 */
package com.teltavio.kgxhd.about_cocos.pager.initialize

interface SplashView {
    fun goPlant()
    fun applyForPermission(request: Boolean)
    fun goLogin(isFirst: Boolean)
    fun goMainGame()
    fun showSplash(isFirst: Boolean)
    fun showPermissionHit()
}
