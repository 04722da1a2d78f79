/*
 * The events startExpToLoad accepts; resume is the only one.
 */
package com.meltezo.adsdkgroup.model.cache;

public enum CacheEventType {
    resume
}
