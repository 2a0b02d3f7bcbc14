/*
 * View contract for a screen that shows a loading state, sets a theme index, reports errors tagged
 * with a step type, and displays category config, custom tags, theme tags and hunter tags, plus
 * three text outlets for events, tips and warnings.
 */
package unnamed;

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.CustomHunterTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterThemeTagEntity;
import com.privetix.usercenter.mine.domain.entity.HunterTagsEntity;

public interface HunterThemeView extends BaseView {


    void showLoading();

    void setThemeIndex(int themeIndex);

    void showStepError(int stepType, String errorMsg);

    void showCategoryConfig(HomePageCategoryConfigInfoEntity categoryConfigInfoEntity);

    void showCustomTag(CustomHunterTagEntity customHunterTagEntity);

    void showThemeTag(HunterThemeTagEntity hunterThemeTagEntity);

    void showHunterTags(HunterTagsEntity hunterTagsEntity);

    void showText(String event);

    void showTip(String tip);

    void showWarning(String message);

}
