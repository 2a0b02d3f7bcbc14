/*
 * Shows four guide pages in a ViewPager. The pages are rebuilt in every onCreateView, each told
 * whether the screen is narrow, meaning its height-to-width ratio is above 1.8. Only the fourth
 * page gets the jump listener, and it receives the value held at that moment, so setJumpListener
 * has to be called before the view is created. The adapter serves these prebuilt page views
 * directly.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetix.splashlibrary.R;
import com.privetix.splashlibrary.view.BaseGuidePageView;
import com.privetix.splashlibrary.view.GuidePage1View;
import com.privetix.splashlibrary.view.GuidePage2View;
import com.privetix.splashlibrary.view.GuidePage3View;
import com.privetix.splashlibrary.view.GuidePage4View;

import java.util.ArrayList;

public class SplashGuideFragment extends BaseFragment {

    private View rootView;
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    private View.OnClickListener jumpListener;
    private ArrayList<BaseGuidePageView> guidePages = new ArrayList<>();
    private ImageView guideImage;

    public void setJumpListener(View.OnClickListener listener) {
        Logger2.info("dev_user", "SplashGuideFragment.setJumpListener jump listener set == " + listener);
        jumpListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_splash_guide, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        Logger2.info("dev_user", "GuidePage2View.initView Width：" + DensityUtils.getScreenWidth(context));
        Logger2.info("dev_user", "GuidePage2View.initView Height：" + DensityUtils.getScreenHeight(context));
        // Example: 2340 / 1080 ≈ 2.17 counts as narrow, while 1920 / 1080 ≈ 1.78 does not.
        float heightWidth = DensityUtils.getScreenHeight(context) / (float)DensityUtils.getScreenWidth(context);
        Logger2.info("dev_user", "GuidePage2View.initView height : width == " + heightWidth);
        boolean isNarrowPhone = heightWidth > 1.8F ? true : false;
        // Clearing first stops a recreated view from appending a second set of pages.
        guidePages.clear();
        guidePages.add(new GuidePage1View(getContext(), isNarrowPhone));
        guidePages.add(new GuidePage2View(getContext(), isNarrowPhone));
        guidePages.add(new GuidePage3View(getContext(), isNarrowPhone));
        guidePages.add(new GuidePage4View(getContext(), isNarrowPhone, jumpListener));
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        return rootView;
    }

    class GuidePagerAdapter extends PagerAdapter {

        private GuidePagerAdapter() {
        }

        @Override
        public int getCount() {
            if (guidePages == null) { return 0; }
            return guidePages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its own view, so identity comparison is enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt view is added each time its position is shown, and destroyItem
            // removes it again.
            container.addView(guidePages.get(position));
            return guidePages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed and rebuild it on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }
}
