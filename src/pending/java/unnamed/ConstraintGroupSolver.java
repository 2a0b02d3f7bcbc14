package unnamed;

import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;
import android.support.constraint.solver.widgets.Guideline;
import android.support.constraint.solver.widgets.ResolutionAnchor;
import android.support.constraint.solver.widgets.ResolutionNode;

import java.util.ArrayList;
import java.util.List;

/**
 * groupoptimize
 */

@SuppressWarnings({"unchecked", "WeakerAccess", "SameParameterValue"})
public class ConstraintGroupSolver {
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private ConstraintGroupSolver() {}

    /**
     * 优化container
     * reorganise widgets into groups
     * @param container widgets container
     */
    @SuppressWarnings({"ConstantConditions"})
    public static void optimize(ConstraintContainer container) {
        // Optimization runs only when bit 0x20 of getOptimizationLevel() is set, since 0x20 equals 32; otherwise
        // every child goes into one group and nothing is measured here.
        if ((container.getOptimizationLevel() & 0x20) != 32) {
            ConstraintGroupSolver.resetGroups(container);
            return;
        }

        // These flags are reset on every pass, and markUnresolved may clear optimizing again while
        // groups are collected.
        container.optimizing = true;
        container.fixedWidth = false;
        container.widthResolved = false;
        container.heightResolved = false;

        // Get the container size depending on the children
        List<ConstraintWidget> children = container.children;
        List<WidgetGroup> groups = container.groups;
        boolean containerWidthWrapContent = container.getHorizontalDimensionBehaviour()
            == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean containerHeightWrapContent = container.getVerticalDimensionBehaviour()
            == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        // When either dimension wraps its content, collection runs in strict mode. Any widget that
        // cannot be resolved aborts the whole optimization instead of just its group.
        boolean determineContainerSize = containerWidthWrapContent || containerHeightWrapContent;

        // Clear all previous states for groups
        groups.clear();
        // collectGroup treats mBelongingGroup == null as "not yet visited", so mBelongingGroup must be cleared on every child
        // before any group is built.
        for (ConstraintWidget widget : children) {
            widget.mBelongingGroup = null;
            widget.mGroupsToSolver = false;
            widget.resetResolutionNodes();
        }

        // Form groups
        boolean canOptimize = true;
        for (ConstraintWidget widget : children) {
            if (widget.mBelongingGroup == null) {
                // Only unvisited widgets start a new group. Widgets reached from an earlier root
                // already have mBelongingGroup set and are skipped.
                if (!buildGroup(widget, groups, determineContainerSize)) {
                    canOptimize = false;
                    break;
                }
            }
        }

        // Any failure discards the partial groups, puts all children back into one group and
        // clears optimizing.
        if (!canOptimize) {
            // Can't optimize: need to reset the container to the
            // state it was before the optimization.
            ConstraintGroupSolver.resetGroups(container);
            container.optimizing = false;
            return;
        }

        // The width/height contributions
        int maxX = 0;
        int maxY = 0;

        // Measure every group in both orientations
        for (WidgetGroup group : groups) {
            maxX = Math.max(maxX, ConstraintGroupSolver.measureGroup(group, HORIZONTAL));
            maxY = Math.max(maxY, ConstraintGroupSolver.measureGroup(group, VERTICAL));
        }

        // The wrap-content size becomes the largest group extent, not their sum. Groups measuring
        // 120 and 300 give a fixed size of 300.
        if (containerWidthWrapContent) {
            container.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
            container.setWidth(maxX);
            container.fixedWidth = true;
            container.widthResolved = true;
            container.resolvedWidth = maxX;
        }
        if (containerHeightWrapContent) {
            container.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
            container.setHeight(maxY);
            container.fixedWidth = true;
            container.heightResolved = true;
            container.resolvedHeight = maxY;
        }

        // Finally, position the groups
        ConstraintGroupSolver.applyGroup(groups, HORIZONTAL, container.getWidth());
        ConstraintGroupSolver.applyGroup(groups, VERTICAL, container.getHeight());
    }

