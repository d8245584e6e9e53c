/*
 * Collects the navigation parameters of a request into a TableNode of name and value rows. It
 * starts with the action id given to the constructor, then copies each known key found in the
 * request map in a fixed order. Keys absent from the map add no row, so the table holds between
 * one and eight rows.
 */
package com.torrorix.forum.params;

import com.torrorix.breadcrumb.BreadcrumbBase;
import com.torrorix.html.node.chart.TableNode;
import com.torrorix.marketdata.ThreadingSetting;
import com.torrorix.marketdata.TimeScaleType;

import java.util.Map;

public final class ForumParamBuilder
{
    private final String actionId;

    public ForumParamBuilder(final String actionId)
    {
        this.actionId = actionId;
    }

    public final TableNode buildParams(final Map requestMap)
    {
        TableNode table = new TableNode();
        table.addRow("ForumActionId", actionId);
        // containsKey is used here, so a key mapped to null still adds a row with a null value.
        // HomeForumGroupId below is tested by value instead and is skipped when null.
        if (requestMap.containsKey("ForumDatabaseId"))
        {
            table.addRow("ForumDatabaseId", (String) requestMap.get("ForumDatabaseId"));
        }
        final String forumGroupId;
        // ForumGroupId is read through BreadcrumbBase.getTrimmedParam rather than a direct map lookup; a
        // null result adds no row.
        if ((forumGroupId = BreadcrumbBase.getTrimmedParam(requestMap, "ForumGroupId")) != null)
        {
            table.addRow("ForumGroupId", forumGroupId);
        }
        if (requestMap.containsKey("ForumId"))
        {
            final String forumId = (String) requestMap.get("ForumId");
            table.addRow("ForumId", forumId);
        }
        if (requestMap.containsKey("ThreadId"))
        {
            table.addRow("ThreadId", (String) requestMap.get("ThreadId"));
        }
        // The threading and time-scale keys come from ThreadingSetting and TimeScaleType rather
        // than literals, so these rows follow whatever names those classes return.
        if (requestMap.containsKey(ThreadingSetting.getThreadingKey()))
        {
            String threadingValue = (String) requestMap.get(ThreadingSetting.getThreadingKey());
            table.addRow(ThreadingSetting.getThreadingKey(), threadingValue);
        }
        if (requestMap.containsKey(TimeScaleType.getTimeKey()))
        {
            String timeValue = (String) requestMap.get(TimeScaleType.getTimeKey());
            table.addRow(TimeScaleType.getTimeKey(), timeValue);
        }
        final String homeForumGroupId;
        if ((homeForumGroupId = (String) requestMap.get("HomeForumGroupId")) != null)
        {
            table.addRow("HomeForumGroupId", homeForumGroupId);
        }
        return table;
    }
}
