package com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies;

/**
 * One hobby under a group of the hobbies screen: its name in the app's first language, in the
 * other, and whether the user picked it.
 */
public class HobbyItem {
    private String name;
    private String altName;
    private boolean selected;

    public HobbyItem(String name, String altName, boolean selected) {
        this.name = name;
        this.altName = altName;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getAltName() {
        return altName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
