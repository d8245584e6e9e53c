package com.torrorix.html;

import com.torrorix.codec.HtmlEscaper;

import java.io.PrintWriter;
import java.util.Map;

public final class TableWriter {

	public static void writeTable(Map map, PrintWriter writer, String text) {
		PageRenderer.instance.writeHeader(writer);
		PageRenderer.instance.writeMenu(writer, map);
		writer.println("<table class=\"collapsedBorderTable\" align=\"center\" cellpadding=\"10\" >");
		writer.println("<tr align=\"center\">");
		writer.println("<td>");
		writer.println("<br /><br />");
		writer.println(HtmlEscaper.instance.escape(text));
		writer.println("</td>");
		writer.println("</tr>");
		PageRenderer.instance.writeCopyright(writer);
		writer.println("</table>");
		PageRenderer.instance.writeFooter(writer);
	}

}
