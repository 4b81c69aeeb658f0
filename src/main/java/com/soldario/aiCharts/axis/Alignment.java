package com.soldario.aiCharts.axis;

/** element alignment option in the bounds */
public enum Alignment {
    /** align element into left-top bounds corner */
    Near,
    /** align element in center of fixed bounds */
    Center,
    /** align element into right-bottom bounds corner */
    Far,
    /** stretch element to fill the bounds */
    Stretch;
}
