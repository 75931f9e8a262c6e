/*
 * Shows a three-page tabbed screen in which a ViewPager of PinyinLetterFragment pages, indexed 0
 * to 2, is linked to a TabLayout whose tabs use inflated custom header views. onCreate reads the
 * range extra and then calls bindViews, setupTabs and setupListeners in that order, because the
 * later two use the fields that bindViews fills. Tab styling follows one rule: the selected header
 * gets the dark text colour and a visible indicator image, and every other header gets the lighter
 * colour and an invisible image. A left-to-right bottom drag finishes the activity.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.fragment.PinyinLetterFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.selrivia.woaiphonics.R;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;

/**
 * 拼音和字母学习
 */
public class PinYinAndLetterActivity extends BaseActivity implements OnBottomDragListener {

    /**
     * The array order sets the tab order, and each index is also the number passed to
     * PinyinLetterFragment.newInstance.
     */
    public String[] titles = {"声母", "韵母", "整读音节"};

    /**
     * Holds the INTENT_RANGE extra and stays 0 when the extra is absent.
     */
    public int range = 0;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pinyin_letter_activity, this);

        // 根据传递过来的值判断
        range = (intent = getIntent()).getIntExtra("INTENT_RANGE", range);

        bindViews();
        setupTabs();
        setupListeners();
    }

    public void setupTabs() {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, context);
        viewPager.setAdapter(tabPagerAdapter);
        // There are three pages, so a limit of 3 keeps every page's fragment alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        // Custom views are attached after setupWithViewPager because that call rebuilds the tabs
        // from the adapter's titles, which would drop any view set earlier.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab custom = tabLayout.getTabAt(i);
            if (custom != null) {
                custom.setCustomView(tabPagerAdapter.createTabView(i));
            }
        }
        // Page 1 opens first, and its header is styled by hand because the tab listener is
        // attached later in setupListeners and does not see this selection. getTabAt(1) needs at
        // least two titles.
        viewPager.setCurrentItem(1);
        View view = tabLayout.getTabAt(1).getCustomView();
        TextView header = view.findViewById(R.id.tv_header);
        header.setTextColor(getResources().getColor(R.color.topbar_bg_black));
        ImageView imageView = view.findViewById(R.id.iv_header);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setupListeners() {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // On a switch, the old tab gets onTabUnselected and the new tab gets onTabSelected, so
        // exactly one header ends up highlighted.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView header = view.findViewById(R.id.tv_header);
                header.setTextColor(getResources().getColor(R.color.indicator_enter));
                ImageView imageView = view.findViewById(R.id.iv_header);
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView header = view.findViewById(R.id.tv_header);
                header.setTextColor(getResources().getColor(R.color.topbar_bg_black));
                ImageView imageView = view.findViewById(R.id.iv_header);
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void bindViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a left-to-right drag closes the screen; right to left needs no action.
        if (!rightToLeft) {
            finish();
            return;
        }
    }

    /**
     * FragmentPagerAdapter keeps each created fragment in the FragmentManager, so getItem builds a
     * page only the first time its position is needed.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public String[] titles;
        public Context context;

        public TabPagerAdapter(FragmentManager fm, String[] titles, Context context) {
            super(fm);
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int i) {
            return PinyinLetterFragment.newInstance(i);
        }

        public View createTabView(int position) {
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied; TabLayout sizes the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pinyin_tab_header, null);
            TextView header = view.findViewById(R.id.tv_header);
            header.setText(titles[position]);
            header.setTextColor(getResources().getColor(R.color.indicator_enter));
            ImageView imageView = view.findViewById(R.id.iv_header);
            imageView.setVisibility(View.INVISIBLE);
            return view;
        }
    }
}
