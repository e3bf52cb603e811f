// Stand-in for Y_DividerItemDecoration 2.0 (jcenter only, gone): the four side lines of a row.
package com.yanyusong.y_divideritemdecoration;

public class Y_Divider {
    public final Y_SideLine left;
    public final Y_SideLine top;
    public final Y_SideLine right;
    public final Y_SideLine bottom;

    public Y_Divider(Y_SideLine left, Y_SideLine top, Y_SideLine right, Y_SideLine bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
