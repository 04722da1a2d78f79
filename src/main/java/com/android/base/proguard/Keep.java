package com.android.base.proguard;

/** Marks a class whose members are kept as they are (e.g. for JSON). */
public interface Keep {
}
