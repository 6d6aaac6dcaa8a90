/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welrevel.app.ui.view.welrevelView;

class ShapeSwitchMap {
}
