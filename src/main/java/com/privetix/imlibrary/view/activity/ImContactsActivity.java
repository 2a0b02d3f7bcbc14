/*
 * Contacts screen whose pages depend on whether the account manager reports the user as a hunter.
 * For such users it shows a tab bar over two ContactsFragment pages, types 0 and 1; otherwise it
 * shows only the type 1 page, with tabs hidden and a different action bar title. The flag is read
 * once in onCreate and then drives the title, tab visibility and page list.
 */
package com.privetix.imlibrary.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privetix.cococonnect.design.view.IMBaseActivity;
import com.privetix.imlibrary.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactsFragment;
import unnamed.SkeletonDI;

public class ImContactsActivity extends IMBaseActivity {
  private ViewPager viewPager;
  private TabLayout tabLayout;
  private List<ContactsFragment> fragments;
  private boolean showContacts;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Read before super.onCreate, so the field already holds its value if the base class asks for
    // getActionBarTitle while it is being created.
    showContacts = SkeletonDI.getInstance().getAccountManager().isHunter();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.im_activity_contacts);
    initViews();
  }

  @Override
  protected String getActionBarTitle() {
    return showContacts ? "联系人" : "我的猎人";
  }

  private void initViews() {
    viewPager = (ViewPager) findViewById(R.id.view_page);
    tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    setupTabs();
    setupPager();
  }

  private void setupTabs() {
    if (showContacts) {
      tabLayout.setVisibility(View.VISIBLE);
      tabLayout.setupWithViewPager(viewPager);
    } else {
      tabLayout.setVisibility(View.GONE);
    }
  }

  private void setupPager() {
    // Order in this list is page order; getItem and getCount read it, so the pager has two pages
    // or one.
    fragments = new ArrayList<>();
    if (showContacts) {
      ContactsFragment fragment = ContactsFragment.newInstance(0);
      fragments.add(fragment);
    }
    ContactsFragment fragment = ContactsFragment.newInstance(1);
    fragments.add(fragment);
    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
        // Only position 0 gets the first title; a single page would also get it, but the tab bar
        // that shows titles is hidden in that case.
        return position == 0 ? "我的客户" : "我的猎人";
      }
    });
  }
}
