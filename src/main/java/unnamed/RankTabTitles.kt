/*
 * Presenter that returns a fixed list of three ranking tab titles.
 */
package unnamed

class RankTabTitles : BasePresenter2<RankTabView>() {
    fun getTabTitles(): List<String> = arrayListOf("总榜", "礼物榜", "交易榜")
}
