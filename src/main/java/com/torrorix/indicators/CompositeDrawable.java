/*
 * Groups drawables so they act as one, delegating visibility, drawing and labels to the children
 * in the order they were added.
 */
package com.torrorix.indicators;

import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.PlotSurface;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositeDrawable implements Drawable {
  private final List children;


  public CompositeDrawable () {
    this.children = new ArrayList ();
  }

  public final void add (final Drawable drawing) {
    this.children.add (drawing);
  }

  public final boolean isVisible () {
    boolean isVisible = false;

    // The group is visible when any child is, and false when it has no children; every child is
    // asked, with no early exit.
    for (Object child : this.children) {
      Drawable drawingChild = (Drawable) child;
      if (drawingChild.isVisible ()) {
        isVisible = true;
      }
    }

    return isVisible;
  }

  public final void draw (final Graphics context,
    final PlotSurface surface, final ChartData data,
    final ChartView view, final Point location, final ChartBounds bounds) {
    // Every child gets the same Point, so a child that moves it, as LabelDrawable does, shifts
    // where the next child draws.
    for (Object child : this.children) {
      Drawable drawingChild = (Drawable) child;
      drawingChild.draw (context, surface, data, view,
        location, bounds);
    }
  }


  public final String getLabel () {
    StringBuilder builder = new StringBuilder ();

    // Labels are joined with single spaces and no trailing space, e.g. A and B give A B; no
    // children give an empty string.
    for (Iterator iterator = this.children.listIterator ();
         iterator.hasNext ();) {
      Drawable child = (Drawable) iterator.next ();

      builder.append (child.getLabel ());
      if (iterator.hasNext ()) {
        builder.append (" ");
      }
    }

    return builder.toString ();
  }
}
