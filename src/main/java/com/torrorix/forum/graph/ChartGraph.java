package com.torrorix.forum.graph;

import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.chart.layout.ChartContext;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.chart.series.ChartSeries;
import com.torrorix.config.AppConfig;
import com.torrorix.database.exception.DataReadException;
import com.torrorix.forum.ForumItem;
import com.torrorix.html.format.chart.ChartData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Renders a forum chart image with its title, copyright line and site name.
 */
public final class ChartGraph extends GraphSource {

	private static final Logger LOG = Logger.getLogger("com.torrorix.forum.forumGraph");

	/**
	 * Built once by getContext and handed to both series.
	 */
	private ChartContext context;
	private ChartSeries primarySeries; 
	private ChartSeries secondarySeries;
	private ChartData source;
	private ChartBounds settings;
	/**
	 * Null after the short constructor until getContext fetches it from the forum.
	 */
	private MarketDataSeries series;
	private ForumItem forum;
	/**
	 * Cached drawing; null means the next render draws it from scratch.
	 */
	private BufferedImage image;
	/**
	 * Length of the file written by the last successful render, zero before one.
	 */
	private long fileSize;

	
	/**
	 * Uses default bounds and no series; getContext then looks the series up from the forum.
	 */
	public ChartGraph(ChartData chart, ForumItem forum, ChartStyle style) {
		initialize(chart, forum, new ChartBounds(), null);
	}
	
	public ChartGraph(ChartData chart, ForumItem forum, ChartBounds settings, ChartStyle style, MarketDataSeries series) {
		initialize(chart, forum, settings, series);
	}
	
	/**
	 * Shared by both constructors; clearing image and fileSize makes the first render draw
	 * everything.
	 */
	private void initialize(ChartData chart, ForumItem forum, ChartBounds settings, MarketDataSeries series) {
		source = chart;
		this.forum = forum;
		this.settings = settings;
		this.series = series;
		image = null;
		fileSize = 0;
	}

	@Override
	public final long getSize() {
		return fileSize;
	}

