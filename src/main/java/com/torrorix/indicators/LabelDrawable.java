/*
 * Draws one coloured text label at a cursor and then moves the cursor left by the label's width,
 * so several labels drawn in turn with the same Point are laid out one after another.
 */
package com.torrorix.indicators;

import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.PlotSurface;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public final class LabelDrawable implements Drawable {
  private ChartLabel label;
  /**
   * Only reported by isVisible; draw paints regardless of it.
   */
  private boolean visible;
  private boolean withComma;

  public LabelDrawable (
    final ChartLabel label) {
    this.initialize (label, true, false);
  }

  public LabelDrawable (
    final ChartLabel label, final boolean withComma)
  {
    this.initialize (label, true, withComma);
  }

  public LabelDrawable (
    final ChartLabel label,
    final boolean visible, final boolean withComma) {
    this.initialize (label, visible, withComma);
  }


  private void initialize (
    final ChartLabel label,
    final boolean visible, final boolean withComma)
  {
    this.label = label;
    this.visible = visible;
    this.withComma = withComma;
  }


  public final boolean isVisible () {
    return this.visible;
  }


  public final void draw (final Graphics context,
    final PlotSurface surface, final ChartData data,
    final ChartView view, final Point cursor,
    final ChartBounds bounds) {

    context.setColor (this.label.getColor ());

    double fontSize = bounds.getFontSize ();
    // The font size comes from the chart bounds and is truncated to a whole number, e.g. 11.8
    // becomes 11.
    Font indicatorFont = new Font ("Arial", Font.PLAIN, (int) fontSize);
    context.setFont (indicatorFont);

    String labelText = this.label.getText ();
    if (this.withComma) {
      labelText += ",";
    }

    surface.drawText (context, labelText,
      cursor.getX (), cursor.getY () + 2.0);
    // The colour is reset to black after the text, but the font stays set for the width
    // measurement below.
    context.setColor (Color.BLACK);

    FontMetrics metrics = context.getFontMetrics ();

    // The measured text adds a trailing space, or a comma and a space, so labels keep a gap
    // between them.
    labelText = this.label.getText ();
    if (this.withComma) {
      labelText += ", ";
    } else {
      labelText += " ";
    }
    
    int labelWidth = metrics.stringWidth (labelText);
    
    cursor.setLocation (cursor.getX () - labelWidth,
      cursor.getY ());
  }


  public final String getLabel () {
    return this.label.getText ();
  }
}
