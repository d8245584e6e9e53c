package com.torrorix.forum.display;

import com.torrorix.codec.ScriptEscaper;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.graph.ChartGraph;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.html.format.chart.ChartData;
import com.torrorix.html.node.basic.TextBlock;
import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.ChmdEntry;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.indicators.Drawable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Handlers of different actions which all behave similarly enough to
 *  share common functions
 */
public abstract class ForumHandlerBase
	extends MessagePage
		implements PageRenderer {

    /** Create an empty object.
     */
    public ForumHandlerBase() {
    }

    /** Pass in current status */
    public ForumHandlerBase(List errors, List messages) {

        super(errors, messages);
    }

    /** Parse the integer Id.  Get the post
     *  specified by the client session data.
     */
    protected static int getPostId(Map requestData) {

        // A missing PostId raises Exception and a non-numeric one NumberFormatException, both
        // thrown unchecked. Negative ids are accepted; "007" gives 7, while " 7" fails because
        // parseInt does not trim.
        try {
            if (requestData.containsKey("PostId")) {

                String postIdString = (String) requestData.get("PostId");

                //Do NOT validate
                int result = Integer.parseInt(postIdString);
                return result;

            } else {

                throw new Exception("PostId not in the request data");
            }
        } catch (Exception e) {

            throw sneakyThrow(e);
        }
    }

    /** Extract the thread 
     * @param source
     *   Contains all ids.
     * @return
     *   The current valid thread id.
     *   Fails if no thread is specified or the thread id is out of range.
     */
    protected static int getThreadId(Map requestData,
    		ForumItem source) {

        // Checks run in this order: present, numeric, non-negative, then hasThread. hasThread is
        // therefore never called with a negative id.
        try {
            if (requestData.containsKey("ThreadId")) {

                //from screen
                String subjectIdString = (String) requestData.get("ThreadId");
                //Convert to integer
                int threadId = Integer.parseInt(subjectIdString);

                // Rejected here so source.hasThread only ever sees ids of 0 or more.
                if (threadId < 0) {

                    throw new Exception("ThreadId < 0, value=["
                            + subjectIdString + "]");
                }
                if (source.hasThread(threadId)) {

                    //Good
                    return threadId;

                } else {

                    throw new Exception

                            ("ThreadId not found, value=["
                                    + subjectIdString + "]");
                }
            } else {

                throw new Exception("ThreadId not in the request data");
            }
        } catch (Exception e) {

            throw sneakyThrow(e);
        }
    }

    /** Build a link that displays the forum.
     */
    protected static String buildPostLink(ForumDataSource host,
    		ForumItem model,
    		String caption) {

        // Host name and forum id go unescaped into single-quoted script arguments. The caption is
        // inserted as-is and may carry markup.
        StringBuilder html = new StringBuilder();

        html.append("<a href=\"javascript:dfp('");
        html.append(host.getName());
        html.append("','");
        html.append(model.getForumId());
        html.append("')\">");
        html.append(caption);
        html.append("</a>");
        return html.toString();
    }

    /** Build a post view of the source forum 
     */
    protected static PostRender buildRenderedPost(ChartData format,
            ForumItem source, ChartBounds layout,
            MarketDataSeries coreData,
            String id, String mouseMoveScript, String styleClass) {

        // Styling is derived from the same series passed to the graph.
        ChartStyle styling = new ChartStyle(coreData);

        ChartGraph presentation =
            new ChartGraph(format, source, layout,
                    styling, coreData);

        String imageUrl =          	
            presentation.getUrl();

        // Uses the layout's width and height. Id, mouse-move script and style class may be null, as in preview.
        TextBlock image = 
        	new TextBlock(imageUrl, layout.getWidth(),
            layout.getHeight(), id,
            mouseMoveScript, styleClass);

        PostRender postRender = new PostRender(image, presentation);
        return postRender;
    }

    /** Add the client script entries of the chmd array.
     * @param entries
     *  The entries to write.
     * @param scriptLines
     *  The client script code; the lines are appended to it.
     */
    protected static void addChmdEntries(Map entries,
            List scriptLines) {

        // Declares a 600-slot array and fills slots by each entry's own index, in the map's key
        // order. Script arrays grow, so an index of 600 or more still assigns.
        Set items = entries.keySet();

        scriptLines.add("var chmd = new Array(600);");
        Iterator loop = items.iterator();
        while (loop.hasNext()) {

            Object key = loop.next();
            ChmdEntry entry = (ChmdEntry) entries.get(key);

            List drawables = entry.getDrawables();
            int index = entry.getIndex();

            // Example: index 4 with labels "A" and "B" gives chmd[4]='A\nB'. An entry with no
            // drawables gives chmd[4]=''. Labels are script-escaped inside the single quotes.
            StringBuilder entryScript = 
                new StringBuilder("chmd[" + index + "]='");
            Iterator drawableIterator = drawables.iterator();
            while (drawableIterator.hasNext()) {

                Drawable drawable = (Drawable) drawableIterator.next();
                entryScript.append(ScriptEscaper.instance.escape(drawable.getLabel()));
                if (drawableIterator.hasNext()) {

                    // A backslash-n escape goes between labels only, not after the last one.
                    entryScript.append("\\n");
                }
            }

            entryScript.append("'");

            scriptLines.add(entryScript.toString());
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