    /**
     * 创建以widget分支group
     * @param widget 被分离widget
     * @param groups all groups of the container
     * @param checkSize Whether we need to check if the group determines the container size
     * @return Whether the widget group can be optimized
     */
    private static boolean buildGroup(ConstraintWidget widget,
                                      List<WidgetGroup> groups,
                                      boolean checkSize) {
        // The group is registered before collection so that merges in collectGroup can remove
        // other groups from the same list.
        WidgetGroup widgetGroup = new WidgetGroup(new ArrayList<>(), true);
        groups.add(widgetGroup);
        return collectGroup(widget, widgetGroup, groups, checkSize);
    }

    /**
     * 收集widget到group
     * @param widget 被收集widget
     * @param group 收集到的group
     * @param groups all groups of the container
     * @param checkSize Whether we need to check if the group determines the container size
     * @return Whether the widget group can be optimized
     */
    private static boolean collectGroup(ConstraintWidget widget, WidgetGroup group,
                                        List<WidgetGroup> groups, boolean checkSize) {

        if (widget == null) {
            return true;
        }

        widget.mOptimizerMeasured = false;
        // getParent() of every widget reached must be a ConstraintContainer, or this cast throws.
        ConstraintContainer container = (ConstraintContainer) widget.getParent();

        // A widget already in this group ends the recursion, which keeps cycles in the anchor
        // graph from looping.
        if (widget.mBelongingGroup == null) {
            widget.mOptimizerMeasurable = true;

            group.widgets.add(widget);
            widget.mBelongingGroup = group;

            // 没有任何锚点关联
            if ((widget.mLeft.mTarget == null && widget.mRight.mTarget == null) &&
                (widget.mTop.mTarget == null && widget.mBottom.mTarget == null) &&
                (widget.mBaseline.mTarget == null && widget.mCenter.mTarget == null)) {
                // A widget with no connected anchors stays in the group but is never positioned by
                // this pass.
                markUnresolved(container, widget, group);
                if (checkSize) {
                    return false;
                }
            }

            if (widget.mTop.mTarget != null && widget.mBottom.mTarget != null) {
                ConstraintWidget parent = container;
                // parent is the container unless the container wraps in that dimension, in which
                // case it is widget.getParent().
                if (container.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    parent = widget.getParent();
                }

                // In strict mode, a widget with both mTop and mBottom connected aborts; the same rule
                // applies to mLeft and mRight below.
                if (checkSize) {
                    markUnresolved(container, widget, group);
                    return false;
                }

                // 'bizarre' cases, don't resolve for now
                if ((widget.mTop.mTarget.mOwner != parent && widget.mTop.mTarget.mOwner != widget.getParent()) ||
                    (widget.mBottom.mTarget.mOwner != parent && widget.mBottom.mTarget.mOwner != widget.getParent())) {
                    markUnresolved(container, widget, group);
                }

            }

            if (widget.mLeft.mTarget != null && widget.mRight.mTarget != null) {
                ConstraintWidget parent = container;
                if (container.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    parent = widget.getParent();
                }
                if (checkSize) {
                    markUnresolved(container, widget, group);
                    return false;
                }

                // 'bizarre' cases, don't resolve for now
                if ((widget.mLeft.mTarget.mOwner != parent && widget.mLeft.mTarget.mOwner != widget.getParent()) ||
                    (widget.mRight.mTarget.mOwner != parent && widget.mRight.mTarget.mOwner != widget.getParent())) {
                    markUnresolved(container, widget, group);
                }

            }

            // 宽高适配&想要宽高比
            if ((widget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT ^
                widget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                && widget.mDimensionRatio != 0) {
                resolveMatchRatio(widget);
            } else if (widget.getHorizontalDimensionBehaviour()
                == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                || widget.getVerticalDimensionBehaviour()
                == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                markUnresolved(container, widget, group);
                if (checkSize) {
                    return false;
                }
            }

            // 收集起始widget
            // 水平方向没关联 || 只有一端关联直接父 || 两端都关联直接父
            // 垂直方向没关联 || 只有一端关联直接父 || 两端都关联直接父
            if (((widget.mLeft.mTarget == null &&
                widget.mRight.mTarget == null) ||
                (widget.mLeft.mTarget != null &&
                    widget.mLeft.mTarget.mOwner == widget.mParent &&
                    widget.mRight.mTarget == null) ||
                (widget.mRight.mTarget != null &&
                    widget.mRight.mTarget.mOwner == widget.mParent &&
                    widget.mLeft.mTarget == null) ||
                (widget.mLeft.mTarget != null &&
                    widget.mLeft.mTarget.mOwner == widget.mParent &&
                    widget.mRight.mTarget != null &&
                    widget.mRight.mTarget.mOwner == widget.mParent)) &&
                widget.mCenter.mTarget == null &&
                !(widget instanceof Guideline) &&
                !(widget instanceof ConstraintHelper)) {
                group.startHorizontalWidgets.add(widget);
            }

            // Same rule for the vertical pair mTop and mBottom, which additionally requires mBaseline to be
            // unconnected.
            if (((widget.mTop.mTarget == null &&
                widget.mBottom.mTarget == null) ||
                (widget.mTop.mTarget != null &&
                    widget.mTop.mTarget.mOwner == widget.mParent &&
                    widget.mBottom.mTarget == null) ||
                (widget.mBottom.mTarget != null &&
                    widget.mBottom.mTarget.mOwner == widget.mParent &&
                    widget.mTop.mTarget == null) ||
                (widget.mTop.mTarget != null &&
                    widget.mTop.mTarget.mOwner == widget.mParent &&
                    widget.mBottom.mTarget != null &&
                    widget.mBottom.mTarget.mOwner == widget.mParent)) &&
                widget.mCenter.mTarget == null &&
                widget.mBaseline.mTarget == null &&
                !(widget instanceof Guideline) &&
                !(widget instanceof ConstraintHelper)) {
                group.startVerticalWidgets.add(widget);
            }

            // A helper is itself unresolved, but its referenced widgets are still pulled into this
            // same group. Null entries return true at the top.
            if (widget instanceof ConstraintHelper) {
                markUnresolved(container, widget, group);
                if (checkSize) {
                    return false;
                }

                ConstraintHelper helper = (ConstraintHelper) widget;

                for (int i = 0; i < helper.mWidgetsCount; i++) {
                    if (!collectGroup(helper.mWidgets[i], group, groups, checkSize)) {
                        return false;
                    }
                }
            }

            // 收集通过锚点关联的非父widget
            for (ConstraintAnchor anchor : widget.mListAnchors) {
                // Anchors pointing at getParent() are not followed, so the parent never joins a group.
                if (anchor.mTarget == null || anchor.mTarget.mOwner == widget.getParent()) {
                    continue;
                }

                // center anchors can't be optimized
                if (anchor.mType == ConstraintAnchor.Type.CENTER) {
                    markUnresolved(container, widget, group);
                    if (checkSize) {
                        return false;
                    }
                } else {
                    // Resolve the anchor to that it notifies its target anchor
                    resolveAnchor(anchor);
                }
                // The target widget is collected even after a CENTER anchor marks this one
                // unresolved, so both remain in one group.
                if (!collectGroup(anchor.mTarget.mOwner, group, groups, checkSize)) {
                    return false;
                }
            }
        } else if (widget.mBelongingGroup != group) {
            // Merge the two groups into the current container's one
            group.widgets.addAll(widget.mBelongingGroup.widgets);
            group.startHorizontalWidgets.addAll(widget.mBelongingGroup.startHorizontalWidgets);
            group.startVerticalWidgets.addAll(widget.mBelongingGroup.startVerticalWidgets);
            if (!widget.mBelongingGroup.optimizable) {
                group.optimizable = false;
            }
            // We can remove the other widget group now
            groups.remove(widget.mBelongingGroup);
            // Iterates through all the widgets of that group
            for (ConstraintWidget w : widget.mBelongingGroup.widgets) {
                w.mBelongingGroup = group;
            }
        }

        return true;
    }

    /**
     * 不作为基础group item
     * @param container widget容器
     * @param widget 无法划分widget
     * @param group widget所在group
     */
    private static void markUnresolved(ConstraintContainer container, ConstraintWidget widget, WidgetGroup group) {
        // A single unresolved widget makes its whole group non-optimizable and turns off
        // optimizing for the container.
        group.optimizable = false;
        container.optimizing = false;
        widget.mOptimizerMeasurable = false;
    }

    /**
     * 测量group在给定方向上的尺寸
     * @param group Group to measure
     * @param orientation Horizontal or Vertical measurements
     * @return The width (horizontal orientation) or height (vertical orientation) of the group
     */
    private static int measureGroup(WidgetGroup group, int orientation) {
        // Anchors come in pairs in mListAnchors: indexes 0 and 1 for horizontal, 2 and 3 for vertical.
        int startIndex = orientation * 2;
        List<ConstraintWidget> items = group.getStartWidgets(orientation);
        int count = items.size();
        int max = 0;
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = items.get(i);

            // determining whether to navigate from left to right or right to left
            boolean rightToLeft = false;
            // The walk goes left to right only when mListAnchors[startIndex + 1] is connected and
            // mListAnchors[startIndex] is not; every other combination sets rightToLeft.
            if (widget.mListAnchors[startIndex + 1].mTarget == null
                || (widget.mListAnchors[startIndex].mTarget != null
                && widget.mListAnchors[startIndex + 1].mTarget != null)) {
                rightToLeft = true;
            }

            // dealing with our widget
            max = Math.max(max, measureWidget(widget, orientation, rightToLeft, 0));
        }
        group.groupDimensions[orientation] = max;
        return max;
    }

