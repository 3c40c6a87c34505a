/*
 * Screen side of the favourites list: receives one loaded page of deals together with its
 * requested page number.
 */
package com.lanlatix.quatanggalaxy.presentation.user.favorite;

import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.presentation.common.ProgressCallback;

import java.util.List;

public interface FavoriteView extends ProgressCallback {
    void renderFavorites(List<Deal> giftCodes, int pageNum);
}
