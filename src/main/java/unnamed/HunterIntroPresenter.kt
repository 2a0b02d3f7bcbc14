/*
 * Presenter that returns a fixed three-line description string, joined with newline characters.
 */
package unnamed

class HunterIntroPresenter : BasePresenter2<MarkerView2>() {

    fun getServiceDescription(): String {
        return "至今我已成为猎人很多很多天" +
                "\n" +
                "为很多为用户提供过服务" +
                "\n" +
                "总服务时长为很多很多个小时"
    }
}