    /**
     * recursive function traversing the anchors of the widget to
     * determine the size of the subgraph.
     * Then the positions of the widgets are set
     * @param widget the starting widget
     * @param orientation horizontal or vertical orientation
     * @param rightToLeft defines the direction of the traversal of the subgraph
     * @param offset the offset position
     * @return the size of the subgraph
     */
    @SuppressWarnings("ConstantConditions")
    private static int measureWidget(ConstraintWidget widget,
                                     int orientation,
                                     boolean rightToLeft,
                                     int offset) {

        // Widgets with mOptimizerMeasurable cleared by markUnresolved contribute 0 and are not positioned.
        if (!widget.mOptimizerMeasurable) {
            return 0;
        }

        // based applies only to vertical measurement of a widget whose mBaseline is connected; offsets are
        // then shifted by the distance from getBaselineDistance().
        boolean based =
            widget.mBaseline.mTarget != null && orientation == VERTICAL;
        int distToBottom;
        int distToTop;
        int startAnchor;
        int endAnchor;
        if (rightToLeft) {
            distToTop = widget.getBaselineDistance();
            distToBottom = widget.getHeight() - widget.getBaselineDistance();
            startAnchor = orientation * 2;
            endAnchor = startAnchor + 1;
        } else {
            distToTop = widget.getHeight() - widget.getBaselineDistance();
            distToBottom = widget.getBaselineDistance();
            endAnchor = orientation * 2;
            startAnchor = endAnchor + 1;
        }
        int dir;
        // When only the end side is connected, the anchors are swapped and dir becomes -1, so
        // length and margin run in the negative direction.
        if (widget.mListAnchors[endAnchor].mTarget != null
            && widget.mListAnchors[startAnchor].mTarget == null) {
            dir = -1;
            int swap = startAnchor;
            startAnchor = endAnchor;
            endAnchor = swap;
        } else {
            dir = 1;
        }
        if (based) {
            offset -= distToTop;
        }
        int margin = widget.mListAnchors[startAnchor].getMargin() * dir
            + ConstraintGroupSolver.computeOffset(widget, orientation);
        int x1 = margin + offset;
        int length = (orientation == HORIZONTAL ? widget.getWidth() :
                widget.getHeight()) * dir;

        // 起始锚点上依赖的widget
        int dimension = 0;
        // Dependents of the start anchor begin at x1. Dependents of the end anchor begin at x1 +
        // length, the widget's far edge.
        for (ResolutionNode dependency : widget.mListAnchors[startAnchor].getResolutionNode().dependents) {
            dimension = Math.max(
                dimension,
                ConstraintGroupSolver.measureWidget(((ResolutionAnchor) dependency).myAnchor.mOwner, orientation, rightToLeft, x1));
        }

        // 结束锚点上依赖的widget
        int offsetToBottom = 0;
        for (ResolutionNode dependency : widget.mListAnchors[endAnchor].getResolutionNode().dependents) {
            offsetToBottom = Math.max(
                offsetToBottom,
                ConstraintGroupSolver.measureWidget(((ResolutionAnchor) dependency).myAnchor.mOwner, orientation, rightToLeft, length + x1)
            );
        }

        if (based) {
            offsetToBottom += distToBottom;
            dimension -= distToTop;
        } else {
            offsetToBottom = (orientation == HORIZONTAL
                ? widget.getWidth() :
                widget.getHeight()) * dir + offsetToBottom;
        }

        // 基线上依赖的widget
        int totalDependencyLength = 0;
        if (orientation == VERTICAL) {
            for (ResolutionNode dependency : widget.mBaseline.getResolutionNode().dependents) {
                ResolutionAnchor traveledDependency = (ResolutionAnchor) dependency;
                if (dir == 1) {
                    totalDependencyLength = Math.max(
                        totalDependencyLength,
                        ConstraintGroupSolver.measureWidget(traveledDependency.myAnchor.mOwner, orientation, rightToLeft, distToTop + x1));
                } else {
                    totalDependencyLength = Math.max(
                        totalDependencyLength,
                        ConstraintGroupSolver.measureWidget(traveledDependency.myAnchor.mOwner, orientation, rightToLeft, distToBottom * dir + x1));
                }
            }
            if (widget.mBaseline.getResolutionNode().dependents.size() > 0 && !based) {
                if (dir == 1) {
                    totalDependencyLength += distToTop;
                } else {
                    totalDependencyLength -= distToBottom;
                }
            }
        }

        // The result is the farthest extent reached from this widget plus its own margin and
        // offset.
        int result = Math.max(dimension, Math.max(offsetToBottom, totalDependencyLength)) + margin;

        // start and end are ordered so that start <= end for non-negative sizes. With offset 0,
        // margin 8 and length 100, dir 1 gives 8..108 and dir -1 gives -92..8.
        int end = offset + margin;
        int start = end + length;
        if (dir != -1) {
            int swap = start;
            start = end;
            end = swap;
        }

        // In right-to-left mode the position is set immediately. Otherwise the widget is queued
        // for applyGroup and only setRelativePositioning(start, orientation) is recorded.
        if (rightToLeft) {
            WidgetPositioner.setPosition(widget, orientation, start);
            widget.setFrame(start, end, orientation);
        } else {
            widget.mBelongingGroup.addWidgetToSolve(widget, orientation);
            widget.setRelativePositioning(start, orientation);
        }

        // Ratio-sized widgets are always queued so applyWidget can recompute their size.
        if (widget.getDimensionBehaviour(orientation) == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && widget.mDimensionRatio != 0) {
            widget.mBelongingGroup.addWidgetToSolve(widget, orientation);
        }

        // 两端都关联父容器时交给solver
        if (widget.mListAnchors[startAnchor].mTarget != null && widget.mListAnchors[endAnchor].mTarget != null) {
            ConstraintWidget parent = widget.getParent();
            if (widget.mListAnchors[startAnchor].mTarget.mOwner == parent && widget.mListAnchors[endAnchor].mTarget.mOwner == parent) {
                widget.mBelongingGroup.addWidgetToSolve(widget, orientation);
            }
        }

        return result;
    }

