/*
 * Declares one visit overload per html, chart and filter node type, each forwarding to the
 * overload for a parent type until it reaches the empty visit(Node). None of these overloads walks
 * children; that happens in CompositeNode.visit(Visitor), which hands this visitor to each child
 * in turn. The begin and end hooks for groups, blocks and items are empty and are not called from
 * this class.
 */
package com.torrorix.visitor;

import com.torrorix.chart.indicator.AxisGroup;
import com.torrorix.chart.indicator.ChartingToolsStudy;
import com.torrorix.chart.indicator.FmStudy;
import com.torrorix.chart.indicator.IndicatorBase;
import com.torrorix.chart.indicator.IndicatorNode;
import com.torrorix.chart.indicator.LayerGroup;
import com.torrorix.chart.indicator.MovingAverageGroup;
import com.torrorix.chart.indicator.MovingAverageIndicator;
import com.torrorix.chart.indicator.NamedStudy;
import com.torrorix.chart.indicator.PlotGroup;
import com.torrorix.chart.indicator.PriceIndicator;
import com.torrorix.chart.indicator.ScaleSelector;
import com.torrorix.chart.indicator.SubIndicator;
import com.torrorix.chart.indicator.ToDateAxis;
import com.torrorix.chart.indicator.TripleAxisGroup;
import com.torrorix.chart.indicator.XDateAxis;
import com.torrorix.chart.indicator.YValueAxis;
import com.torrorix.filter.base.BaseCriteria;
import com.torrorix.filter.base.LabeledCriteria;
import com.torrorix.filter.base.ListCriteria;
import com.torrorix.filter.base.MapCriteria;
import com.torrorix.filter.base.SimpleCriteria;
import com.torrorix.filter.base.TechnicalCriteria;
import com.torrorix.filter.base.TextCriteria;
import com.torrorix.filter.preset.HfsCriteria;
import com.torrorix.html.node.basic.ContainerNode;
import com.torrorix.html.node.basic.DateNode;
import com.torrorix.html.node.basic.DateStampNode;
import com.torrorix.html.node.basic.MessageNode;
import com.torrorix.html.node.basic.PlainDateNode;
import com.torrorix.html.node.basic.StringPair;
import com.torrorix.html.node.basic.TextBlock;
import com.torrorix.html.node.basic.WrapperNode;
import com.torrorix.html.node.group.CollectionNode;
import com.torrorix.html.node.group.ItemNode;
import com.torrorix.html.node.group.ListNode;
import com.torrorix.html.node.chart.BreakNode;
import com.torrorix.html.node.chart.ChartContainer;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.html.node.chart.GridNode;
import com.torrorix.html.node.chart.PostNode;
import com.torrorix.html.node.chart.ReportNode;
import com.torrorix.html.node.chart.SeparatorNode;
import com.torrorix.html.node.chart.TableNode;

/**
 * Base visitor in which each overload upcasts and delegates to the overload for the parent type.
 * Every chain ends at visit(Node), which does nothing, so a subclass can override one general
 * overload, such as visit(BaseCriteria), and still receive every more specific type routed to it.
 * Overloads are chosen by the static type of the argument, so a node held as Node always reaches
 * visit(Node).
 */
