/*
 * A mutable row of a user ranking, with display fields, an amount as a Double and a rank position.
 */
package unnamed

class UserRankItem(
        var nickname: String,//昵称
        var imgUrl: String,//图片URL
        var bid: String,
        var amount: Double,//数量
        var levelFormat: String,//等级
        var rate: String,
        var option: String,//选项
        var title: String,
        var rank: Int
)
