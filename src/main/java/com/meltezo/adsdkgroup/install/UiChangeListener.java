/*
 * A single no-argument callback, fired when something in the UI changes.
 */
package com.meltezo.adsdkgroup.install;

public interface UiChangeListener {
    void onChange();
}
