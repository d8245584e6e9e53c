/*
 * Plots an exponential moving average as a single coloured line and labels it with its period and
 * current value. parse reads the period settings and then the colour from the same tokens, and it
 * must run before any other method uses them.
 */
package com.torrorix.indicators;

import com.torrorix.indicator.ExponentialMovingAverage;
import com.torrorix.marketgraph.calculation.Function;
import com.torrorix.indicator.PeriodicParameters;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylinePainter;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

public final class EmaIndicator extends Indicator {
  private PeriodicParameters settings;
  private ColourStyle style;


  public final Function createFunction () {
    return new ExponentialMovingAverage (this.settings);
  }


  protected final Painter createDrawing () {
    return new PolylinePainter (this.style, getComputedInput (),
      getMapper ());
  }


  public final Drawable render (final Date dateTime) {
    MarketDataSeries computedInput = getComputedInput ();

    DataPoint point = (DataPoint) computedInput.
      getDataPoint (dateTime, getMapping ());

    // Example: period 20 with value 101.23456 gives EMA(20)=101.235 at three decimals.
    String identifier = "EMA(" + this.settings.getPeriod () + ")";
    String labelText = this.formatLabel (
      identifier, point, this.getMapping (), 3);

    return new LabelDrawable (
      new ChartLabel (labelText, this.style.getColor ()));
  }


  public final void parse (final StringTokenizer tokens)
    throws ParseException {

    // Settings are read first, so the colour tokens must follow the period tokens.
    this.settings = PeriodicParameters.parse (tokens);

    this.style = new ColourStyle ();
    this.style.parse (tokens);
  }
}
