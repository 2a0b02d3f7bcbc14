package unnamed;

/**
 * The player overlay's holder of an expansion view (PlayerControlOverlay keeps a field of it and
 * calls no member of it).
 */
public class ExpansionHolder {
}
