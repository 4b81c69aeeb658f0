package com.soldario.aiCharts.axis;

/**
 * palette represents an ordered set of colors, suitable for coloring data elements in a series.
 */
public final class Palette {
    /** palette with Red, Orange, Yellow, Green, Blue, Indigo, Violet colors */
    public static final Palette Classic = new Palette(-65536, -23296, -256, -16744448, -16776961, -11861886, -1146130);

    /**
     * Colors are packed ARGB ints, so negative values are opaque colors.
     */
    public static final Palette Dark = new Palette(-16759418, -48626, -11488, -11035364, -8519647, -8519647);

    public static final Palette Pastel = new Palette(-6710785, -6737050, -52);

    /** palette with gray colors */
    public static final Palette Earth = new Palette(-6052957, -8750470, -14145496, -12040120);

    private final int[] colors;

    /**
     * the base constructor
     * 
     * @param cls
     *            the set of colors
     */
    public Palette(final int... cls) {
        // The array is kept as passed, not copied; an empty array makes colorAt divide by zero.
        this.colors = cls;
    }

    /**
     * the palette color
     * 
     * @param index
     *            the color index
     * @return color
     */
    public final int colorAt(final int index) {
        // Indexes wrap around, e.g. index 9 in a 7-color palette gives color 2; negative indexes
        // throw.
        return this.colors[index % this.colors.length];
    }
}
