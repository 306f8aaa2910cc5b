/*
 * Stand-in for the recyclerviewextensions library, which no package registry serves: a grid
 * layout manager with a column count and an orientation, handed on to recyclerview's own.
 */
package com.antonioleiva.recyclerviewextensions;

import android.content.Context;

public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int columns, int orientation) {
        super(context, columns, orientation, false);
    }
}
