/*
 * Shows two moving averages of one source, with separate periods, as a single indicator. parse
 * must run first: it reads Period1, Period2 and Source and builds two MA sub-indicators through
 * Indicator.parseIndicator, one green and one red. Input, range, drawing and labels are all
 * forwarded to the two sub-indicators, and the function is taken from the first.
 */
package com.torrorix.indicators;

import com.torrorix.marketgraph.calculation.Function;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.NameValuePair;
import com.torrorix.marketdata.ValueRange;
import com.torrorix.chart.indicator2.CompositePainter;
import com.torrorix.chart.indicator2.Painter;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

public final class DoubleMaIndicator extends Indicator {
  private Indicator first;
  private Indicator second;


  /**
   * Forwards the input to both averages instead of storing it here; calling this before parse
   * fails because both fields are still null.
   */
  public final void setInput (final MarketDataSeries input) {
    this.first.setInput (input);
    this.second.setInput (input);
  }


  public final Function createFunction () {
    return this.first.createFunction ();
  }


  public final ValueRange getRange (final int barCount) {
    ValueRange firstRange = this.first.getRange (barCount);
    ValueRange secondRange = this.second.getRange (barCount);

    // The result is a new range made from the first average's range, with the second's lower and
    // upper bounds then included.
    ValueRange primaryRange = new ValueRange (firstRange);

    primaryRange.include (
      secondRange.getLower (), secondRange.getUpper ());

    return primaryRange;
  }


  protected final Painter createDrawing () {
    CompositePainter painter = new CompositePainter ();

    Painter firstDrawing = this.first.buildDrawing ();
    Painter secondDrawing = this.second.buildDrawing ();

    painter.add (firstDrawing);
    painter.add (secondDrawing);

    return painter;
  }


  public final Drawable render (final Date dateTime) {
    CompositeDrawable drawing = new CompositeDrawable ();

    drawing.add (this.first.render (dateTime));
    drawing.add (this.second.render (dateTime));

    return drawing;
  }


  public final Drawable renderSecondary (final Date dateTime) {
    CompositeDrawable drawing = new CompositeDrawable ();

    drawing.add (this.first.renderSecondary (dateTime));
    drawing.add (this.second.renderSecondary (dateTime));

    return drawing;
  }


  public final void parse (final StringTokenizer tokens)
    throws ParseException {
    
    int period1 = 0;
    int period2 = 0;
    String sourceName = "";
    
    NameValuePair pair;
    int count = 0;
    // Exactly three tokens are consumed, and unknown names still count, so an unknown or repeated
    // name leaves a period at 0 or the source empty.
    while (count < 3 && tokens.hasMoreTokens ()) {
      pair = new NameValuePair (tokens.nextToken ());

      if (pair.getName ().equals ("Period1")) {
        // A non-numeric value throws NumberFormatException, not ParseException.
        period1 = Integer.parseInt (pair.getValue ());
      } else if (pair.getName ().equals ("Period2")) {
        period2 = Integer.parseInt (pair.getValue ());
      } else if (pair.getName ().equals ("Source")) {
        sourceName = pair.getValue ();
      }

      ++count;
    }
    
    // The error offset is the number of tokens read, e.g. 2 when only Period1 and Period2 were
    // given.
    if (count != 3) {
      throw new ParseException (
        "Missing parameter in DoubleMovingAverageIndicator.parse " +
        "(), expected 3, actually ", count);
    }

    // Example: Period1=5 Period2=20 Source=Close gives IndicatorName=MA Period=5 Source=Close
    // StyleColour=Green1 here, and the same string with Period=20 and Red below.
    StringBuilder firstBuilder = new StringBuilder ();
    firstBuilder.append ("IndicatorName=MA ");
    firstBuilder.append ("Period=").append (period1);
    firstBuilder.append (" Source=").append (sourceName);

    firstBuilder.append (" StyleColour=Green1");
    
    String firstString = firstBuilder.toString ();

    StringBuilder secondBuilder = new StringBuilder ();
    secondBuilder.append ("IndicatorName=MA ");
    secondBuilder.append ("Period=").append (period2);
    secondBuilder.append (" Source=").append (sourceName);

    secondBuilder.append (" StyleColour=Red");
    
    String secondString = secondBuilder.toString ();
    
    this.first = Indicator.parseIndicator (firstString);
    this.second = Indicator.parseIndicator (secondString);
  }
}
