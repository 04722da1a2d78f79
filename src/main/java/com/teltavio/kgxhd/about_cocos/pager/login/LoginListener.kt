/*
 * Empty interface whose only visible use is the LoginManager.listener field.
 */
package com.teltavio.kgxhd.about_cocos.pager.login

interface LoginListener {

}
