/*
 * Shows buildings as expandable header rows with their rooms as child rows, and starts walking
 * navigation to a room. Tapping a header expands or collapses it. Tapping a room's text passes
 * that room to the registered CallBack. Tapping its navigation view stores the room in childBean
 * and starts location updates. Because the adapter registers itself as the location listener,
 * onLocation stops the updates and opens NavigationOptionsActivity with a route from the current
 * position to the stored room.
 */
package com.zalmevex.app.nanyang.modules.freeroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.freeroom.bean.FreeRoomBean;
import com.zalmevex.app.nanyang.modules.freeroom.bean.FreeRoomChildBean;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.school.map.utils.location.LocationUtils;

import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements LocationUtils.LocationListener {

    /**
     * Each view type is mapped to its row layout in the constructor. convert casts level 0 rows to
     * FreeRoomBean and level 1 rows to FreeRoomChildBean.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private CallBack callBack;
    private Context context;
    private LocationUtils locationUtils;
    /**
     * Destination for the next onLocation call; it is null until a navigation view is tapped.
     */
    private FreeRoomChildBean childBean;

    public ExpandableItemAdapter(List<MultiItemEntity> data, Context context) {
        super(data);
        this.context = context;
        locationUtils = LocationUtils.getInstance();
        locationUtils.setLocationListener(this);

        addItemType(TYPE_LEVEL_0, R.layout.parent_layout);
        addItemType(TYPE_LEVEL_1, R.layout.gridview_item);
    }

    public void setTextOnClick(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onLocation(BDLocation location) {
        try {
            // Updates are stopped first, so one tap leads to one navigation screen rather than one
            // per location update.
            LocationUtils.getInstance().stop();
            // Map endpoints come from string resources, and the floor URL is the first entry of
            // fs_floorUrl. A missing resource is caught below and only printed, so no screen
            // opens.
            LoadMapConfig config = LoadMapConfig.newBuilder()
                    .apiUrl(context.getString(R.string.map_url))
                    .mapUrl(context.getString(R.string.map_gUrl))
                    .mapId(context.getString(R.string.vector_id))
                    .floorUrl(context.getResources().getStringArray(R.array.fs_floorUrl)[0])
                    .searchUrl(context.getString(R.string.fs_pcApiUrl))
                    .build();

            NavigationBean navigationBean = new NavigationBean();

            LocationBean startLocationBean = new LocationBean();
            startLocationBean.setLon(location.getLongitude());
            startLocationBean.setLat(location.getLatitude());
            startLocationBean.setStart(true);
            startLocationBean.setName("我的位置");

            LocationBean endLocationBean = new LocationBean();
            endLocationBean.setLon(childBean.getLon());
            endLocationBean.setLat(childBean.getLat());
            endLocationBean.setStart(false);
            endLocationBean.setName(childBean.getClassroomname());

            // Requests a walking route, not a driving one.
            navigationBean.setCarNavigation(false);
            navigationBean.setStartLocation(startLocationBean);
            navigationBean.setEndLocation(endLocationBean);

            Intent intent = new Intent(context, NavigationOptionsActivity.class);
            // NEW_TASK is needed because the adapter holds a plain Context, which may not be an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("NavigationBean", navigationBean);
            intent.putExtra("load_map_config", config);
            context.startActivity(intent);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {


        // Headers use TYPE_LEVEL_0 and rooms use TYPE_LEVEL_1; a holder of any other type is left
        // unbound.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final FreeRoomBean bean = (FreeRoomBean) item;
                holder.setText(R.id.tv_title_parent, bean.getBuildname())
                        .setImageResource(R.id.iv_img_parent_right, bean.isExpanded() ? R.mipmap.yellow_bottom_arrow : R.mipmap.yellow_right_arrow);

                // The position is read at click time, because expanding and collapsing shift rows
                // and a position captured at bind time could be stale.
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (bean.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;

            case TYPE_LEVEL_1:
                final FreeRoomChildBean childBean = (FreeRoomChildBean) item;
                holder.setText(R.id.roomName, childBean.getClassroomname());
                // Clicks can arrive before setTextOnClick is called, and with no callback set the
                // tap does nothing.
                holder.setOnClickListener(R.id.textView, view -> {
                    if (callBack != null) {
                        callBack.onClickComplete(childBean);
                    }
                });
                // Remember the target room; navigation starts once the location arrives in onLocation
               holder.getView(R.id.navige)
                        .setOnClickListener(view -> {
                            // A second tap before a location fix arrives overwrites the
                            // destination, so navigation goes to the room tapped last.
                            this.childBean = childBean;
                            locationUtils.start();
                        });
                break;
        }
    }

    public interface CallBack {
        /**
         * Receives the tapped room row; the activity uses it to open the free-period dialog for
         * that room.
         */
        void onClickComplete(FreeRoomChildBean iBecanListBean);
    }


}