public class Visitor
{
    /**
     * A subclass that overrides only this method receives each node type that reaches any overload
     * in this class.
     */
    public void visit(Node node)
    {
    }
    public void visit(CompositeNode node)
    {
        // The cast picks the Node overload at compile time; without it, the call would bind to
        // this same method and recurse until the stack overflows.
        this.visit((Node) node);
    }
    /**
     * ContainerNode passes through CompositeNode before Node, so an override of
     * visit(CompositeNode) also catches TripleAxisGroup, LayerGroup and IndicatorNode, which route
     * through here.
     */
    public void visit(ContainerNode node)
    {
        this.visit((CompositeNode) node);
    }
    /**
     * MessageNode, WrapperNode, TextBlock, the three date nodes and StringPair all go straight to
     * visit(Node).
     */
    public void visit(MessageNode node)
    {
        this.visit((Node) node);
    }
    public void visit(WrapperNode node)
    {
        this.visit((Node) node);
    }
    public void visit(TextBlock node)
    {
        this.visit((Node) node);
    }
    public void visit(DateNode node)
    {
        this.visit((Node) node);
    }
    public void visit(DateStampNode node)
    {
        this.visit((Node) node);
    }
    public void visit(PlainDateNode node)
    {
        this.visit((Node) node);
    }
    public void visit(StringPair node)
    {
        this.visit((Node) node);
    }
    /**
     * The criteria, axis, indicator, FmStudy and ChartingToolsStudy overloads all end up here,
     * which is why HtmlInputUpdater overrides just this one; HfsCriteria and NamedStudy do not
     * reach it.
     */
    public void visit(BaseCriteria node)
    {
        this.visit((Node) node);
    }
    public void visit(ListCriteria node)
    {
        this.visit((BaseCriteria) node);
    }
    public void visit(TextCriteria node)
    {
        this.visit((BaseCriteria) node);
    }
    public void visit(TechnicalCriteria node)
    {
        this.visit((BaseCriteria) node);
    }
    public void visit(LabeledCriteria node)
    {
        this.visit((BaseCriteria) node);
    }
    public void visit(MapCriteria node)
    {
        this.visit((BaseCriteria) node);
    }
    public void visit(SimpleCriteria node)
    {
        this.visit((BaseCriteria) node);
    }
    /**
     * Example: visit(YValueAxis) calls visit(ListCriteria), which calls visit(BaseCriteria), which
     * calls visit(Node); the other axes, FmStudy and ScaleSelector follow the same path.
     */
    public void visit(YValueAxis y)
    {
        this.visit((ListCriteria) y);
    }
    public void visit(XDateAxis x)
    {
        this.visit((ListCriteria) x);
    }
    public void visit(FmStudy study)
    {
        this.visit((ListCriteria) study);
    }
    public void visit(ToDateAxis toDateAxis)
    {
        this.visit((ListCriteria) toDateAxis);
    }
    public void visit(ScaleSelector scaleSelector)
    {
        this.visit((ListCriteria) scaleSelector);
    }
    /**
     * HfsCriteria is routed through CompositeNode rather than BaseCriteria, so a visitor
     * overriding only visit(BaseCriteria) is not reached by this chain.
     */
    public void visit(HfsCriteria criteria)
    {
        this.visit((CompositeNode) criteria);
    }
    /**
     * Price, moving average and sub indicators come through here, adding one step:
     * visit(PriceIndicator) goes to IndicatorBase, then ListCriteria, then BaseCriteria, then
     * Node.
     */
    public void visit(IndicatorBase group)
    {
        this.visit((ListCriteria) group);
    }
    public void visit(PriceIndicator priceIndicator)
    {
        this.visit((IndicatorBase) priceIndicator);
    }
    public void visit(MovingAverageIndicator movingAverageIndicator)
    {
        this.visit((IndicatorBase) movingAverageIndicator);
    }
    public void visit(SubIndicator subIndicator)
    {
        this.visit((IndicatorBase) subIndicator);
    }
    public void visit(ChartContainer chartContainer)
    {
        this.visit((CompositeNode) chartContainer);
    }
    /**
     * GridNode, BreakNode and SeparatorNode skip CompositeNode and go straight to visit(Node).
     */
    public void visit(GridNode grid)
    {
        this.visit((Node) grid);
    }
    public void visit(PostNode post)
    {
        this.visit((CompositeNode) post);
    }
    public void visit(ChartPanel chart)
    {
        this.visit((CompositeNode) chart);
    }
    /**
     * NamedStudy goes through CompositeNode, unlike ChartingToolsStudy below, which goes through
     * LabeledCriteria and so reaches visit(BaseCriteria).
     */
    public void visit(NamedStudy study)
    {
        this.visit((CompositeNode) study);
    }
    public void visit(BreakNode element)
    {
        this.visit((Node) element);
    }
    public void visit(ReportNode report)
    {
        this.visit((CompositeNode) report);
    }
    public void visit(SeparatorNode element)
    {
        this.visit((Node) element);
    }
    public void visit(ChartingToolsStudy chartingToolsStudy)
    {
        this.visit((LabeledCriteria) chartingToolsStudy);
    }

    public void visit(TableNode tableNode)
    {
        this.visit((CompositeNode) tableNode);
    }

    /**
     * TripleAxisGroup, LayerGroup and IndicatorNode take the ContainerNode path, three steps to
     * visit(Node); MovingAverageGroup, AxisGroup and PlotGroup go to CompositeNode directly.
     */
    public void visit(TripleAxisGroup tripleAxisGroup)
    {
        this.visit((ContainerNode) tripleAxisGroup);
    }

    public void visit(LayerGroup layerGroup)
    {
        this.visit((ContainerNode) layerGroup);
    }

    public void visit(MovingAverageGroup movingAverageGroup)
    {
        this.visit((CompositeNode) movingAverageGroup);
    }

    public void visit(AxisGroup axisGroup)
    {
        this.visit((CompositeNode) axisGroup);
    }
    public void visit(PlotGroup plotGroup)
    {
        this.visit((CompositeNode) plotGroup);
    }

    public void visit(IndicatorNode indicatorNode)
    {
        this.visit((ContainerNode) indicatorNode);
    }

    /**
     * ListNode and ItemNode go straight to visit(Node) and skip the CompositeNode overload.
     */
    public void visit(ListNode listNode)
    {
        this.visit((Node)listNode);
    }

    /**
     * CollectionNode, unlike ListNode and ItemNode, passes through the CompositeNode overload.
     */
    public void visit(CollectionNode collectionNode)
    {
        this.visit((CompositeNode)collectionNode);
    }
    public void visit(ItemNode itemNode)
    {
        this.visit((Node)itemNode);
    }

    /**
     * These hooks do nothing here and are not called anywhere in this class; a subclass overriding
     * one side of a begin/end pair still gets a no-op for the other unless it overrides both.
     */
    public void beginGroup()
    {
    }

    public void endGroup()
    {
    }

    public void beginBlock()
    {
    }

    public void endBlock()
    {
    }

    public void beginItem()
    {
    }

    public void endItem()
    {
    }

}
