/*
 * Binds OrganizationBean rows for MapSearchActivity.setResult: name and address, a call button,
 * and the distance from presenter's last location with the same km/m rule as the activity.
 */
package com.zalmevex.mapbox.search.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.search.bean.OrganizationBean;
import com.zalmevex.mapbox.utils.MapUtils;

import java.util.List;

class OrganizationResultAdapter extends QuickAdapter<OrganizationBean> {

    /**
     * The activity is held so convert can reach presenter and use it as the Toast context.
     */
    final MapSearchActivity activity;

    OrganizationResultAdapter(MapSearchActivity activity, Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, OrganizationBean item) {

        if (item != null) {
            if (!TextUtils.isEmpty(item.getName())) {
                helper.setText(R.id.name, item.getName());
            }else {
                helper.setText(R.id.name,"");
            }

            if (!TextUtils.isEmpty(item.getAddress())) {
                helper.setText(R.id.community, item.getAddress());
            }else {
                helper.setText(R.id.community,"");
            }

            // A new listener is set on each bind and captures that row's item, so a recycled row
            // dials the number it currently shows. An empty telephone shows a toast instead.
            helper.setOnClickListener(R.id.call_phone, view -> {
                if (!TextUtils.isEmpty(item.getTelephone())) {
                    activity.presenter.callPhone(item.getTelephone());
                }else {
                    Toast.makeText(activity,"无电话号码",Toast.LENGTH_SHORT).show();
                }
            });

            BDLocation location = activity.presenter.getLastLocation();
            if (location != null && !TextUtils.isEmpty(item.getCoordinate())){

                // "[lng,lat]"-style text is parsed as in the activity: element 1 is used as
                // latitude and element 0 as longitude.
                String[] coordinate = item.getCoordinate().replace("[","")
                        .replace("]","").split(",");

                double dis = MapUtils.GetDistance(location.getLatitude(),location.getLongitude(),
                        Double.parseDouble(coordinate[1]),Double.parseDouble(coordinate[0]));

                // A value above 1 is floored and shown in km. For example, 0.5 shows as 500.0 m.
                if (dis > 1){
                    helper.setText(R.id.distance,String.valueOf(Math.floor(dis)));
                    helper.setText(R.id.company,"km");
                }else {
                    helper.setText(R.id.distance,String.valueOf(dis * 1000));
                    helper.setText(R.id.company,"m");
                }
            }else {
                helper.setText(R.id.distance,"");
                helper.setText(R.id.company,"");
            }
        }

    }

}
