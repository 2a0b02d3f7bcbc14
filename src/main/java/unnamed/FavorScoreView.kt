package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorUserEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomFavorScoreEntity

/**
 * Unlike the other views here, it does not extend BaseView, so it carries none of that contract.
 */
interface FavorScoreView {
    fun showFavorScore(score:Int)
    /**
     * Both lists and their elements are nullable, so implementations must skip null entries as
     * well as null lists.
     */
    fun setFavorData(rankList:List<VoiceRoomFavorScoreEntity?>?,userList:List<FavorUserEntity?>?)
    fun refreshFavor()
    fun showFavorMessage(type:Int,avatar:String,message:String)
    fun scrollToFavor(position:Int)
    fun updateFavorRank(index:Int,type:Int,rank:Int,score:Int)
    fun clearFavor()
    /**
     * value is a Long while count is an Int, so passing one where the other is expected needs an
     * explicit conversion.
     */
    fun showFavorRecord(type:Int,time:String,date:String,count:Int,label:String,value:Long,penalties:List<String>)
    fun showFavorDetail(type:Int,message:String,rank:Int,name:String,score:Long)
    fun hideFavor()
    /** The guest (bid) chose favorBid as heart choice. */
    fun updateFavorBid(bid: String, favorBid: String)
    /** The guest (bid) has these heart points now (shown as favorScoreFormat). */
    fun updateFavorScore(bid: String, score: Int, favorScoreFormat: String, updateTime: Long)
    /** The guest (bid) has made a heart choice. */
    fun hasFavorBid(bid: String): Boolean
}
