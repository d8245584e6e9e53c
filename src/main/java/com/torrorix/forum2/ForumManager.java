/*
 * Handles every GET request for the forum web application by picking a page from the ForumActionId
 * parameter and rendering it into an in-memory buffer. The finally block then copies that buffer
 * to the response. Two XML actions reply with a single escaped status line, and one of them can
 * also stop the running download. Every other HTML action except DisplayLoginPage wraps the chosen
 * handler's output in a header, menu, table and footer. A handler that throws RedirectionException
 * produces a 303 reply, and the exception is parked in a shared map until a later request names
 * its RedirectionId. Any other exception discards the partial page and sends an error table
 * instead.
 */
package com.torrorix.forum2;

import com.torrorix.forum.display.ChartNotesPage;
import com.torrorix.forum.display.ChartViewPage;
import com.torrorix.forum.display.ChartingNoteHandler;
import com.torrorix.forum.display.CreateNewThreadHandler;
import com.torrorix.forum.display.CreateReplyToHandler;
import com.torrorix.forum.display.DeletePostHandler;
import com.torrorix.forum.display.EditNoteForm;
import com.torrorix.forum.display.FiltersPage;
import com.torrorix.forum.display.ForumGroupLocator;
import com.torrorix.forum.display.ForumGroupNotesTable;
import com.torrorix.forum.display.ForumGroupSymbolTable;
import com.torrorix.forum.display.ForumHandlerStub;
import com.torrorix.forum.display.ForumScanHiddenHistoryHandler;
import com.torrorix.forum.display.ForumScanNoteHandler;
import com.torrorix.forum.display.MetaForumGroupIdsHandler;
import com.torrorix.forum.display.NewNoteForm;
import com.torrorix.forum.display.PreviewPostHandler;
import com.torrorix.forum.display.ProgressPage;
import com.torrorix.forum.display.ResultsPage;
import com.torrorix.forum.display.RunForumScanHandler;
import com.torrorix.forum.display.ScanModeHandler;
import com.torrorix.forum.display.ScanResultPage;
import com.torrorix.forum.display.ScanRunHistoryPage;
import com.torrorix.forum.display.SymbolNotesPage;
import com.torrorix.forum.display.UpdatePostTextHandler;
import com.torrorix.forum2.exit.ExitApplicationHandler;
import com.torrorix.forum.handler.AddSymbolHandler;
import com.torrorix.forum.handler.DeleteIndexHandler;
import com.torrorix.forum.handler.DeleteSymbolHandler;
import com.torrorix.forum.handler.EmptyHolder;
import com.torrorix.forum.handler.ForumHeaderPage;
import com.torrorix.forum.handler.SymbolLookupPage;
import com.torrorix.forum.handler.YahooDownloadHandler;
import com.torrorix.forum.handler.YahooWorldReport;
import com.torrorix.forum.placeholder.ForumPlaceholder;
import com.torrorix.forum.scan.model.ForumScanConstants;
import com.torrorix.forum.scan.model.ForumScanDataSource;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.query.MetaRelationalForumDatabase;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.html.PageRenderer;
import com.torrorix.html.TableWriter;
import com.torrorix.auth.UserLogin;
import com.torrorix.ui.UiLabels;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.status.PrimaryForumStatus;
import com.torrorix.status.SecondaryForumStatus;
import com.torrorix.datasource.manager.DownloadManager;
import com.torrorix.datasource.listedsecurity.MetaInstrumentDetailsSource;
import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;
import com.torrorix.http.HttpCacheHeaders;
import com.torrorix.http.RequestDataReader;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A single servlet instance serves concurrent requests, so all per-request state lives in doGet's
 * locals. Apart from the logger, the only static state is redirectCache, which links one request
 * to the request that follows its redirect.
 */
public final class ForumManager extends HttpServlet {

  private static final Logger logger = Logger.getLogger("com.torrorix.forumManager");
  /**
   * Holds RedirectionException objects keyed by their redirection id, from the request that threw
   * one until a later request passes that id as RedirectionId. The entry is removed when it is
   * read, so each saved set of errors and messages is used once. The map is synchronized because
   * concurrent requests put and remove entries.
   */
  private static final Map redirectCache = Collections.synchronizedMap(new HashMap());

  public ForumManager() {
      // ImageIO's cache switch is process-wide, so turning it off here makes image streams stay in
      // memory instead of using temporary files, for every ImageIO user in the JVM.
      ImageIO.setUseCache(false);
    }

