package com.meltezo.adsdkgroup.hit;

/**
 * Kinds of errors the app reports to the ad layer's backend.
 */
public enum MidErType {
    NmError
}
