package com.meltezo.adsdkgroup.tracking.area;

/**
 * A restricted-area answer. Only its type is used: AdEventReporter.reportAreaUs is given null.
 */
public class AreaInfo {
}
