/*
 * Runs the textbook table-of-contents screen. onCreate finds the list view, then loadDirectory
 * asks the server for the directory of the chosen textbook's grade and term. It parses the reply's
 * pages and menus, puts the menus in a ReadTextDirectoryAdapter, and copies section titles onto
 * pages with the same page number. The page list is kept in a field so openSection can hand it,
 * along with the picked section, to ReadTextActivity. initViews must run before loadDirectory,
 * because loadDirectory sets the layout manager on recyclerView.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.CommonUtil;
import zuo.biao.library.interfaces.OnBottomDragListener;
import app.config.DataManager;
import app.config2.ApiUrls;
import app.config2.Constants;
import app.config2.JsonUtil;
import com.selrivia.woaiphonics.util.ToastUtils;
import app.model.TextBookEntity;
import teach.adapter.ReadTextDirectoryAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.ReadTextDirectoryEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class: ReadTextDirectoryActivity
 * Description: 课文目录的Activity
 */
public class ReadTextDirectoryActivity extends BaseActivity implements OnBottomDragListener{

    /**
     * Assigned in initViews; it stays null until then, so loadDirectory cannot run earlier.
     */
    public RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by the parsed list in applyMenuTitles, so openSection called
     * before a load succeeds passes an empty list.
     */
    public List<ReadTextDirectoryEntity.DirectoryEntity.PageEntity> pages = new ArrayList<>();

    /**
     * The title travels under the INTENT_TITLE key, the same key openSection uses when it opens
     * the reading screen.
     */
    public static Intent createIntent(Context context, String title) {
        return new Intent(context, ReadTextDirectoryActivity.class)
                .putExtra("INTENT_TITLE", title);
    }

    /**
     * Sends the picked section, the whole titled page list and the section's title as the next
     * screen's title, so the reader can move beyond the chosen section.
     */
    public void openSection(ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity section){
        Intent intent = ReadTextActivity.createIntent(this);
        intent.putExtra("CHOSED_SECTION", section);
        intent.putExtra("ALL_PAGES", (Serializable) pages);
        intent.putExtra("INTENT_TITLE", section.getTitle());
        startActivity(intent);
    }

    //对pages内的page进行title赋值操作
    public final void applyMenuTitles(List<ReadTextDirectoryEntity.DirectoryEntity.PageEntity> pages,
                                 List<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity> menus){
        // Keeps the caller's list itself, so the titles set below change the same page objects
        // that openSection later sends. A null pages list makes the size() call below throw, and
        // the caller's catch turns that into a failure toast.
        this.pages = pages;
        //menus内所有的section, 降menus内的section都拿到, 放到sections中
        List<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity> sections = new ArrayList<>();
        for(ReadTextDirectoryEntity.DirectoryEntity.MenuEntity menu : menus){
            for(ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity section : menu.getList()){
                sections.add(section);
            }
        }
        // Checks every page against every section by page number; when two sections share a page,
        // the later one wins. For example, sections (3, "A") and (3, "B") leave page 3 titled "B",
        // and pages with no match keep their own title.
        for(int i = 0;i < this.pages.size();i++){
            for(int j = 0;j < sections.size();j++){
                if(this.pages.get(i).getPage() == sections.get(j).getPage()){
                    this.pages.get(i).setTitle(sections.get(j).getTitle());
                }
            }
        }
    }

    @Override
    public void onDragBottom(boolean rightToLeft) { if (!rightToLeft) finish(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the activity as the second argument, which is how onDragBottom is registered for
        // this layout.
        setContentView(R.layout.read_text_directory_activity, this);
        this.intent = getIntent();
        initViews();
        loadDirectory();
        afterLoad();
    }

    public void loadDirectory(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no chosen textbook nothing is requested, no dialog appears and the list stays
        // empty.
        final TextBookEntity chosedTextBook = DataManager.getInstance().getChosenTextBook();
        if(chosedTextBook != null){
            // The dialog is dismissed first thing in the callback, whatever the outcome.
            showProgressDialog(R.string.loading);
            ApiUrls.requestTextbook(0,
                    chosedTextBook.getGrade(),
                    chosedTextBook.getTerm(),
                    new OnHttpResponseListener() {
                        @Override
                        public void onHttpResponse(int code, String json_str, Exception e) {
                            dismissProgressDialog();
                            try {
                                // When parsing yields null the else branch below shows the generic
                                // failure toast.
                                JSONObject json = JSON.parseObject(json_str);
                                if(json != null){
                                    // Both checks must hold: status equal to Constants.successCode
                                    // and success exactly true. A field of another type makes the
                                    // cast throw, which lands in the catch below.
                                    if(json.get("status") != null &&
                                            ((Integer)json.get("status")).equals(Constants.successCode) &&
                                            json.get("success") != null &&
                                            (Boolean)json.get("success") == true){
                                        //status 为成功码且 success 为 true
                                        JSONObject data = json.getJSONObject("data");
                                        // A missing data object ends the callback silently, with
                                        // no toast.
                                        if (data != null) {
                                            List<ReadTextDirectoryEntity.DirectoryEntity.PageEntity> pages =
                                                    JsonUtil.parseList(data.getString("pages"), ReadTextDirectoryEntity.DirectoryEntity.PageEntity.class);
                                            List<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity> menus =
                                                    JsonUtil.parseList(data.getString("menus"), ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.class);
                                            // Without menus neither the adapter nor the titles are
                                            // applied. With menus, titles are applied to pages
                                            // before the adapter is attached.
                                            if(menus != null) {
                                                ReadTextDirectoryAdapter readTextDirectoryAdapter = new ReadTextDirectoryAdapter(ReadTextDirectoryActivity.this, menus);
                                                applyMenuTitles(pages, menus);
                                                recyclerView.setAdapter(readTextDirectoryAdapter);
                                            }
                                        }
                                    }else{
                                        // A failed reply with no msg field shows nothing.
                                        if (json.get("msg") != null) {
                                            ToastUtils.showShort((String) json.get("msg"));
                                        }
                                    }
                                }else{
                                    CommonUtil.showShortToast(ReadTextDirectoryActivity.this, R.string.get_failed);
                                }

                            } catch (Exception jso_e) {
                                jso_e.printStackTrace();
                                CommonUtil.showShortToast(ReadTextDirectoryActivity.this, R.string.get_failed);
                            }
                        }
                    });
        }
    }

    /**
     * Empty hook, called right after loadDirectory returns.
     */
    public void afterLoad() {

    }

    /**
     * The base class's initView runs before the list view is looked up.
     */
    public void initViews() {
        initView();
        this.recyclerView = findView(R.id.recyclerview);
    }
}
