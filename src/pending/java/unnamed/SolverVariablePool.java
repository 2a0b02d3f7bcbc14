/*
 * Holds a LinearRow pool and a SolverVariable pool, each built with size 256, plus a 32-slot
 * variable array.
 */
package unnamed;

import android.support.constraint.solver.SolverVariable;

public class SolverVariablePool {
        Pools.Pool<LinearRow> rowPool = new Pools.SimplePool<>(256);
        Pools.Pool<SolverVariable> variablePool = new Pools.SimplePool<>(256);
        SolverVariable[] variables = new SolverVariable[32];
    }
