/*
 * Shows a list of addresses passed in as a JSON string under the "data" intent extra. init parses
 * that string into the addresses list. Only when the extra is non-empty does it attach the adapter
 * and an item click listener; otherwise the list view is left without an adapter.
 */
package com.talberio.activity.map;

import android.text.TextUtils;
import android.widget.ListView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.AddressObj;
import com.talberio.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索结果列表页
 */
public class MapAddressSearchActivity extends BaseActivity {

    ListView listView;
    AddressAdapter adapter;
    List<AddressObj> addresses = new ArrayList<AddressObj>();

    @Override
    protected void init() {

        setContentView(R.layout.map_address_search);
        listView = (ListView) findViewById(R.id.lst_data);
        adapter = new AddressAdapter(this, this);

        String strAddr = this.getIntent().getStringExtra("data");

        if (!TextUtils.isEmpty(strAddr)) {

            // Replaces the initial empty list with the parsed one. The list's element type is
            // supplied through the Type returned by AddressTypeToken's getType().
            addresses = JsonUtil.fromJson(strAddr, new AddressTypeToken(this).getType());// Json转List

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AddressItemClickListener(this));
        }

        super.init();
    }


}