    /**
     * 解析ResolutionAnchor并连接到侧锚
     * Resolve the ResolutionAnchor and its side anchor.
     * @param anchor anchor to resolve
     */
    private static void resolveAnchor(ConstraintAnchor anchor) {
        // The anchor registers as a dependent of its target unless the target points back at it,
        // so a mutual pair does not register each other.
        ResolutionAnchor resolutionTarget = anchor.getResolutionNode();
        if (anchor.mTarget != null
            && anchor.mTarget.mTarget != anchor) {
            anchor.mTarget.getResolutionNode().addDependent(resolutionTarget);
        }
    }

    /**
     * Reset the WidgetGroups of this container
     */
    private static void resetGroups(ConstraintContainer container) {
        container.groups.clear();
        // The fallback is a single group built from all children.
        container.groups.add(0, new WidgetGroup(container.children));
    }

    /**
     * Update the position of the widgets in the group
     * @param groups List of all the WidgetGroups to apply
     * @param orientation Horizontal or Vertical orientation
     * @param offset Position of the group
     */
    public static void applyGroup(List<WidgetGroup> groups, int orientation, int offset) {
        int groupCount = groups.size();
        for (int i = 0; i < groupCount; i++) {
            WidgetGroup group = groups.get(i);
            for (ConstraintWidget widget : group.getWidgetsToSolve(orientation)) {
                // Only widgets still marked mOptimizerMeasurable are placed; unresolved ones are left to the full
                // solver.
                if (widget.mOptimizerMeasurable) {
                    ConstraintGroupSolver.applyWidget(widget, orientation, offset);
                }
            }
        }
    }

