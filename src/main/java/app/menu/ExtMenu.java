/*
 * Marker interface extending Menu without adding members.
 */
package app.menu;

import android.view.Menu;

public interface ExtMenu extends Menu {}
