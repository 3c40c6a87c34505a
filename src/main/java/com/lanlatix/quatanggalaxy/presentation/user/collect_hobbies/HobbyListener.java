/*
 * Callbacks the adapter fires when a group expands or a checkbox toggles.
 */
package com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies;

public interface HobbyListener {
    void onItemToggled(HobbyItem2 item, boolean expanded);
    void onAnswerToggled(String answer, boolean isChecked, boolean isGroupAction);
}
