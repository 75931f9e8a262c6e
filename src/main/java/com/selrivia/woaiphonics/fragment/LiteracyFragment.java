/*
 * Loads the literacy card menu list from the server once the view is built, and shows it in a
 * vertical RecyclerView, or shows an empty-state layout when the list parses to nothing.
 * onCreateView inflates the layout, binds the list and empty views in initView, and then starts
 * the request in initData. That order means the views exist before the callback touches them. On
 * success the parsed list replaces the field and backs a new LiteracyCardMenusAdapter. It is then
 * posted to EventBus as a sticky event, so a subscriber that registers later still receives it.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.adapter.LiteracyCardMenusAdapter;
import com.selrivia.woaiphonics.manager.DataManager;
import com.selrivia.woaiphonics.model.LiteracyCardMenusEntity;
import com.selrivia.woaiphonics.util.Constant;
import com.selrivia.woaiphonics.util.HttpRequest;
import app.config2.JsonUtil;
import com.selrivia.woaiphonics.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.Log;

public class LiteracyFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "LiteracyFragment";
    private RecyclerView recyclerview;
    private LiteracyCardMenusAdapter mAdapter;
    private ConstraintLayout emptyLayout;
    /**
     * Replaced wholesale by the parsed response in initData; it holds an empty list until the
     * first successful response.
     */
    private List<LiteracyCardMenusEntity> arrayList = new ArrayList<>();
    private long userId = 0;
    private String userName = null;

    /**
     * Attaches an empty Bundle, so getArguments in onCreateView returns a non-null object even
     * though nothing is stored in it.
     */
    public static LiteracyFragment createInstance() {

        LiteracyFragment literacyFragment = new LiteracyFragment();

        Bundle bundle = new Bundle();
        literacyFragment.setArguments(bundle);

        return literacyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Must run before initView, because findViewById resolves against the view inflated here.
        setContentView(R.layout.literacy_fragment);
        argument = getArguments();

        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        emptyLayout = findView(R.id.empty_layout);
    }

    @Override
    public void initData() {

        // The 0 comes back as requestCode in the callback; the callback ignores requestCode and
        // the Exception and decides everything from the parsed JSON.
        HttpRequest.getLiteracyaCardMenus(0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int requestCode, String resultJson, Exception e) {

                Log.v(TAG, "返回结果"+resultJson );
                try{
                    JSONObject jasonObject = JSONObject.parseObject(resultJson);
                    if(jasonObject!=null){
                        // A response counts as successful only when status equals
                        // Constant.REQUEST_SUCCESS and success is true. A field of another type
                        // makes the cast throw, and the catch below absorbs it. On a failed
                        // response a non-null msg is shown as a toast; with no msg nothing visible
                        // changes.
                        if(jasonObject.get("status")!=null&&((int)jasonObject.get("status")==Constant.REQUEST_SUCCESS)
                                &&jasonObject.get("success")!=null&&(boolean)jasonObject.get("success")){
                            // A missing or empty data string leaves both the list and the empty
                            // layout as they were.
                            if(!StringUtils.isEmpty(jasonObject.getString("data"))){
                                arrayList = JsonUtil.parseList(jasonObject.getString("data"),LiteracyCardMenusEntity.class);

                                if(arrayList!=null&&arrayList.size()>0){
                                    // Visibility is switched only when the empty layout was found,
                                    // so the list view keeps its layout default otherwise.
                                    if(emptyLayout!=null){
                                        emptyLayout.setVisibility(View.GONE);
                                        recyclerview.setVisibility(View.VISIBLE);
                                    }

                                    for(LiteracyCardMenusEntity literacyCardMenusEntity:arrayList){
                                        List<LiteracyCardMenusEntity.LiteracyCardMenusContentEntity> list = literacyCardMenusEntity.getList();
                                        for(LiteracyCardMenusEntity.LiteracyCardMenusContentEntity literacyCardMenusContentEntity:list){

                                        }
                                    }
                                    // Each successful load builds a new adapter and layout manager
                                    // and swaps them in.
                                    mAdapter = new LiteracyCardMenusAdapter(getActivity(),arrayList);

                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerview.setLayoutManager(linearLayoutManager);
                                    recyclerview.setAdapter(mAdapter);

                                    // Sticky, so a subscriber for List events that registers after
                                    // this post still receives this list as the latest one.
                                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(arrayList);
                                }else{
                                    if(emptyLayout!=null){
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        recyclerview.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }else if(jasonObject.get("msg")!=null){
                            ToastUtils.showShort((String) jasonObject.get("msg"));
                        }
                    }
                }catch (Exception exception){
                    // A parse or cast failure is only printed, and the screen keeps its previous
                    // state.
                    exception.printStackTrace();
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
        switch (v.getId()){


        }
    }


}
