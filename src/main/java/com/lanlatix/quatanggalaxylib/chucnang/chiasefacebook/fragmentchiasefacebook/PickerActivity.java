package com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook.fragmentchiasefacebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldano.android.congcu.ThietBi;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the place to tag a Facebook share with: Facebook's places around the device, nearest
 * first. The chosen place ({"id", "name", ...}) is left with the Application (setJsonInfo) and
 * the screen ends with RESULT_OK; backing out ends it with RESULT_CANCELED.
 */
public class PickerActivity extends Activity {

    private static final int BAN_KINH_MET = 1000;
    private static final int SO_DIA_DIEM = 50;

    private final List<JSONObject> mDiaDiem = new ArrayList<JSONObject>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView danhSach = new ListView(this);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        danhSach.setAdapter(mAdapter);
        danhSach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((QuaTangGalaxy) getApplication()).setJsonInfo(mDiaDiem.get(position));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(danhSach);
        setResult(RESULT_CANCELED);

        GraphRequest.newPlacesSearchRequest(AccessToken.getCurrentAccessToken(), ThietBi.mThongTinDiaLy.getLocation(),
                BAN_KINH_MET, SO_DIA_DIEM, null, new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray places, GraphResponse response) {
                        if (places == null) {
                            return;
                        }
                        for (int i = 0; i < places.length(); i++) {
                            JSONObject diaDiem = places.optJSONObject(i);
                            if (diaDiem != null) {
                                mDiaDiem.add(diaDiem);
                                mAdapter.add(diaDiem.optString("name"));
                            }
                        }
                    }
                }).executeAsync();
    }
}
