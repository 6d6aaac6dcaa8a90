/*
 * Rebuilds SlideViewPager.SavedState objects from parcels through the compat creator callbacks;
 * the untyped callback methods delegate to typed helpers that construct one state or allocate an
 * array of the requested size.
 */
package com.welrevel.app.ui.view;

import android.os.Parcel;

/**
 * 保存状态。
 */
final class SavedStateCreator implements android.support.v4.os.ParcelableCompatCreatorCallbacks {
    
    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        return newSavedState(in, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public SlideViewPager.SavedState newSavedState(Parcel in, ClassLoader loader) {
        return new SlideViewPager.SavedState(in, loader);
    }
    
    public SlideViewPager.SavedState[] newSavedStateArray(int size) {
        return new SlideViewPager.SavedState[size];
    }
    
}
