/*
 * Shows campus buildings as an expandable list whose child rows are classrooms, loaded once from
 * the free-classroom list endpoint. initView binds the RecyclerView, wraps the shared list field
 * in the adapter and registers the room click handler. initData then sends the request, and its
 * success callback parses buildings and rooms into that same list before attaching the adapter and
 * layout manager. Tapping a room opens a FreeRoomDialog that loads that room's free periods. The
 * callback uses the adapter field, so initView must have run before the response arrives.
 */
package com.zalmevex.app.nanyang.modules.freeroom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.freeroom.adapter.ExpandableItemAdapter;
import com.zalmevex.app.nanyang.modules.freeroom.bean.FreeRoomBean;
import com.zalmevex.app.nanyang.modules.freeroom.bean.FreeRoomChildBean;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeRoomActivity extends BaseActivity {
    /**
     * The adapter is given this list by reference, so parsed FreeRoomBean parents and their
     * FreeRoomChildBean sub-items show up once the adapter is attached. No separate set call is
     * needed, and in this class entries are only appended.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>();
    ExpandableItemAdapter adapter;
    private Context context = this;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setOnClick() {
        final FreeRoomActivity activity = this;
        // Each room tap builds a new dialog, so no dialog state carries over between rooms.
        // createDialog must come before getData, because getData uses the views and adapter that
        // createDialog assigns.
        adapter.setTextOnClick(new ExpandableItemAdapter.CallBack() {
            @Override
            public void onClickComplete(FreeRoomChildBean bean) {
                FreeRoomDialog dialog=new FreeRoomDialog(activity);
                dialog.createDialog(bean.getClassroomname());
                dialog.getData(bean.getClassroomcode());
            }
        });
    }

    private void bindView() {
        setTitle("空闲教室");
        // The progress dialog is dismissed in both onError and onSuccess, so it closes on either
        // outcome.
        CustomProgressDialog.createDialog(getActivity(), "加载中");
        HttpUtils.getInstance().get("http://server.example/eas/service/freeClassroom!list", new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();

                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only a "status" string equal to "true" counts as success, and any other
                        // value shows the empty-list toast. A missing key throws JSONException,
                        // which is only printed.
                        if (object.getString("status").equals("true")) {
                            JSONArray array = object.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                FreeRoomBean bean = new FreeRoomBean();
                                // Each element is read as an object carrying "buildname" and
                                // "childData". If either is missing, getString or getJSONArray
                                // throws, parsing stops, and the buildings already added stay in
                                // the list while the adapter is never attached.
                                JSONObject object1 = (JSONObject) array.opt(i);
                                String bulidName = object1.getString("buildname");
                                JSONArray array1 = object1.getJSONArray("childData");
                                bean.setBuildname(bulidName);
                                for (int m = 0; m < array1.length(); m++) {
                                    FreeRoomChildBean ft = new FreeRoomChildBean();
                                    JSONObject roomObject = (JSONObject) array1.opt(m);
                                    String roomCode = roomObject.getString("classroomcode");
                                    String roomName = roomObject.getString("classroomname");
                                    // The coordinates are stored on the child so the adapter's
                                    // navigation button can route to this room; getDouble throws
                                    // if either one is absent.
                                    double lon = roomObject.getDouble("lon");
                                    double lat = roomObject.getDouble("lat");
                                    ft.setClassroomcode(roomCode);
                                    ft.setClassroomname(roomName);
                                    ft.setLat(lat);
                                    ft.setLon(lon);
                                    bean.addSubItem(ft);
                                }
                                list.add(bean);
                            }
                            // With a span count of 1, both branches of the lookup return 1, so
                            // every row, header or room, fills the full width. With a count of 3,
                            // rooms would sit three to a row under full-width building headers.
                            final GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
                            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    switch (adapter.getItemViewType(position)) {
                                        case ExpandableItemAdapter.TYPE_LEVEL_1:
                                            return 1;
                                        default:
                                            return manager.getSpanCount();
                                    }
                                }
                            });
                            // The adapter is attached only after a successful parse, so after an
                            // error or a non-true status the screen shows no rows.
                            mRecyclerView.setAdapter(adapter);
                            mRecyclerView.setLayoutManager(manager);
                        } else {
                            ToastUtil.showShort(context, "暂无列表信息!");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort(context, "暂无列表信息!");
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        adapter = new ExpandableItemAdapter(list, getContext());
        setOnClick();
    }

    @Override
    public void initData() {
        bindView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_free_room;
    }
}
