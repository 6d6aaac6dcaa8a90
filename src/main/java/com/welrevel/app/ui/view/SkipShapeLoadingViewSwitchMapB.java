/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.welrevel.app.ui.view;

class SkipShapeLoadingViewSwitchMapB {


}
