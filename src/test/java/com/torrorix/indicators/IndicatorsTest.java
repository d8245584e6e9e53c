package com.torrorix.indicators;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import com.torrorix.marketdata.ValueRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The chart indicators as the chart page parses and computes them, on series worked out by hand. */
class IndicatorsTest {
	private static final long DAY = 86400000L;

	@BeforeAll
	static void locale() {
		Locale.setDefault(Locale.US);
	}

	static Date day(int n) {
		return new Date(1700000000000L + n * DAY);
	}

	/** Bars oldest first in the arguments, {open, high, low, close, volume} each; the series is newest first. */
	static MarketDataSeries bars(double[]... rows) {
		MarketDataSeries series = new MarketDataSeries();
		for (int i = 0; i < rows.length; i++) {
			double[] r = rows[i];
			series.add(0, new MarketData(day(i + 1), r[0], r[1], r[2], r[3], r[4], r[3]));
		}
		return series;
	}

	/** Bars with the given closes, high and low one either side. */
	static MarketDataSeries closes(double... closes) {
		double[][] rows = new double[closes.length][];
		for (int i = 0; i < closes.length; i++) {
			rows[i] = new double[] {closes[i], closes[i] + 1, closes[i] - 1, closes[i], 100};
		}
		return bars(rows);
	}

	static Indicator indicator(String text, MarketDataSeries input) throws Exception {
		Indicator indicator = Indicator.parseIndicator(text);
		indicator.setInput(input);
		return indicator;
	}

	static double[] values(Indicator indicator) {
		MarketDataSeries series = indicator.getComputedInput();
		double[] values = new double[series.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = indicator.getMapping().getValue(series.get(i));
		}
		return values;
	}

	@Test
	void movingAverages() throws Exception {
		MarketDataSeries prices = closes(1, 2, 3, 4, 5, 6);
		assertArrayEquals(new double[] {5, 4, 3, 2}, values(indicator("IndicatorName=MA Period=3 Source=Close StyleColour=Red", prices)), 1e-9);
		assertEquals("Average(2)=5.50 Average(3)=5.00",
				indicator("IndicatorName=DoubleMA Period1=2 Period2=3 Source=Close", prices).render(day(6)).getLabel());
		Indicator triple = indicator("IndicatorName=TripleMA Period1=2 Period2=3 Period3=4 Source=Close", prices);
		assertEquals("Average(2)=5.50 Average(3)=5.00 Average(4)=4.50", triple.render(day(6)).getLabel());
		// a date between bars reads the bar before it; one before every average reads none
		assertEquals("Average(2)=4.50 Average(3)=4.00 Average(4)=3.50", triple.render(new Date(day(5).getTime() + 1000)).getLabel());
		assertEquals("Average(2)= Average(3)= Average(4)=", triple.render(day(1)).getLabel());
	}

	@Test
	void exponentialAverageStartsWithThePeriodsMean() throws Exception {
		String ema = "IndicatorName=EMA Period=3 Source=Close StyleColour=Red";
		assertArrayEquals(new double[] {5, 4, 3, 2}, values(indicator(ema, closes(1, 2, 3, 4, 5, 6))), 1e-9);
		// exactly one period of points gives the seed
		assertArrayEquals(new double[] {2}, values(indicator(ema, closes(1, 2, 3))), 1e-9);
	}

	@Test
	void rsiDecaysBothAveragesOnAnUnchangedClose() throws Exception {
		// seed up 1, down 0.5; unchanged close: 0.5, 0.25; rise of 1: 0.75, 0.125
		assertArrayEquals(new double[] {600.0 / 7, 200.0 / 3, 200.0 / 3},
				values(indicator("IndicatorName=RSI Period=2 Source=Close StyleColour=Red", closes(3, 2, 4, 4, 5))), 1e-9);
	}

	@Test
	void macdAndHistogram() throws Exception {
		MarketDataSeries prices = closes(2, 4, 3, 5, 9, 6);
		String params = " Period1=2 Period2=3 SignalLinePeriod=2 Source=Close StyleColour=Blue";
		// fast EMA(2) 3, 13/3, 67/9, 175/27 less slow EMA(3) 3, 4, 6.5, 6.25
		Indicator macd = indicator("IndicatorName=MACD" + params, prices);
		assertArrayEquals(new double[] {25.0 / 108, 17.0 / 18, 1.0 / 3, 0}, values(macd), 1e-9);
		assertEquals("MACD=0.23 SignalLine=0.38", macd.render(day(6)).getLabel());
		// less the signal line, EMA(2) of the MACD: 1/6, 37/54, 124/324
		assertArrayEquals(new double[] {-49.0 / 324, 14.0 / 54, 1.0 / 6},
				values(indicator("IndicatorName=MACDHistogram" + params, prices)), 1e-9);
	}

