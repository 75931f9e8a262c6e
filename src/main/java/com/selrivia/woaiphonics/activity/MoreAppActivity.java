/*
 * Lists other apps fetched from the server and sends a tapped app to an app store. onCreate sets
 * the layout, and initView gives the RecyclerView a vertical LinearLayoutManager. loadMoreApps
 * then requests the list. The adapter is created and attached only inside the response callback,
 * so the list stays empty until a successful reply arrives. A tap stores true under the app's
 * package name in SPUtils, hides that row's red point and calls openAppMarket.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import teach.adapter.MoreAppAdapter;
import app.config2.ApiUrls;
import app.config2.Constants;
import app.config2.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.MoreItem;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.interfaces.OnBottomDragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多应用
 */
public class MoreAppActivity extends BaseActivity
  implements OnBottomDragListener {
    public RecyclerView recyclerView;
    /**
     * Starts empty and is replaced, not filled, when a response is parsed; the adapter is built on
     * the new list.
     */
    public List<MoreItem> moreItems = new ArrayList<>();

    /**跳转到该Activity的Intent
     * @param context
     * @param title 标题
     * @return
     */
    public static Intent createIntent(Context context, String title) {
        return new Intent(context, MoreAppActivity.class)
                .putExtra("INTENT_TITLE", title);
    }


    /**
     * A left-to-right drag closes the screen; a right-to-left drag is ignored.
     */
    @Override
    public void onDragBottom(boolean rightToLeft) {
        if (rightToLeft) {
            return;
        }
        finish();
    }

    public void openAppMarket(String package_name) {
        Uri uri;
        Intent toMarket = new Intent(Intent.ACTION_VIEW);
        uri = Uri.parse("market://details?id=" + package_name);
        toMarket.setData(uri);
        if (toMarket.resolveActivity(getPackageManager()) != null) {
            startActivity(toMarket);
            return;
        }
        uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + package_name);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    // 创建页面
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_app_activity,this);
        intent = getIntent();
        intent.getStringExtra("INTENT_TITLE");
        initView();
        loadMoreApps();
        initListener();
    }

    // 初始化页面
    public void initView() {
        super.initView();
        recyclerView = findView(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void loadMoreApps() {
        ApiUrls.requestMoreApps(0, new OnHttpResponseListener() {

            @Override
            public void onHttpResponse(int id, String result, Exception e) {
                try {
                    JSONObject resultObj = JSON.parseObject(result);
                    if (resultObj != null) {
                        // All four conditions must hold: status equals Constants.successCode,
                        // success is present and true, and data's string form is non-empty.
                        // Otherwise nothing is shown.
                        if (resultObj.get("status") != null &&
                                resultObj.get("status").equals(Constants.successCode) &&
                                resultObj.get("success") != null && (boolean) resultObj.get("success") &&
                                !StringUtils.isEmpty(resultObj.getString("data"))) {
                            moreItems = JsonUtil.parseList(resultObj.getString("data"), MoreItem.class);
                            BaseQuickAdapter adapter = new MoreAppAdapter(moreItems);
                            adapter.setOnItemClickListener((adapter1, view, position) -> {
                                MoreItem item = (MoreItem) adapter1.getItem(position);
                                // The package name itself serves as the preference key; the red
                                // point of the tapped row is hidden at once, before the store
                                // opens.
                                SPUtils.getInstance().put(item.getAndroidPackage(), true);
                                view.findViewById(R.id.tv_red_point).setVisibility(View.GONE);
                                openAppMarket(item.getAndroidPackage());
                            });
                            recyclerView.setAdapter(adapter);
                        }
                    }
                } catch (Exception e1) {
                    // Parse and cast errors are only printed; the list keeps its previous state.
                    e1.printStackTrace();
                }
            }
        });

    }

    // 初始化页面监听
    public void initListener() {
    }

}
