package com.soldario.aiCharts.axis;

/** Legend entries placement policies */
public enum LegendOrientation {
    /** force legend entries to be vertical */
    Vertical,
    /** force legend entries to be horizontal */
    Horizontal,
    /** orientation selected from the legend dock side */
    Auto;
}
