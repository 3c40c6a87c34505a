package com.lanlatix.quatanggalaxylib.adapters;

/** The row layouts an offer holder serves: a row of an offer list, or a row under the nearby map. */
public enum AdapterViewTypes {
    VIEW_ITEM_SU_KIEN_THONG_THUONG, VIEW_ITEM_SU_KIEN_GAN_NHAT_BAN_DO
}
