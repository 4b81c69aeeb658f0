/*
 * Four dock sides; Left and Right carry horizontal true, Top and Bottom false.
 */
package com.soldario.aiCharts.axis;

public enum DockSide {
    Left(true),
    Right(true),
    Top(false),
    Bottom(false);

    protected final boolean horizontal;

        private DockSide(boolean isHorizontal) {
            this.horizontal = isHorizontal;
    }
    }
