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
import com.torrorix.html.chart.data.ChartData;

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

	private ChartContext renderer;
	private ChartSeries primarySeries; 
	private ChartSeries secondarySeries;
	private ChartData source;
	private ChartBounds settings;
	private MarketDataSeries labelStyle;
	private ForumItem forum;
	private BufferedImage image;
	private long fileSize;

	
	/**
	 * Uses default bounds and no label style; getRenderer then looks the style up from the forum.
	 */
	public ChartGraph(ChartData chart, ForumItem forum, ChartStyle style) {
		initialize(chart, forum, new ChartBounds(), null);
	}
	
	public ChartGraph(ChartData chart, ForumItem forum, ChartBounds settings, ChartStyle style, MarketDataSeries labelStyle) {
		initialize(chart, forum, settings, labelStyle);
	}
	
	private void initialize(ChartData chart, ForumItem forum, ChartBounds settings, MarketDataSeries labelStyle) {
		source = chart;
		this.forum = forum;
		this.settings = settings;
		this.labelStyle = labelStyle;
		image = null;
		fileSize = 0;
	}

	@Override
	public final long getSize() {
		return fileSize;
	}

	@Override
	public final File render(String path) {
		File toolFile = new File(path);
		// Any existing file is removed first so the stream starts from an empty file.
		toolFile.delete();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(toolFile);
			if (image == null) {
				int origin_x = 0, origin_y = 0;
				image = new BufferedImage(settings.c(), settings.d(), BufferedImage.TYPE_INT_BGR);
				ChartData data = source;
				primarySeries = new ChartSeries(settings.g(), getRenderer(), source.a(), false);
				if (data.c() != null) {
					data.c().a(forum.e(), source.a());
					primarySeries.a(data.c());
				}
				if (data.d() != null) {
					primarySeries.a(data.d());
				}
				
				secondarySeries = new ChartSeries(settings.h(), getRenderer(), source.a(), true);
				if (data.e() != null)
					secondarySeries.a(data.e());
		
				int king = 0;
				Graphics2D g2 = (Graphics2D) image.createGraphics();
				g2.setBackground(new java.awt.Color(205, 205, 205));
				g2.clearRect(origin_x, origin_y, settings.c(), settings.d());
				g2.setColor(Color.black);			
				g2.drawRect(origin_x, origin_y, settings.c() - 1, settings.d() - 1);
				g2.setColor(Color.black);
				
				// The title font is half again the base size, e.g. p() = 12 gives 18.
				int newSize = (int)(settings.p() * 1.5);
				java.awt.Font existingFont = g2.getFont();
				Font newFont = new Font("Arial", Font.BOLD, newSize);
				g2.setFont(newFont);
				g2.setColor(Color.black);
				// Horizontal centre of the chart area, e.g. b() = 40 and j() = 400 give x = 240.
				Point point = new Point((int)(settings.b() + settings.j() / 2.0), (int)(origin_y + settings.a() / 2.0));
				String siteTitle = "(" + forum.e() + ") " + forum.d();
				double titleWidth = Math.ceil(g2.getFontMetrics().stringWidth(siteTitle));
				
				// a title wider than the chart starts at the chart's left edge, otherwise it is centred
				if (titleWidth > settings.j()) { 
					king = (int) settings.b();
				}
				else
				{
					// Example: with point.x = 240 and a title 100 wide, drawing starts at x = 190.
					king = (int)(point.x - titleWidth / 2.0);
				}
				g2.drawString(siteTitle, king, point.y);
				g2.setFont(existingFont);
		
				Font oldFont = g2.getFont();
				g2.getFontMetrics();
				newFont = new Font("Arial", Font.PLAIN, (int)settings.t());
				g2.setFont(newFont);
				g2.setColor(Color.darkGray);
				String todaysDate = DateFormatter.a(new java.util.Date());
				
				String re = "GetCharting  Copyright (C) " + todaysDate + " Example Charts Co. All rights reserved.  " + AppConfig.instance.getVersion();
				Point where = settings.e();
				
				g2.drawString(re, where.x, where.y);
				g2.setFont(oldFont);
				g2.setColor(Color.black);
				
				oldFont = g2.getFont();
				g2.getFontMetrics();
				
				newFont = new Font("Arial", Font.BOLD, (int)settings.p());
				g2.setFont(newFont);
				g2.setColor(Color.black);
				siteTitle = AppConfig.instance.getSiteDomain();
				where = settings.f();
				// The transform is saved so the rotation applies only to the site name.
				AffineTransform paceMaker = g2.getTransform();
				g2.transform(AffineTransform.getTranslateInstance(where.x, where.y));
				// Rotating by -90 degrees about settings.f() makes the site name read bottom to
				// top.
				g2.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
				g2.drawString(siteTitle, origin_x, origin_y);
				g2.setTransform(paceMaker);
				
				g2.setFont(oldFont);
				g2.setColor(Color.black);

		
				primarySeries.a(g2, 10d, true);
				secondarySeries.a(g2, 10d, false);
			}
			javax.imageio.ImageIO.write(image, "png", out);
			out.flush();
		}
		catch (Exception e) {
			LOG.logp(Level.SEVERE, "FormImageSource", "encodeImageToFile", e.getMessage());
		}
		finally {
			if (out != null) {
				try {
					out.close();
				}
				catch (Exception e) {
					LOG.logp(Level.WARNING, "FormImageSource", "encodeImageToFile", e.getMessage());
				}			 
			}
		}

		fileSize = toolFile.length();
		return toolFile;
	}

	/**
	 * Can only be called after render has built the series; before that both series fields are
	 * null.
	 */
	public final void applyParameters(Map wantedVariables) {
		if (wantedVariables != null) {
			primarySeries.a(wantedVariables);
			secondarySeries.a(wantedVariables);
		}
	}

	/**
	 * Created once and reused. If no label style was given, it is fetched from the forum.
	 * DataReadException is thrown, keyed by forum.e(), when labelStyle.b() is true.
	 */
	public final ChartContext getRenderer() {
		if (renderer == null) {
			ChartBounds chartSettings = settings.g();
			if (labelStyle == null)
				labelStyle = forum.query(source.a());
			if (labelStyle.b())
				throw new DataReadException(forum.e());
			renderer = new ChartContext(chartSettings, labelStyle);
		}
		return renderer;
	}
}
