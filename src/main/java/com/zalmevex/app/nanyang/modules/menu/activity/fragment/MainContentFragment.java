/*
 * Builds the home menu grid. It fetches the menu list from the server with the DES-encrypted user
 * code, keeps a copy in ACache under "modelBean", and shows only entries whose isShow flag is set,
 * in a four-column grid. If the request fails it falls back to the cached list, or shows a retry
 * button when there is none. A tap starts a location lookup, then opens a native screen, an RSS
 * reader or a web page depending on the entry's type; once a location fix arrives, an access
 * record with the entry id and coordinates is sent. EventBus "notify" messages redraw the
 * adapter's badges.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.view.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.ScheduleQuery.ScheduleQueryActivity;
import com.zalmevex.app.nanyang.modules.achievementInquiry.AchievementInquiryActivity;
import com.zalmevex.app.nanyang.modules.adress.activity.AddressBookActivity;
import com.zalmevex.app.nanyang.modules.bookQuery.activity.BookQueryActivity;
import com.zalmevex.app.nanyang.modules.bookQuery.activity.ConfirmLocationActivity;
import com.zalmevex.app.nanyang.modules.borrowInquiry.LibraryBorrowInquiryActivity;
import com.zalmevex.app.nanyang.modules.campusnotify.activity.CampusNotifyActivity;
import com.zalmevex.app.nanyang.modules.campusnotify.activity.StartNoticeActivity;
import com.zalmevex.app.nanyang.modules.community.CommunityActivity;
import com.zalmevex.app.nanyang.modules.freeroom.FreeRoomActivity;
import com.zalmevex.app.nanyang.modules.functionlibrary.FunctionLibraryactivity;
import com.zalmevex.app.nanyang.modules.lostFound.activity.LostFoundActivity;
import com.zalmevex.app.nanyang.modules.map.VectorMapActivity;
import com.zalmevex.app.nanyang.modules.market.MarketActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.adapter.GridSpacingItemDecoration;
import com.zalmevex.app.nanyang.modules.menu.activity.adapter.MultipleItemQuickAdapter;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MainTextBean;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MessageEvent;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MultipleItem;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.onecard.OneCardSolutionActivity;
import com.zalmevex.app.nanyang.modules.questionnaire.activity.QuestionnaireActivity;
import com.zalmevex.app.nanyang.modules.rss.RssNewsActivity;
import com.zalmevex.app.nanyang.modules.sign.activity.SignMenuActivity;
import com.zalmevex.app.nanyang.modules.wageQuiry.TeacherWageInquiryActivity;
import com.zalmevex.app.nanyang.modules.web.WebActivity;
import com.zalmevex.app.nanyang.modules.yearend.activityt.YearEndEvaluationActivity;
import com.zalmevex.app.nanyang.modules.zeroplan.activity.ZeroPlanActivity;
import com.zalmevex.mapbox.utils.ACache;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.PreferenceImpl;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.utils.location.LocationUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.widget.HeaderScrollHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页菜单
 */
