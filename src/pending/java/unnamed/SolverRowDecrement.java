package unnamed;

import android.support.constraint.solver.SolverVariable;

public class SolverRowDecrement extends LinearRow {

    public SolverRowDecrement(SolverVariablePool pool) {
        super(pool);
    }

    /**
     * After the base call, lowers the variable's usageInRowCount by exactly one.
     */
    @Override
    public void decrementUsage(SolverVariable variable) {
        super.decrementUsage(variable);
        int usageCount = variable.usageInRowCount;
        variable.usageInRowCount = usageCount - 1;
    }
}
