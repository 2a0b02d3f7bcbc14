package unnamed;

import android.view.View;

/**
 * Click on a voice view (AudioStateView), with the play state the view shows at the time
 * (0 idle, 1 playing, ...).
 */
public interface AudioClickListener {

    void onClick(View view, int state);
}
