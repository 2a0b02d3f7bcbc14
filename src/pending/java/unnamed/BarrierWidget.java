package unnamed;

import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;
import android.support.constraint.solver.widgets.ResolutionAnchor;

import java.util.ArrayList;

/**
 * Barrier placed at the extreme position among its referenced widgets on one side. barrierType 0
 * to 3 is also the index into mListAnchors: LEFT→mLeft, TOP→mRight, RIGHT→mTop, BOTTOM→mBottom.
 */
public class BarrierWidget extends ConstraintHelper {
    public final static int LEFT = 0;
    public final static int TOP = 1;
    public final static int RIGHT = 2;
    public final static int BOTTOM = 3;
    /**
     * Must be 0 to 3. Any other value makes analyze and resolve return early, and addToSolver adds no
     * barrier constraints.
     */
    private int barrierType = LEFT;
    private ArrayList<ResolutionAnchor> referencedAnchors = new ArrayList<ResolutionAnchor>(4);
    private boolean allowsGoneWidgets = true;

    // always accepted as a referenced widget
    @Override
    public boolean allowedInBarrier() {
        return true;
    }

    public void setBarrierType(int barrierType) {
        this.barrierType = barrierType;
    }

    public void setAllowsGoneWidgets(boolean allowsGoneWidgets) {
        this.allowsGoneWidgets = allowsGoneWidgets;
    }

    public boolean getAllowsGoneWidgets() {
        return allowsGoneWidgets;
    }

    // resets the widget and forgets the collected anchors
    @Override
    public void resetResolutionNodes() {
        super.resetResolutionNodes();
        referencedAnchors.clear();
    }

    // collects the resolution anchors of the referenced widgets on the barrier's side
    @Override
    public void analyze(int count) {
        // Without a parent, or when the parent's optimizeFor(2) is false, nothing is collected and
        // referencedAnchors keeps its previous contents.
        if (mParent == null) return;
        if (!((ConstraintContainer) mParent).optimizeFor(2)) {
            return;
        }
        ResolutionAnchor marker;

        switch (barrierType) {
            case LEFT:
                marker = mLeft.getResolutionNode();
                break;
            case RIGHT:
                marker = mTop.getResolutionNode();
                break;
            case TOP:
                marker = mRight.getResolutionNode();
                break;
            case BOTTOM:
                marker = mBottom.getResolutionNode();
                break;
            default:
                return;
        }
        // mark as a barrier connection
        marker.setType(5);

        if ((barrierType == LEFT) || (barrierType == TOP)) {
            mTop.getResolutionNode().resolve(null, 0.0F);
            mBottom.getResolutionNode().resolve(null, 0.0F);
        } else {
            mLeft.getResolutionNode().resolve(null, 0.0F);
            mRight.getResolutionNode().resolve(null, 0.0F);
        }
        referencedAnchors.clear();
        ConstraintWidget widget;
        for (int i = 0; i < mWidgetsCount; i++) {
            widget = mWidgets[i];
            // When gone widgets are not allowed, widgets whose allowedInBarrier() is false are skipped. The same
            // skip is used in addToSolver, so both passes see the same set.
            if (!allowsGoneWidgets && !widget.allowedInBarrier()) continue;
            ResolutionAnchor node;
            switch (barrierType) {
                case LEFT:
                    node = widget.mLeft.getResolutionNode();
                    break;
                case TOP:
                    node = widget.mRight.getResolutionNode();
                    break;
                case RIGHT:
                    node = widget.mTop.getResolutionNode();
                    break;
                case BOTTOM:
                    node = widget.mBottom.getResolutionNode();
                    break;
                default:
                    node = null;
            }
            if (node != null) {
                referencedAnchors.add(node);
                node.addDependent(marker);
            }
        }
    }

