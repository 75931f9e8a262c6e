package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.c.a.c.r;
import c.c.a.c.v;

import app.config.DataManager;
import app.config2.ApiUrls;
import app.config2.Constants;
import app.config2.JsonUtil;
import app.config2.ToastUtils2;
import app.media.AudioPlayer;
import app.media.Playable;
import app.media.PlayerLogger;
import app.model.TextBookEntity;
import app.model.ToggleBean;
import teach.adapter.WriteTableAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.WriteTableEntity;

import h.a.a.c_2;
import h.a.a.i_2;
import i.a.a.i.e_2;
import i.a.a.k.b_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 课后复习
 */
public class NewWordsAfterClassFragment extends e_2  {
    private Playable player;

    private RecyclerView recyclerView;
    private WriteTableAdapter adapter;
    private ConstraintLayout emptyLayout;

    private List<WriteTableEntity> writeTableList = new ArrayList<>();

    public static NewWordsAfterClassFragment newInstance(int type) {
        NewWordsAfterClassFragment fragment = new NewWordsAfterClassFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE",type);

        fragment.m(bundle);
        return fragment;
    }

    @Override
    public void Q() {
        super.Q();

        if (recyclerView != null) {
            a0.n();
            if (!a0.isChangingConfigurations() || !player.isPlaying()) {
                player.release();
            }
        }

        c_2.b().e(this);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        e(R.layout.new_words_after_class_fragment);

        f0 = j();
        if(f0!=null){
            int type = f0.getInt("TYPE");
        }
        c_2.b().c(this);
        initViews();
        loadWriteTable();
        initListeners();
        initPlayer();
        return b0;
    }

    private void updatePinYinStatus(boolean isShowPinYin){
        if(writeTableList!=null){
            for(WriteTableEntity entity : writeTableList){
                for(WriteTableEntity.WriteTableContentEntity content: entity.getList()){
                    content.setShowPinYin(isShowPinYin);
                }
            }
        }
        if(null!=adapter){
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 加载数据
     */
    public void loadWriteTable(){
        f(com.selrivia.woaiphonics.R.string.loading);
        final TextBookEntity textBook = DataManager.getInstance().getChosenTextBook();
        if(textBook!=null){
            ApiUrls.getWriteTable(0, textBook.getGrade(), textBook.getTerm(), new b_2() {
                @Override
                public void a(int flag, String responseStr, Exception e) {
                    NewWordsAfterClassFragment.this.h0();
                    try {
                        JSONObject resp = JSON.parseObject(responseStr);
                        if (null != resp) {
                            if ((Integer) resp.get("status") != null && ((Integer) resp.get("status")).equals(Constants.successCode)
                                    && null != resp.get("success") && (boolean) resp.get("success")) {
                                String result = resp.getString("data");
                                if (!v.a((CharSequence) result)) {
                                    writeTableList = JsonUtil.parseList(result, WriteTableEntity.class);
                                    if(writeTableList!=null && writeTableList.size()>0){
                                        if(emptyLayout!=null){
                                            emptyLayout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        for(WriteTableEntity entity : writeTableList){
                                            for(WriteTableEntity.WriteTableContentEntity content: entity.getList()){
                                                content.setShowPinYin(r.a().b("LITERACY_TABLE_PINYIN_STATUS"));
                                            }
                                        }
                                        adapter = new WriteTableAdapter(d(), writeTableList);
                                        LinearLayoutManager layoutManager=new LinearLayoutManager(a0);
                                        layoutManager.j(RecyclerView.VERTICAL);
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setAdapter(adapter);
                                        c_2.b().b(writeTableList);
                                    }else{
                                        if(emptyLayout!=null){
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }else{
                                if (null != resp.get("msg")) {
                                    ToastUtils2.show((String) resp.get("msg"));
                                }
                            }
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    public void initListeners() {

    }

    public void initViews() {
        recyclerView = (RecyclerView)d(R.id.recyclerview);
        emptyLayout =(ConstraintLayout) c(R.id.empty_layout);
    }

    private void initPlayer() {
        AudioPlayer audioPlayer= new AudioPlayer(a0);
        audioPlayer.setLogger(new PlayerLogger(){

        });
        player = audioPlayer;
    }

    @i_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleBean toggleBean){
        if (toggleBean != null) {
            updatePinYinStatus(toggleBean.isEnabled());
        }
    }
}
