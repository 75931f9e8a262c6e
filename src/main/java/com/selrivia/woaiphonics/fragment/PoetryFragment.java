/*
 * Fetches the poetry menu list from the server, parses the JSON reply and shows the list in a
 * vertical RecyclerView, or an empty-state layout when the list is empty. The parsed list is also
 * posted as a sticky EventBus event for other subscribers. `initData` starts the request, and the
 * network callback does all the view work. `toPoetryDetailActivity` is public and opens the detail
 * screen.
 */
package com.selrivia.woaiphonics.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.PoetryDetailActivity;
import com.selrivia.woaiphonics.adapter.PoetryMenusAdapter;
import com.selrivia.woaiphonics.manager.DataManager;
import com.selrivia.woaiphonics.model.PoetryMenusEntity;
import com.selrivia.woaiphonics.util.Constant;
import com.selrivia.woaiphonics.util.HttpRequest;
import app.config2.JsonUtil;
import com.selrivia.woaiphonics.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.Log;

public class PoetryFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "LiteracyFragment";
    private RecyclerView recyclerview;
    private ConstraintLayout emptyLayout;
    private PoetryMenusAdapter mAdapter;
    private List<PoetryMenusEntity> arrayList = new ArrayList<>();
    private long userId = 0;
    private String userName = null;

    public PoetryFragment() {
    }

    /**
     * 创建一个新实例
     *
     * @return
     */
    public static PoetryFragment createInstance() {
        PoetryFragment fragment = new PoetryFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.poetry_fragment);
        this.argument = this.getArguments();
        // 内容
        initView();
        initData();
        // 事件
        initEvent();
        return this.view;
    }

    @Override
    public void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        emptyLayout = findView(R.id.empty_layout);
    }

    @Override
    public void initData() {
        // A reply counts as a success only when `status` equals `Constant.REQUEST_SUCCESS` and
        // `success` is true. On any other reply, `msg` is shown as a toast if present.
        HttpRequest.getPoetryMenus(0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int requestCode, String resultJson, Exception e) {
                Log.v(TAG, "返回结果" + resultJson);
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    if (jsonObject != null) {
                        // The casts throw if `status` or `success` arrive as other JSON types. The
                        // catch below then prints the exception, and the view stays unchanged.
                        if (jsonObject.get("status") != null && ((Integer) jsonObject.get("status")).equals(Constant.REQUEST_SUCCESS)
                                && jsonObject.get("success") != null && (Boolean) jsonObject.get("success")) {
                            // When `data` is empty, nothing is shown: neither the list nor the
                            // empty layout changes visibility.
                            if (!StringUtils.isEmpty(jsonObject.getString("data"))) {
                                // Replaces the field list with the parsed one, which may be null
                                // and is then treated like an empty list.
                                arrayList = JsonUtil.parseList(jsonObject.getString("data"), PoetryMenusEntity.class);
                                if (arrayList != null && arrayList.size() > 0) {
                                    // Visibility is only swapped when the empty layout was found
                                    // in the inflated view.
                                    if (emptyLayout != null) {
                                        emptyLayout.setVisibility(View.GONE);
                                        recyclerview.setVisibility(View.VISIBLE);
                                    }
                                    for (PoetryMenusEntity entity : arrayList) {
                                        for (PoetryMenusEntity.PoetryMenusContentEntity contentEntity : entity.getList()) {

                                        }
                                    }
                                    // A new adapter and layout manager are made on each successful
                                    // reply instead of refreshing an existing adapter.
                                    mAdapter = new PoetryMenusAdapter(getActivity(), arrayList);
                                    LinearLayoutManager mManager = new LinearLayoutManager(context);
                                    mManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerview.setLayoutManager(mManager);
                                    recyclerview.setAdapter(mAdapter);
                                    // Posted sticky, so a subscriber that registers later still
                                    // receives the most recent list.
                                    EventBus.getDefault().postSticky(arrayList);
                                } else {
                                    if (emptyLayout != null) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        recyclerview.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (jsonObject.get("msg") != null) {
                            ToastUtils.showShort((String) jsonObject.get("msg"));
                        }
                    }
                } catch (Exception e2) {
                    // Any parse, cast or view exception in the callback is only printed, so a bad
                    // reply leaves the screen as it was.
                    e2.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        DataManager.getInstance().getCurrentUser();
        v.getId();
    }

    public void toPoetryDetailActivity() {
        // Opens the detail screen with the intent built by `PoetryDetailActivity`; no poem data is
        // added to it here.
        Intent poetryDetailIntent = PoetryDetailActivity.createIntent(context);
        startActivity(poetryDetailIntent);
    }


}
