/*
 * Base for chart indicators: a subclass supplies the calculation, its drawing, its label and its
 * parsing, and this class caches and links them. getComputedInput runs the function from
 * createFunction over the input, getMapper and getMapping expose the function's series accessor
 * for drawing and labels, and buildDrawing stacks the background, the overlays and the subclass
 * drawing. parseIndicator turns a text description into the matching subclass and lets it parse
 * the remaining tokens.
 */
package com.torrorix.indicators;

import com.torrorix.marketgraph.calculation.Function;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.NameValuePair;
import com.torrorix.marketdata.ValueAccessor;
import com.torrorix.marketdata.ValueRange;
import com.torrorix.chart.indicator2.CompositePainter;
import com.torrorix.chart.indicator2.IndicatorGroupPainter;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.ValueMapper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the chart indicators. The function, the computed series and the mapper are built lazily
 * and cached. setInput drops only the computed series.
 */
public abstract class Indicator {
  private static final Logger logger = Logger.getLogger (
    "com.torrorix.marketgraph.indicator");

  /**
   * Never reset in this class, so once createFunction returns a function it is reused for the life
   * of the instance.
   */
  private Function cachedFunction;
  private MarketDataSeries input;
  private MarketDataSeries cachedInput;
  private ValueMapper cachedMapper;

  /**
   * Overlay indicators from the chart painter package, added by addOverlay; buildDrawing sets
   * their mappers and groups them.
   */
  private final List children;

  public abstract Function createFunction ();

  protected abstract Painter createDrawing ();

  public abstract Drawable render (final Date dateTime);

  public abstract void parse (
    final StringTokenizer token)
    throws ParseException;


  /**
   * By default the secondary rendering is the same as the main one.
   */
  public Drawable renderSecondary (final Date dateTime) {
    return this.render (dateTime);
  }


  public Indicator () {
    this.children = new ArrayList ();
  }


  /**
   * Clearing the cache makes the next getComputedInput recompute. The cached function and mapper
   * are kept.
   */
  public void setInput (final MarketDataSeries input) {
    this.input = input;
    this.cachedInput = null;
  }


  /**
   * Creates an empty series on the first call when no input has been set, so computeSource never
   * passes null to the function.
   */
  public final MarketDataSeries getInput () {
    if (this.input == null) {
      this.input = new MarketDataSeries ();
    }

    return this.input;
  }


  public MarketDataSeries getComputedInput () {
    // A null result from computeSource is not cached and causes a recomputation on the next call.
    if (this.cachedInput == null) {
      this.cachedInput = computeSource ();
    }

    return this.cachedInput;
  }


  protected MarketDataSeries computeSource () {
    Function indicator = getFunction ();

    return indicator.compute (this.getInput ());
  }


  private Function getFunction () {
    Function indicator = this.cachedFunction;

    if (indicator == null) {
      indicator = createFunction ();

      this.cachedFunction = indicator;
    }

    return indicator;
  }


  /**
   * The range covers barCount bars of the computed series, read through the function's accessor,
   * and is then widened.
   */
  public ValueRange getRange (final int barCount) {
    MarketDataSeries input = getComputedInput ();

    Function function = getFunction ();
    ValueRange range = new ValueRange (input,
      function.getSeries (), barCount);

      range.widen ();

    return range;
  }


  /**
   * This base version ignores atLow and returns the shared cached mapper.
   */
  protected ValueMapper getDefaultMapper (
    final boolean atLow) {
    return getMapper ();
  }


  /**
   * The mapper is bound to the cached function's series accessor and, unlike the computed series,
   * is kept across setInput.
   */
  protected final ValueMapper getMapper () {
    if (this.cachedMapper == null) {
      Function function = getFunction ();

      final ValueMapper mapper =
        new ValueMapper (function.getSeries ());

      this.cachedMapper = mapper;
    }

    return this.cachedMapper;
  }


  /**
   * The accessor used to read values out of computed points, e.g. by formatLabel and by subclasses
   * looking up the point for a date.
   */
  public final ValueAccessor getMapping () {
    final Function function = getFunction ();

    return function.getSeries ();
  }


  /**
   * There is no duplicate check: adding the same overlay twice puts it in the group twice.
   */
  public final void addOverlay (final com.torrorix.chart.indicator2.Indicator overlay) {
    this.children.add (overlay);
  }


  /**
   * Every call builds new painters and reassigns each overlay's mapper. Layers are added as
   * background, overlay group, then the subclass drawing; the overlay layer is added even when
   * empty, and the computed series is requested only when overlays exist.
   */
  public final Painter buildDrawing () {
    CompositePainter painter = new CompositePainter ();

    painter.add (createBackground ());

    CompositePainter indicatorPainter = new CompositePainter ();

    if (!this.children.isEmpty ()) {
      for (Object child : this.children) {
        com.torrorix.chart.indicator2.Indicator overlay = (com.torrorix.chart.indicator2.Indicator) child;
        overlay.setMapper (
          getDefaultMapper (
            // Anchored at low or high.
            overlay.isAtLow ())
        );
      }

      MarketDataSeries view = getComputedInput ();
      indicatorPainter.add (
        new IndicatorGroupPainter (this.children, view));
    }

    painter.add (indicatorPainter);

    Painter indicatorDrawing = createDrawing ();

    painter.add (indicatorDrawing);

    return painter;
  }


