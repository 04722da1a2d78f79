/*
 * Supplies the layout to inflate and a setup hook run after the view exists.
 */
package com.android.base.controller;

public interface ViewInitializer {
    int layoutId();

    void onInit();
}
