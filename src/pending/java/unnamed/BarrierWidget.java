package unnamed;

import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * Barrier placed at the extreme position among its referenced widgets on one side. barrierType 0
 * to 3 is also the index into Z: LEFT→M, TOP→O, RIGHT→N, BOTTOM→P.
 */
public class BarrierWidget extends ConstraintHelper {
    public final static int LEFT = 0;
    public final static int TOP = 1;
    public final static int RIGHT = 2;
    public final static int BOTTOM = 3;
    /**
     * Must be 0 to 3. Any other value makes b and d return early, and a(LinearSystem) adds no
     * barrier constraints.
     */
    private int barrierType = LEFT;
    private ArrayList<ResolutionAnchor> referencedAnchors = new ArrayList<ResolutionAnchor>(4);
    private boolean allowsGoneWidgets = true;

    // always accepted as a referenced widget
    @Override
    public boolean a() {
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
    public void c() {
        super.c();
        referencedAnchors.clear();
    }

    // collects the resolution anchors of the referenced widgets on the barrier's side
    @Override
    public void b(int count) {
        // Without a parent, or when the parent's F(2) is false, nothing is collected and
        // referencedAnchors keeps its previous contents.
        if (ae == null) return;
        if (!((ConstraintContainer) ae).F(2)) {
            return;
        }
        ResolutionAnchor marker;

        switch (barrierType) {
            case LEFT:
                marker = M.a();
                break;
            case RIGHT:
                marker = N.a();
                break;
            case TOP:
                marker = O.a();
                break;
            case BOTTOM:
                marker = P.a();
                break;
            default:
                return;
        }
        // mark as a barrier connection
        marker.b(5);

        if ((barrierType == LEFT) || (barrierType == TOP)) {
            N.a().a(null, 0.0F);
            P.a().a(null, 0.0F);
        } else {
            M.a().a(null, 0.0F);
            O.a().a(null, 0.0F);
        }
        referencedAnchors.clear();
        ConstraintWidget widget;
        for (int i = 0; i < aS; i++) {
            widget = aR[i];
            // When gone widgets are not allowed, widgets whose a() is false are skipped. The same
            // skip is used in a(LinearSystem), so both passes see the same set.
            if (!allowsGoneWidgets && !widget.a()) continue;
            ResolutionAnchor node;
            switch (barrierType) {
                case LEFT:
                    node = widget.M.a();
                    break;
                case TOP:
                    node = widget.O.a();
                    break;
                case RIGHT:
                    node = widget.N.a();
                    break;
                case BOTTOM:
                    node = widget.P.a();
                    break;
                default:
                    node = null;
            }
            if (node != null) {
                referencedAnchors.add(node);
                node.a(marker);
            }
        }
    }

    // resolves the barrier position once all referenced anchors are resolved
    @Override
    public void d() {
        ResolutionAnchor marker;
        ResolutionAnchor value = null;
        // LEFT and RIGHT keep the smallest f, starting at Float.MAX_VALUE. TOP and BOTTOM keep the
        // largest, starting at 0. For anchors at 10, 4 and 7 this gives 4 and 10.
        float value_result = Float.MAX_VALUE;
        int i;

        switch (barrierType) {
            case LEFT:
                marker = M.a();
                value_result = Float.MAX_VALUE;
                break;
            case RIGHT:
                marker = N.a();
                value_result = Float.MAX_VALUE;
                break;
            case TOP:
                marker = O.a();
                value_result = 0;
                break;
            case BOTTOM:
                marker = P.a();
                value_result = 0;
                break;
            default:
                return;
        }
        // With no referenced anchors, the marker resolves with a null e and f equal to the start
        // value: Float.MAX_VALUE or 0.
        int count = referencedAnchors.size();
        for (i = 0; i < count; i++) {
            ResolutionAnchor anchor = referencedAnchors.get(i);
            // One unresolved anchor (r != 1) aborts without touching the marker. It stays
            // unresolved until a later call finds every anchor resolved.
            if (anchor.r != 1) return; // wait for resolution...
            if ((barrierType == LEFT) || (barrierType == RIGHT)) {
                if (anchor.f < value_result) {
                    value_result = anchor.f;
                    value = anchor.e;
                }
            } else {
                if (anchor.f > value_result) {
                    value_result = anchor.f;
                    value = anchor.e;
                }
            }
        }
        if (LinearSystem.a() != null) {
            LinearSystem.a().z++;
        }
        marker.e = value;
        marker.f = value_result;
        marker.g();
        switch (barrierType) {
            case LEFT:
                O.a().a(value, value_result);
                break;
            case TOP:
                M.a().a(value, value_result);
                break;
            case RIGHT:
                P.a().a(value, value_result);
                break;
            case BOTTOM:
                N.a().a(value, value_result);
                break;
        }
    }

    // adds the barrier constraints to the solver
    @Override
    public void a(LinearSystem system) {
        boolean allSolved = false;
        // Filling Z in this order makes Z[barrierType] the same anchor that b and d choose for
        // each type.
        Z[0] = M;
        Z[2] = N;
        Z[1] = O;
        Z[3] = P;
        for (int i = 0; i < Z.length; i++) {
            Z[i].i = system.a(Z[i]);
        }
        // An out-of-range type returns only after every anchor has its solver variable.
        if ((barrierType < 0) || (barrierType >= 4)) {
            return;
        }
        ConstraintAnchor anchor = Z[barrierType];

        for (int i = 0; i < aS; i++) {
            ConstraintWidget widget = aR[i];
            if (!allowsGoneWidgets && !widget.a()) continue;
            // A referenced widget using MATCH_CONSTRAINT in the checked dimension sets allSolved.
            // A WRAP_CONTENT parent (B()) then forces it back to false.
            if (((barrierType == LEFT) || (barrierType == TOP)) && (widget.av() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)) {
                allSolved = true;
                break;
            }
            if (((barrierType == RIGHT) || (barrierType == BOTTOM)) && (widget.aw() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)) {
                allSolved = true;
                break;
            }
        }

        if ((barrierType == LEFT) || (barrierType == TOP)) {
            if (B().av() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                allSolved = false;
            }
        } else {
            if (B().aw() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                allSolved = false;
            }
        }

        ConstraintWidget widget;
        for (int i = 0; i < aS; i++) {
            widget = aR[i];
            if (!allowsGoneWidgets && !widget.a()) continue;
            SolverVariable variable = system.a(widget.Z[barrierType]);
            widget.Z[barrierType].i = variable;

            // Horizontal barriers relate to each widget's anchor through system.b, vertical ones
            // through system.a. allSolved is passed to both.
            if ((barrierType == LEFT) || (barrierType == RIGHT)) {
                system.b(anchor.i, variable, allSolved);
            } else {
                system.a(anchor.i, variable, allSolved);
            }
        }

        // The barrier's two anchors on its axis are tied with a zero margin. Only when allSolved
        // is false is the barrier also tied to the parent's matching edge.
        if (barrierType == LEFT) {
            system.c(O.i, M.i, 0, 6);
            if (!allSolved) {
                system.c(M.i, ae.O.i, 0, 5);
            }
        } else if (barrierType == TOP) {
            system.c(M.i, O.i, 0, 6);
            if (!allSolved) {
                system.c(M.i, ae.M.i, 0, 5);
            }
        } else if (barrierType == RIGHT) {
            system.c(P.i, N.i, 0, 6);
            if (!allSolved) {
                system.c(N.i, ae.P.i, 0, 5);
            }
        } else if (barrierType == BOTTOM) {
            system.c(N.i, P.i, 0, 6);
            if (!allSolved) {
                system.c(N.i, ae.N.i, 0, 5);
            }
        }
    }

}