  /**
   * No background by default; AdxIndicator overrides this with a reference line.
   */
  protected Painter createBackground () {
    return new CompositePainter ();
  }


  public final String formatLabel (final String identifier,
    final Object point, final ValueAccessor mapping,
    final int precision) {

    StringBuilder builder = new StringBuilder (identifier);

    builder.append ("=");

    // A null point, or any exception while reading or formatting the value (which is logged),
    // leaves just identifier= in the label.
    if (point != null) {
      try {
        String result = "";

        // A positive precision formats with that many decimals, e.g. 3 turns 1.23456 into 1.235;
        // zero or less rounds to a whole number, e.g. 12.5 gives 13.
        if (precision > 0) {
          double value = mapping.getValue (point);

          if (precision > 0) {
            String formatString = new StringBuilder ("%.").
              append (precision).append ("f").toString ();

            result = String.format (formatString, value);
          } else {
            long integerValue = Math.round (value);
            result = Long.toString (integerValue);
          }

          builder.append (result);
        } else {
          long integer = Math.round (mapping.getValue (point));
          builder.append (integer);
        }
      } catch (Exception e) {
        logger.logp (Level.WARNING, "Indicator", "labelText",
          e.getMessage ());
      }
    }

    return builder.toString ();
  }


  public static ChartAnnotation parsePriceIndicator (final String input)
    throws ParseException {
    StringTokenizer tokens = new StringTokenizer (input);

    // A blank input makes nextToken throw NoSuchElementException rather than ParseException.
    NameValuePair pair = new NameValuePair (tokens.nextToken ());

    if (pair.getName ().equals ("IndicatorName")) {
      // Only IndicatorName=Price is accepted, and the rest of the tokens are parsed by the new
      // ChartAnnotation.
      if (pair.getValue ().equals ("Price")) {
        ChartAnnotation indicator = new ChartAnnotation ();
        indicator.parse (tokens);
        return indicator;
      } else {
        StringBuilder builder = new StringBuilder ();
        builder.append ("Indicator is Not Price, ").
          append ("Indicator.parsePriceIndicator (): ").
          append (pair.getValue ());

        throw new ParseException (builder.toString (), 0);
      }
    }

    throw new ParseException (
      "Unknown indicator Indicator.parsePriceIndicator () ", 0);
  }


  public static Indicator parseIndicator (final String input)
    throws ParseException {
    StringTokenizer tokens = new StringTokenizer (input);
    NameValuePair pair = new NameValuePair (tokens.nextToken ());

    // The first token must be IndicatorName=value, and the value picks the subclass; the errors
    // raised in this method use offset 0.
    if (pair.getName ().equals ("IndicatorName")) {
      Indicator indicator = null;

      if (pair.getValue ().equals ("Price")) {
        indicator = new ChartAnnotation ();
      } else if (pair.getValue ().equals ("Volume")) {
        indicator = new VolumeIndicator ();
      } else if (pair.getValue ().equals ("MA")) {
        indicator = new MovingAverageIndicator ();
      } else if (pair.getValue ().equals ("DoubleMA")) {
        indicator = new DoubleMaIndicator ();
      } else if (pair.getValue ().equals ("TripleMA")) {
        indicator = new TripleMovingAverageIndicator ();
      } else if (pair.getValue ().equals ("RSI")) {
        indicator = new RsiIndicator ();
      } else if (pair.getValue ().equals ("Stochastic")) {
        indicator = new StochasticIndicator ();
      } else if (pair.getValue ().equals ("StochasticPercentKIndicator")) {
        indicator = new StochasticKIndicator ();
      } else if (pair.getValue ().equals ("EMA")) {
        indicator = new EmaIndicator ();
      } else if (pair.getValue ().equals ("MACD")) {
        indicator = new MacdSignalIndicator ();
      } else if (pair.getValue ().equals ("PlusDI")) {
        indicator = new PlusDirectionalIndicator ();
      } else if (pair.getValue ().equals ("MinusDI")) {
        indicator = new MinusDirectionalIndicator ();
      } else if (pair.getValue ().equals ("ADX")) {
        indicator = new AdxIndicator ();
      } else if (pair.getValue ().equals ("OBV")) {
        indicator = new ObvIndicator ();
      } else if (pair.getValue ().equals ("MACDHistogram")) {
        indicator = new MacdHistogramIndicator ();
      } else {
        StringBuilder builder = new StringBuilder ();
        builder.append ("Unknown Indicator Name Indicator.parse (): ").
          append (pair.getValue ());

        throw new ParseException (builder.toString (), 0);
      }

      // The new indicator consumes the remaining tokens, e.g. Period=14 Source=Close
      // StyleColour=Red after IndicatorName=MinusDI.
      indicator.parse (tokens);

      return indicator;
    }

    throw new ParseException ("Unknown indicator Indicator.parse () ", 0);
  }
}
