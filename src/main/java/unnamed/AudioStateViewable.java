/*
 * Contract for a view showing one voice entity: it accepts a state, a gender flag and progress in
 * seconds, and exposes its did and background view.
 */
package unnamed;

import android.view.View;

import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;

public interface AudioStateViewable {

    void setVoiceEntity(DynamicVoiceEntity entity);

    void setState(int state);

    void setGender(boolean isMale);

    void setStateAndCallback(int state);

    void setProgress(int second);

    DynamicVoiceEntity getVoiceEntity();

    String getDid();

    View getBgView();

}
