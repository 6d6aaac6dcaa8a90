/*
 * Steers the ViewDragHelper of a LockBottomViewGroup. Touch can capture only the content view; the
 * main view and menu panel move only when captured by other means. Each move is clamped per child
 * and per slide direction. On release, the child is settled at an open or closed spot chosen from
 * velocity and distance. Position changes go to the panel's callback and update the shared flags
 * locked, bottomAnchored and menuOpen, and each release clears direction and source id.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.animation.ObjectAnimator;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.welrevel.app.R;

/**
 * Drag callback of {@link LockBottomViewGroup}: it decides which child may be
 * captured, clamps the positions of the content view, the main view and the
 * menu panel, settles them when released and reports their movement to the
 * panel's callback.
 */
class PanelDragCallback extends ViewDragHelper.Callback {
	final LockBottomViewGroup panel;
	PanelDragCallback(LockBottomViewGroup panel) { this.panel = panel; }

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		// Other children can be moved only through captureChildView, as onEdgeDragStarted does.
		return child == panel.contentView;
	}

	// clamps the horizontal position of the dragged child
	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		// Any child not matched below, the content view included, stays at left 0.
		int newLeft = 0;
		if (!panel.bottomAnchored && child == panel.mainView
				&& panel.direction == LockBottomViewGroup.SlideDirection.Right) {
			final int leftBound = panel.getPaddingLeft();
			final int rightBound = panel.sidePanel.getWidth();
			newLeft = Math.min(Math.max(left, leftBound), rightBound);
		} else if (!panel.bottomAnchored && child == panel.menuPanel) {
			final int rightBound = 2 * child.getWidth();
			final int leftBound = 0;
			newLeft = Math.min(Math.max(left, leftBound), rightBound);
		}
		return newLeft;
	}

	// clamps the vertical position of the dragged child
	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {

		int newTop = top;
		if (child == panel.contentView) {
			// Example: a panel 1000 high with content 300 high allows tops from 700, fully shown,
			// to 1000, hidden below.
			int topBound = panel.getHeight() - child.getHeight();
			int bottomBound = panel.getHeight();
			newTop = Math.min(Math.max(top, topBound), bottomBound);
		} else if ((child == panel.mainView && panel.direction == LockBottomViewGroup.SlideDirection.Right)
				|| child == panel.menuPanel) {
			newTop = 0;
		} else if ((child == panel.mainView && panel.direction == LockBottomViewGroup.SlideDirection.UP)) {
			// The main view can slide up by its full height, from top 0 to minus its height.
			final int bottomBound = -child.getHeight();
			final int topBound = 0;
			newTop = Math.min(Math.max(top, bottomBound), topBound);
		}

		return newTop;
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		if (releasedChild == panel.contentView) {
			// An upward or still release shows the content fully and locks. A downward release
			// hides it below.
			if (yvel <= 0) {
				panel.dragHelper.settleCapturedViewAt(0, panel.getHeight()
						- releasedChild.getHeight());
				panel.locked = true;
				panel.callback.onMenuStateChanged(panel.locked);
				panel.bottomAnchored = true;
			} else if (yvel > 0) {
				panel.dragHelper.settleCapturedViewAt(0, panel.getHeight());
				panel.bottomAnchored = false;
			}
		}
		if (releasedChild == panel.mainView
				&& panel.direction == LockBottomViewGroup.SlideDirection.UP&&panel.sourceViewId ==R.id.iv_right_camera) {
			System.out.println(releasedChild.getY());
			// Closes on an upward fling faster than 2000 px/s or once past half the measured
			// height. With height 1920 and y -1000, it closes, since -1000 < -960.
			if (yvel < -2000 || releasedChild.getY() < -panel.getMeasuredHeight()/2) {
				panel.dragHelper.settleCapturedViewAt(0, -releasedChild.getHeight());
				panel.callback.onScrolled(0, -releasedChild.getHeight());
				panel.callback.onClose();
			}else {
				panel.dragHelper.settleCapturedViewAt(0, 0);
				panel.callback.onScrolled(0, 0);
			}

		}
		if (releasedChild == panel.mainView
				&& panel.direction == LockBottomViewGroup.SlideDirection.UP&&panel.sourceViewId ==R.id.rl_main_lockly) {

			System.out.println(releasedChild.getY());
			// Uses the same threshold, but crossing it cancels, while falling back reports the
			// lock as released.
			if (yvel < -2000 || releasedChild.getY() < -panel.getMeasuredHeight()/2) {
				panel.dragHelper.settleCapturedViewAt(0,-releasedChild.getHeight());
				panel.callback.onCancel();
			}else {
				panel.dragHelper.settleCapturedViewAt(0, 0);
				panel.callback.onScrolled(0,0);
				panel.callback.onLockChanged(false);
			}

		}
		if (releasedChild == panel.mainView
				&& panel.direction == LockBottomViewGroup.SlideDirection.Right&&panel.sourceViewId ==R.id.rl_main_lockly) {
			panel.dragHelper.settleCapturedViewAt(0, 0);
			// Example: with a side panel 400 wide, onOpen fires when left exceeds 200; the view
			// still settles back to 0.
			if(panel.mainView.getLeft()>panel.sidePanel.getWidth()/2){
				panel.callback.onOpen();
			}
			panel.sidePanel.setTranslationX(panel.sidePanel.getLeft());
		}
		if (releasedChild == panel.menuPanel) {
			// Only a fast leftward fling opens the menu at 0; anything else sends it off to the
			// right at the panel width.
			if (xvel < -2000) {
				panel.dragHelper.settleCapturedViewAt(0, 0);
			} else {
				panel.dragHelper.settleCapturedViewAt(panel.getWidth(), 0);
			}

		}
		// Direction and source view id are cleared so the next drag must set them again.
		panel.direction = null;
		panel.sourceViewId = 0;
		panel.invalidate();
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		// Hides the view once its top reaches the panel height, where the shown part is zero. Any
		// other top leaves it visible.
		int newVisibility = (panel.getHeight() - changedView.getTop())*1.0f
				/changedView.getHeight()==0?View.INVISIBLE:View.VISIBLE;
		changedView.setVisibility(newVisibility);
		if (changedView == panel.mainView&&panel.sourceViewId==R.id.iv_right_camera) {
			panel.callback.onScrolled(left, top);
		}
		if (changedView == panel.mainView&&panel.sourceViewId==R.id.rl_main_lockly) {
		}
		if (changedView == panel.contentView) {
			panel.callback.onPositionChanged(top);
		}
		// A content view slid fully out unlocks the panel.
		if (changedView == panel.contentView && top == panel.getHeight()) {
			panel.locked = false;
			panel.callback.onMenuStateChanged(panel.locked);
		}

		if (changedView == panel.menuPanel && left == 0) {
			panel.menuOpen = true;
			panel.callback.onBottomChanged(panel.menuOpen);
		}
		if (changedView == panel.menuPanel && left == panel.getWidth()) {
			panel.menuOpen = false;
			panel.callback.onBottomChanged(panel.menuOpen);
		}
		if ((changedView == panel.mainView
				&& panel.direction == LockBottomViewGroup.SlideDirection.UP)&&dy<=0) {
			panel.callback.onLockChanged(true);
		}
		if ((changedView == panel.mainView
				&& panel.direction == LockBottomViewGroup.SlideDirection.Right)) {
			// Keeps the side panel moving in step with the main view's left edge.
			panel.sidePanel.setTranslationX(left);
		}
		panel.invalidate();
	}


	/**
	 * 边缘拖动时，菜单未打开则捕获菜单面板并播放提示动画
	 */
	@Override
	public void onEdgeDragStarted(int edgeFlags, int pointerId) {
		if(!panel.menuOpen){
			panel.dragHelper.captureChildView(panel.menuPanel, pointerId);
			ObjectAnimator anim = ObjectAnimator.ofFloat(panel.menuPanel,"TranslationX",0f,-40f).setDuration(500);
			// reverse starts the animation backwards, so the panel eases from -40 back to 0 over
			// 500 ms.
			anim.reverse();
		}
	}

}