public class MainContentFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, BaseQuickAdapter.OnItemChildClickListener, LocationUtils.LocationListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.retryBtn)
    Button retryBtn;
    /**
     * Full list last chosen by SetData, before filtering.
     */
    private List<MainTextBean> data = new ArrayList<>();
    MultipleItemQuickAdapter multipleItemAdapter;
    /**
     * Entries whose isShow flag is set; this is the list handed to the adapter, and the span
     * lookup indexes into it.
     */
    private List<MainTextBean> ContrastList = new ArrayList<>();
    Unbinder unbinder;
    ACache cache;
    /**
     * Reports back through onLocation. It is started on every tap and stopped at the first fix.
     */
    LocationUtils locationUtils;
    @Override
    public void initView(View view){
        // Order matters: the cache must exist before GetMainData, whose callbacks read it, and the
        // views must be bound before a response can show the retry button or fill the grid. An
        // exception in any step is only printed, and it skips the later steps, including EventBus
        // registration.
        try {
            locationUtils=new LocationUtils();
            locationUtils.setLocationListener(this);
            cache = ACache.get(getContext());
            unbinder = ButterKnife.bind(this, view);
            GetMainData();
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void initData() {}
    private void GetMainData(){
        // The loading dialog stays up until one of the two callbacks closes it.
        CustomProgressDialog.createDialog(getActivity(),"加载中");
        // Tagged with this fragment so that onDestroyView can cancel a request still in flight.
        OkGo.get(HttpUrl.main_url)
                .tag(this)
                .params("usercode",DESUtil.encryptDES(UserUtils.getUserCode(getContext())))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        // Parses the body as a ServerListBean of MainTextBean. A false status or
                        // malformed JSON shows the retry button, and the cached list is not
                        // consulted on this path.
                        try {
                            CustomProgressDialog.disMissDialog();
                            Gson gson = new Gson();
                            ServerListBean<MainTextBean> listBean = gson.fromJson(response, new TypeToken<ServerListBean<MainTextBean>>() {
                            }.getType());
                            if (listBean.isStatus()) {
                                SetData(listBean);
                            }else{
                                retryBtn.setVisibility(View.VISIBLE);
                            }
                        } catch (JsonSyntaxException e) {
                            retryBtn.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        CustomProgressDialog.disMissDialog();
                        // On a network failure the cached list is shown if one exists, so the menu
                        // still appears; otherwise only the retry button is shown.
                        if(cache.getAsObject("modelBean")==null){
                            retryBtn.setVisibility(View.VISIBLE);
                        }else{
                            ServerListBean<MainTextBean> listBean=( ServerListBean<MainTextBean>)cache.getAsObject("modelBean");
                            SetData(listBean);
                        }
                        super.onError(call, response, e);
                    }
                });
    }
    /**
     * Picks the list to show by comparing the server's "update" property with the cached copy.
     * With no cache, the fresh list is stored and shown. With a different value, e.g. cached "5"
     * and server "6", the fresh list replaces the cache. With an equal value the cached list is
     * kept, and that is always the branch taken when onError passes in the cached list itself.
     */
    private void SetData(ServerListBean<MainTextBean> listBean){
        if(cache.getAsObject("modelBean")==null) {
            cache.put("modelBean", listBean);
            data = listBean.getData();
        }else {
            ServerListBean<MainTextBean> cacheData= ( ServerListBean<MainTextBean>)cache.getAsObject("modelBean");
            if(!listBean.getProperties().get("update").equals(cacheData.getProperties().get("update"))){
                data=listBean.getData();
                cache.put("modelBean", listBean);
            }else{
                data=cacheData.getData();
            }

        }
        // Cleared first so a repeated call does not append duplicates; for example, 10 entries
        // with 2 hidden give a grid of 8.
        ContrastList.clear();
        for (int i = 0; i <data.size() ; i++) {
            if(data.get(i).isShow()){
                ContrastList.add(data.get(i));
            }
        }
        // A new adapter and a new layout manager are created on every call, replacing whatever the
        // RecyclerView held.
        multipleItemAdapter = new MultipleItemQuickAdapter(getContext(), ContrastList);
        // Item taps are routed to onItemChildClick; the method reference fits because both
        // listeners take the same arguments.
        multipleItemAdapter.setOnItemClickListener(this::onItemChildClick);
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.dp_20), true));
        // Each entry supplies its own span out of the 4 columns, so an entry returning 4 fills a
        // whole row. The position indexes ContrastList, the list the adapter was built with.
        multipleItemAdapter.setSpanSizeLookup((gridLayoutManager, position) -> ContrastList.get(position).getSpanSize());
        recyclerView.setAdapter(multipleItemAdapter);
    }
    /**
     * Runs on the main thread because it touches the adapter. It ignores other messages, and also
     * events that arrive before SetData has created the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void receivNotify(MessageEvent messageEvent){
        if(messageEvent.getMessage().equals("notify") && multipleItemAdapter != null){
            multipleItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the button and repeats the whole load, including the loading dialog.
     */
    @OnClick(R.id.retryBtn)
    public void onClick(View view) {
        retryBtn.setVisibility(View.GONE);
        GetMainData();
    }
    /**
     * Handed to HeaderScrollHelper as this fragment's scrollable content.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }
    @Override
    public int getLayout() {
        return R.layout.main_fragment;
    }
    /**
     * Id of the last tapped entry, kept until the location fix arrives so modelCount can report
     * it. A second tap before the fix overwrites it.
     */
    private String moduleid;
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The id is recorded and location started before dispatch, so every tap leads to an access
        // report once a fix comes in. This includes text entries, which otherwise do nothing, and
        // unknown ids.
        MainTextBean mainTextBean= (MainTextBean) adapter.getItem(position);
        moduleid=mainTextBean.getId();
        locationUtils.start();
        switch (mainTextBean.getItemType()) {
            case MultipleItem.IMG:
                // The entry titled "更多" opens the function library for a result; onActivityResult
                // then reloads the grid from the cache.
                if (mainTextBean.getTitle().equals("更多")) {
                    Intent intent = new Intent(getContext(), FunctionLibraryactivity.class);
                    intent.putExtra("parentid", mainTextBean.getParentid());
                    startActivityForResult(intent, 1);
                } else {
                    // Type 1 dispatches on the entry id to a native screen, type 2 opens a web
                    // page and type 3 opens RSS; any other type does nothing.
                    switch (mainTextBean.getType()) {
                        case 1:// 原生功能
                            switch (mainTextBean.getId()) {
                                case "40":// 年终测评
                                    // Opening a badged entry first removes its key and refreshes,
                                    // so that convert hides the badge. The id/key pairs here
                                    // (40/msg4, 72/msg2, 77/msg3, 83/msg) must match the
                                    // adapter's.
                                    if(PreferenceImpl.getPreference(getContext()).contains("msg4")){
                                        PreferenceImpl.getPreference(getContext()).remove("msg4");
                                        adapter.notifyDataSetChanged();
                                    }
                                    startActivity(new Intent(getContext(),YearEndEvaluationActivity.class));
                                    break;
                                case "44":// 签到系统
                                    startActivity(new Intent(getContext(),SignMenuActivity.class));
                                    break;
                                case "45":// 课程表
                                    startActivity(new Intent(getContext(),ScheduleQueryActivity.class));
                                    break;
                                case "59":// 成绩查询
                                    startActivity(new Intent(getContext(),AchievementInquiryActivity.class));
                                    break;
                                case "61": //教师工资查询
                                    startActivity(new Intent(getContext(),TeacherWageInquiryActivity.class));
                                    break;
                                case "62"://借阅查询
                                    startActivity(new Intent(getContext(), LibraryBorrowInquiryActivity.class));
                                    break;
                                case "63"://图书查询
                                    startActivity(new Intent(getContext(), BookQueryActivity.class));
                                    break;
                                case "64":// 当前位置
                                    startActivity(new Intent(getContext(), ConfirmLocationActivity.class)
                                            .putExtra("title",mainTextBean.getTitle()));
                                    break;
                                case "65":// 空闲教室
                                    startActivity(new Intent(getContext(), FreeRoomActivity.class));
                                    break;
                                case "66":
                                    startActivity(new Intent(getContext(), OneCardSolutionActivity.class));//一卡通
                                    break;
                                case "67":
                                    startActivity(new Intent(getContext(), AddressBookActivity.class)
                                            .putExtra("title",mainTextBean.getTitle()));//通讯录
                                    break;
                                case "71":
                                    startActivity(new Intent(getContext(), VectorMapActivity.class)
                                            .putExtra("isLbs",true));
                                    break;
                                case "72":
                                    if(PreferenceImpl.getPreference(getContext()).contains("msg2")){
                                        PreferenceImpl.getPreference(getContext()).remove("msg2");
                                        adapter.notifyDataSetChanged();
                                    }
                                    startActivity(new Intent(getContext(), QuestionnaireActivity.class));
                                    break;
                                case "73": //二手市场
                                    startActivity(new Intent(getContext(), MarketActivity.class));
                                    break;
                                case "74":// 失物招领
                                    startActivity(new Intent(getContext(), LostFoundActivity.class));
                                    break;
                                case "75":
                                    startActivity(new Intent(getContext(), CommunityActivity.class));
                                    break;
                                case "77":
                                    if(PreferenceImpl.getPreference(getContext()).contains("msg3")){
                                        PreferenceImpl.getPreference(getContext()).remove("msg3");
                                        adapter.notifyDataSetChanged();
                                    }
                                    startActivity(new Intent(getContext(), ZeroPlanActivity.class));

                                    break;
                                case "78"://开班通知
                                    startActivity(new Intent(getContext(), StartNoticeActivity.class)
                                            .putExtra("title",mainTextBean.getTitle()));
                                    break;
                                case "79":
                                    startActivity(new Intent(getContext(), AddressBookActivity.class)
                                            .putExtra("title",mainTextBean.getTitle()));//通讯录
                                    break;

                                case "83":
                                    if(PreferenceImpl.getPreference(getContext()).contains("msg")){
                                        PreferenceImpl.getPreference(getContext()).remove("msg");
                                        adapter.notifyDataSetChanged();
                                    }
                                    startActivity(new Intent(getContext(),CampusNotifyActivity.class));
                                    break;


                                // Ids without a native screen only show a toast.
                                default:
                                    ToastUtil.showShort(getContext(), "功能正在开发中");
                                    break;
                            }
                            break;
                        case 3:// RSS
                            goRssActivity(mainTextBean.getTitle(), mainTextBean.getWebUrl());
                            break;
                        case 2:// 网页
                            // A URL containing "xgh=" gets the plain user code appended, one
                            // containing "code" gets the encrypted code, and any other opens as
                            // is. The "xgh=" check comes first, so a URL matching both gets the
                            // plain code.
                            if (mainTextBean.getWebUrl().contains("xgh=")) {
                                goWebActivity(mainTextBean.getTitle(), mainTextBean.getWebUrl() + UserUtils.getUserCode(getContext()));
                            }else  if(mainTextBean.getWebUrl().contains("code")){
                                goWebActivity(mainTextBean.getTitle(), mainTextBean.getWebUrl() + DESUtil.encryptDES(UserUtils.getUserCode(getContext())));
                            }else {
                                goWebActivity(mainTextBean.getTitle(), mainTextBean.getWebUrl());
                            }
                            break;
                    }
                }
                break;
        }
    }
    /**
     * The RSS screen receives the address under "url" and the title under "title".
     */
    private void goRssActivity(String title, String url) {
        Intent intent = new Intent(getContext(), RssNewsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * The web screen receives the address under "linkUrl", not "url".
     */
    private void goWebActivity(String title, String url) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("linkUrl", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Whatever the request or result code, reloads the cached list, filters it by isShow again and
     * gives it to the adapter. It relies on SetData having run, so that both a cached list and an
     * adapter exist.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ServerListBean<MainTextBean> listBean=( ServerListBean<MainTextBean>)cache.getAsObject("modelBean");
        multipleItemAdapter.replaceData(listBean.getData());
        ContrastList.clear();
        for (int i = 0; i <listBean.getData().size() ; i++) {
            if(listBean.getData().get(i).isShow()){
                ContrastList.add(listBean.getData().get(i));
            }
        }
        multipleItemAdapter.replaceData(ContrastList);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request tagged in GetMainData so its callbacks stop before the views are
        // unbound.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onLocation(BDLocation bdLocation) {
        // Location is stopped at the first fix, so each tap yields one report.
        locationUtils.stop();
        modelCount(bdLocation.getLongitude()+","+bdLocation.getLatitude());
    }
    /**
     * Sends an access record with the encrypted user code, the tapped moduleid, channel "APP",
     * "longitude,latitude" and the device brand; the response is ignored.
     */
    public void modelCount(String lonlat){
        OkGo.get("http://mob.campus.example/eas/service/access!add")
                .params("usercode",DESUtil.encryptDES(UserUtils.getUserCode(getContext())))
                .params("moduleid",moduleid)
                .params("channel","APP")
                .params("lonlat",lonlat)
                .params("mainmodel",Build.BRAND)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }
                });
    }
}
