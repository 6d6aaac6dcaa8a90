/*
 * Declares two callbacks, onOpen and onClose, for panel state changes.
 */
package com.welrevel.app.ui.view.welrevelView;

public interface PanelStateListener {
  void onOpen();
  void onClose();
}
