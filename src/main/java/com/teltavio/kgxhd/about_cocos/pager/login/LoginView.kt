/*
 * Screen callbacks the login presenters use to show or hide loading and open the main screen.
 */
package com.teltavio.kgxhd.about_cocos.pager.login

interface LoginView {
    fun showLoading()
    fun hideLoading()
    fun goMain()
}
