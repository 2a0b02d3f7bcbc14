/*
 * Fills each info row with a config name and value from the entity's hunterServiceConfig, using
 * the item_person_server_info layout; it does no selection or click handling.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonHunterCategoryConfig;
import com.privetix.usercenter.R;

import java.util.List;

public class ServerInfoAdapter extends BaseRecyclerAdapter<ZonePersonHunterCategoryConfig> {

    public ServerInfoAdapter(Context c, List<ZonePersonHunterCategoryConfig> data) {
        super(c, R.layout.item_person_server_info, data);
    }

    @Override
    protected void convert(ViewHolder holder, ZonePersonHunterCategoryConfig zonePersonServiceEntity, int position) {
        TextView infoTag=holder.getView(R.id.tv_info_tag);
        // The config value goes into the view with id tv_game_level, and the config name goes into
        // the tag view.
        TextView infoContent=holder.getView(R.id.tv_game_level);
        // When hunterServiceConfig is null, both text views are cleared so no text
        // from a previous bind remains.
        if (zonePersonServiceEntity.hunterServiceConfig!=null){
            infoTag.setText(zonePersonServiceEntity.hunterServiceConfig.configName);
            infoContent.setText(zonePersonServiceEntity.hunterServiceConfig.configValue);
        } else {
            infoTag.setText("");
            infoContent.setText("");
        }

    }


}
