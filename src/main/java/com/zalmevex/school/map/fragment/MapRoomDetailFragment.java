/*
 * Shows the details of one map room. initData reads the polygon id, its coordinates and floor
 * names from the arguments and asks the presenter for the room info, which comes back through
 * setInfo to fill the text views and hide the loading panel. A reload panel retries the same
 * request. Clicks open an interaction screen, a navigation screen that targets the room's
 * coordinates, or an error-report dialog whose text changeData posts to the server; that dialog
 * only opens once setInfo has stored the room name.
 */
package com.zalmevex.school.map.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseFragment;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.activity.PutInteractionActivity;
import com.zalmevex.school.map.bean.RoomDetailBean;
import com.zalmevex.school.map.presenter.MapRoomDetailsPresenter;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.MapUtils;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.viewInterface.MapRoomDetailsInterface;
import com.mapbox.mapboxsdk.geometry.LatLng;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MapRoomDetailFragment extends BaseFragment implements MapRoomDetailsInterface, View.OnClickListener{

    private TextView roomName;
    private TextView distance;
    private TextView roomType;
    private TextView roomFacilities;
    private TextView administrator;
    private TextView phone;
    private Button sendButton;
    private IconView navigaImg;
    private ImageView imageView46;
    private LinearLayout ll;
    /**
     * Kept as a string: it is parsed to a long for the interaction screen, cut to its first three
     * characters as the zone id for navigation, and sent as gid in error reports.
     */
    private String polygonid;
    private String floorName;
    private String lou;
    /**
     * Room name from the last setInfo; it stays null until details arrive, which keeps the
     * error-report dialog from opening.
     */
    private String name;
    private MapRoomDetailsPresenter presenter;
    private RelativeLayout relaLoading;
    private RelativeLayout relaReload;

    /**
     * Room coordinates from the "map" argument, used both for the distance text and as the
     * navigation end point.
     */
    private LatLng map;
    private String username;
    /**
     * Read once in initData and sent with each error report, usercode only after
     * DESUtil.encryptDES.
     */
    private String usercode;

    @Override
    public int getLayout() {
        return R.layout.fragment_map_room_detail;
    }

    @Override
    public void initView(View rootView) {
        roomName = (TextView) rootView.findViewById(R.id.room_name);
        distance = (TextView) rootView.findViewById(R.id.distance);
        roomType = (TextView) rootView.findViewById(R.id.room_type);
        roomFacilities = (TextView) rootView.findViewById(R.id.room_facilities);
        administrator = (TextView) rootView.findViewById(R.id.administrator);
        phone = (TextView) rootView.findViewById(R.id.phone);
        sendButton = (Button) rootView.findViewById(R.id.send_button);
        imageView46 = (ImageView) rootView.findViewById(R.id.imageView46);
        ll = (LinearLayout) rootView.findViewById(R.id.ll_prevent);
        navigaImg = (IconView) rootView.findViewById(R.id.view9);
        sendButton.setOnClickListener(this);
        imageView46.setOnClickListener(this);
        navigaImg.setOnClickListener(this);
        distance.setOnClickListener(this);
        relaLoading= (RelativeLayout) rootView.findViewById(R.id.rela_loading);
        relaReload= (RelativeLayout) rootView.findViewById(R.id.rela_reload);
        relaReload.setOnClickListener(this);
        // Swallow touches so they don't reach the views underneath
        ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public void initData() {
        presenter=new MapRoomDetailsPresenter(this);
        Bundle bundle = getArguments();
        polygonid=bundle.getString("polygonid");
        map= (LatLng) bundle.getParcelable("map");
        floorName=bundle.getString("name");
        lou=bundle.getString("lou");
        // The request goes out before the user fields are read; those values are only needed
        // later, when a report is submitted.
        presenter.requestInfo(polygonid);
        username = UserUtils.getUserName(getContext());
        usercode = UserUtils.getUserCode(getContext());
    }

    @Override
    public void setInfo(RoomDetailBean bean) {
        // A result that arrives after the fragment has left its activity is dropped, so no views
        // or resources are touched while detached.
        if(getActivity()==null)return;
        this.name=bean.getPolygonname();
        roomName.setText(bean.getPolygonname());
        // getDistance dereferences map whenever MapUtils has a stored location, so the "map"
        // argument must be present by then.
        distance.setText(getDistance());
        roomType.setText(bean.getCategory());
        roomFacilities.setText(bean.getUtilities());
        administrator.setText("管理员:"+bean.getManager());
        phone.setText("联系方式:"+bean.getTel());
        relaLoading.setVisibility(View.GONE);
    }

    /**
     * Passes the room's latitude and longitude, then the first two elements of the array MapUtils
     * stores, to MapUtils.GetDistance; with nothing stored it returns "0m" without reading map.
     */
    private String getDistance() {
        if(MapUtils.getLatlon()!=null){
            return MapUtils.GetDistance(map.getLatitude(),map.getLongitude(),MapUtils.getLatlon()[0],MapUtils.getLatlon()[1]);
        }
        return "0m";
    }

    @Override
    public void showLoadingView() {
        relaLoading.setVisibility(View.VISIBLE);
        relaReload.setVisibility(View.GONE);
    }

    @Override
    public void showReloadView() {
        relaLoading.setVisibility(View.GONE);
        relaReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReloadView() {
        // Leaves the same visibility as showLoadingView: loading shown, reload hidden.
        relaLoading.setVisibility(View.VISIBLE);
        relaReload.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.send_button) {
                Intent intent=new Intent(getContext(), PutInteractionActivity.class);
                // polygonid must be a decimal number string here; Long.parseLong throws on
                // anything else, including null.
                intent.putExtra("polygonid",Long.parseLong(polygonid));
                startActivity(intent);
        } else if (id == R.id.rela_reload) {
                showLoadingView();
                // Retries with the same id; setInfo hides the loading panel again when the result
                // arrives.
                presenter.requestInfo(polygonid);
        } else if (id == R.id.imageView46) {
                // Before setInfo has run name is empty, so tapping this icon does nothing.
                if(TextUtils.isEmpty(name)){
                    return;
                }
                final Dialog dialog=new Dialog(getActivity(),R.style.selectorDialog);
                View rootView=View.inflate(getActivity().getApplicationContext(),R.layout.error_correction_dilog,null);
                dialog.setContentView(rootView);
                TextView title=rootView.findViewById(R.id.tv_wei_zhi);
                title.setText("位置："+name);
                ImageView iv=rootView.findViewById(R.id.iv);
                final EditText editText=rootView.findViewById(R.id.message);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button btn=rootView.findViewById(R.id.btn_submit);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input is trimmed first, so text of only spaces counts as empty and shows
                        // the prompt toast instead of submitting.
                        if(TextUtils.isEmpty(editText.getText().toString().trim())){
                            ToastUtil.showShort(getContext(),"请输入纠错内容");
                            return;
                        }
                        // The dialog is passed along so changeData closes it only after a
                        // successful submit; on failure it stays open with the typed text for
                        // another try.
                        changeData(dialog,editText.getText().toString().trim());
                    }
                });
                dialog.show();
        } else if (id == R.id.view9 || id == R.id.distance) {
                // A fresh config with fixed endpoint settings is built on each tap and handed to
                // the navigation screen.
                LoadMapConfig loadMapConfig = LoadMapConfig.newBuilder()
                        .apiUrl("http://mob.school.example/lqmap/") //map的API地址
                        .mapUrl("http://mob.school.example/geoserver/") //地图瓦片地址
                        .mapId("1032") //地图版本id
                        .floorUrl("http://mob.school.example/mapdata/vector/{layerName}/{z}/{x}/{y}.mvt") //建筑物瓦片地址
                        .searchUrl("http://mob.school.example/")//搜索地址
                        .build();
                try {
                    NavigationBean building=new NavigationBean();
                    LocationBean locationBean=new LocationBean();
                    locationBean.setLon(map.getLongitude());
                    locationBean.setLat(map.getLatitude());
                    // Before setInfo has filled the room name view it is empty, so a fixed
                    // placeholder name is used for the end point.
                    if(TextUtils.isEmpty(roomName.getText().toString())){
                        locationBean.setName("终点已选择");
                    }else {
                        locationBean.setName(roomName.getText().toString());
                    }
                    building.setEndLocation(locationBean);
                    Intent intents=new Intent(getContext(), NavigationOptionsActivity.class);
                    intents.putExtra("load_map_config", loadMapConfig);
                    intents.putExtra("NavigationBean", building);
                    // Any exception in this block, for example from an id shorter than three
                    // characters or a missing map, is only printed, and no navigation screen
                    // opens.
                    intents.putExtra("zoneid",polygonid.substring(0,3));
                    getActivity().startActivity(intents);
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
    }
    /**
     * Posts the report as a form body and shows a progress dialog that both callbacks dismiss
     * before showing their toast.
     */
    private void changeData(final Dialog dialog, String s) {
        final String url= getString(R.string.base_url_5)+"mapError_add";
        CustomProgressDialog.createDialog(getActivity(), "提交中...");
        // The name field joins floor, lou and room with dashes, so "F2", "B1" and "101" give
        // "F2-B1-101"; a null part appears as the text "null".
        FormBody requestBody = new FormBody.Builder()
                .add("gid", ""+polygonid)
                .add("geomtype", "2")
                .add("name", floorName+"-"+lou+"-"+name)
                .add("content", s)
                .add("username", username)
                .add("usercode", DESUtil.encryptDES(usercode))
                .add("method", "app")
                .build();
        HttpUtils.getInstance().post(url,requestBody,new HttpCallBack(){

            @Override
            public void onError(Call call, Exception e, int code) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShort(getContext(),"请求失败");
            }

            @Override
            public void onSuccess(Call call, String response) {
                try {
                    CustomProgressDialog.disMissDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when status is missing, which ends in the
                    // catch below with the same retry message; only the exact string "true" counts
                    // as success.
                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        dialog.dismiss();
                        ToastUtil.showShort(getContext(),"提交成功");
                    }else {
                        ToastUtil.showShort(getContext(),"提交异常请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(getContext(),"提交异常请重试");
                }
            }
        });
    }
}
