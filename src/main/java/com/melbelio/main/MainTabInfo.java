package com.melbelio.main;

/**
 * One tab of the main screen's bottom bar: the server's tab code, its title, the icons and colour
 * drawn for it, and the badge text shown on it ("0" a dot, a number a count, "-1" or empty none).
 */
public class MainTabInfo {

    public String code;
    public String title;
    public int icon;
    public int selectedIcon;
    public int selectedColor;
    public String bageText;

    public MainTabInfo(String code, String title, int icon, int selectedIcon, int selectedColor) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.selectedColor = selectedColor;
    }
}
