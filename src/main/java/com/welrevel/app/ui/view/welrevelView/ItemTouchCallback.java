package com.welrevel.app.ui.view.welrevelView;

/**
 * RecyclerView Item 触摸回调
 */
public interface ItemTouchCallback {
    /**
     * 当Item条目拖动位置改变时，需要更新记录的数据源
     *
     * @param orgPosition 原来的位置
     * @param newPosition 移动后的位置
     */
    public boolean onItemMove(int orgPosition, int newPosition);


    /**
     * 当Item被选中时候回调
     *
     * @param position
     */
    public void onItemSelected(int position);

    /**
     * 当侧滑删除条目后更新数据
     *
     * @param position
     */
    public void onItemSwiped(int position, int direction);

}
