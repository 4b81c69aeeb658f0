package com.soldario.aiCharts.axis;

/**
* The Interface TickIterator. Helps create and align ticks in range.
*/
interface TickIterator {
     /**
      * Read the first value before calling hasNext; each hasNext call advances the iterator.
      */
     double getValue();
    /** advance the iterator to the next element. Flag indicates the end of element. */
    boolean hasNext();
}
