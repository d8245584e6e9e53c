/*
 * Plots an ADX line together with plus-DI and minus-DI lines built from the same input. parse must
 * run first: it reads the period and colour, then creates the two sub-indicators by passing
 * generated description strings to Indicator.parseIndicator. The sub-indicators receive this
 * indicator's input only in computeSource, so requesting this indicator's computed series is what
 * passes the input down to them. Range, drawing and label each merge this indicator's own output
 * with the output of both sub-indicators.
 */
package com.torrorix.indicators;

import com.torrorix.marketgraph.calculation.Function;
import com.torrorix.indicator.PeriodicParameters;
import com.torrorix.indicator.PriceOscillator;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueRange;
import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.CompositePainter;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylinePainter;
import com.torrorix.chart.indicator2.ReferenceLinePainter;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

public final class AdxIndicator extends Indicator {
  private PeriodicParameters settings;
  private ColourStyle style;

  private Indicator plusDi;
  private Indicator minusDi;

  /**
   * Runs whenever the computed series is not cached, so both sub-indicators get the current input
   * before this series is built.
   */
  protected final MarketDataSeries computeSource () {
    plusDi.setInput (getInput ());
    minusDi.setInput (getInput ());

    return super.computeSource ();
  }

  public final ValueRange getRange (final int barCount) {
    // Requesting the computed input here triggers computeSource first, so the sub-indicators have
    // their input before their ranges are asked for below.
    ValueRange range = new ValueRange (this.getComputedInput (),
      getMapping (), barCount);

    ValueRange plusDiRange = plusDi.getRange (barCount);
    ValueRange minusDiRange = minusDi.getRange (barCount);

    // The range starts at 0 to 25 and then has the ranges of all three lines included.
    ValueRange valueRange = new ValueRange (0.0, 25.0);
    valueRange.includeRange (range);
    valueRange.includeRange (plusDiRange);
    valueRange.includeRange (minusDiRange);

    return valueRange;
  }


  public final Function createFunction () {
    return new PriceOscillator (this.settings);
  }

  protected final Painter createDrawing () {

    CompositePainter painter = new CompositePainter ();

    // Each sub-indicator drawing comes with its own background and overlay layers from
    // buildDrawing, and both are added before the ADX polyline.
    painter.add (minusDi.buildDrawing ());
    painter.add (plusDi.buildDrawing ());
    painter.add (new PolylinePainter (this.style, getComputedInput (),
      getMapper ()));

    return painter;
  }


  protected final Painter createBackground () {
    ColourStyle referenceStyle = new ColourStyle (new Color (150, 150, 150));

    getMapper ();

    // A grey reference line at 25, matching the lower range set in getRange.
    return new ReferenceLinePainter (referenceStyle, 25.0);
  }


  public final Drawable render (final Date dateTime) {
    MarketDataSeries computedInput = getComputedInput ();

    DataPoint point = (DataPoint) computedInput.
      getDataPoint (dateTime, getMapping ());

    // Uses two decimals; a missing point leaves the label as ADX= with no value.
    String labelText = this.formatLabel ("ADX", point, this.getMapping (), 2);

    CompositeDrawable painter = new CompositeDrawable ();
    painter.add (new LabelDrawable (
      new ChartLabel (labelText, this.style.getColor ())));
    painter.add (plusDi.render (dateTime));
    painter.add (minusDi.render (dateTime));

    return painter;
  }


  public final void parse (final StringTokenizer tokens)
    throws ParseException {

    this.settings = PeriodicParameters.parse (tokens);

    this.style = new ColourStyle ();
    this.style.parse (tokens);

    // Example: with period 14 this yields IndicatorName=PlusDI Period=14 Source=Close
    // StyleColour=Green1.
    StringBuilder plusBuilder = new StringBuilder ();
    plusBuilder.append ("IndicatorName=PlusDI ");
    plusBuilder.append ("Period=").append (this.settings.getPeriod ());
    plusBuilder.append (" Source=Close ");

    plusBuilder.append ("StyleColour=Green1");

    String plusString = plusBuilder.toString ();

    StringBuilder minusBuilder = new StringBuilder ();
    minusBuilder.append ("IndicatorName=MinusDI ");
    minusBuilder.append ("Period=").append (this.settings.getPeriod ());
    minusBuilder.append (" Source=Close ");

    minusBuilder.append ("StyleColour=Red");

    String minusString = minusBuilder.toString ();

    this.plusDi = Indicator.parseIndicator (plusString);
    this.minusDi = Indicator.parseIndicator (minusString);
  }
}
