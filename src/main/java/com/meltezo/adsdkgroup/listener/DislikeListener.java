package com.meltezo.adsdkgroup.listener;

/**
 * The user's "not interested" choice on a shown ad.
 */
public interface DislikeListener {
    void onCancel();

    void onSelected(int position, String value);
}
