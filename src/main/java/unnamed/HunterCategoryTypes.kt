package unnamed

/**
 * The hunter grades a game's god tab offers, by their categoryCode in the category's hunter type
 * list (CategoryHunterType): grades of the battle-royale games, then the ranked games' grades.
 */
enum class HunterCategoryTypes(val value: String) {
    Ordinary("ordinary"),
    Excellence("excellence"),
    God("god"),
    Bronze("bronze"),
    Lustery("lustery"),
    Glowing("glowing"),
    Eternal("eternal")
}
