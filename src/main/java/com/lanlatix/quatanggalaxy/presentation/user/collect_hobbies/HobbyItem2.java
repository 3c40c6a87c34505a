/*
 * Holds one hobby group's two names and three UI flags: checked for the checkbox, selected for
 * arrow visibility, and expanded for open or closed. Identity rests on the name alone.
 */
package com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies;

public class HobbyItem2 {
    private String name;
    private String altName;
    private boolean expanded = false;
    private boolean checked;
    private boolean selected;

    public HobbyItem2(String name, String altName, boolean isExpanded, boolean checked, boolean selected) {
        this.name = name;
        // A null name becomes "other", so getName, equals and hashCode never see null; altName is
        // stored as given.
        if (name == null) {
            this.name = "other";
        }
        this.expanded = isExpanded;
        this.checked = checked;
        this.selected = selected;
        this.altName = altName;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAltName() {
        return altName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof HobbyItem2))
            return false;
        HobbyItem2 item = (HobbyItem2) obj;
        // Two groups with the same name are equal whatever their flags or altName, so collections
        // treat them as one entry.
        if (!getName().equals(item.getName()))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
