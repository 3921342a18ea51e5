/*
 * Builds the app's main screen: a toolbar with a navigation drawer, a looping banner pager, and a
 * content fragment in a scrollable header layout. onCreate wires the views and then starts the
 * async work: requesting permissions, loading banner images, checking for an app update and
 * setting a push alias. onResume refreshes the user's score in the drawer header. The inner
 * ViewHolder shows user details in that header and routes its clicks to other screens. A picked
 * head image is uploaded from onActivityResult, and back presses need a second press within a
 * short window to close the screen.
 */
package com.zalmevex.app.nanyang.modules.menu.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.about.AboutActivity;
import com.zalmevex.app.nanyang.modules.base.BaseUmengActivity;
import com.zalmevex.app.nanyang.modules.map.RasterMapActivity;
import com.zalmevex.app.nanyang.modules.map.VectorMapActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MyScoreBean;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.PicEntity;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.UpdateBean;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.headBean;
import com.zalmevex.app.nanyang.modules.menu.activity.fragment.MainContentFragment;
import com.zalmevex.app.nanyang.modules.notify.NoticeActivity;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.zalmevex.app.nanyang.modules.tools.NetworkUtil;
import com.zalmevex.app.nanyang.modules.tools.ScreenManager;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.thematic.activity.FireControlThematicActivity;
import com.zalmevex.school.map.activity.MyDynamicsActivity;
import com.zalmevex.school.map.activity.MyPrivateletterActivity;
import com.zalmevex.school.map.bean.BaseStateBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.widget.HeaderViewPager;
import com.lzy.widget.loop.LoopViewPager;
import com.lzy.widget.tab.CircleIndicator;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseUmengActivity implements UICheckUpdateCallback{
        /**
         * The content fragment also serves as the scrollable container that the header layout
         * tracks.
         */
        MainContentFragment fragment;
        @BindView(R.id.nav_view)
        NavigationView navView;
        @BindView(R.id.drawer_layout)
        DrawerLayout drawer;
        @BindView(R.id.frameLayout)
        FrameLayout frameLayout;
        @BindView(R.id.pagerHeader)
        LoopViewPager pagerHeader;
        @BindView(R.id.ci)
        CircleIndicator ci;
        @BindView(R.id.scrollableLayout)
        HeaderViewPager scrollableLayout;
        @BindView(R.id.barLayout) AppBarLayout barLayout;
        @BindView(R.id.toolbar) Toolbar toolbar;



        private View headerView;
        /**
         * Wraps the drawer header views. The score and head-image callbacks write through it, so
         * it must exist before they run; initHeadView in onCreate sets it before onResume starts
         * the first score request.
         */
        private ViewHolder viewHolder;

        private RelativeLayout relativeLayout2;
        /**
         * Resets isExit when its delayed message arrives, which closes the second-press window
         * opened in onKeyDown.
         */
        private Handler handler ;
        /**
         * True while a first back press from onKeyDown is waiting for a second one.
         */
        private boolean isExit;
        private Context context;
        /**
         * Time in ms of the last back press counted by onBackPressed; 0 makes the first press
         * always show the prompt.
         */
        private long firstTime = 0;
        /**
         * Used by the score and upload callbacks. It is created at the end of onCreate, which runs
         * before onResume starts the first score request.
         */
        private Gson gson;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_main2);
                // Binding must come before the toolbar and drawer fields are used below.
                ButterKnife.bind(this);

                setSupportActionBar(toolbar);

                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.addDrawerListener(toggle);
                // syncState matches the toggle's indicator to the drawer's current open or closed
                // state.
                toggle.syncState();
                context=getApplicationContext();
                getSupportActionBar().setTitle("");
                // Set after syncState so this custom icon replaces the indicator the toggle
                // installed.
                toolbar.setNavigationIcon(R.mipmap.menu);
                ScreenManager.getInstance().addActivity(this);
                // Inflates the drawer header and builds viewHolder, which later callbacks need to
                // exist.
                initHeadView();

                handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                isExit = false;
                        }
                };
                fragment=new MainContentFragment();
                // The fragment is committed into frameLayout and also registered as the scroll
                // container, so header scrolling follows the fragment's content.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,fragment).commit();
                scrollableLayout.setCurrentScrollableContainer(fragment);
                // The app bar starts fully transparent and fades in as the header scrolls.
                barLayout.setAlpha(0.0f);
                // Alpha is the fraction of the header scrolled, for example scrollY 150 of
                // maxScroll 300 gives 0.5, and full scroll gives 1.
                scrollableLayout.setOnScrollListener((scrollY, maxScroll)-> {
                        barLayout.setAlpha((float) scrollY*1.0f/maxScroll);
                });

                // requestCode 200 matches the @PermissionYes(200) and @PermissionNo(200) methods,
                // and callback(this) is how AndPermission finds them.
                AndPermission.with(this.context)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CALL_PHONE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR)
                        .requestCode(200)
                        .callback(this)
                        .start();
                getBannerImg();
                checkUpdate();
                // Tags this device for push delivery with the current user's code as its alias,
                // using sequence number 1.
                JPushInterface.setAlias(context,1, UserUtils.getUserCode(context));
                gson=new Gson();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
        }

        @Override
        protected void onResume() {
                super.onResume();
                // Runs on every return to this screen, so the header score is refreshed after
                // visits to other screens.
                getMyScore();
        }

        private void checkUpdate() {
                updateApp();
        }

        /**
         * The server's versionCode string is parsed as an int and compared with the installed one.
         * For example, 12 against 11 opens the update dialog, with the last flag true only when
         * needUpdate is exactly "Y". Any parse or comparison failure is caught and printed, and
         * request errors are ignored.
         */
        private void updateApp() {
                HttpUtils.getInstance()
                        .get("http://app.campus.example/eas/service/appVersion!update", new HttpCallBack() {
                                @Override
                                public void onSuccess(Call call, String jsonResult) {

                                        try {
                                                UpdateBean updateBean = JSON.parseObject(jsonResult, UpdateBean.class);
                                                if (Integer.parseInt(updateBean.getVersionCode()) > NetworkUtil.getVersionCode(context)) {
                                                        if (updateBean.getNeedUpdate().equals("Y")) {
                                                                NetworkUtil.updateDialog(MainActivity.this, updateBean, true);
                                                        } else {
                                                                NetworkUtil.updateDialog(MainActivity.this, updateBean, false);
                                                        }
                                                }
                                        }catch (Exception e){
                                                e.printStackTrace();
                                        }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) { }
                        });
        }

        public void  getBannerImg(){
                HttpUtils.getInstance()
                        .get("http://app.campus.example/eas/service/info!imgpics", new HttpCallBack() {
                                @Override
                                public void onSuccess(Call call, String jsonResult) {
                                        try {
                                                // The TypeReference keeps the generic PicEntity type
                                                // so the data list is parsed into PicEntity items.
                                                BaseStateBean<PicEntity> baseStateBean = JSON.parseObject(jsonResult, new TypeReference<BaseStateBean<PicEntity>>() {});
                                                // "true" is compared first, so a null state counts
                                                // as failure without throwing, and the banner is
                                                // left unset.
                                                if(baseStateBean != null && "true".equals(baseStateBean.getState())){
                                                        pagerHeader.setAdapter(new HeaderAdapter(baseStateBean.getData()));
                                                        // The indicator is attached after the adapter is set
                                                        // so it can read the page count.
                                                        ci.setViewPager(pagerHeader);
                                                }
                                        }catch (Exception e){
                                                e.printStackTrace();
                                        }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) { }
                        });
        }


        @PermissionYes(200)
        private void getPermissionYes(List<String> grantePermissions) {
        }

        @PermissionNo(200)
        private void getPermissionNo(List<String> deniedPermissions) {
                // Shows a short notice when any of the requested permissions is denied.
                ToastUtil.showShort(getApplicationContext(),"拒绝权限可能导致部分功能异常");
        }
        private void initHeadView() {
                // The header is inflated into the NavigationView here, and the ViewHolder binds to
                // it, not to the activity layout.
                headerView = navView.inflateHeaderView(R.layout.nav_header_main2);
                viewHolder=new ViewHolder(headerView);
        }

        @Override
        public void onCheckComplete() {

        }

        @Override
        public void onNoUpdateFound() {

        }
        @OnClick({R.id.topLayout1, R.id.topLayout2, R.id.topLayout3, R.id.topLayout4})
        public void onClick(View view) {
                LoadMapConfig loadMapConfig;
                // topLayout1 and topLayout3 build the same map config from resources, taking entry
                // 0 of the floor URL array. They differ only in the target screen and in the extra
                // thematic parameters topLayout1 passes.
                switch (view.getId()) {
                        case R.id.topLayout1:
                                loadMapConfig = LoadMapConfig.newBuilder()
                                        .apiUrl(getString(R.string.map_url))
                                        .mapUrl(getString(R.string.map_gUrl))
                                        .mapId(getString(R.string.vector_id))
                                        .floorUrl(getResources().getStringArray(R.array.fs_floorUrl)[0])
                                        .searchUrl(getString(R.string.fs_pcApiUrl))
                                        .build();
                                startActivity(new Intent(this, FireControlThematicActivity.class)
                                        .putExtra("load_map_config", loadMapConfig)
                                        .putExtra(FireControlThematicActivity.TITLE, getString(R.string.thematic_title))
                                        .putExtra(FireControlThematicActivity.BASE_URL, getString(R.string.fs_pcApiUrl))
                                        .putExtra(FireControlThematicActivity.MID, getResources().getInteger(R.integer.thematic_mid))
                                        .putExtra(FireControlThematicActivity.USER_ID, UserUtils.getUserCode(context)));
                                break;
                        case R.id.topLayout2:
                                // The raster and vector map screens start without extras.
                                startActivity(new Intent(context, RasterMapActivity.class));
                                break;
                        case R.id.topLayout3:
                                loadMapConfig = LoadMapConfig.newBuilder()
                                        .apiUrl(getString(R.string.map_url))
                                        .mapUrl(getString(R.string.map_gUrl))
                                        .mapId(getString(R.string.vector_id))
                                        .floorUrl(getResources().getStringArray(R.array.fs_floorUrl)[0])
                                        .searchUrl(getString(R.string.fs_pcApiUrl))
                                        .build();
                                startActivity(new Intent(this, NavigationOptionsActivity.class)
                                        .putExtra("load_map_config", loadMapConfig));
                                break;
                        case R.id.topLayout4:
                                startActivity(new Intent(context, VectorMapActivity.class));
                                break;
                        default:
                                break;
                }
        }

        @Override
        public void onBackPressed() {
                // An open drawer is closed first, so back never leaves the screen while the drawer
                // is showing.
                if(drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                }else{
                        long secondTime = System.currentTimeMillis();
                        // Example: with firstTime 10000, a press at 11500 is 1500 ms later and
                        // finishes the screen. A press at 12500 is 2500 ms later, so it shows the
                        // prompt again and resets firstTime to 12500.
                        if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                                firstTime = secondTime;//更新firstTime
                        } else {
                                finish();                                                                   //两次按键小于2秒时，退出应用
                        }
                }
        }

        /**
         * The user code is DES-encrypted before it is sent. Only a response code of 200 updates
         * the header text, which is the data value with a suffix appended.
         */
        private void getMyScore(){

                OkGo.<String>get("http://app.campus.example/eas/api/integralPort/searchIntegral.mvc")
                        .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(context)))
                        .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String response, Call call, Response response1) {
                                        MyScoreBean scoreBean = gson.fromJson(response, MyScoreBean.class);
                                        if(scoreBean.getCode()==200){
                                                viewHolder.myScore.setText(scoreBean.getData()+"分");
                                        }
                                }
                        });
        }

        /**
         * Holds the drawer header views, bound through the generated
         * MainActivity$ViewHolder_ViewBinding. As an inner class it uses the activity's context,
         * startActivity and selImageList.
         */
        class ViewHolder{
                @BindView(R.id.headImg) SimpleDraweeView headImg;
                @BindView(R.id.my_score)
                TextView myScore;
                @BindView(R.id.name) TextView name;
                @BindView(R.id.textView)
                TextView textView;
                @BindView(R.id.imageView)
                ImageView imageView;
                @BindView(R.id.relativeLayout1)
                RelativeLayout relativeLayout1;
                @BindView(R.id.imageView2)
                ImageView imageView2;
                @BindView(R.id.iconView)
                IconView iconView;
                @BindView(R.id.relativeLayout2)
                RelativeLayout relativeLayout2;
                @BindView(R.id.imageView3)
                ImageView imageView3;
                @BindView(R.id.relativeLayout3)
                RelativeLayout relativeLayout3;
                @BindView(R.id.imageView4)
                ImageView imageView4;
                @BindView(R.id.iconView2)
                IconView iconView2;
                @BindView(R.id.relativeLayout4)
                RelativeLayout relativeLayout4;
                @BindView(R.id.imageView5)
                ImageView imageView5;
                @BindView(R.id.relativeLayout5)
                RelativeLayout relativeLayout5;

                ViewHolder(View itemView) {
                        ButterKnife.bind(this, itemView);

                        // The subtitle depends on user type: "1" shows academy and class name from
                        // the student info, and any other type shows the teacher's department.
                        name.setText(UserUtils.getUserName(getApplicationContext()));
                        if(UserUtils.getUserType(getApplicationContext()).equals("1")){
                                textView.setText(UserUtils.getStudentInfo(getApplicationContext()).getAcadamey()+"  "+UserUtils.getStudentInfo(getApplicationContext()).getClassname());
                        }else{
                                textView.setText(UserUtils.getTeacherInfoBean(getApplicationContext()).getDepartment());
                        }
                        // The stored head-image value is treated as a path relative to the server
                        // base, so it is joined to that base to form the image URL.
                        String url="http://app.campus.example/eas/"+UserUtils.getHeadImg(getApplicationContext());
                        headImg.setImageURI(url);
                }

                @OnClick({R.id.headImg,R.id.relativeLayout2,R.id.relativeLayout3,R.id.relativeLayout4,R.id.relativeLayout5})
                public void onClick(View view) {
                        switch (view.getId()) {
                                // selImageList is cleared before singleImageActivity runs;
                                // onActivityResult uploads only if the list is non-empty
                                // afterwards.
                                case R.id.headImg:
                                        selImageList.clear();
                                        singleImageActivity();
                                        break;
                                case R.id.relativeLayout2:
                                        // Each of the four menu rows opens one fixed screen, and
                                        // ids not listed in the switch do nothing.
                                        startActivity(new Intent(context,MyPrivateletterActivity.class));
                                        break;
                                case R.id.relativeLayout3:
                                        startActivity(new Intent(context,MyDynamicsActivity.class));
                                        break;
                                case R.id.relativeLayout4:
                                        startActivity(new Intent(context,NoticeActivity.class));
                                        break;
                                case R.id.relativeLayout5:
                                        startActivity(new Intent(context,AboutActivity.class));
                                        break;
                        }
                }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Intercepts back only while the drawer is closed. With the drawer open, the key
                // falls through to super.onKeyDown, which runs the platform's usual back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && !drawer.isDrawerOpen(GravityCompat.START)) {
                        if (!isExit) {
                                isExit = true;
                                // Opens a 1500 ms window: if a second back press arrives before
                                // the handler clears isExit, the screen finishes.
                                handler.sendEmptyMessageDelayed(0, 1500);
                                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                                // Returns without calling super, so the first press only shows the
                                // prompt.
                                return false;
                        } else {
                                finish();
                                return true;
                        }
                }
                return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // The upload depends only on selImageList being non-empty. requestCode and
                // resultCode are not checked.
                if(selImageList.size()!=0){
                        upLoadHeadImg();
                }

        }

        /**
         * Posts the encrypted user code together with the files from getFileList as imgFiles. The
         * server message is shown either way, and a string code of "200" also shows the first
         * selected file in the header through a file URI.
         */
        public void upLoadHeadImg(){
                OkGo.<String>post("http://app.campus.example/eas/api/publicUploadPort!userImgUpload")
                        .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(getBaseContext())))
                        .addFileParams("imgFiles", getFileList())
                        .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                        headBean headBean = gson.fromJson(s, headBean.class);
                                        ToastUtil.showShort(getBaseContext(),headBean.getMessage());
                                        if(headBean.getCode().equals("200")){
                                                viewHolder.headImg.setImageURI("file://"+selImageList.get(0).path);
                                        }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                        // The failure notice is shown before the superclass error
                                        // handling runs.
                                        ToastUtil.showShort(getBaseContext(),"上传失败");
                                        super.onError(call, response, e);
                                }
                        });
        }




        /**
         * Pages come straight from the banner list. Each page is a new ImageView loaded through
         * GlideUtils, and that view is also the key ViewPager tracks the page by.
         */
        private class HeaderAdapter extends PagerAdapter {
                 List<PicEntity> images;

                public HeaderAdapter(List<PicEntity> images) {
                        this.images = images;
                }

                /**
                 * 实例化一个页面
                 *
                 * @param container ViewPager
                 * @param position  当前要实例化的页面在ViewPager中的位置
                 * @return 返回该View对象, 作为key来对页面进行管理
                 */
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                        ImageView imageView = new ImageView(getApplicationContext());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // images.get(position) relies on ViewPager asking only for positions below
                        // getCount, which is images.size().
                        GlideUtils.loadImageViewError(getApplicationContext(),images.get(position).getImg(),imageView);
                        //将页面添加到ViewPager中
                        container.addView(imageView);
                        return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                        // Removes the same ImageView that instantiateItem added, because the key
                        // object is the view itself.
                        container.removeView((View) object);
                }

                @Override
                public int getCount() {
                        return images.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                        // Identity comparison works because instantiateItem returns the page view
                        // itself as its key.
                        return view == object;
                }
        }



}
