package unnamed;

import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.SolverVariable;

import java.util.Arrays;

/**
 * Linked list of (variable, coefficient) entries belonging to a LinearRow.
 * The entries live in parallel arrays of variable ids, next indices and
 * coefficients, ordered by variable id.
 */
public class ArrayRow {
    /**
     * The row passed to variable.addToRow and variable.removeFromRow whenever an entry is linked or dropped.
     */
    private final LinearRow owner;

    /**
     * Maps a stored variable id back to its SolverVariable through variablePool.variables.
     */
    private final SolverVariablePool variablePool;
    // Number of active entries in the linked list.
    int size = 0;
    /**
     * Initial slot count; it doubles each time every slot is taken, e.g. 8, 16, 32.
     */
    private int capacity = 8;
    /**
     * getLeavingCandidate returns this as is when non-null; remove clears it when that same
     * variable is removed.
     */
    private SolverVariable candidate = null;
    /**
     * A slot whose id is -1 was freed by remove and may be reused.
     */
    private int[] variableIds = new int[capacity];
    private int[] nextIndices = new int[capacity];
    private float[] coefficients = new float[capacity];
    // head starts the inner linked list of active entries within the arrays,
    // and the tail is used to indicate whether the next slot needs to be searched for or can be incremented.
    private int head = NO_ENTRY;
    private int tail = NO_ENTRY;
    /**
     * Once true, tail stops advancing and instead points at the most recently freed slot.
     */
    private boolean tailFull = false;

    ArrayRow(LinearRow owner, SolverVariablePool variablePool) {
        this.owner = owner;
        this.variablePool = variablePool;
    }

