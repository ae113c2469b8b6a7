/*
 * Lets the user pick a city from a bundled province and city list and returns the pick to the
 * caller. bindEvents shows a loading dialog and reads assets/location.json on a background thread.
 * The handler, which runs on the main thread, parses the file with Gson, flattens it into one
 * entry per city and sets up the pinned-header list. Tapping a row stores that entry in the
 * launching intent's extras under "selectLocation" and finishes with RESULT_OK.
 */
package com.bridenix.ese.personInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.views.LoadingDialog;
import com.bridenix.ese.library.views.ZSLPinnedHeaderListView;
import com.bridenix.ese.networkservice.module.City;
import com.bridenix.ese.networkservice.module.Location;
import com.bridenix.ese.networkservice.module.Province;
import com.bridenix.ese.networkservice.module.ZSLItemEntity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择页面，用于用户选择省份和城市。
 */
public class ZSLLocationActivity extends ZSLBaseActivity {
    private List<ZSLItemEntity> items;
    private Intent intent;
    private Bundle extras;
    private LoadingDialog loadingDialog;

    /**
     * The handler is created while the activity is being built on the main thread, so
     * handleMessage runs there and can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            String data = (String) msg.obj;
            // A null string means the file read failed. Nothing is built, and the loading dialog
            // stays open.
            if (data != null) {
                // 解析 JSON 数据并构建列表
                Location location = gson.fromJson(data, Location.class);
                List<Province> provinces = location.getProvince();
                buildItems(provinces);
            }
        }
    };

    @Override
    protected void initView() {
        // 设置标题栏和关闭按钮
        configTitleBarWithRes(3, "选择区域", R.mipmap.close_activity);
        setContentView(R.layout.activity_select);
    }

    @Override
    protected void bindEvents() {
        // The launching intent is kept so the result is returned on it. When it has no extras, the
        // result carries no selection.
        intent = getIntent();
        extras = intent.getExtras();
        // 显示加载对话框
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("正在获取数据");
        loadingDialog.show();

        // The asset is read off the main thread, and the text is passed back through the handler.
        new Thread() {
            @Override
            public void run() {
                // 从资源文件中读取 JSON 数据
                String str = readAssetFile("location.json");
                // 发送消息以更新 UI
                Message msg = handler.obtainMessage();
                msg.obj = str;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 读取asset目录下文件
     *
     * @return content
     */
    private String readAssetFile(String name) {
        try {
            // The file is read in 10240-character chunks with the default charset. Any exception
            // is printed and the method returns null.
            InputStream is = getAssets().open(name);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            int ch;
            StringBuffer sb = new StringBuffer();
            char[] chars = new char[1024 * 10];
            while ((ch = br.read(chars)) != -1) {
                sb.append(chars, 0, ch);
            }
            is.close();
            isr.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onViewClick(View view) {
        LogUtil.log("你好", "点击了按钮00");
    }


    // 构建列表项数据
    private void buildItems(List<Province> provinces) {
        // One entry is made per city, each tagged with its province name, in file order. A
        // province with three cities gives three entries.
        items = new ArrayList<>();
        for (Province province : provinces) {
            for (City city : province.getCity()) {
                ZSLItemEntity item = new ZSLItemEntity();
                item.setProvice(province.getName());
                item.setCity(city);
                items.add(item);
            }
        }
        setupListView();
    }

    // 初始化列表视图
    private void setupListView() {
        // The data is ready, so the loading dialog can close.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ZSLPinnedHeaderListView listView = (ZSLPinnedHeaderListView) findViewById(R.id.pinlistview);
        listView.setPinnedHeader(getLayoutInflater().inflate(R.layout.item_location_header, listView, false));

        CityListAdapter adapter = new CityListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);

        // 设置列表项点击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (intent != null) {
                    // 获取选中的城市信息
                    ZSLItemEntity selectedItem = items.get(position);
                    if (extras != null) {
                        extras.putSerializable("selectLocation", selectedItem);
                        intent.putExtras(extras);
                    }
                    // The same intent that started the activity is returned as the result.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
