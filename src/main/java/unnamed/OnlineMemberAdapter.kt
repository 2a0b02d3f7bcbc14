/*
 * Item binder for VoiceRoomMemberEntity rows. onCreateViewHolder inflates the member layout and
 * wraps it in a ViewHolder built with the inflater's context. onBindViewHolder then hands that
 * holder to bindMember, which leaves the inflated views as they are.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity

class OnlineMemberAdapter : ItemViewBinder<VoiceRoomMemberEntity, RecyclerView.ViewHolder>() {
    /**
     * The cast requires the ViewHolder built in createViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: VoiceRoomMemberEntity) {
        bindMember(holder as ViewHolder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = inflater.inflate(R.layout.itme_online_menber_hide, parent, false)
        return ViewHolder(inflater.context, view)
    }

    protected fun bindMember(holder: ViewHolder, item: VoiceRoomMemberEntity) {
    }
}
