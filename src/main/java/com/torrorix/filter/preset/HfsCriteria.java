package com.torrorix.filter.preset;

import com.torrorix.chart.indicator.ScaleSelector;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * The HfsCriteria class groups the filters of the "HFS" preset under one context.
 */
public final class HfsCriteria extends CompositeNode {

    /**
     * This is the root name for every filter in the preset. All children share the one context
     * built from it.
     */
    private static String presetName = "HFS";
    private QualifiedName context;

    private ScaleSelector timeScaleFilter;
    private HiLoCriteria hiLoFilter;
    private PeriodCriteria periodFilter;
    private PriceCriteria priceFilter;
    private PriceAtamCriteria priceAtamFilter;
    private VolumeCriteria volumeFilter;
    private VolumeAlamCriteria volumeAlamFilter;
    private LastTradedCriteria lastTradedFilter;
    private SfgCriteria sfgFilter;

    public HfsCriteria() {
        context = new QualifiedName(presetName);
        // Each filter adds its own level under this shared context. The creation order here
        // differs from the addChild order below, and the child order comes from the addChild
        // calls.
        timeScaleFilter = new ScaleSelector(context);
        hiLoFilter = new HiLoCriteria(context);
        periodFilter = new PeriodCriteria(context);
        lastTradedFilter = new LastTradedCriteria(context);
        priceAtamFilter = new PriceAtamCriteria(context);
        priceFilter = new PriceCriteria(context);
        volumeAlamFilter = new VolumeAlamCriteria(context);
        volumeFilter = new VolumeCriteria(context);
        sfgFilter = new SfgCriteria(context);
        // This sequence fixes the order in which the children are stored, so reordering these
        // calls reorders them.
        addChild(timeScaleFilter);
        addChild(hiLoFilter);
        addChild(periodFilter);
        addChild(priceAtamFilter);
        addChild(priceFilter);
        addChild(volumeAlamFilter);
        addChild(volumeFilter);
        addChild(lastTradedFilter);
        addChild(sfgFilter);
    }

    /**
     * Retrieves the time scale filter
     * @return the ScaleSelector object
     */
    public final ScaleSelector getTimeScaleFilter() {
        return timeScaleFilter;
    }

    /**
     * Retrieves the list criteria for the high/low choice
     * @return the HiLo object
     */
    public final HiLoCriteria getHiLoFilter() {
        return hiLoFilter;
    }

    /**
     * Retrieves a list criteria for the period
     * @return the Period object
     */
    public final PeriodCriteria getPeriodFilter() {
        return periodFilter;
    }

    /**
     * Retrieves the "at least, at most" list criteria for the price
     * @return the PriceAtam object
     */
    public final PriceAtamCriteria getPriceAtamFilter() {
        return priceAtamFilter;
    }

    /**
     * Retrieves the list criteria for the price filter
     * @return the Price object
     */
    public final PriceCriteria getPriceFilter() {
        return priceFilter;
    }

    /**
     * Retrieves the "at least, at most" list criteria for volume
     * @return the VolumeAlam object
     */
    public final VolumeAlamCriteria getVolumeAlamFilter() {
        return volumeAlamFilter;
    }

    /**
     * Retrieves the list criteria for volume
     * @return the Volume object
     */
    public final VolumeCriteria getVolumeFilter() {
        return volumeFilter;
    }

    /**
     * Retrieves the list criteria for the last traded time
     * @return the LastTraded object
     */
    public final LastTradedCriteria getLastTradedFilter() {
        return lastTradedFilter;
    }

    /**
     * Retrieves the SFG map criteria
     * @return the Sfg Filter object
     */
    public final SfgCriteria getSfgFilter() {
        return sfgFilter;
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public final void enter(Visitor visitor) {
        // Unlike visit, enter passes only this node and does not walk the children.
        visitor.visit(this);
    }

    /**
     * Visits the children within a block, then this node.
     * @param visitor the visitor
     */
    @Override
    public final void visit(Visitor visitor) {
        // This opens a block and lets the composite pass its children to the visitor. It then
        // hands over this node last and closes with endItem. Moving visit(this) above super.visit
        // would put the node before its children.
        visitor.beginBlock();
        super.visit(visitor);

        visitor.visit(this);
        visitor.endItem();
    }

}