    /**
     * Change the position of a widget
     * @param widget The widget to reposition
     * @param orientation Horizontal or Vertical orientation
     * @param offset Position of the group
     */
    private static void applyWidget(ConstraintWidget widget, int orientation, int offset) {
        int startIndex = orientation * 2;
        ConstraintAnchor start = widget.mListAnchors[startIndex];
        ConstraintAnchor end = widget.mListAnchors[startIndex + 1];

        // When both sides are connected, the position is start.getMargin() plus the bias share from
        // computeOffset.
        if (start.mTarget != null && end.mTarget != null) {
            // Centered widget
            int d = ConstraintGroupSolver.computeOffset(widget, orientation);
            int origin = start.getMargin();
            WidgetPositioner.setPosition(widget, orientation, origin + d);
        } else if (widget.mDimensionRatio != 0
            && widget.getDimensionBehaviour(orientation) == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            int d = ConstraintGroupSolver.resolveMatchRatio(widget);
            int origin = (int) widget.mListAnchors[startIndex].getResolutionNode().offset;
            // The end resolution anchor is chained to the start one at distance d, with type set
            // to 1.
            end.getResolutionNode().target = start.getResolutionNode();
            end.getResolutionNode().offset = d;
            end.getResolutionNode().type = 1;
            widget.setFrame(origin, origin + d, orientation);
        } else {
            // With offset 1000, getRelativePositioning() 16 and getLength() 200, the widget spans 784..984.
            int offset1 = offset - widget.getRelativePositioning(orientation);
            int offset2 = offset1 - widget.getLength(orientation);
            widget.setFrame(offset2, offset1, orientation);
            WidgetPositioner.setPosition(widget, orientation, offset2);
        }
    }

