/*
 * Holds one read-only enabled flag, which stays false because nothing here sets it.
 */
package com.lanlatix.quatanggalaxy.state;

public class SettingsState {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