	@Override
	public final File render(String path) {
		File outputFile = new File(path);
		// Any existing file at the path is removed before the stream creates it again.
		outputFile.delete();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outputFile);
			// Drawing happens only while no image is cached, so later calls just encode the same
			// picture and later changes to settings or source are not shown.
			if (image == null) {
				int origin_x = 0, origin_y = 0;
				// TYPE_INT_BGR has no alpha channel, so the image is fully opaque.
				image = new BufferedImage(settings.getWidth(), settings.getHeight(), BufferedImage.TYPE_INT_BGR);
				// Creating the series calls getContext, which can throw DataReadException; the
				// catch below turns it into IllegalStateException.
				primarySeries = new ChartSeries(settings.getPrimaryBounds(), getContext(), source.getQuery(), false);
				if (source.getPriceIndicator() != null) {
					// The price indicator is given the forum name and the query before it is
					// attached.
					source.getPriceIndicator().setInstrument(forum.getName(), source.getQuery());
					primarySeries.addIndicator(source.getPriceIndicator());
				}
				if (source.getAverageIndicator() != null) {
					primarySeries.addIndicator(source.getAverageIndicator());
				}
				
				secondarySeries = new ChartSeries(settings.getSecondaryBounds(), getContext(), source.getQuery(), true);
				if (source.getIndicator() != null)
					secondarySeries.addIndicator(source.getIndicator());
		
				int titleX = 0;
				Graphics2D g2 = image.createGraphics();
				g2.setBackground(new java.awt.Color(205, 205, 205));
				// Fills the whole image with the grey background; the border below uses width and
				// height minus one so its right and bottom edges stay inside the image.
				g2.clearRect(origin_x, origin_y, settings.getWidth(), settings.getHeight());
				g2.setColor(Color.black);			
				g2.drawRect(origin_x, origin_y, settings.getWidth() - 1, settings.getHeight() - 1);
				g2.setColor(Color.black);
				
				// The title font is half again the base size, e.g. getTitleFontSize() = 12 gives 18.
				int newSize = (int)(settings.getTitleFontSize() * 1.5);
				java.awt.Font existingFont = g2.getFont();
				Font newFont = new Font("Arial", Font.BOLD, newSize);
				g2.setFont(newFont);
				g2.setColor(Color.black);
				// Horizontal centre of the chart area, e.g. getStart() = 40 and getPlotWidth() = 400 give x = 240.
				Point point = new Point((int)(settings.getStart() + settings.getPlotWidth() / 2.0), (int)(origin_y + settings.getTitleHeight() / 2.0));
				String siteTitle = forum.describe();
				// Measured after the bold title font is set, so the width matches the text that is
				// drawn.
				double titleWidth = Math.ceil(g2.getFontMetrics().stringWidth(siteTitle));
				
				// a title wider than the chart starts at the chart's left edge, otherwise it is centred
				if (titleWidth > settings.getPlotWidth()) { 
					// E.g. a title 500 wide with a plot width of 400 starts at getStart().
					titleX = (int) settings.getStart();
				}
				else
				{
					// E.g. centre x 240 and a title 100 wide give titleX 190.
					titleX = (int)(point.x - titleWidth / 2.0);
				}
				g2.drawString(siteTitle, titleX, point.y);
				g2.setFont(existingFont);
		
				Font oldFont = g2.getFont();
				g2.getFontMetrics();
				newFont = new Font("Arial", Font.PLAIN, (int)settings.getSmallFontSize());
				g2.setFont(newFont);
				g2.setColor(Color.darkGray);
				String todaysDate = DateFormatter.format(new java.util.Date());
				
				String copyright = "GetCharting  Copyright (C) " + todaysDate + " Example Charts Co. All rights reserved.  " + AppConfig.instance.getVersion();
				Point where = settings.getCopyrightPosition();
				
				g2.drawString(copyright, where.x, where.y);
				g2.setFont(oldFont);
				g2.setColor(Color.black);
				
				oldFont = g2.getFont();
				g2.getFontMetrics();
				
				newFont = new Font("Arial", Font.BOLD, (int)settings.getTitleFontSize());
				g2.setFont(newFont);
				g2.setColor(Color.black);
				siteTitle = AppConfig.instance.getSiteDomain();
				where = settings.getSiteNamePosition();
				// The transform is saved so the move and rotation apply only to the site name and
				// are undone right after it is drawn.
				AffineTransform savedTransform = g2.getTransform();
				g2.transform(AffineTransform.getTranslateInstance(where.x, where.y));
				// Rotating by -90 degrees about settings.getSiteNamePosition() makes the site name read bottom to
				// top.
				g2.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
				// Once the origin sits at the site name position, drawing at (0, 0) puts the text
				// there.
				g2.drawString(siteTitle, origin_x, origin_y);
				g2.setTransform(savedTransform);
				
				g2.setFont(oldFont);
				g2.setColor(Color.black);

		
				// The series are painted after the background and text, so they appear on top.
				primarySeries.paint(g2, 10d, true);
				secondarySeries.paint(g2, 10d, false);
				g2.dispose();
			}
			// Runs on every call, whether the image was just drawn or cached.
			javax.imageio.ImageIO.write(image, "png", out);
			out.flush();
		}
		catch (Exception e) {
			LOG.logp(Level.SEVERE, "FormImageSource", "encodeImageToFile", e.getMessage());
			// A chart that failed part way is not kept for the next render, and the caller is told.
			image = null;
			throw new IllegalStateException(e.getMessage(), e);
		}
		finally {
			// A close failure is only logged, so it hides neither the written file nor an
			// exception already thrown.
			if (out != null) {
				try {
					out.close();
				}
				catch (Exception e) {
					LOG.logp(Level.WARNING, "FormImageSource", "encodeImageToFile", e.getMessage());
				}			 
			}
		}

		// Reached only after a successful write; the size is read back from the file on disk.
		fileSize = outputFile.length();
		return outputFile;
	}

	/**
	 * Needs a prior render, since both series are created only there; a null map changes nothing.
	 */
	public final void applyParameters(Map wantedVariables) {
		if (wantedVariables != null) {
			primarySeries.addLabels(wantedVariables);
			secondarySeries.addLabels(wantedVariables);
		}
	}

	/**
	 * Created once and reused. If no series was given, it is fetched from the forum.
	 * DataReadException is thrown, keyed by the forum name, when series.hasFailed() is true.
	 */
	public final ChartContext getContext() {
		if (context == null) {
			// The context always uses the primary bounds, even for the secondary series.
			ChartBounds chartSettings = settings.getPrimaryBounds();
			if (series == null)
				series = forum.query(source.getQuery());
			if (series.hasFailed())
				throw new DataReadException(forum.getName());
			context = new ChartContext(chartSettings, series);
		}
		return context;
	}
}
