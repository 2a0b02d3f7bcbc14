/*
 * Wraps one game id, required at construction and mutable afterward.
 */
package unnamed

/**
 * 游戏实体类
 */
class GameInfo {
    var gameId: String
    constructor(gameId: String) {
        this.gameId = gameId
    }
}
