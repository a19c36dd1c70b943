package com.taltetia.unitconverterpro.items;

/**
 * One tile of the category grid: the category id, its name and its icon.
 */
public class MenuItem {
    /**
     * id is the category id and label the shown name. icon is an int resource id.
     */
    private final int id;
    private final String label;
    private final int icon;

    public MenuItem(int id, String label, int icon) {
        this.id = id;
        this.label = label;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }
}
