package unnamed;

/**
 * The relation store of the IM component (ImComponent.getRelationStore), provided by ImModule2.
 * No caller reads anything from it yet, so it carries no state.
 */
public class MatchUnreadHelper {
}
