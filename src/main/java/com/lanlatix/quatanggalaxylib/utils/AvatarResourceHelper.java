package com.lanlatix.quatanggalaxylib.utils;

import com.lanlatix.quatanggalaxylib.R;

/**
 * The bundled avatars a customer picks by number (comment and account pictures that are not a
 * link). An unknown number gets the first.
 */
public final class AvatarResourceHelper {

    private static final int[] AVATARS = {R.drawable.anh_chon_anh_mac_dinh};

    private AvatarResourceHelper() {
    }

    public static int getAvatarResId(int index) {
        return index >= 0 && index < AVATARS.length ? AVATARS[index] : AVATARS[0];
    }
}
