// Stand-in for xUtils 2's ResType: how @ResInject reads a resource (the kinds the app uses).
package com.lidroid.xutils.view;

public enum ResType {
    /** float, Resources.getDimension */
    Dimension,
    /** int, Resources.getDimensionPixelSize */
    DimensionPixelSize,
    /** String, Resources.getString */
    String
}