    private static int computeOffset(ConstraintWidget widget, int orientation) {
        int startIndex = orientation * 2;
        ConstraintAnchor start = widget.mListAnchors[startIndex];
        ConstraintAnchor end = widget.mListAnchors[startIndex + 1];
        int d = 0;
        // The bias applies only when both anchors target mParent. dx = mParent.getLength - start.getMargin() - end.getMargin() -
        // widget.getLength, so 400 - 10 - 10 - 100 = 280 at bias 0.5 gives 140. The cast truncates toward
        // zero.
        if (start.mTarget != null
            && start.mTarget.mOwner == widget.mParent
            && end.mTarget != null
            && end.mTarget.mOwner == widget.mParent) {
            int dx = widget.mParent.getLength(orientation)
                - start.getMargin()
                - end.getMargin()
                - widget.getLength(orientation);
            float bias = orientation == HORIZONTAL
                ? widget.mHorizontalBiasPercent : widget.mVerticalBiasPercent;
            d = (int) ((dx * bias));
        }
        return d;
    }

    /**
     * Resolve a widget having a width:height ratio
     * @param widget Widget to resolve
     * @return The width or the height of the widget
     */
    private static int resolveMatchRatio(ConstraintWidget widget) {
        // The method returns -1 and changes nothing when neither dimension is MATCH_CONSTRAINT.
        int outOfReach = -1;
        if (widget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            if (widget.mDimensionRatioSide == 0) {
                // With getHeight() 100 and mDimensionRatio 1.5, mDimensionRatioSide 0 gives 150 and any other mDimensionRatioSide gives 66 after
                // truncation.
                outOfReach = (int) (widget.getHeight() * widget.mDimensionRatio);
            } else {
                outOfReach = (int) (widget.getHeight() / widget.mDimensionRatio);
            }
            widget.setWidth(outOfReach);
        } else if (widget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            if (widget.mDimensionRatioSide == 1) {
                outOfReach = (int) (widget.getWidth() * widget.mDimensionRatio);
            } else {
                outOfReach = (int) (widget.getWidth() / widget.mDimensionRatio);
            }
            widget.setHeight(outOfReach);
        }
        return outOfReach;
    }
}
