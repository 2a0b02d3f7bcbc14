package unnamed

import com.privetix.hunter.starpresale.model.entity.StarActivityOrder
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia

/**
 * Game area and technical level options share one entity type, and onSignUpSuccess hands back a
 * StarActivityOrder.
 */
interface PresalePublishView :PresaleEventView {
    fun onGameAreasLoaded(gameAreaList: List<HunterSystemCategoryConfigOptionEntity>)

    fun onTechLevelsLoaded(technicalLevelList: List<HunterSystemCategoryConfigOptionEntity>)

    fun onMediaSelected(media: LocalMedia)

    fun onSignUpSuccess(signUp: StarActivityOrder)

    fun onImageUploaded(imgUrl: String)
}
