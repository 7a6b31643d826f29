package com.github.mikephil.charting.highlight;

/**
 * Stand-in for the chart library's highlight, which the selection callback names. The app reads
 * nothing from it.
 */
public class Highlight {
}
