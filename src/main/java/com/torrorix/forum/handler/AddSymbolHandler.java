/*
 * Adds a market symbol to the current forum group from a submitted form, and always ends by
 * throwing a RedirectionException to DisplayForumGroup with the errors and messages it collected.
 * render trims the symbol parameter and appends the group's exchange suffix when needed. Then,
 * holding the DownloadManager.INSTANCE lock and only if handleIfCollecting returns false, it
 * downloads the instrument details. validateSymbol turns a failed download into a user message. On
 * success the resolved symbol is found or created as a ForumItem and its forum id is linked to the
 * group, while checked exceptions escape undeclared through sneakyThrow.
 */
package com.torrorix.forum.handler;

import com.torrorix.breadcrumb.Breadcrumb;
import com.torrorix.config.AppConfig;
import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.datasource.http.TextDownloader;
import com.torrorix.datasource.manager.DownloadManager;
import com.torrorix.datasource.yahoo.InstrumentDetailsDownloader;
import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum.ForumIdComparator;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.query.YahooRelationalDatabase;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AddSymbolHandler extends ForumReportBase
{
    /**
     * Trimmed input, with the exchange suffix appended when the rule below applies; it is what
     * gets downloaded, and it is the fallback title for a new item.
     */
    private String symbol;
    /**
     * First name of the breadcrumb for the current forum group, used as the exchange suffix.
     */
    private String exchange;
    /**
     * Uppercase copy of the trimmed input, taken before any suffix is added, so the special and
     * suffix checks ignore case.
     */
    private String upperSymbol;

    public AddSymbolHandler(final Map requestParameters)
    {
        super(requestParameters);
    }

    @Override
    public final void render(final Map params, final PrintWriter out, final ForumDataSource dataSource)
    {
        try
        {
            try
            {
                // A missing parameter and a blank one both become an error through the catch
                // below, followed by the same redirect.
                if (params.containsKey("symbol"))
                {
                    final String symbol;
                    if ((symbol = ((String) params.get("symbol")).trim()).length() == 0)
                    {
                        throw new Exception("No symbol entered.");
                    }
                    this.symbol = symbol;
                    exchange = new Breadcrumb(getForumGroupId()).getFirstName();
                    upperSymbol = this.symbol.toUpperCase();
                    final DownloadManager downloadManager;
                    /* Append the exchange suffix unless the symbol is special, the exchange is the
                    default one, or the symbol already ends with the suffix. */
                    if (!ForumIdComparator.isSpecial(upperSymbol)
                            && !exchange.equals(AppConfig.instance.getUsDownloadSuffix())
                            && !upperSymbol.endsWith('.' + exchange.toUpperCase()))
                    {
                        // Example: input abc with exchange L gives ABC, which does not end in .L,
                        // so symbol becomes abc.L. Input abc.l stays as it is because ABC.L
                        // already ends with the uppercased suffix. The suffix is appended in the
                        // exchange's own case.
                        this.symbol += '.' + exchange;
                    }
                    // The symbol is only processed inside this lock and only when
                    // handleIfCollecting returns false; the other handlers in this package lock
                    // the same manager instance.
                    synchronized (downloadManager = DownloadManager.INSTANCE)
                    {
                        if (!handleIfCollecting(downloadManager))
                        {
                            final InstrumentDetailsDownloader instrumentDetailsDownload = new InstrumentDetailsDownloader(this.symbol);
                            instrumentDetailsDownload.download();
                            // A failed validation has already recorded a message, so no error is
                            // added and control falls through to the redirect.
                            if (validateSymbol(instrumentDetailsDownload, this.symbol))
                            {
                                // look up forum group and add if necessary
                                final List items = YahooRelationalDatabase.INSTANCE.findForumItems(instrumentDetailsDownload.getResolvedSymbol());
                                final String forumId;
                                // No forum item exists for the resolved symbol, so a new forum id
                                // is allocated and saved with the short name as its title, or with
                                // the suffixed symbol when the short name is empty.
                                if (items.isEmpty())
                                {
                                    String title = instrumentDetailsDownload.getShortName();
                                    if (title.length() == 0)
                                    {
                                        title = this.symbol;
                                    }
                                    forumId = String.valueOf(FinancialForumRelationalDatabase.instance.nextForumId());
                                    final ForumItem item = new ForumItem(forumId, instrumentDetailsDownload.getResolvedSymbol(), title);
                                    final List newItems = new ArrayList();
                                    newItems.add(item);
                                    YahooRelationalDatabase.saveForumItems(newItems);
                                }
                                else
                                {
                                    // Only the first matching item is used; its title is replaced
                                    // when the download returned a non-empty short name that
                                    // differs from it.
                                    final ForumItem item = (ForumItem) items.get(0);
                                    forumId = item.getForumId();
                                    if (instrumentDetailsDownload.getShortName() != null
                                            && instrumentDetailsDownload.getShortName().length() > 0
                                            && false == instrumentDetailsDownload.getShortName().equals(item.getTitle()))
                                    {
                                        YahooRelationalDatabase.updateName(forumId, instrumentDetailsDownload.getShortName());
                                    }
                                    // see if the pair is already in the user's list
                                    final List symbols = YahooRelationalDatabase.INSTANCE.findForumsPair(getForumGroupId(), instrumentDetailsDownload.getResolvedSymbol());
                                    // An existing pair of group and resolved symbol aborts before
                                    // addForumId, and the exception text becomes the user-visible
                                    // error.
                                    if (!symbols.isEmpty())
                                    {
                                        throw new Exception("Symbol " + instrumentDetailsDownload.getResolvedSymbol() + " already exists.");
                                    }
                                }
                                // Reached for both new and existing items; links the forum id to
                                // the current group.
                                YahooRelationalDatabase.INSTANCE.addForumId(getForumGroupId(), forumId);
                            }
                        }
                    }
                }
                else
                {
                    throw new Exception("No symbol attribute found in the request.");
                }
            }
            catch (final Exception ex)
            {
                // Every failure in the inner try, including the validation and duplicate cases
                // raised as plain Exceptions, is reduced to its message so that the redirect below
                // still runs.
                addError(ex.getMessage());
            }
            final String url = buildRedirectLocation(params, "DisplayForumGroup", dataSource);
            // Thrown outside the inner try so the Exception catch cannot absorb it; the outer
            // Throwable catch passes it on unchanged through sneakyThrow.
            throw new RedirectionException(url, getErrors(), getMessages());
        }
        catch (final Throwable ex)
        {
            throw sneakyThrow(ex);
        }
    }

    @Override
    protected final String getWaitMessage()
    {
        // Text returned to the base class as this handler's wait message.
        return "Please wait until data collection is complete before adding the symbol.";
    }

    /** Returns true if user can continue with symbol, otherwise adds message and returns false. */
    private boolean validateSymbol(final InstrumentDetailsDownloader instrumentDetailsDownloader, final String symbol)
    {
        final String baseMessage = "Symbol " + symbol + " not added - ";
        try
        {
            final TextDownloader connection = instrumentDetailsDownloader.getConnection();
            // A successful download returns true before any connection state is inspected.
            if (instrumentDetailsDownloader.isSuccess())
            {
                return true;
            }
            // An incomplete connection is classified in this order: not connected, then a bad
            // response, then any other error. A completed connection reports the downloader's own
            // error message.
            if (false == connection.isCompleted())
            {
                if (false == connection.isConnected())
                {
                    addMessage(baseMessage + "unable to connect to the internet, please check internet connection.");
                }
                else if (false == connection.isResponseOk())
                {
                    addMessage(baseMessage + " as verification failed, ");
                }
                else
                {
                    addMessage(baseMessage + " as verification failed due to an error, , please check the symbol.");
                }
            }
            else
                addMessage(baseMessage + instrumentDetailsDownloader.getErrorMessage() + ", please check the symbol.");
            return false;
        }
        catch (final Exception ex)
        {
            // Any exception raised while inspecting the download is reported as the connection not
            // being created, and the symbol counts as invalid.
            addMessage(baseMessage + " as connection not created");
            return false;
        }
    }

    /** Rethrows the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates without a throws clause. The RuntimeException return type only lets callers
        // write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
