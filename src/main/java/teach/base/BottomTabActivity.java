/*
 * Base activity for a bottom tab bar that swaps fragments inside one container. Subclasses supply
 * the tab view ids, the groups of selection-state views and the fragments. initViews fills the tab
 * arrays, and setTabClickListeners iterates them, so initViews has to run first. selectFragment
 * sends tab 2 to login when no one is signed in, updates the selected state, calls onTabChanged,
 * creates fragments lazily, and hides the current fragment while showing the new one. With
 * hideMode set, reselecting the current tab removes its fragment and builds a new one.
 */
package teach.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.config.DataManager;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.StringUtils;

import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.model.User;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

/**
 * 多fragment切换
 */
public abstract class BottomTabActivity extends BaseActivity {

    /**
     * 隐藏模式
     */
    public boolean hideMode = false;

    /**
     * 当前fragment位置
     */
    public int currentPosition = 0;

    /**
     * 存储底部的tab id
     */
    public static int[] tabIds;

    /**
     * 底部tab的view
     */
    public View[] tabViews;

    /**
     * 底部tab选中状态,用于切换文字和图片的选中状态，可以定义多组
     */
    public View[][] tabSelectViews;

    /**
     * fragment集合
     */
    public Fragment[] fragments;


    /**
     * 获取底部tab view数量
     */
    public int getTabCount() {
        // Zero before initViews has run, or when getTabIds returned null.
        return tabIds == null ? 0 : tabIds.length;
    }

    /**
     * fragment容器id
     */
    public abstract int getContainerId();

    /**
     * @return 返回的值作为 tabViews 列表视图的id数组
     */
    public abstract int[] getTabIds();

    /**
     * 设置底部tab的选中和未选中状态,
     * vTabSelectIds.length 表示底部可以有几种不同的状态
     * eg:vTabSelectIds[0] 有两个，表示这两个控制同一种状态。图片选中文字选中等等
     * vTabSelectIds[1] 也有两个,表示vTabSelectIds[0]是另一种状态比如高亮样式
     * 可根据业务需求控制
     */
    public abstract int[][] getTabSelectIds();

    /**
     * 底部tab切换
     *
     * @param position 当前fragment位置
     */
    public abstract void onTabChanged(int position);

    /**
     * 创建指定位置的fragment
     */
    public abstract Fragment createFragment(int position);

    /**
     * Looks up each tab view and each selection-state view by id. tabIds is static, so the last
     * activity to run this overwrites it for all instances.
     */
    public void initViews() {
        tabIds = getTabIds();
        tabViews = new View[getTabCount()];
        for (int i = 0; i < getTabCount(); i++) {
            tabViews[i] = findView(tabIds[i]);
        }
        int[][] tabStateIds = getTabSelectIds();
        // With no state groups, tabSelectViews stays null and setTabSelection does nothing.
        if (tabStateIds == null || tabStateIds.length <= 0) {
            return;
        }
        // Each state row is sized to its group; a null group leaves its row null.
        tabSelectViews = new View[tabStateIds.length][];
        for (int i = 0; i < tabStateIds.length; i++) {
            if (tabStateIds[i] == null) {
                continue;
            }
            tabSelectViews[i] = new View[tabStateIds[i].length];
            for (int j = 0; j < tabStateIds[i].length; j++) {
                tabSelectViews[i][j] = findView(tabStateIds[i][j]);
            }
        }
    }

    public void initFragments() {
        // Every slot starts null; a fragment is created the first time its tab is selected.
        fragments = new Fragment[getTabCount()];

        //默认选中第一个
        selectFragment(currentPosition);
    }

    /**
     * 设置底部tab点击监听
     */
    public void setTabClickListeners() {
        // Each listener captures its own index in tabIndex, so the click selects the matching
        // position.
        for (int i = 0; i < tabViews.length; i++) {
            final int tabIndex = i;
            tabViews[i].setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectFragment(tabIndex);
                        }
                    }
            );
        }
    }


    /**
     * 切换fragment
     *
     * @param position 当前位置
     */
    public void selectFragment(int position) {

        User user = DataManager.getInstance().getUser();

        // Tab 2 requires a user with a non-empty openId. Otherwise the login screen opens, and the
        // tab state, onTabChanged and the shown fragment are all left unchanged.
        if (position == 2 && (user == null || StringUtils.isEmpty(user.getOpenId()))) {
            startActivity(LoginActivity.newIntent(this));
            return;
        }

        //切换底部按钮
        setTabSelection(position);

        //tab切换
        onTabChanged(position);

        //跳过重复切换
        if (currentPosition == position) {
            //模式1逻辑--销毁虚拟机中的fragment引用
            if (hideMode) {
                // Removes the fragment and clears its slot, so the code below creates a fresh
                // instance for the same tab. The removal is also added to the back stack.
                if (fragments[position] != null && fragments[position].isAdded()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(fragments[position]);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    fragments[position] = null;
                }
            } else { //模式2逻辑
                // Reselecting a visible tab stops here, after the tab views and onTabChanged have
                // already been updated.
                if (fragments[position] != null && fragments[position].isVisible()) {
                    Log.e("BaseBottomTabActivity", "selectFragment " + "currentPosition == position >> fragments[position] != null && fragments[position].isVisible() >> return;" + "\t");
                    return;
                }
            }
        }

        //生成fragment
        if (fragments[position] == null) {
            // A slot is filled once, unless hideMode cleared it above.
            fragments[position] = createFragment(position);
        }

        // One transaction hides the old fragment, adds the new one if needed and shows it. When
        // the two positions are equal, hide and show target the same fragment, and the later show
        // leaves it visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //模式1逻辑
        transaction.hide(fragments[currentPosition]);
        //模式1逻辑，需要先检查再添加
        if (!fragments[position].isAdded()) {
            transaction.add(getContainerId(), fragments[position]);
        }
        //模式1逻辑
        transaction.show(fragments[position]);
        transaction.commit();

        // Updated only after the commit, so the hide above still targeted the previous tab's
        // fragment.
        currentPosition = position;
    }

    /**
     * 根据参数position选中不同的tab
     */
    public void setTabSelection(int position) {
        // Null when getTabSelectIds returned null or an empty array.
        if (tabSelectViews == null) {
            Log.d("BaseBottomTabActivity", "setTabSelection " + " vTabSelectViews == null >> return;");
            return;
        }
        for (int i = 0; i < tabSelectViews.length; i++) {
            if (tabSelectViews[i] == null) {
                Log.e("BaseBottomTabActivity", "setTabSelection " + " vTabSelectViews[" + i + "] == null >> continue;");
                continue;
            }
            for (int j = 0; j < tabSelectViews[i].length; j++) {
                // View j in every group stands for tab j. For example, position 1 selects the
                // second view of each group and deselects the rest; a group with fewer views than
                // tabs has no view for the later tabs.
                tabSelectViews[i][j].setSelected(j == position);//当前tab是否选中
            }
        }
    }

}
