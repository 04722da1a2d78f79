package com.android.base.helper;

/** A screen's presenter. */
public interface Presenter {
}
