package com.eltalor.Model;

/**
 * A menu tile: a drawable id and the text shown, which also selects the screen it opens.
 */
public class Menu {

    private int icon;
    private String name;

    public Menu(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