	@Test
	void stochastic() throws Exception {
		// %K(5): 100/6, 60, 50, 80; smoothed by 3: 42.22, 63.33; %D over 2
		Indicator stochastic = indicator("IndicatorName=Stochastic Period=2 Source=Derived StyleColour=Blue", closes(5, 4, 3, 2, 1, 3, 2, 4));
		assertArrayEquals(new double[] {(190.0 / 3 + (100.0 / 6 + 110) / 3) / 2}, values(stochastic), 1e-9);
		assertEquals("Stochastic %K=63.33 %D=52.78", stochastic.render(day(8)).getLabel());
	}

	@Test
	void adxWithDirectionalIndicators() throws Exception {
		// the second bar is above the first (+DM 1, true range 3); the third below the second
		// (-DM 1, true range 12 - 8 = 4)
		MarketDataSeries prices = bars(new double[] {10, 11, 9, 10, 1}, new double[] {11, 13, 10, 12, 1}, new double[] {11, 12, 8, 9, 1});
		Indicator adx = indicator("IndicatorName=ADX Period=1 Source=Close StyleColour=Blue", prices);
		assertEquals("ADX=100.00 +DI=0.00 -DI=25.00", adx.render(day(3)).getLabel());
		assertEquals("ADX=100.00 +DI=33.33 -DI=0.00", adx.render(day(2)).getLabel());
	}

	@Test
	void volumeAndOnBalanceVolume() throws Exception {
		MarketDataSeries prices = bars(new double[] {10, 10, 10, 10, 100}, new double[] {12, 12, 12, 12, 200},
				new double[] {11, 11, 11, 11, 50}, new double[] {11, 11, 11, 11, 70});
		assertArrayEquals(new double[] {250, 250, 300}, values(indicator("IndicatorName=OBV StyleColour=Blue", prices)), 1e-9);
		Indicator volume = indicator("IndicatorName=Volume StyleColour=Blue", prices);
		assertEquals("Volume=200", volume.render(day(2)).getLabel());
		assertEquals(200, volume.getRange(4).getUpper(), 10);
	}

	@Test
	void candlesticksDrawOnAnImage() throws Exception {
		// a rising bar (10 to 14) then a falling one (14 to 10), both high 16 and low 8
		MarketDataSeries prices = bars(new double[] {10, 16, 8, 14, 1}, new double[] {14, 16, 8, 10, 1});
		Indicator price = indicator("IndicatorName=Price PriceStyle=Candlestick StyleColour=Black", prices);
		BufferedImage image = new BufferedImage(40, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 40, 100);
		// 0 at y 100, 20 at y 0: the bodies span y 30 to 50, the wicks y 20 to 60
		price.buildDrawing().paint(g, new PlotSurface(), new ChartData(prices, 40), new ChartView(new ValueRange(0, 20), 100));
		int falling = 38, rising = 34;
		assertEquals(Color.black.getRGB(), image.getRGB(falling + 1, 40), "falling body filled");
		assertEquals(Color.white.getRGB(), image.getRGB(rising + 1, 40), "rising body hollow");
		assertEquals(Color.black.getRGB(), image.getRGB(rising, 25), "wick");
		assertEquals(Color.white.getRGB(), image.getRGB(rising, 15), "above the high");
	}

	@Test
	void labelsKeepTheirVisibilityAndComma() {
		BufferedImage image = new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		ChartLabel label = new ChartLabel("OBV", Color.white);
		Point cursor = new Point(150, 20);
		LabelDrawable withComma = new LabelDrawable(label, true);
		assertTrue(withComma.isVisible());
		withComma.draw(g, new PlotSurface(), null, null, cursor, new ChartBounds());
		assertEquals(150 - g.getFontMetrics().stringWidth("OBV, "), cursor.x);
		// the text ends at the cursor, so the next label goes to its left
		int right = 0;
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 50; y++) {
				right = image.getRGB(x, y) != Color.black.getRGB() ? x : right;
			}
		}
		assertTrue(right < 150 && right > 140, "text ends at " + right);
		assertFalse(new LabelDrawable(label, false, false).isVisible());
	}
}