  /**
   * The client receives nothing until finally runs. Every path, including the early returns, only
   * writes into outputStream. Finally then sets the status, headers and content length and copies
   * the buffer, or sends a bodiless 303 for redirects.
   */
  public final void doGet(HttpServletRequest request, HttpServletResponse response) {
    final String methodId = "doGet";
    logger.entering("ForumManager", methodId);
    if (logger.isLoggable(Level.FINEST))
      logger.logp(Level.FINEST, "ForumManager", methodId, new StringBuilder("Thread id=")
          .append(Thread.currentThread().getId()).toString());
    // The parameters are read before the try, so a failure here leaves doGet without the error
    // table. The catch block also needs pageParams to render that table.
    Map pageParams = new RequestDataReader().getRequestData(request);
    {
      final int okStatus = HttpServletResponse.SC_OK;
      final int seeOtherStatus = HttpServletResponse.SC_SEE_OTHER;
      final String locationHeader = "Location";
      // RedirectionId - id used to locate the saved errors and messages of a redirection
      ByteArrayOutputStream outputStream  = null;
      OutputStreamWriter outputStreamWriter = null;
      BufferedWriter bufferedWriter       = null;
      PrintWriter printWriter = null;
      // Stays 200 unless a RedirectionException switches it to 303. Finally branches on this value
      // to choose between a Location header and the buffered body.
      int httpStatus = okStatus;
      HttpCacheHeaders httpCacheHeaders = null;
      String redirectUrl = null;
      try {
        // Building the whole page in this growable buffer keeps the length known before anything
        // is sent, and lets a failed render be replaced wholesale by the error page.
        outputStream        = new ByteArrayOutputStream(8192);
        outputStreamWriter  = new OutputStreamWriter(outputStream);
        bufferedWriter      = new BufferedWriter(outputStreamWriter);
        printWriter         = new PrintWriter(bufferedWriter);

        String forumActionId = null;
        // Without ForumActionId no page can be chosen. A table of the received parameters is
        // written with a message, and the return still passes through finally, which sends it with
        // status 200.
        if (pageParams.containsKey("ForumActionId"))
          forumActionId = (String) pageParams.get("ForumActionId");
        else {
          // reply error for no ForumActionId
          httpCacheHeaders = new HttpCacheHeaders("text/html; charset=ISO-8859-1");
          new TableWriter().writeTable(pageParams, printWriter, "No ForumActionId found.");
          return;
        } // if no identification for page given

        // determine request type: xml or html
        if (forumActionId.equals("XMLProgressRequest")) {
          // treat this as a special case;  send the current status back as an XML document
          if (logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, "ForumManager", methodId, "Processing XML request");
          // The status reply carries no header or menu, only one escaped line of text/xml.
          // StatusOf selects which of three status singletons supplies it.
          httpCacheHeaders = new HttpCacheHeaders("text/xml; charset=ISO-8859-1");
          String statusOf = pageParams.containsKey("StatusOf")
              ? (String) pageParams.get("StatusOf")
              : "No StatusOf in request";
          String statusMessage;
          // For example, StatusOf=ForumDownloadStatus returns PrimaryForumStatus's message. An
          // unrecognised value such as Foo comes back as "Unknown StatusOf: Foo".
          if (pageParams.containsKey("StatusOf")) {
            if (statusOf.equals(ForumScanConstants.appName))
              statusMessage = ForumScanConstants.INSTANCE.getStatusMessage();
            else if (statusOf.equals("ForumGroupIdSearch"))
              statusMessage = SecondaryForumStatus.instance.getStatusMessage();
            else if (statusOf.equals("ForumDownloadStatus"))
              statusMessage = PrimaryForumStatus.instance.getStatusMessage();
            else
              statusMessage = new StringBuilder("Unknown StatusOf: ").append(statusOf).toString();
          } // if status request
          else
            statusMessage = "No StatusOf in request";
          // Escaping matters here because an unknown StatusOf value is copied from the request
          // into the reply.
          printWriter.println(HtmlEscaper.instance.escape(statusMessage));
          return;
        } // if xml request
        else if (forumActionId.equals("XMLStopRequest")) {
          // treat this as a special case;  send the stop status back as an XML document
          if (logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, "ForumManager", methodId, "Processing XML Stop request");
          httpCacheHeaders = new HttpCacheHeaders("text/xml; charset=ISO-8859-1");
          String statusMessage;
          // Only a Stop value equal to UiLabels.stopDataCollection halts DownloadManager. Any
          // other value changes nothing and is echoed back, escaped, as an unknown request.
          if (pageParams.containsKey("Stop")) {
            String dataCollectionStop = (String) pageParams.get("Stop");
            if (dataCollectionStop.equals(UiLabels.stopDataCollection)) {
              DownloadManager.INSTANCE.stopDownload();
              statusMessage = new StringBuilder("Stopped for: ").append(UiLabels.stopDataCollection)
                  .toString();
            } // if stopData Collection
            else
              statusMessage = new StringBuilder("Unknown Stop request: ")
                  .append(dataCollectionStop).toString();
          } // if stop download request
          else
            statusMessage = "No Stop in request";
          printWriter.println(HtmlEscaper.instance.escape(statusMessage));
          return;
        } // if xml stop download
        else {
          if (logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, "ForumManager", methodId, "Processing HTML request");
          // Every HTML page, including the error table written by the catch block, is labelled
          // with this content type.
          httpCacheHeaders = new HttpCacheHeaders("text/html; charset=ISO-8859-1");
          // DisplayLoginPage takes the else branch and returns with an empty buffer, so that
          // request gets a 200 response with no page markup.
          if (!forumActionId.equals("DisplayLoginPage")) {
            // The login is read before dispatch because the blocking rule below, and the thread,
            // reply and post-update handlers, all consult it.
            UserLogin userLogin = new UserLogin(request);
            // do header and side menu
            PageRenderer pageRenderer = PageRenderer.instance;

            pageRenderer.writeHeader(printWriter);
            forumActionId = (String) pageParams.get("ForumActionId");
            // Exit pages get the header but not the menu, so the goodbye message stands alone.
            if (!forumActionId.equals("Exit")) {
              pageRenderer.writeMenu(printWriter, pageParams);
            }
            // These three lines open a centred cell that wraps every handler's output. The
            // matching closing tags are written after dispatch. A handler that throws never
            // reaches them, but the catch discards this buffer anyway.
            printWriter.println("<table class=\"collapsedBorderTable\" align=\"center\">");
            printWriter.println("<tr align=\"center\">");
            printWriter.println("<td>");

            // determine which handler to use, if any
            ArrayList scriptLinks = new ArrayList();
            forumActionId.equals("Exit");
            String nextForumActionId = (String) pageParams.get("ForumActionId");
            String nextAction = "";
            // The action defaults to the empty string and is trimmed, so later comparisons never
            // see null. For example, " Save This " matches "Save This".
            if (pageParams.containsKey("action"))
              nextAction = ((String) pageParams.get("action")).trim();
            // Only saving actions on CreateNewThread and CreateReplyTo require a login. A preview
            // action passes through for anonymous users.
            boolean isBlocked = false;
            new ForumHandlerStub();
            // submitting a new thread or a reply is blocked for users who are not logged in
            if (nextForumActionId.equals("CreateNewThread") | nextForumActionId
                .equals("CreateReplyTo"))
              if ((nextAction.equals("Submit") || nextAction.equals("Save This"))
                  && !userLogin.isLoggedIn())
                isBlocked = true;

            // The message contains HTML markup because the catch block prints it into the error
            // table shown to the user.
            if (isBlocked)
              throw new Exception(
                  "<br /><b>User Login required to access this functionality</b><br />");

            // set the redirection fields if required
            RedirectionData redirectionData = null;
            // A RedirectionId refers to an entry stored by an earlier request's catch block.
            // Reading it removes it, so a reload yields an empty RedirectionData. A non-numeric id
            // makes Long.valueOf throw NumberFormatException, which lands in the generic catch.
            String redirectionId = ForumScanDataSource.getTrimmedParam(pageParams, "RedirectionId");
            if (redirectionId != null) {
              Long redirectKey = Long.valueOf(redirectionId);
              if (redirectCache.containsKey(redirectKey)) {
                RedirectionException re = (RedirectionException) redirectCache.get(redirectKey);
                redirectionData = new RedirectionData(re);
                redirectCache.remove(redirectKey);
              } // if redirection id available
              else
                redirectionData = new RedirectionData();
            } // if redirection Id present
            else
              redirectionData = new RedirectionData();
            if (forumActionId.equals("Exit")) {
              new ExitApplicationHandler();
              // The exit message is written through a static call; nothing else is rendered inside
              // the wrapper cell for Exit.
              ExitApplicationHandler.writeExitMessage(printWriter);
            } // if exit
            else if (forumActionId.equals("HomePageNavigation")) {
              // The menu family is chosen by a case-insensitive substring test on the action. For
              // example, "Yahoo Data" matches YAHOO, and an action containing both words takes the
              // Yahoo menu. An action containing neither word writes nothing inside the wrapper
              // cell.
              String action = nextAction;
              if (action.toUpperCase().indexOf("YAHOO") != -1) {
                if (!DatabaseMarketDataSource.isYahooSupported())
                  throw new Exception("The Yahoo functionality is not available in this version.");
                // form hidden name will be: ForumActionId
                // form hidden value will be: YahooMenuNavigation
                new EmptyHolder();
                // The form resubmits with ForumActionId=YahooMenuNavigation, so the label of the
                // button pressed arrives as the action matched by that branch below. The three
                // labels here match three of its cases.
                printWriter.println("<form action=\"\" method=\"get\" name=\"menuChoice\" id=\"menuChoice\" onsubmit=\"return true\">");
                printWriter.println("<table class=\"collapsedBorderTable\" cellpadding=\"15\">");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>");
                printWriter.println(new StringBuilder("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"")
                    .append(UiLabels.selectingExchange).append("\" />").toString());
                printWriter.println("</td>");
                printWriter.println("</tr>");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>");
                printWriter.println(new StringBuilder("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"")
                    .append(UiLabels.savedChartingNotes).append("\" />").toString());
                printWriter.println("</td>");
                printWriter.println("</tr>");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>");
                printWriter.println(new StringBuilder("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"")
                    .append(UiLabels.findingFavourites).append("\" />").toString());
                printWriter.println("</td>");
                printWriter.println("</tr>");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>&nbsp;</td>");
                printWriter.println("</tr>");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>");
                printWriter.println("<input class=\"inputButton\" type=\"button\" name=\"action\" value=\"Exit GetCharting\" onclick=\"javascript:submitExit(document.menuChoice)\" />");
                printWriter.println("</td>");
                printWriter.println("</tr>");
                printWriter.println("</table>");
                printWriter.println("<input type=\"hidden\" name=\"ForumActionId\" id=\"ForumActionId\" value=\"YahooMenuNavigation\" />");
                printWriter.println("</form>");
              } // if yahoo item
              else if (action.toUpperCase().indexOf("METASTOCK") != -1) {
                if (!DatabaseMarketDataSource.isMetaStockSupported())
                  throw new Exception("The MetaStock functionality is not available in this version.");
                // form hidden name will be: ForumActionId
                // form hidden value will be: MetaMenuNavigation
                new ForumPlaceholder();
                // This form submits to controller with ForumActionId=MetaMenuNavigation. The
                // charting, saved-notes and favourites labels are the ones matched by that branch.
                printWriter.println("<form action=\"controller\" method=\"get\" name=\"menuChoice\" id=\"menuChoice\" onsubmit=\"return true\">");
                printWriter.println("<table class=\"collapsedBorderTable\" cellpadding=\"15\">");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>");
                printWriter.println(new StringBuilder("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"")
                    .append(UiLabels.charting).append("\" />").toString());
                printWriter.println("</td>");
                printWriter.println("</tr>");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>");
                printWriter.println(new StringBuilder("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"")
                    .append(UiLabels.savedChartingNotes).append("\" />").toString());
                printWriter.println("</td>");
                printWriter.println("</tr>");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>");
                printWriter.println(new StringBuilder("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"")
                    .append(UiLabels.findingFavourites).append("\" />").toString());
                printWriter.println("</td>");
                printWriter.println("</tr>");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>&nbsp;</td>");
                printWriter.println("</tr>");
                printWriter.println("<tr align=\"center\">");
                printWriter.println("<td>");
                printWriter.println("<input class=\"inputButton\" type=\"button\" name=\"action\" value=\"Exit GetCharting\" onclick=\"javascript:submitExit(document.menuChoice)\" />");
                printWriter.println("</td>");
                printWriter.println("</tr>");
                printWriter.println("</table>");
                printWriter.println("<input type=\"hidden\" name=\"ForumActionId\" id=\"ForumActionId\" value=\"MetaMenuNavigation\" />");
                printWriter.println("</form>");
              } // if metaStock option
            } // if homepage navigation
            else if (forumActionId.equals("YahooMenuNavigation")) {
              String action = nextAction;
              // Each market branch repeats its support check because a request can name this
              // ForumActionId directly, without going through the home menu.
              if (!DatabaseMarketDataSource.isYahooSupported())
                throw new Exception("The Yahoo functionality is not available in this version.");

              // Actions are matched against exact label text. An action matching none of these
              // cases renders nothing inside the wrapper cell.
              if (action.equals(UiLabels.selectingExchange)) {
                YahooWorldReport yahooLandingPage = new YahooWorldReport();
                yahooLandingPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if exchange selections
              else if (action.equals(UiLabels.savedChartingNotes)) {
                SymbolNotesPage symbolNotesPage = new SymbolNotesPage();
                symbolNotesPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if browsing notes for all symbols
              else if (action.equals(UiLabels.findingFavourites))
              {
                FiltersPage filterHandler = new FiltersPage();
                filterHandler.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } else if (action.equals(UiLabels.goToFavourites)) {
                FiltersPage filterHandler = new FiltersPage();
                filterHandler.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if going to the filters
              else if (action.equals(UiLabels.collectData)) {
                // The integer passed to YahooDownloadHandler selects which view it renders. By
                // action: collect gives 0, status 3, progress 4, report 5, retry 2 and completed
                // index list 6. The instrument manager below uses 1 for adding index symbols.
                YahooDownloadHandler downloadPage =
                    new YahooDownloadHandler(pageParams, 0);
                downloadPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if collect data
              else if (action.equals(UiLabels.collectionStatus)) {
                YahooDownloadHandler downloadPage =
                    new YahooDownloadHandler(pageParams, 3);
                downloadPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if collection status
              else if (action.equals(UiLabels.dataCollectionProgress)) {
                YahooDownloadHandler downloadPage =
                    new YahooDownloadHandler(pageParams, 4);
                downloadPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if download progress monitor
              else if (action.equals("Data Collection Report")) {
                YahooDownloadHandler downloadPage =
                    new YahooDownloadHandler(pageParams, 5);
                downloadPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if data collection report
              else if (action.equals(UiLabels.retryUpdate)) {
                YahooDownloadHandler downloadPage =
                    new YahooDownloadHandler(pageParams, 2);
                downloadPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } else if (action.equals("Index Symbol List Completed Download")) {
                YahooDownloadHandler downloadPage =
                    new YahooDownloadHandler(pageParams, 6);
                downloadPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              }
            } // else if yahoo menu navigation
            else if (forumActionId.equals("YahooInstrumentManagerNavigation")) {
              String action = nextAction;
              if (!DatabaseMarketDataSource.isYahooSupported())
                throw new Exception("The Yahoo functionality is not available in this version.");
              // Symbol and index maintenance always render against the Yahoo relational database,
              // whatever data source the parameters name.
              if (action.equals(UiLabels.addSymbol)) {
                AddSymbolHandler addSymbolPage = new AddSymbolHandler(pageParams);
                addSymbolPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if add symbol
              else if (action.equals("Add Index Symbols")) {
                YahooDownloadHandler downloadPage =
                    new YahooDownloadHandler(pageParams, 1);
                downloadPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if yahoo download indicies
              else if (action.equals(UiLabels.remove)) {
                DeleteSymbolHandler deleteSymbolPage = new DeleteSymbolHandler(pageParams);
                deleteSymbolPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if delete symbol request
              else if (action.equals("Remove Index Symbols")) {
                // Index symbols are removed only when the parameters select the source named
                // YahooRelational. Any other source renders nothing.
                ForumDataSource dataSource = DatabaseMarketDataSource.selectSource(pageParams);
                if (dataSource.getName().equals("YahooRelational")) {
                  DeleteIndexHandler deleteSymbolPage = new DeleteIndexHandler(pageParams);
                  deleteSymbolPage.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
                }
              }
            } // else if yahoo instrument manager navigation
            else if (forumActionId.equals("MetaMenuNavigation")) {
              String action = nextAction;
              if (!DatabaseMarketDataSource.isMetaStockSupported())
                throw new Exception("The MetaStock functionality is not available in this version.");
              // MetaStock pages render against the MetaStock relational database, so the same
              // notes and filters page classes used for Yahoo show MetaStock data here.
              if (action.equals(UiLabels.charting))
              {
                MetaForumGroupIdsHandler metaChartingPage = new MetaForumGroupIdsHandler();
                metaChartingPage.render(pageParams, printWriter,
                    MetaRelationalForumDatabase.INSTANCE);
              } // if meta charting
              else if (action.equals(UiLabels.savedChartingNotes))
              {
                SymbolNotesPage metaChartViewerPage = new SymbolNotesPage();
                metaChartViewerPage
                    .render(pageParams, printWriter, MetaRelationalForumDatabase.INSTANCE);
              } // else if saved charting notes
              else if (action.equals(UiLabels.findingFavourites))
              {
                FiltersPage filterHandler = new FiltersPage();
                filterHandler
                    .render(pageParams, printWriter, MetaRelationalForumDatabase.INSTANCE);
              } else if (action.equals(UiLabels.locateFolders) || action.equals(UiLabels.refreshFolders)) {
                new ForumGroupLocator();
                // Locating and refreshing folders share one static call, which takes both the
                // relational database and the instrument details source.
                ForumGroupLocator
                    .locateForumGroups(pageParams, printWriter, MetaRelationalForumDatabase.INSTANCE,
                    MetaInstrumentDetailsSource.INSTANCE);
              } // if locate forum groups
            } // else if meta stock menu navigation
            else if (forumActionId.equals("ScanMenuNavigation")) {
              String action = nextAction;
              // Unlike the market menus, scan pages check no support flag and use whichever data
              // source the parameters select. Two of the labels lead to the same hidden-history
              // page.
              ForumDataSource dataSource = DatabaseMarketDataSource.selectSource(pageParams);
              if (action.equals(UiLabels.runFavourites)) {
                RunForumScanHandler scanPage = new RunForumScanHandler();
                scanPage.render(pageParams, printWriter, dataSource);
              } else if (action.equals(UiLabels.allFavouritesResults)) {
                ForumScanHiddenHistoryHandler page = new ForumScanHiddenHistoryHandler();
                page.render(pageParams, printWriter, dataSource);
              } else if (action.equals(UiLabels.favouritesComplete)) {
                ForumScanHiddenHistoryHandler page = new ForumScanHiddenHistoryHandler();
                page.render(pageParams, printWriter, dataSource);
              } else if (action.equals(UiLabels.favouritesResult)) {
                ScanResultPage page = new ScanResultPage();
                page.render(pageParams, printWriter, dataSource);
              }
            } // else if scan menu navigation
            else if (forumActionId.equals("DisplayForumGroup")) {
              // Errors and messages carried over from a redirect reach the user only through this
              // branch and DisplayForum. Other pages ignore redirectionData.
              ForumDataSource dataSource = DatabaseMarketDataSource.selectSource(pageParams);
              if (dataSource.getName().equals("YahooRelational")) {
                SymbolLookupPage symbolLookup = new SymbolLookupPage(pageParams,
                    redirectionData.getErrors(), redirectionData.getMessages());
                symbolLookup.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } else {
                // redirection may be set
                ForumGroupSymbolTable forumGroupSymbols = new ForumGroupSymbolTable(pageParams,
                    redirectionData.getErrors(), redirectionData.getMessages());
                forumGroupSymbols.render(pageParams, printWriter, dataSource);
              } // else if not yahoo
            } // if display forum GroupId
            else if (forumActionId.equals("DisplayForumIndexGroup")) {
              ForumDataSource dataSource = DatabaseMarketDataSource.selectSource(pageParams);
              // Index groups are shown only for the YahooRelational source, with empty error and
              // message lists. Other sources render nothing here.
              if (dataSource.getName().equals("YahooRelational")) {
                ForumHeaderPage indexHeader = new ForumHeaderPage(pageParams, new ArrayList(),
                    new ArrayList());
                indexHeader.render(pageParams, printWriter, YahooRelationalDatabase.INSTANCE);
              } // if yahoo
            } // else if display index group Id

            else if (forumActionId.equals("DisplayForumJournalGroup")) {
              ForumDataSource dataSource = DatabaseMarketDataSource.selectSource(pageParams);
              ForumGroupNotesTable forumGroupNotes = new ForumGroupNotesTable(pageParams);
              forumGroupNotes.render(pageParams, printWriter, DatabaseMarketDataSource.selectSource(pageParams));
            } // else if display journal group
            else if (forumActionId.equals("DisplayForumScanResultGroup")) {
              // These direct branches choose the data source from the parameters at render time,
              // so one page class serves either market database.
              ResultsPage page = new ResultsPage(pageParams);
              page.render(pageParams, printWriter, DatabaseMarketDataSource.selectSource(pageParams));
            } // else if display scan result group
            else if (forumActionId.equals("DisplayForumScanRunHistory")) {
              ScanResultPage page = new ScanResultPage();
              page.render(pageParams, printWriter,
                  DatabaseMarketDataSource.selectSource(pageParams));
            } // else if display scan run history
            else if (forumActionId.equals("DisplayForumScanRunShownHistoryHandler")) {
              ForumScanHiddenHistoryHandler page = new ForumScanHiddenHistoryHandler();
              page.render(pageParams, printWriter,
                  DatabaseMarketDataSource.selectSource(pageParams));
            } // else if display forum scan run shown history handler
            else if (forumActionId.equals("DisplayForumScanRunHiddenHistoryHandler")) {
              ScanRunHistoryPage page = new ScanRunHistoryPage();
              page.render(pageParams, printWriter,
                  DatabaseMarketDataSource.selectSource(pageParams));
            } // else if display forum scan run hidden history handler
            else if (forumActionId.equals("ScanRunHistoryMaintenance")) {
              String action = nextAction;
              // The handler receives the trimmed action, and it decides from that which
              // maintenance step to run.
              ScanModeHandler page = new ScanModeHandler(action);
              page.render(pageParams, printWriter,
                  DatabaseMarketDataSource.selectSource(pageParams));
            } else if (forumActionId.equals("DisplayForumScanHandler")) {
              ProgressPage page = new ProgressPage();
              page.render(pageParams, printWriter,
                  DatabaseMarketDataSource.selectSource(pageParams));
            } // else if progress scan

            else {
              // render another handler
              com.torrorix.forum2.renderer.PageRenderer forumActionHandler = null;
              // The remaining actions only choose a handler here, and the single render call after
              // the chain runs it. An unmatched id, or a matched id whose action fits no case,
              // leaves the handler null and raises the unknown-id error. For example,
              // ForumPostMaintenace with action Copy does this.
              if (forumActionId.equals("DisplayForumChartViewer")) {
                // check action
                if (!pageParams.containsKey("action"))
                  throw new Exception(
                      "DisplayForumChartViewer, no action field found in the request");
                String action = ((String) pageParams.get("action")).trim();
                // Exactly "Add Thoughts and Save" opens the new-note form. Any other action,
                // including an empty one, shows the chart view. Both pages share scriptLinks.
                if (action.equals("Add Thoughts and Save"))
                {
                  NewNoteForm newNotePage = new NewNoteForm(scriptLinks);
                  forumActionHandler = newNotePage;
                } // if new note
                else {
                  ChartViewPage chartViewPage = new ChartViewPage(scriptLinks);
                  forumActionHandler = chartViewPage;
                } // else if default chart view
              } // if display forum chart viewer
              else if (forumActionId.equals("DisplayForum")) {
                // The redirected errors and messages are handed to the notes page, so a save that
                // redirected here can report its result.
                ChartNotesPage chartNotesPage = new ChartNotesPage(redirectionData.getErrors(),
                    redirectionData.getMessages());
                forumActionHandler = chartNotesPage;
              } // if display forum
              else if (forumActionId.equals("DisplayPost")) {
                forumActionHandler = new ChartingNoteHandler();
              } // if display post
              else if (forumActionId.equals("DisplayThread")) {
                forumActionHandler = new ForumScanNoteHandler();
              } // if display thread
              else if (forumActionId.equals("DisplayCreateNewJournalEntry")) {
                NewNoteForm newNotePage = new NewNoteForm(scriptLinks);
                forumActionHandler = newNotePage;
              } // if create new journal entry
              else if (forumActionId.equals("ForumPostMaintenace")) {
                if (!pageParams.containsKey("action"))
                  throw new Exception(
                      "ForumPostMaintenace, no action field found in the request");
                String action = ((String) pageParams.get("action")).trim();
                // Matching is exact and case-sensitive, so "delete" selects no handler and ends in
                // the unknown-id error.
                if (action.equals("Delete"))
                  forumActionHandler = new DeletePostHandler();
                else if (action.equals("Edit"))
                  forumActionHandler = new EditNoteForm();
              } // if forum post maintenance
              else if (forumActionId.equals("CreateNewThread")) {
                if (!pageParams.containsKey("action"))
                  throw new Exception("CreateNewThread, no action field found in the request");
                String action = ((String) pageParams.get("action")).trim();
                // "Save This" saves through a handler holding the login. Any action containing
                // PREVIEW in any case, such as "Preview Post", only previews, and the blocking
                // rule above does not stop that for anonymous users.
                if (action.equals("Save This"))
                  forumActionHandler = new CreateNewThreadHandler(userLogin);
                else if (action.toUpperCase().indexOf("PREVIEW") != -1)
                  forumActionHandler = new PreviewPostHandler();
              } // if new thread form
              else if (forumActionId.equals("CreateReplyTo")) {
                if (!pageParams.containsKey("action"))
                  throw new Exception("CreateReplyTo, no action field found in the request");
                String action = ((String) pageParams.get("action")).trim();
                // The same save and preview split as new threads applies to replies, and the reply
                // saver also receives the login.
                if (action.equals("Save This"))
                  forumActionHandler = new CreateReplyToHandler(userLogin);
                else if (action.toUpperCase().indexOf("PREVIEW") != -1)
                  forumActionHandler = new PreviewPostHandler();
              } // if create reply to
              else if (forumActionId.equals("UpdatePostText")) {
                // The post text update always gets a handler, with no action check, and it
                // receives the current login.
                forumActionHandler = new UpdatePostTextHandler(userLogin);
              } // update post text handler
              // Every handler from the chain above renders against the source the parameters
              // select, with the same parameters and writer as the direct branches.
              if (forumActionHandler != null) {
                forumActionHandler
                    .render(pageParams, printWriter, DatabaseMarketDataSource.selectSource(pageParams));
              } else
                throw new Exception(new StringBuilder("Unkown forumActionId: [")
                    .append(forumActionId).append("]").toString());
            } // else it must be a subhandler

            // end code for each page handler
            printWriter.println("</td>");
            printWriter.println("</tr>");
            pageRenderer.writeCopyright(printWriter);
            printWriter.println("</table>");
            // scriptLinks was handed to NewNoteForm or ChartViewPage when one of them ran, so
            // those pages can place script links that are written after all page markup.
            pageRenderer.writeScripts(printWriter, scriptLinks);
            printWriter.println(); // force a line break, just in case
          } // if not the login page
          else {
            // The login page path writes nothing at all, and finally still sends the empty buffer
            // with status 200.
            return;
          } // else if we are processing the login page request
        } // else if html request
      } // try
      catch (RedirectionException re) {
        // Handlers request a redirect by throwing. Anything they already buffered is not sent,
        // because finally answers with 303, a Location header and zero content length.
        httpCacheHeaders = new HttpCacheHeaders("text/plain; charset=ISO-8859-1");
        httpStatus = seeOtherStatus;
        redirectUrl = re.getRedirectUrl();
        // Long is the key type both here and in the Long.valueOf lookup, since HashMap matching
        // uses Long.equals. An Integer with the same value would never match.
        Long redirectKey = new Long(re.getRedirectionId());
        // The exception is stored rather than its data so that the follow-up request can build
        // RedirectionData, with its errors and messages, from it.
        redirectCache.put(redirectKey, re);
      } // catch
      catch (Exception ex) {
        logger.logp(Level.SEVERE, "ForumManager", methodId,
            new StringBuilder("Fatal error: ").append(ex.getMessage()).toString());
        // Replacing the whole writer chain with a fresh buffer drops the partly written page. The
        // user sees only the error table, sent with status 200 because httpStatus is unchanged.
        printWriter = null;
        bufferedWriter = null;
        outputStreamWriter = null;
        outputStream = null;
        outputStream = new ByteArrayOutputStream(8192);
        outputStreamWriter = new OutputStreamWriter(outputStream);
        bufferedWriter = new BufferedWriter(outputStreamWriter);
        printWriter = new PrintWriter(bufferedWriter);
        TableWriter tableWriter = new TableWriter();
        // The table shows the request parameters alongside the exception message, and that message
        // can carry HTML such as the login-required notice.
        tableWriter.writeTable(pageParams, printWriter, ex.getMessage());
      } // catch
      finally {
        // try to ensure that the user sees our error message in all possible situations
        if (printWriter != null) {
          // print writers report errors through checkError rather than exceptions
          try {
            // PrintWriter reports failures only through checkError, which also flushes the writer
            // chain into outputStream. On an error, the inner catch logs it and no status, headers
            // or body are set.
            if (printWriter.checkError())
              throw new Exception("Error flushing http stream");
            response.setStatus(httpStatus);
            // The headers applied here come from whichever branch last set httpCacheHeaders, which
            // carries the content type that branch chose.
            httpCacheHeaders.setNoCacheHeaders(response);
            if (httpStatus == seeOtherStatus) {
              // redirect situation
              response.setHeader(locationHeader, redirectUrl);
              // A redirect sends no body, so the length is zero even if the handler had buffered
              // output.
              response.setContentLength(0);
            } // if redirect
            else {
              // size() is read after checkError has flushed the writers, so it counts everything
              // the page rendered into the buffer.
              int contentLength = outputStream.size();
              response.setContentLength(contentLength);
              response.getOutputStream().write("\n".getBytes());
              if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, "ForumManager", methodId, new StringBuilder(
                    "Writing response, content length: ").append(contentLength).toString());
              // Copying the buffer in one call is possible because rendering has finished; nothing
              // reaches the response while handlers run.
              outputStream.writeTo(response.getOutputStream());
              // Closing the print writer also closes the writers beneath it, which the blocks
              // below then close again.
              printWriter.close();
            } // else write the buffered page
          } // try
          catch (Exception ex) {
            logger.logp(Level.WARNING, "ForumManager", methodId,
                new StringBuilder("Error writing the response: ").append(ex.getMessage())
                    .toString());
          } // catch
        } // if PrintWriter is set
        // Each writer is closed in its own try, so a failure on one is logged and the next is
        // still closed.
        if (bufferedWriter != null) {
          try {
            bufferedWriter.close();
          } // try
          catch (Exception ex1) {
            logger.logp(Level.WARNING, "ForumManager", methodId,
                new StringBuilder("Error closing the bufferedWriter: ").append(ex1.getMessage())
                    .toString());
          } // catch
        } // if bufferedWriter set
        if (outputStreamWriter != null) {
          try {
            outputStreamWriter.close();
          } // try
          catch (Exception ex2) {
            logger.logp(Level.WARNING, "ForumManager", methodId,
                new StringBuilder("Error closing the outputStreamWriter: ")
                    .append(ex2.getMessage()).toString());
          } // catch
        } // if outputStreamWriter set
        if (outputStream != null) {
          try {
            outputStream.close();
          } // try
          catch (Exception ex3) {
            logger.logp(Level.WARNING, "ForumManager", methodId,
                new StringBuilder("Error closing the outputStream: ").append(ex3.getMessage())
                    .toString());
          } // catch
        } // if outputStream set
      } // finally
    } // block
    // Reached only when the try runs to its end or a catch handles an exception. The early returns
    // leave after finally without logging the exit.
    logger.exiting("ForumManager", methodId);
  } // DoGet

} // ForumManager
