/*
 * Builds a title over two side-by-side lists in code, the unit list taking a quarter of the width
 * and a four-column grid the rest. The unit list comes from one request; when it arrives the left
 * adapter is created and the first unit is selected, which fires a second request whose result
 * replaces the grid's data. Both answers go through parseList, so a failed request shows its
 * message and leaves that list empty. Item views are also built in code and carry the ids the
 * adapters look up.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.adapter.PractiseFinalsAdapter;
import com.selrivia.woaiphonics.adapter.ReadPractiseLeftListAdapter;
import com.selrivia.woaiphonics.model.PinyinPractiseEntity;
import com.selrivia.woaiphonics.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.config2.ApiUrls;
import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 全文朗读练习: the units (practise/list) on the left, single select; the chosen unit's pinyin
 * (pinyinpractise/list) on the right. Views are built in code.
 */
public class ReadPractiseActivity extends BaseActivity {

    public static Intent createIntent(Context context, long id, String title) {
        return new Intent(context, ReadPractiseActivity.class).putExtra("INTENT_ID", id).putExtra(INTENT_TITLE, title);
    }

    /**
     * leftAdapter stays null until the practise/list answer arrives, so selectUnit must not run
     * before then.
     */
    public RecyclerView leftList, rightList;
    public ReadPractiseLeftListAdapter leftAdapter;
    public PractiseFinalsAdapter finalsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tvBaseTitle = new TextView(this);
        root.addView(tvBaseTitle);
        LinearLayout lists = new LinearLayout(this);
        leftList = new RecyclerView(this);
        leftList.setLayoutManager(new LinearLayoutManager(this));
        lists.addView(leftList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rightList = new RecyclerView(this);
        rightList.setLayoutManager(new GridLayoutManager(this, 4));
        lists.addView(rightList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        root.addView(lists);
        setContentView(root);
        initView();

        // Starts empty; getItemView replaces layout inflation with a TextView carrying
        // iv_item_finals, so the layout id passed is 0.
        finalsAdapter = new PractiseFinalsAdapter(this, 0, new ArrayList<>()) {
            @Override
            protected View getItemView(int layoutResId, ViewGroup parent) {
                TextView item = new TextView(parent.getContext());
                item.setId(R.id.iv_item_finals);
                return item;
            }
        };
        rightList.setAdapter(finalsAdapter);
        ApiUrls.getPractiseList(0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int requestCode, String resultJson, Exception e) {
                // Units are shown by their pinyin field, and names keeps the same order as units,
                // so one position indexes both.
                List<PinyinPractiseEntity> units = parseList(resultJson);
                List<String> names = new ArrayList<>();
                for (PinyinPractiseEntity unit : units) {
                    names.add(unit.getPinyin());
                }
                // Each unit row is a horizontal layout of a marker image (iv_choose_left) followed
                // by a name (tv_sheng_mu).
                leftAdapter = new ReadPractiseLeftListAdapter(ReadPractiseActivity.this, 0, names) {
                    @Override
                    protected View getItemView(int layoutResId, ViewGroup parent) {
                        LinearLayout item = new LinearLayout(parent.getContext());
                        ImageView chosen = new ImageView(parent.getContext());
                        chosen.setId(R.id.iv_choose_left);
                        item.addView(chosen);
                        TextView name = new TextView(parent.getContext());
                        name.setId(R.id.tv_sheng_mu);
                        item.addView(name);
                        return item;
                    }
                };
                leftAdapter.setOnItemClickListener((adapter, view, position) -> selectUnit(position));
                leftList.setAdapter(leftAdapter);
                // An empty unit list leaves the grid empty instead of selecting a row that does
                // not exist.
                if (!names.isEmpty()) {
                    selectUnit(0);
                }
            }
        });
    }

    public void selectUnit(int position) {
        // The row goes to the adapter at once, while the grid keeps the previous unit's items
        // until the answer arrives; after quick successive taps the answers apply in arrival
        // order.
        leftAdapter.setClickItem(position);
        // The unit's name string from getItem is the query key; the second argument is empty.
        ApiUrls.getPinyinPractiseList(leftAdapter.getItem(position), "", 0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int requestCode, String resultJson, Exception e) {
                finalsAdapter.setNewData(parseList(resultJson));
            }
        });
    }

    /** The answer's data as a list; a failed answer shows its msg and gives an empty list. */
    public List<PinyinPractiseEntity> parseList(String resultJson) {
        JSONObject json = JSON.parseObject(resultJson);
        if (json != null && json.getBooleanValue("success")) {
            // data is re-read as a string and parsed into entities; a null result falls through to
            // the empty list.
            List<PinyinPractiseEntity> list = JSON.parseArray(json.getString("data"), PinyinPractiseEntity.class);
            if (list != null) {
                return list;
            }
        } else if (json != null && json.getString("msg") != null) {
            ToastUtils.showShort(json.getString("msg"));
        }
        return new ArrayList<>();
    }
}
