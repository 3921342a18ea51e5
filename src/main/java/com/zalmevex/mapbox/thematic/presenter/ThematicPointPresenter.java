/*
 * Fetches thematic map points and their details from the server and passes them to the view behind
 * ThematicPointInterface. Indoor and outdoor list requests build a floor id and post it with an
 * encrypted signature. On success the parsed list is stored in inPoints or outPoints, and a worker
 * thread then fetches each point's icon before handing the list to setPointMarkers.
 * getPointInfoForLatLng later maps a tapped marker position back to its point. Showing a point's
 * details takes two steps: requestPointInfo fetches the point's JSON, then requestColumnInfo
 * fetches the category's column definitions, fills in the shown values and opens the info screen.
 */
package com.zalmevex.mapbox.thematic.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.thematic.bean.ImagesBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointColumnBean;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;
import com.zalmevex.mapbox.thematic.viewInterface.ThematicPointInterface;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class ThematicPointPresenter {

    public static final String USER_ID = "userId";
    public static final String BASE_URL = "baseUrl";
    public static final String TITLE = "title";
    private Gson gson;
    private ThematicPointInterface pointInterface;
    private LoadMapConfig loadMapConfig;
    private int mid;
    private String userId;
    private String baseUrl;
    private String mapId;
    /**
     * Images of the most recently requested point, replaced in requestColumnInfo and passed to
     * jumpInfoActivity; if the images array fails to parse, it keeps its earlier contents.
     */
    private List<ImagesBean> imgsList = new ArrayList<>();
    /**
     * Assigned on the network callback thread and read by getPointInfoForLatLng; volatile
     * publishes each new list reference, but not later changes to its elements.
     */
    protected volatile List<ThematicPointBean> outPoints;
    protected volatile List<ThematicPointBean> inPoints;

    /**
     * The config extra must be present, because getMapId is called on it at once and a missing
     * extra throws NullPointerException; mid defaults to 0.
     */
    public ThematicPointPresenter(Intent intent, ThematicPointInterface pointInterface) {
        this.mid = intent.getIntExtra("mid", 0);
        this.pointInterface = pointInterface;
        this.gson = new Gson();
        this.loadMapConfig = (LoadMapConfig) intent.getSerializableExtra("load_map_config");
        this.mapId = loadMapConfig.getMapId();
        this.userId = intent.getStringExtra(USER_ID);
        this.baseUrl = intent.getStringExtra(BASE_URL);
    }

    public void requestIndoorPointList(int currFloorIndex) {
        // The parentheses make the floor number an int before concatenation: mapId "A" with floor
        // index 2 gives "A12", and with index 0 gives "A10".
        requestPointList(mapId + (10 + currFloorIndex), true);
    }

    public void requestOutdoorPointList() {
        // No non-negative indoor index produces the suffix 00, so outdoor ids stay distinct.
        requestPointList(mapId + "00", false);
    }

    /**
     * addMarkerSuccess marks the list as indoor (true) or outdoor (false); it picks the field that
     * stores the result and is passed through to setPointMarkers.
     */
    private void requestPointList(final String floorId, final boolean addMarkerSuccess) {
        ContentEncryption enc = new ContentEncryption();
        // The signed content is the floor id joined with mid: floor "A12" and mid 5 give "A125",
        // which setContent then joins with the user id before hashing.
        enc.setContent(floorId + mid, userId);
        FormBody formBody = new FormBody.Builder()
                .add(ContentEncryption.SECRET, enc.toDesString())
                .add("mid", String.valueOf(mid))
                .add("floorid", floorId)
                .build();
        String url = baseUrl + "app/point_list";
        MapRequest.getInstance().post(url, formBody, new MapRequest.Callback() {
            @Override
            public void onSuccess(String str, boolean status) {
                try {
                    ServerListBean<ThematicPointBean> sl = gson.fromJson(str, new TypeToken<ServerListBean<ThematicPointBean>>() {
                    }.getType());
                    // Only a status of exactly "true" proceeds; any other status, a parse failure
                    // or a network error leaves the stored lists and the markers unchanged.
                    if (sl != null && sl.getStatus().equals("true")) {
                        downLoadBitmap(sl.getData(), addMarkerSuccess);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int status) {
            }
        });
    }

    /**
     * The list is stored before any icon loads, so markers from this response can be resolved
     * while bitmaps are still being fetched.
     */
    private void downLoadBitmap(final List<ThematicPointBean> data, final boolean addMarkerSuccess) {
        if (addMarkerSuccess) {
            inPoints = data;
        } else {
            outPoints = data;
        }
        // Picasso's get() loads synchronously and must not run on the main thread, so the icons
        // are fetched one after another on a new thread.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < data.size(); i++) {
                    ThematicPointBean thematicPointBean = data.get(i);
                    // A point whose icon fails keeps no bitmap; the others still get theirs.
                    try {
                        Bitmap bit = Picasso.with(pointInterface.getApplicationContext())
                                .load(Uri.parse(baseUrl + thematicPointBean.getIcon()))
                                .resize(60, 60)
                                .get();
                        thematicPointBean.setIconBitmap(bit);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Called once, after every icon has been tried, on the worker thread.
                pointInterface.setPointMarkers(data, addMarkerSuccess);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Outdoor points are searched first, so a position present in both lists returns the outdoor
     * point; LatLng.equals requires exact coordinates, and null comes back when nothing matches or
     * no list has loaded yet.
     */
    public ThematicPointBean getPointInfoForLatLng(LatLng markerPosition) {
        if (outPoints != null) {
            for (ThematicPointBean thematicPointBean : outPoints) {
                if (thematicPointBean.getLatLng().equals(markerPosition)) {
                    return thematicPointBean;
                }
            }
        }
        if (inPoints == null) {
            return null;
        }
        for (ThematicPointBean thematicPointBean : inPoints) {
            if (thematicPointBean.getLatLng().equals(markerPosition)) {
                return thematicPointBean;
            }
        }
        return null;
    }

    /**
     * Expects the point JSON to contain categoryid, status and name. The progress dialog shown
     * here is cancelled on every outcome below.
     */
    protected void requestColumnInfo(int id, final JsonObject jsonObject) {
        pointInterface.showProgressDialog();
        final String categoryid = jsonObject.get("categoryid").getAsString();
        try {
            JsonArray array = jsonObject.getAsJsonArray("images");
            imgsList = gson.fromJson(array,new TypeToken<List<ImagesBean>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        ContentEncryption enc = new ContentEncryption();
        enc.setContent(categoryid, userId);
        FormBody formBody = new FormBody.Builder()
                .add(ContentEncryption.SECRET, enc.toDesString())
                .add("categoryid", categoryid)
                .build();
        String url = baseUrl + "app/clumnDefine_loadByCid";
        MapRequest.getInstance().post(url, formBody, new MapRequest.Callback() {
            @Override
            public void onSuccess(String str, boolean status) {
                ServerListBean<ThematicPointColumnBean> sl;
                try {
                    sl = gson.fromJson(str, new TypeToken<ServerListBean<ThematicPointColumnBean>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    sl = null;
                }
                if (sl != null && sl.getStatus().equals("true")) {
                    List<ThematicPointColumnBean> data = sl.getData();
                    // A column gets a value only if the point's own status is true, the point has
                    // a field named after that column, and the column's isShow is 1.
                    if (jsonObject != null && jsonObject.get("status").getAsBoolean()) {
                        for (ThematicPointColumnBean info : data) {
                            if (jsonObject.has(info.getColumnName()) && info.getIsShow() == 1) {
                                info.setValue(jsonObject.get(info.getColumnName()).getAsString());
                            }
                        }
                        pointInterface.jumpInfoActivity(jsonObject.get("name").getAsString(), data,imgsList);
                    } else {
                        Toast.makeText(pointInterface.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    }
                    pointInterface.cancelProgressDialog();
                } else {
                    pointInterface.cancelProgressDialog();
                    Toast.makeText(pointInterface.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e, int status) {
                pointInterface.cancelProgressDialog();
                Toast.makeText(pointInterface.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Signs with the id's string form and passes the parsed detail JSON on to requestColumnInfo.
     */
    public void requestPointInfo(final int id) {
        ContentEncryption enc = new ContentEncryption();
        enc.setContent(String.valueOf(id), userId);
        FormBody formBody = new FormBody.Builder()
                .add(ContentEncryption.SECRET, enc.toDesString())
                .add("pointid", String.valueOf(id))
                .build();
        String url = baseUrl + "app/point_detial";
        MapRequest.getInstance().post(url, formBody, new MapRequest.Callback() {
            @Override
            public void onSuccess(String str, boolean status) {
                JsonObject jsonObject = gson.fromJson(str, JsonObject.class);
                requestColumnInfo(id, jsonObject);
            }

            @Override
            public void onError(Exception e, int status) {
                pointInterface.cancelProgressDialog();
                Toast.makeText(pointInterface.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public int getMid() {
        return mid;
    }

    public String getMapId() {
        return mapId;
    }

    public String getUserId() {
        return userId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public LoadMapConfig getLoadMapConfig() {
        return loadMapConfig;
    }

    /**
     * Replaces only the stored config; mapId was copied in the constructor, so later list requests
     * keep using the old map id.
     */
    public void setLoadMapConfig(LoadMapConfig loadMapConfig) {
        this.loadMapConfig = loadMapConfig;
    }
}