    // resolves the barrier position once all referenced anchors are resolved
    @Override
    public void resolve() {
        ResolutionAnchor marker;
        ResolutionAnchor value = null;
        // LEFT and RIGHT keep the smallest resolvedOffset, starting at Float.MAX_VALUE. TOP and BOTTOM keep the
        // largest, starting at 0. For anchors at 10, 4 and 7 this gives 4 and 10.
        float value_result = Float.MAX_VALUE;
        int i;

        switch (barrierType) {
            case LEFT:
                marker = mLeft.getResolutionNode();
                value_result = Float.MAX_VALUE;
                break;
            case RIGHT:
                marker = mTop.getResolutionNode();
                value_result = Float.MAX_VALUE;
                break;
            case TOP:
                marker = mRight.getResolutionNode();
                value_result = 0;
                break;
            case BOTTOM:
                marker = mBottom.getResolutionNode();
                value_result = 0;
                break;
            default:
                return;
        }
        // With no referenced anchors, the marker resolves with a null resolvedTarget and resolvedOffset equal to the start
        // value: Float.MAX_VALUE or 0.
        int count = referencedAnchors.size();
        for (i = 0; i < count; i++) {
            ResolutionAnchor anchor = referencedAnchors.get(i);
            // One unresolved anchor (state != 1) aborts without touching the marker. It stays
            // unresolved until a later call finds every anchor resolved.
            if (anchor.state != 1) return; // wait for resolution...
            if ((barrierType == LEFT) || (barrierType == RIGHT)) {
                if (anchor.resolvedOffset < value_result) {
                    value_result = anchor.resolvedOffset;
                    value = anchor.resolvedTarget;
                }
            } else {
                if (anchor.resolvedOffset > value_result) {
                    value_result = anchor.resolvedOffset;
                    value = anchor.resolvedTarget;
                }
            }
        }
        if (LinearSystem.getMetrics() != null) {
            LinearSystem.getMetrics().barrierConnectionResolved++;
        }
        marker.resolvedTarget = value;
        marker.resolvedOffset = value_result;
        marker.didResolve();
        switch (barrierType) {
            case LEFT:
                mRight.getResolutionNode().resolve(value, value_result);
                break;
            case TOP:
                mLeft.getResolutionNode().resolve(value, value_result);
                break;
            case RIGHT:
                mBottom.getResolutionNode().resolve(value, value_result);
                break;
            case BOTTOM:
                mTop.getResolutionNode().resolve(value, value_result);
                break;
        }
    }

    // adds the barrier constraints to the solver
    @Override
    public void addToSolver(LinearSystem system) {
        boolean allSolved = false;
        // Filling mListAnchors in this order makes mListAnchors[barrierType] the same anchor that analyze and resolve choose for
        // each type.
        mListAnchors[0] = mLeft;
        mListAnchors[2] = mTop;
        mListAnchors[1] = mRight;
        mListAnchors[3] = mBottom;
        for (int i = 0; i < mListAnchors.length; i++) {
            mListAnchors[i].mSolverVariable = system.createObjectVariable(mListAnchors[i]);
        }
        // An out-of-range type returns only after every anchor has its solver variable.
        if ((barrierType < 0) || (barrierType >= 4)) {
            return;
        }
        ConstraintAnchor anchor = mListAnchors[barrierType];

        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            if (!allowsGoneWidgets && !widget.allowedInBarrier()) continue;
            // A referenced widget using MATCH_CONSTRAINT in the checked dimension sets allSolved.
            // A WRAP_CONTENT parent (getParent()) then forces it back to false.
            if (((barrierType == LEFT) || (barrierType == TOP)) && (widget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)) {
                allSolved = true;
                break;
            }
            if (((barrierType == RIGHT) || (barrierType == BOTTOM)) && (widget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)) {
                allSolved = true;
                break;
            }
        }

        if ((barrierType == LEFT) || (barrierType == TOP)) {
            if (getParent().getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                allSolved = false;
            }
        } else {
            if (getParent().getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                allSolved = false;
            }
        }

        ConstraintWidget widget;
        for (int i = 0; i < mWidgetsCount; i++) {
            widget = mWidgets[i];
            if (!allowsGoneWidgets && !widget.allowedInBarrier()) continue;
            SolverVariable variable = system.createObjectVariable(widget.mListAnchors[barrierType]);
            widget.mListAnchors[barrierType].mSolverVariable = variable;

            // Horizontal barriers relate to each widget's anchor through system.addLowerBarrier, vertical ones
            // through system.addGreaterBarrier. allSolved is passed to both.
            if ((barrierType == LEFT) || (barrierType == RIGHT)) {
                system.addLowerBarrier(anchor.mSolverVariable, variable, allSolved);
            } else {
                system.addGreaterBarrier(anchor.mSolverVariable, variable, allSolved);
            }
        }

        // The barrier's two anchors on its axis are tied with a zero margin. Only when allSolved
        // is false is the barrier also tied to the parent's matching edge.
        if (barrierType == LEFT) {
            system.addEquality(mRight.mSolverVariable, mLeft.mSolverVariable, 0, 6);
            if (!allSolved) {
                system.addEquality(mLeft.mSolverVariable, mParent.mRight.mSolverVariable, 0, 5);
            }
        } else if (barrierType == TOP) {
            system.addEquality(mLeft.mSolverVariable, mRight.mSolverVariable, 0, 6);
            if (!allSolved) {
                system.addEquality(mLeft.mSolverVariable, mParent.mLeft.mSolverVariable, 0, 5);
            }
        } else if (barrierType == RIGHT) {
            system.addEquality(mBottom.mSolverVariable, mTop.mSolverVariable, 0, 6);
            if (!allSolved) {
                system.addEquality(mTop.mSolverVariable, mParent.mBottom.mSolverVariable, 0, 5);
            }
        } else if (barrierType == BOTTOM) {
            system.addEquality(mTop.mSolverVariable, mBottom.mSolverVariable, 0, 6);
            if (!allSolved) {
                system.addEquality(mTop.mSolverVariable, mParent.mTop.mSolverVariable, 0, 5);
            }
        }
    }

}
