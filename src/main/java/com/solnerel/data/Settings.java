/*
 * Holds reader display settings as independent getter and setter pairs. No method reads or changes
 * any field but its own, so they may be called in any order, and there is no shared state between
 * them. Nothing is checked, clamped or derived, and there is no synchronization, so any range or
 * consistency between values is not kept here.
 */
package com.solnerel.data;

/**
 * Plain settings holder. Every setter stores its value as given, so zero or negative zoom,
 * columns, rows or sizes are kept unchanged. Every String setting reads as null until it is set.
 */
public class Settings {
    private String theme;
    /**
     * The int settings start at Java's default 0, so getZoom, getColumns and the other int getters
     * return 0 before their setters are called.
     */
    private int zoom;
    private int brightness;
    private int volume;
    private int scrollSpeed;
    private int margin;
    private int lineSpacing;
    private int pageWidth;
    private int padding;
    private int fontSize;
    private int lineHeight;
    private int columns;
    private int rows;
    private String fontName;
    private String fontFamily;
    private String colorScheme;
    private String background;
    private String header;
    private String footer;
    private String watermark;
    private String cursor;
    private String shadow;

    /**
     * Null is accepted too, and it puts the theme back to its unset state.
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getZoom() {
        return zoom;
    }

    /**
     * Brightness and volume are stored with no bound, so 300 or -5 read back unchanged.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Takes any int, including a negative speed, and getScrollSpeed returns the same number.
     */
    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    /**
     * margin, lineSpacing, pageWidth and padding are separate ints. Nothing keeps pageWidth larger
     * than twice the margin plus padding, so any combination can be stored.
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * fontName and fontFamily are set independently. Setting one never clears or updates the
     * other.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    public String getColorScheme() {
        return colorScheme;
    }
    
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
    
    public int getFontSize() {
        return fontSize;
    }
    
    /**
     * Nothing ties lineHeight to fontSize, so a line height smaller than the font size is stored
     * as given.
     */
    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }
    
    public int getLineHeight() {
        return lineHeight;
    }
    
    public void setBackground(String background) {
        this.background = background;
    }
    
    public String getBackground() {
        return background;
    }
    
    /**
     * Columns and rows are separate, so setting one leaves the other at its previous value or 0.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }
    
    public int getColumns() {
        return columns;
    }
    
    public void setRows(int rows) {
        this.rows = rows;
    }
    
    public int getRows() {
        return rows;
    }
    
    public void setHeader(String header) {
        this.header = header;
    }
    
    public String getHeader() {
        return header;
    }
    
    public void setFooter(String footer) {
        this.footer = footer;
    }
    
    public String getFooter() {
        return footer;
    }
    
    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }
    
    public String getWatermark() {
        return watermark;
    }
    
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
    
    public String getCursor() {
        return cursor;
    }
    
    public void setShadow(String shadow) {
        this.shadow = shadow;
    }
    
    public String getShadow() {
        return shadow;
    }
}
