/*
 * Joins ExtMenu and SubMenu into one member-free interface.
 */
package app.menu;

import android.view.SubMenu;

public interface ExtSubMenu extends ExtMenu, SubMenu {}
