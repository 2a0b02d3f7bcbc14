package unnamed;

import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;

/**
 * Hears what the user does in the update dialog (UpdateActivity). isForce tells whether the
 * update shown is a forced one.
 */
public interface UpdateListener {

    void onCancelClicked(boolean isForce);

    void onUpdateClicked(UpdateResponseInfo info);

    void onKeyPressed(boolean isForce);
}