    /**
     * Sets the coefficient of variable, replacing any earlier value; a value of 0 removes the
     * entry instead. Entries stay in ascending variable id order.
     */
    public final void add(SolverVariable variable, float value) {
        if (value == 0.0f) {
            remove(variable, true);
        } else {
            // For an empty list the entry always goes into slot 0.
            if (head == -1) {
                head = 0;
                coefficients[head] = value;
                variableIds[head] = variable.id;
                nextIndices[head] = -1;
                variable.usageInRowCount++;
                variable.addToRow(owner);
                if (!tailFull) {
                    tail = tail + 1;
                    if (tail >= variableIds.length) {
                        tailFull = true;
                        tail = variableIds.length - 1;
                    }
                }
                size++;
            } else {
                int oldIndex = -1;
                // Finds first the variable. If in the linked list, adjust its value then return.
// Also tracks the position before that variable therefore it takes n iterations to find the varible in the worst case.
                for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
                    if (variableIds[current] == variable.id) {
                        coefficients[current] = value;
                        return;
                    }
                    // The list is ascending by id, so the last smaller id seen is the node to
                    // insert after.
                    if (variableIds[current] < variable.id) {
                        oldIndex = current;
                    }
                }
                // The variable wasn't previously in the map and needs to be added
                //
                // Find the next available index in the variable array.
// The next available variable should be either the next index or the first one that will be removed.
// If the next index is passed the size of the map and the head value is smaller then try to find
// a hole, otherwise expand the capacity of the map.
                int index = tail + 1;
                // With tailFull, a freed tail slot is reused directly; otherwise the hole search
                // or growth below decides.
                if (tailFull) {
                    if (variableIds[tail] == -1) {
                        index = tail;
                    } else {
                        index = variableIds.length;
                    }
                }
                // No free slot past tail: scan for a -1 hole if there are fewer entries than
                // slots, else double the arrays. E.g. 8 entries in 8 slots grow to 16, and the new
                // entry takes slot 8.
                if (index >= variableIds.length) {
                    if (size < variableIds.length) {
                        int haveStop = 0;
                        for (int i = 0; i < variableIds.length; i++) {
                            if (variableIds[i] == -1) {
                                index = i;
                                haveStop = 1;
                                break;
                            }
                        }
                        if (haveStop == 1) {
                        } else {
                            index = variableIds.length;
                            capacity *= 2;
                            tailFull = false;
                            // tail becomes old length minus one, so the increment after insertion
                            // moves it onto the new slot.
                            tail = index - 1;
                            coefficients = Arrays.copyOf(coefficients, capacity);
                            variableIds = Arrays.copyOf(variableIds, capacity);
                            nextIndices = Arrays.copyOf(nextIndices, capacity);
                        }
                    } else {
                        index = variableIds.length;
                        capacity *= 2;
                        tailFull = false;
                        tail = index - 1;
                        coefficients = Arrays.copyOf(coefficients, capacity);
                        variableIds = Arrays.copyOf(variableIds, capacity);
                        nextIndices = Arrays.copyOf(nextIndices, capacity);
                    }
                }
                variableIds[index] = variable.id;
                coefficients[index] = value;
                // No smaller id exists, so the new entry becomes the head.
                if (oldIndex != -1) {
                    nextIndices[index] = nextIndices[oldIndex];
                    nextIndices[oldIndex] = index;
                } else {
                    nextIndices[index] = head;
                    head = index;
                }
                variable.usageInRowCount++;
                variable.addToRow(owner);
                size++;
                if (!tailFull) {
                    tail++;
                }
                // Every slot is occupied, so later inserts must search for a hole or grow.
                if (size >= variableIds.length) {
                    tailFull = true;
                }
                if (tail >= variableIds.length) {
                    tailFull = true;
                    tail = variableIds.length - 1;
                }
            }
        }
    }

    /**
     * Adds value to the current coefficient, inserting the variable if it is absent. A sum of
     * exactly 0 unlinks the entry; removeFromDefinition decides whether variable.removeFromRow(owner) is
     * called then.
     */
    final void increase(SolverVariable variable, float value, boolean removeFromDefinition) {
        // Adding zero changes nothing, so no entry is created.
        if (value == 0) {
            return;
        }
        if (head == -1) {
            head = 0;
            coefficients[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageInRowCount++;
            variable.addToRow(owner);
            size++;
            if (!tailFull) {
                tail = tail + 1;
                if (tail >= variableIds.length) {
                    tailFull = true;
                    tail = variableIds.length - 1;
                }
            }
        } else {
            int oldIndex = -1;
            // Finds first the variable. If in the linked list, adjust its value then return.
// Also tracks the position before that variable therefore it takes n iterations to find the varible in the worst case.
            for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
                if (variableIds[current] == variable.id) {
                    coefficients[current] = coefficients[current] + value;
                    // Exact float comparison: a tiny remainder keeps the entry, and
                    // pickPivotCandidate zeroes such values later.
                    if (coefficients[current] == 0) {
                        if (current == head) {
                            head = nextIndices[current];
                        } else {
                            nextIndices[oldIndex] = nextIndices[current];
                        }
                        if (removeFromDefinition) {
                            variable.removeFromRow(owner);
                        }
                        if (tailFull) {
                            // Lets the next insert reuse the slot just vacated.
                            tail = current;
                        }
                        variable.usageInRowCount--;
                        size--;
                    }
                    return;
                }
                if (variableIds[current] < variable.id) {
                    oldIndex = current;
                }
            }
            // The variable wasn't previously in the map and needs to be added

            // Find the next available index in the variable array.
// The next available variable should be either the next index or the first one that will be removed.
// If the next index is passed the size of the map and the head value is smaller then try to find
// a hole, otherwise expand the capacity of the map.
            int index = tail + 1;
            if (tailFull) {
                if (variableIds[tail] == -1) {
                    index = tail;
                } else {
                    index = variableIds.length;
                }
            }
            if (index >= variableIds.length) {
                if (size < variableIds.length) {
                    int haveStop = 0;
                    for (int i = 0; i < variableIds.length; i++) {
                        if (variableIds[i] == -1) {
                            index = i;
                            haveStop = 1;
                            break;
                        }
                    }
                    if (haveStop == 1) {
                    } else {
                        index = variableIds.length;
                        capacity *= 2;
                        tailFull = false;
                        tail = index - 1;
                        coefficients = Arrays.copyOf(coefficients, capacity);
                        variableIds = Arrays.copyOf(variableIds, capacity);
                        nextIndices = Arrays.copyOf(nextIndices, capacity);
                    }
                } else {
                    index = variableIds.length;
                    capacity *= 2;
                    tailFull = false;
                    tail = index - 1;
                    coefficients = Arrays.copyOf(coefficients, capacity);
                    variableIds = Arrays.copyOf(variableIds, capacity);
                    nextIndices = Arrays.copyOf(nextIndices, capacity);
                }
            }
            variableIds[index] = variable.id;
            coefficients[index] = value;
            if (oldIndex != -1) {
                nextIndices[index] = nextIndices[oldIndex];
                nextIndices[oldIndex] = index;
            } else {
                nextIndices[index] = head;
                head = index;
            }
            variable.usageInRowCount++;
            variable.addToRow(owner);
            size++;
            if (!tailFull) {
                tail++;
            }
            if (tail >= variableIds.length) {
                tailFull = true;
                tail = variableIds.length - 1;
            }
        }
    }

    /**
     * Unlinks variable and returns its coefficient, or 0 when it is absent or the list is empty.
     */
    public final float remove(SolverVariable variable, boolean removeFromDefinition) {
        if (candidate == variable) {
            candidate = null;
        }
        if (head == -1) {
            return 0;
        }
        // Need to keep track who is the previous linked item.
        int previousIndex = -1;
        // Like every walk here, this stops at the -1 end marker or after size nodes, whichever
        // comes first.
        for (int current = head, i = 0; current != -1 && i < size; previousIndex = current, current = nextIndices[current], i++) {
            if (variableIds[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[previousIndex] = nextIndices[current];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(owner);
                }
                variable.usageInRowCount--;
                size--;
                // Marks the slot free for the hole search in add and increase.
                variableIds[current] = -1;
                if (tailFull) {
                    tail = current;
                }
                return coefficients[current];
            }
        }
        return 0;
    }

    /**
     * Removes every entry and detaches the owning row from the variables still referenced.
     */
    public final void clear() {
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            SolverVariable definvar = variablePool.variables[variableIds[current]];
            if (definvar != null) {
                definvar.removeFromRow(owner);
            }
        }
        // Resets the list; the arrays keep their grown capacity.
        head = -1;
        tail = -1;
        tailFull = false;
        size = 0;
    }

    final boolean contains(SolverVariable variable) {
        if (head == -1) {
            return false;
        }
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            if (variableIds[current] == variable.id) {
                return true;
            }
        }
        return false;
    }

    boolean hasPositiveCoefficient() {
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            if (coefficients[current] > 0) {
                return true;
            }
        }
        return false;
    }

    void negate() {
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            coefficients[current] *= -1;
        }
    }

    /**
     * Divides each coefficient by value, e.g. value 2 turns 6 into 3. Under float rules a value of
     * 0 yields infinity or NaN.
     */
    void scale(float value) {
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            coefficients[current] /= value;
        }
    }

    private boolean isSingleUse(SolverVariable variable, LinearSystem system) {
        // True when usageInRowCount is at most 1.
        return variable.usageInRowCount <= 1;
    }

    /**
     * Prefers an unrestricted variable: the smallest coefficient wins, and a single-use one
     * replaces a non-single-use one. Restricted variables count only with negative coefficients,
     * and only while no unrestricted one has been seen. Returns null when nothing qualifies.
     */
    SolverVariable pickPivotCandidate(LinearSystem system) {
        SolverVariable restrictedCandidate = null;
        float restrictedCandidateValue = (float) 0;
        boolean restrictedSingleUse = false;
        SolverVariable unrestrictedCandidate = null;
        float unrestrictedCandidateValue = (float) 0;
        boolean unrestrictedSingleUse = false;

        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            // Coefficients within 0.001 of zero are overwritten with 0 and removeFromRow(owner) is called, but
            // the entry stays linked. E.g. -0.0004 and 0.0009 both become 0 and are skipped.
            float value = coefficients[current];
            SolverVariable variable = variablePool.variables[variableIds[current]];
// those values are super small and are determined to be 0 basically. therefore we consider them as 0.
            if (value < 0) {
                if (value > -0.001f) {
                    coefficients[current] = 0;
                    variable.removeFromRow(owner);
                    value = 0;
                }
            } else if (value < 0.001f) {
                coefficients[current] = 0;
                variable.removeFromRow(owner);
                value = 0;
            }
            if (value == 0) {
                continue;
            }
            if (variable.mType == SolverVariable.Type.UNRESTRICTED) {
                if (unrestrictedCandidate == null) {
                    unrestrictedCandidate = variable;
                    unrestrictedCandidateValue = value;
                    unrestrictedSingleUse = isSingleUse(variable, system);
                } else if (unrestrictedCandidateValue > value) {
                    unrestrictedCandidate = variable;
                    unrestrictedCandidateValue = value;
                    unrestrictedSingleUse = isSingleUse(variable, system);
                } else if (!unrestrictedSingleUse && isSingleUse(variable, system)) {
                    unrestrictedCandidate = variable;
                    unrestrictedCandidateValue = value;
                    unrestrictedSingleUse = true;
                }
            } else if (unrestrictedCandidate == null && value < 0) {
                if (restrictedCandidate == null) {
                    restrictedCandidate = variable;
                    restrictedCandidateValue = value;
                    restrictedSingleUse = isSingleUse(variable, system);
                } else if (restrictedCandidateValue > value) {
                    restrictedCandidate = variable;
                    restrictedCandidateValue = value;
                    restrictedSingleUse = isSingleUse(variable, system);
                } else if (!restrictedSingleUse && isSingleUse(variable, system)) {
                    restrictedCandidate = variable;
                    restrictedCandidateValue = value;
                    restrictedSingleUse = true;
                }
            }
        }
        if (unrestrictedCandidate != null) {
            return unrestrictedCandidate;
        }
        return restrictedCandidate;
    }

    /**
     * Replaces each occurrence of definition.variable with definition's entries times its
     * coefficient, and adds definition.constant times that coefficient to row.constant. E.g.
     * coefficient 3 with definition {y: 1, z: -2} and constant 5 adds 3 to y, -6 to z and 15 to
     * the constant.
     */
    public final void substitute(LinearRow row, LinearRow definition, boolean var) {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            if (variableIds[current] == definition.variable.id) {
                float value = coefficients[current];
                remove(definition.variable, var);

                ArrayRow definitionRow = (ArrayRow) definition.arrayRow;
                for (int k = definitionRow.head, i2 = 0; k != -1 && i2 < definitionRow.size; k = definitionRow.nextIndices[k], i2++) {
                    float value2 = definitionRow.coefficients[k];
                    float amount = value * value2;
                    SolverVariable nextVariable = variablePool.variables[definitionRow.variableIds[k]];
                    increase(nextVariable, amount, var);
                }

                row.constant += definition.constant * value;
                if (var) {
                    definition.variable.removeFromRow(row);
                }

                // Start back to the top of the list.
                current = head;
                i = 0;
                continue;
            }
            current = nextIndices[current];
            i++;
        }
    }

    /**
     * Does the same substitution for every variable whose definitionId is not -1, using rows[definitionId] as its
     * definition. For a definition with isSimple set, only its constant is folded in.
     */
    void substituteAll(LinearRow self, LinearRow[] rows) {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            SolverVariable nextVariable = variablePool.variables[variableIds[current]];
            if (nextVariable.definitionId != -1) {
                float value = coefficients[current];
                remove(nextVariable, true);
                LinearRow definition = rows[nextVariable.definitionId];
                if (!definition.isSimple) {
                    ArrayRow definitionRow = (ArrayRow) definition.arrayRow;
                    for (int k = definitionRow.head, i2 = 0; k != -1 && i2 < definitionRow.size; k = definitionRow.nextIndices[k], i2++) {
                        float value2 = definitionRow.coefficients[k];
                        float amount = value * value2;
                        SolverVariable v = variablePool.variables[definitionRow.variableIds[k]];
                        increase(v, amount, true);
                    }
                }
                self.constant += definition.constant * value;
                definition.variable.removeFromRow(self);
                // start back from begining since values may have been removed.
                current = head;
                i = 0;
                continue;
            }
            current = nextIndices[current];
            i++;
        }
    }

    /**
     * Returns the cached candidate if there is one. Otherwise it returns the negative-coefficient
     * variable with the largest strength, the first one winning ties, or null if no coefficient is
     * negative.
     */
    SolverVariable getLeavingCandidate() {
        if (candidate != null) {
            return candidate;
        }
        SolverVariable leavingCantidate = null;
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            if (coefficients[current] < 0) {
                SolverVariable variableCandidate = variablePool.variables[variableIds[current]];
                if (leavingCantidate == null || leavingCantidate.strength < variableCandidate.strength) {
                    leavingCantidate = variableCandidate;
                }
            }
        }
        return leavingCantidate;
    }

    /**
     * Picks the most negative coefficient among SLACK and ERROR variables, skipping ignore and any
     * variable flagged in avoid (indexed by id). The start value of 0 means only negative
     * coefficients qualify; otherwise the result is null.
     */
    SolverVariable pickEnteringVariable(boolean[] avoid, SolverVariable ignore) {
        SolverVariable restrictedCandidate = null;
        float restrictedCandidateValue = 0;
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            float value = coefficients[current];
            if (value < 0) {
                SolverVariable variable = variablePool.variables[variableIds[current]];
                if (avoid != null && avoid[variable.id]) {
                    continue;
                }
                if (variable == ignore) {
                    continue;
                }
                if (variable.mType != SolverVariable.Type.SLACK && variable.mType != SolverVariable.Type.ERROR) {
                    continue;
                }
                if (value < restrictedCandidateValue) {
                    restrictedCandidateValue = value;
                    restrictedCandidate = variable;
                }
            }
        }
        return restrictedCandidate;
    }

    /**
     * index counts nodes in list order, i.e. ascending id, not array slots; each call walks the
     * list from head.
     */
    final SolverVariable getVariable(int index) {
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            if (i == index) {
                return variablePool.variables[variableIds[current]];
            }
        }
        return null;
    }

    final float getVariableValue(int index) {
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            if (i == index) {
                return coefficients[current];
            }
        }
        return 0;
    }

    public final float getCoefficient(SolverVariable v) {
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            if (variableIds[current] == v.id) {
                return coefficients[current];
            }
        }
        return 0;
    }

    int getMemoryEstimate() {
        // Three arrays of 4-byte elements: 8 slots give 96 bytes, plus 36, for 132.
        int totalBackingArraysMemoryEstimate = 3 * variableIds.length * 4;

        return 0 + totalBackingArraysMemoryEstimate + 36;
    }

    public void display() {
        final int count = size;
        System.out.print("{ ");
        for (int i = 0; i < count; i++) {
            // getVariable and getVariableValue each walk from head, so printing is quadratic in
            // size.
            SolverVariable v = getVariable(i);
            if (v == null) {
                continue;
            }
            System.out.print(v + " = "
                    + getVariableValue(i) + " ");
        }
        System.out.println(" }");
    }

    @Override
    public String toString() {
        String result = "";
        for (int current = head, i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            result += " -> ";
            result += coefficients[current] + " : ";
            result += variablePool.variables[variableIds[current]];
        }
        return result;
    }

    private static final boolean DEBUG = false;
    private static final boolean TRACE = false;
    private static final int NO_ENTRY = -1;
}
