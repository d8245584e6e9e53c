/*
 * Writes the shared pieces of each generated HTML page straight to a PrintWriter. writeHeader
 * opens the document and body, writeMenu adds the top menu forms and an update notice, and
 * writeCopyright emits one footer table row. writeScripts or writeFooter then loads the common
 * script file and closes body and html. Callers must keep that order, since no method checks what
 * was written before it. Menu links call topMenu functions against a form named menuChoice, and
 * writeMenuImage finishes each anchor tag that its caller starts.
 */
package com.torrorix.html;

import com.torrorix.breadcrumb.BreadcrumbBase;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.codec.JavaUrlCodec;
import com.torrorix.codec.ScriptEscaper;
import com.torrorix.config.AppConfig;
import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.site.latestversion.LatestVersion;
import com.torrorix.site.latestversion.LatestVersionHolder;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PageRenderer {

	public static final PageRenderer instance = new PageRenderer();

	/**
	 * Writes the head (favicon, variant-plus-base-URL title, stylesheet from AppConfig), opens the
	 * body, and adds a noscript notice and the top-of-page span that topAnchorHref targets. Body
	 * and html stay open for writeFooter to close.
	 */
	public final void writeHeader(PrintWriter out) {

		out.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"");
		out.println("      \"DTD/xhtml1-transitional.dtd\">");
		out.println("<html xmlns=\"http://www.w3.org/1999/xhtml\" >");
		out.println("<head>");
		out
				.println("<link rel=\"shortcut icon\" href=\""
						+ AppConfig.instance.getBaseUrl()
						+ "favicon.ico\"/>");

		out.println("<title>" + AppConfig.instance.getVariant() + " "
				+ AppConfig.instance.getBaseUrl() + "</title>");
		out.println("<link rel=\"stylesheet\" href=\""
				+ AppConfig.instance.getCommonStylesPath()
				+ "\" type=\"text/css\" />");
		out.println("</head>");
		out
				.println("<body style=\"background-image: url('images/MainBackground.gif'); background-repeat: repeat-y; background-position: top; margin:0px; padding: 0px; background-color: #999999; position: relative;\">");
		out.println("<noscript>");
		out.println("<br /><br />");
		out
				.println("<table class=\"noJavascriptTable\" align=\"center\" cellspacing=\"4\" cellpadding=\"0\">");
		out.println("<tr><td align=\"center\">");
		out
				.println("<span style=\"noJavascriptText\"><b>JavaScript is turned off within your browser.</b></span><br /><br />");
		out.println("GetCharting "
				+ " requires JavaScript to be enabled.");

		out.println("<br /><br />");
		out
				.println("To enable JavaScript within your browser please see the");
		out
				.println("<a class=\"helpText\" href=\"help.html#javaScriptSetting\" target=\"help\">JavaScript</a>");
		out
				.println("section in the GetCharting "
						+ " Help <br /><br />Or you can go to this section using:");
		out
				.println("&nbsp;&nbsp;&nbsp;&nbsp;<b>Start Programs &gt; GetCharting &gt; GetCharting Help </b><br /><br />");
		out
				.println("Once JavaScript is enable please refresh this page and this message will not appear.");
		out.println("</td></tr>");
		out.println("</table>");
		out.println("<br /><br />");
		out.println("</noscript>");
		out.println("<span id=\"top-of-page\" />");
	}

	/**
	 * Writes the top menu table with one form for each enabled data source, then a row holding a
	 * Back button and, when a newer version is known, an update notice. formValues is read only
	 * inside the first block.
	 */
	public final void writeMenu(final PrintWriter out, final Map formValues) {

		out.println("<table class=\"collapsedBorderTable topNavButtonBackground pageWidth\" align=\"center\">");
		out.println("<tr align=\"center\" valign=\"top\">");
		out.println("<td>");
		String backLink = "";
		// This block has Exit, exchange selection, an optional back link to data collection and
		// the two shared nav buttons, all submitted through topMenu.submitYahooForm.
		if (DatabaseMarketDataSource.isYahooFormat()) {
			out
					.println("<form action=\"controller\" method=\"get\" name=\"menuChoice\" id=\"menuChoice\" onsubmit=\"return true\">");
			out.println("<table class=\"collapsedBorderTable\">");
			out.println("<tr align=\"center\">");
			writeExitButton(out);
			out.println("<td>");
			out
					.println("<a href=\"javascript:topMenu.submitYahooForm(document.menuChoice, '"
							+ UiLabels.selectingExchange + "')\"");
			writeMenuImage(out, "SelectingExchange");
			out.println("</a>");
			out.println("</td>");
			// An explicit HomeForumGroupId wins; otherwise the trimmed ForumGroupId parameter is
			// used. When neither is present, the back link and the hidden field are both left out.
			String homeForumGroup = (String) formValues.get("HomeForumGroupId");
			if (homeForumGroup == null) {
				homeForumGroup = BreadcrumbBase.getTrimmedParam(formValues, "ForumGroupId");
			}
			if (homeForumGroup != null) {
				homeForumGroup = homeForumGroup.trim();
				out.println("<td>");
				final StringBuilder backBuilder = new StringBuilder();
				backBuilder.append("javascript:dfg('");
				backBuilder.append(YahooRelationalDatabase.INSTANCE.getName());
				backBuilder.append("','");
				// Two layers of escaping apply: the group is escaped for the JavaScript string,
				// then the whole link for the HTML attribute. A group O'Neil becomes O\'Neil in
				// the script, and each quote then becomes &#039; in the href, which the browser
				// decodes back before running the script.
				backBuilder.append(ScriptEscaper.instance.escape(homeForumGroup));
				backBuilder.append("')");
				backLink = backBuilder.toString();
				out.println("<a href=\"" + HtmlEscaper.instance.escape(backLink) + "\"");
				writeMenuImage(out, "DataCollection");
				out.println("</a>");
				out.println("</td>");
			}
			writeNavButtons(out, "submitYahooForm");
			out.println("</tr>");
			out.println("</table>");
			// The hidden field sends the group back as HomeForumGroupId on submit, the first key
			// this method reads, so the back link survives the next page.
			if (homeForumGroup != null) {
				out
						.println("<input type=\"hidden\" name=\"HomeForumGroupId\" id=\"HomeForumGroupId\" value=\""
								+ HtmlEscaper.instance.escape(homeForumGroup) + "\" />");
			}

			out.println("</form>");
		}
		// This block has the same layout without the back link and is submitted through
		// topMenu.submitMetaForm. The two conditions are independent, so both forms can be
		// written.
		if (DatabaseMarketDataSource.isMetaStockSupported()) {
			out
					.println("<form action=\"controller\" method=\"get\" name=\"menuChoice\" id=\"menuChoice\" onsubmit=\"return true\">");
			out.println("<table class=\"collapsedBorderTable\">");
			out.println("<tr align=\"center\">");
			writeExitButton(out);
			out.println("<td>");
			out
					.println("<a href=\"javascript:topMenu.submitMetaForm(document.menuChoice, '"
							+ UiLabels.charting + "')\"");
			writeMenuImage(out, "LocateFolders");
			out.println("</a>");
			out.println("</td>");

			writeNavButtons(out, "submitMetaForm");
			out.println("</tr>");
			out.println("</table>");
			out.println("</form>");
		}
		out.println("</td>");
		out.println("</tr>");
		out.println("</table>");
		out
				.println("<table class=\"collapsedBorderTable pageWidth\" align=\"center\">");
		out.println("<tr valign=\"top\">");
		out.println("<td align=\"left\">");

		out
				.println("<input class=\"inputButton\" type=\"button\" name=\"action\" value=\"   Back   \" onclick=\"javascript:history.back()\"/>");

		// The holder stays null until the background check first succeeds, and isUpToDate is true
		// for a blank version; in either case no notice is shown.
		final LatestVersion latestVersion = LatestVersionHolder.instance
				.getVersion();
		if (latestVersion != null && !latestVersion.isUpToDate()) {
			// Non-empty downloaded content is written as raw HTML. Otherwise a default notice
			// links to the configured download page.
			if (!latestVersion.getContent().isEmpty()) {
				out.println(latestVersion.getContent());
			} else {
				final StringBuilder billboardHtml = new StringBuilder(
						"<span class=\"latestVersionDownload\">The free updated version is ready for you to download at ");
				String getChartingDownload = AppConfig.instance
						.getDownloadPageUrl();
				final StringBuilder aHtml = new StringBuilder("<a href=\"");
				aHtml.append(getChartingDownload);
				aHtml
						.append("\" "
								+ "target=\"getcharing_download\">"
								+ "GetCharting" + "</a>");
				billboardHtml.append(aHtml.toString());
				billboardHtml.append("</span>");
				out.println("<div align=\"right\"> " + billboardHtml.toString()
						+ " </div>");
			}

		}

		out.println("</td>");
		out.println("</tr>");
		out.println("</table>");
	}

	/**
	 * Loads the common script file after all page markup, then closes body and html, so nothing
	 * should be written to the page after this call.
	 */
	public static void writeFooter(PrintWriter out) {
		out
				.println("<script language=\"javascript\" src=\""
						+ AppConfig.instance.getCommonScriptsPath()
						+ "\" type=\"text/javascript\"></script>");
		out.println("</body>");

		out.println("</html>");

	}

	/**
	 * Wraps the given script strings, one per line, in a single script block inside HTML comment
	 * markers; an empty list writes no block. The method always ends with writeFooter, so it is
	 * the last call for a page.
	 */
	public final void writeScripts(PrintWriter out, List scripts) {

		if (!scripts.isEmpty()) {
			out
					.println("<script language=\"javascript\" type=\"text/javascript\"><!--");
			for (final Iterator i = scripts.iterator(); i.hasNext();) {
				out.println((String) i.next());
			}
			out.println("// -->");
			out.println("</script>");
		}
		writeFooter(out);
	}

	public final void writeCopyright(final PrintWriter out) {

		out.println("<tr align=\"center\">");
		out.println("<td>");
		writeAdFrame(out, "margin-top: 17px;", "footer-lot1", "footer-lot1.html", 50, 25);
		String formattedCurrentDate = DateFormatter.format(new Date());
		final StringBuilder footerStringBuilder = new StringBuilder(
				"<span class=\"copyRightFont\">");
		footerStringBuilder
				.append("|&nbsp;&nbsp;<a href=\""
						+ AppConfig.instance.getSiteUrl()
						+ "\" target=\"getcharing_com\">"
						+ "GetCharting" + "</a>. Copyright &copy; 2000-"
						+ formattedCurrentDate + " ");
		AppConfig.instance.getSiteUrl();
		footerStringBuilder.append("Example Software Co. All rights reserved."
				+ "&nbsp;&nbsp;|" + "&nbsp;&nbsp;");
		// relative path needs to be UTF encoded before adding
		// url encoded info
		String theEncodedString = JavaUrlCodec.instance.encode(AppConfig.instance
				.getFaqFile());
		// Because this is form encoding, a '/' in the path reaches openHelpWindow as %2F and a
		// space as '+'.
		footerStringBuilder.append("<a class=\"helpText\" "
				+ "href=\"javascript:openHelpWindow('" + theEncodedString
				+ "', 'faq_window')\" " + ">" + "FAQ" + "</a>");
		footerStringBuilder.append("&nbsp;&nbsp;|"
				+ "&nbsp;&nbsp;");
		// relative path needs to be UTF encoded before adding
		// url encoded info
		theEncodedString = JavaUrlCodec.instance.encode(AppConfig.instance
				.getHelpFile());
		footerStringBuilder.append("<a class=\"helpText\" "
				+ "href=\"javascript:openHelpWindow('" + theEncodedString
				+ "', 'help_window')\" " + ">" + "help" + "</a>");

		footerStringBuilder.append("&nbsp;&nbsp;|"
				+ "&nbsp;&nbsp;" + "<a href=\""
				+ AppConfig.instance.getFeedbackPageUrl()
				+ "\" target=\"getcharing_feedback\">Feedback</a>"
				+ "&nbsp;&nbsp;|" + "</span>");
		out.println(footerStringBuilder.toString());
		out.println("</td>");
		out.println("</tr>");
	}

	/**
	 * Completes an anchor start tag that the caller printed without its closing '>'. It adds mouse
	 * handlers that call topMenu.changeImage with the image name and a state of Out, Over or Down,
	 * closes the tag, and adds the image. For "Exit" the src is the top menu images path plus
	 * "/ExitOut.png", and the img name is Exit. The caller must print "</a>" afterwards.
	 */
	private static void writeMenuImage(PrintWriter out, final String imageName) {
		StringBuilder builder = new StringBuilder(" ");
		builder.append(" onmouseout=\"topMenu.changeImage('");
		builder.append(imageName);
		builder.append("','Out')\" onmouseover=\"topMenu.changeImage('");
		builder.append(imageName);
		builder.append("','Over')\" onmousedown=\"topMenu.changeImage('");
		builder.append(imageName);
		builder.append("','Down')\">");
		builder.append("<img src=\"");
		builder.append(AppConfig.instance.getTopMenuImagesPath());
		builder.append("/");
		builder.append(imageName);
		builder.append("Out.png\" name=\"");
		builder.append(imageName);
		builder.append("\"  width=\"180\" height=\"30\" border=\"0\" />");
		out.println(builder.toString());
	}

	/**
	 * Writes one cell whose link submits the menuChoice form through topMenu.submitExit.
	 */
	private void writeExitButton(PrintWriter out) {
		out.println("<td>");
		final StringBuilder builder = new StringBuilder("");
		builder.append("<a href=\"javascript:topMenu.submitExit(document.menuChoice)\"");
		out.println(builder.toString());
		writeMenuImage(out, "Exit");
		out.println("</a>");
		out.println("</td>");
	}

	/**
	 * Writes two cells, FindingFavourites and SavedChartingNotes, whose links call the named
	 * topMenu function with the menuChoice form and the matching UiLabels text. submitMethod is
	 * placed in the script unescaped, so it must be a plain function name.
	 */
	private void writeNavButtons(PrintWriter out, final String submitMethod) {
		out.println("<td>");
		StringBuilder formPost = new StringBuilder(
				"<a href=\"javascript:topMenu.");
		formPost.append(submitMethod);
		formPost.append("(document.menuChoice, '");
		formPost.append(UiLabels.findingFavourites);
		formPost.append("')\"");
		out.println(formPost.toString());
		writeMenuImage(out, "FindingFavourites");
		out.println("</a>");
		out.println("</td>");
		out.println("<td>");
		formPost = new StringBuilder("<a href=\"javascript:topMenu.");
		formPost.append(submitMethod);
		formPost.append("(document.menuChoice, '");
		formPost.append(UiLabels.savedChartingNotes);
		formPost.append("')\"");
		out.println(formPost.toString());
		writeMenuImage(out, "SavedChartingNotes");
		out.println("</a>");
		out.println("</td>");
	}

	/**
	 * Writes a div with the given id and inline style, holding a borderless, non-scrolling iframe
	 * of the given size loaded from the site URL plus "adserver/" plus frameSource. All arguments
	 * are inserted without escaping. writeCopyright passes 50 by 25 with footer-lot1.html.
	 */
	public static void writeAdFrame(final PrintWriter out,
			final String styleTop, final String divId, final String frameSource,
			final int adWidth, final int adHeight) {
		out
				.println("<div id=\"" + divId + "\" align=\"left\" style=\""
						+ styleTop + "\"><iframe frameborder=\"0\" " + "width=\""
						+ adWidth + "\" height=\"" + adHeight + "\" "
						+ "scrolling=\"no\" src=\""
						+ AppConfig.instance.getSiteUrl()
						+ "adserver/" + frameSource + "\"></iframe></div>");
	}

	/**
	 * Returns only the underlined label, with no anchor element around it.
	 */
	public static String backToTopLink() {
		return "<u>Back to top</u>";
	}

	/**
	 * The fragment points at the span with id top-of-page that writeHeader writes.
	 */
	public static String topAnchorHref() {
		return "#top-of-page";
	}
}
