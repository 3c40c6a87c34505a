package com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies;

import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;

import java.util.List;

/**
 * Receives the hobby list that ProfilePresenter.loadUserHobbies loads (null when the load fails).
 */
public interface CollectHobbiesView {
    void showHobbies(List<CategoryInfo> hobbies);
}
