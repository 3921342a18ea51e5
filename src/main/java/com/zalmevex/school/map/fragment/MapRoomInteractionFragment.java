/*
 * Shows one map room's panel: its name, its distance from the stored user location, and a paged
 * list of posts that MapDynamicPresenter fetches and hands back through initDynamicList and
 * addDynamicList. Pulling the list down reloads the first page, and pulling it up appends the next
 * page. The floating button opens a posting screen, and any return from that screen reloads the
 * list; the button is shown or hidden by EventBus "menuStatus" messages. The image button opens a
 * dialog that posts a correction form for this polygon to the server. initView must run before
 * initData, because initData writes into the views that initView looks up.
 */
package com.zalmevex.school.map.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.activity.MessageDetailsActivity;
import com.zalmevex.school.map.activity.PutInteractionActivity;
import com.zalmevex.school.map.bean.DynamicActivitiesListBean;
import com.zalmevex.school.map.presenter.MapDynamicPresenter;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.MapUtils;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.viewInterface.DynamicInterface;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, and as the click, refresh and list-item listener for its own
 * widgets.
 */
public class MapRoomInteractionFragment extends BaseFragment implements  DynamicInterface,View.OnClickListener,SwipyRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{

    private QuickAdapter<DynamicActivitiesListBean> adapter;
    private FloatingActionButton btnSend;
    private ListView listView;
    private SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Polygon id from the "polygonid" argument, or 0 when absent. It is passed to the presenter
     * and the posting screen, and sent as "gid" in the correction form.
     */
    private long polygonid;
    private LatLng point;
    private TextView distance;
    private TextView roomName;
    private MapDynamicPresenter presenter;
    private RelativeLayout relaReload;
    private RelativeLayout relaLoading;
    private RelativeLayout relaHead;
    private ImageView imageView46;
    /**
     * Trimmed room name as displayed. When it is empty, the correction dialog does not open.
     */
    private String name;
    /**
     * Read in initData; it is DES-encrypted before it is sent in the correction form.
     */
    private String usercode;
    private String username;

