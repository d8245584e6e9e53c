/*
 * Something that can report whether it is visible, paint itself at a location on a chart surface
 * and give a text label; an implementation may move the location it receives.
 */
package com.torrorix.indicators;

import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.PlotSurface;

import java.awt.Graphics;
import java.awt.Point;

public interface Drawable {
  boolean isVisible ();

  void draw (final Graphics context,
    final PlotSurface surface, final ChartData data,
    final ChartView view,
    final Point location,
    final ChartBounds bounds);

  String getLabel ();
}
