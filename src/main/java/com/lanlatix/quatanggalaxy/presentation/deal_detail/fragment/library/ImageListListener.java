package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library;

import java.util.List;

/**
 * Receives loaded image URLs for display, or null when loading failed.
 */
public interface ImageListListener {
    void showImages(List<String> listImages);
}