    @Override
    public int getLayout() {
        return R.layout.map_room_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets getMenuStatus receive posts; the unregister in onDestroy stops
        // delivery to this instance once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        swipyRefreshLayout  = view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(this);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        roomName = view.findViewById(R.id.room_name);
        distance = view.findViewById(R.id.distance);
        relaReload = view.findViewById(R.id.rela_reload);
        relaReload.setOnClickListener(this);
        relaLoading = view.findViewById(R.id.rela_loading);
        relaHead = view.findViewById(R.id.rela_head);
        imageView46 = view.findViewById(R.id.imageView46);

        // Returning true marks every touch on the header as handled, so it is not passed on to
        // views behind the header.
        relaHead.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        btnSend = view.findViewById(R.id.send_button);
        btnSend.setOnClickListener(this);
        imageView46.setOnClickListener(this);
        // Starts empty; presenter callbacks replace or extend its rows, and convert binds one bean
        // to one row.
        adapter = new QuickAdapter<DynamicActivitiesListBean>(getContext(),R.layout.map_dynamic_item,new ArrayList<DynamicActivitiesListBean>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, DynamicActivitiesListBean item) {
                helper.setText(R.id.name,item.getUsername());
                // Click count, wrapped in a fixed label and unit.
                helper.setText(R.id.see_numbers,"浏览:"+item.getClicks()+"次");
                helper.setText(R.id.datetime,item.getPosttime());
                helper.setText(R.id.message,item.getContent());
            }
        };
        listView.setAdapter(adapter);

    }



    @Override
    public void initData() {
        // Arguments must be set and must hold a LatLng under "map", or the dereferences below
        // throw.
        Bundle bundle = getArguments();
        polygonid = bundle.getLong("polygonid",0);
        presenter = new MapDynamicPresenter(this);
        presenter.setPolygonid(polygonid);
        // The first page is requested before the header is filled; the rows arrive through
        // initDynamicList.
        presenter.requestInitDynamicList();
        point = bundle.getParcelable("map");
        // Passes the stored location's second and then first element, followed by the room point's
        // longitude and latitude, and shows the formatted result.
        String mGetDistance = MapUtils.GetDistance(MapUtils.getLatlon()[1], MapUtils.getLatlon()[0],point.getLongitude(),point.getLatitude() );
        distance.setText(mGetDistance);
        roomName.setText(bundle.getString("name"));
        // Read back from the TextView, so a missing "name" argument yields an empty name and
        // disables the correction dialog.
        name = roomName.getText().toString().trim();
        username = UserUtils.getUserName(getContext());
        usercode = UserUtils.getUserCode(getContext());

    }
    @Override
    public void initDynamicList(List<DynamicActivitiesListBean> dynamicActivitiesListBeans) {
        // replaceAll drops the old rows for a fresh first page, while addDynamicList appends a
        // further page; both end the refresh spinner.
        adapter.replaceAll(dynamicActivitiesListBeans);
        stopRefresh();
    }

    @Override
    public void addDynamicList(List<DynamicActivitiesListBean> dynamicActivitiesListBeans) {
        adapter.addAll(dynamicActivitiesListBeans);
        stopRefresh();
    }

    @Override
    public void stopRefresh() {
        swipyRefreshLayout .setRefreshing(false);
    }

    @Override
    public void showReloadView() {
        relaReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        relaLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        relaLoading.setVisibility(View.GONE);
    }

    @Override
    public void lastPage() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_button) {
            Intent intent = new Intent(getContext(), PutInteractionActivity.class);
            intent.putExtra("polygonid", polygonid);
            // The request code 0x443 is matched in onActivityResult. Any result, including a
            // cancel, reloads the list.
            startActivityForResult(intent, 0x443);
        } else if (id == R.id.rela_reload) {
            // Swaps the reload panel for the loading panel and reruns initData, which builds a new
            // presenter and rereads the arguments.
            relaLoading.setVisibility(View.VISIBLE);
            relaReload.setVisibility(View.GONE);
            initData();
        } else if (id == R.id.imageView46) {
            if(TextUtils.isEmpty(name)){
                return;
            }
            // 定义Dialog布局和参数
            final Dialog changeMessage = new Dialog(getActivity(), R.style.selectorDialog);
            View view = View.inflate(getActivity().getApplicationContext(), R.layout.error_correction_dilog, null);
            changeMessage.setContentView(view);
            TextView tvName = view.findViewById(R.id.tv_wei_zhi);
            tvName.setText("位置："+name);
            ImageView iv = view.findViewById(R.id.iv);
            final EditText etContent = view.findViewById(R.id.message);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeMessage.dismiss();
                }
            });
            Button mBtnSubmit = view.findViewById(R.id.btn_submit);
            mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blank or whitespace-only text only shows a toast, and the dialog stays open
                    // for another try.
                    if(TextUtils.isEmpty(etContent.getText().toString().trim())){
                        ToastUtil.showShort(getContext(),"请输入纠错内容");
                        return;
                    }else{
                        changeData(changeMessage,etContent.getText().toString().trim());
                    }

                }
            });
            changeMessage.show();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==0x443){
            presenter.requestInitDynamicList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMenuStatus(Message msg) {
        Bundle data = msg.getData();
        String message = data.getString("message","");
        if (message.equals("menuStatus")) {
            if (msg.what== 3) {
                btnSend.setVisibility(View.VISIBLE);
            }else {
                btnSend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP restarts from the first page through requestInitDynamicList; BOTTOM asks for the
        // next page.
        if (direction == SwipyRefreshLayoutDirection.TOP){
            presenter.requestInitDynamicList();
        }else if (direction == SwipyRefreshLayoutDirection.BOTTOM){
            presenter.requestAddDynamicList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the adapter directly; the post's id is handed to the details
        // screen under "id".
        startActivity(new Intent(getView().getContext(), MessageDetailsActivity.class).putExtra("id",adapter.getItem(position).getId()));
    }
    /**
     * Posts the correction as a form to the base_url_5 resource plus "mapError_add". The progress
     * dialog opened here is closed in both the error and the success callbacks. geomtype is always
     * "0".
     */
    private void changeData(final Dialog changeMessage,String content) {
        String findUrl = getString(R.string.base_url_5) + "mapError_add";
        CustomProgressDialog.createDialog(getActivity(), "提交中...");
        FormBody formBody = new FormBody.Builder()
                .add("gid", polygonid + "")
                .add("geomtype", "0")
                .add("name",name)
                .add("content", content)
                .add("username",username)
                .add("usercode", DESUtil.encryptDES(usercode))
                .add("method", "app").build();
        HttpUtils.getInstance().post(findUrl, formBody, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShort(getContext(),"请求失败");
            }

            @Override
            public void onSuccess(Call call, String response) {
                try {
                    CustomProgressDialog.disMissDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "status" of the string "true" closes the dialog, so on failure the
                    // typed text stays for a retry. A missing key or unparsable body throws
                    // JSONException, which leads to the same retry toast.
                    if (jsonObject.getString("status").equals("true")) {
                        changeMessage.dismiss();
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
