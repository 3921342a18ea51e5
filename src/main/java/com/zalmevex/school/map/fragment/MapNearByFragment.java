/*
 * Shows three sections of nearby items (courses, facilities and people) filled from lists passed
 * in the fragment's arguments, and hides each section whose list is missing or empty. initView
 * binds the views and click listeners, then initData reads the arguments and calls the setNear
 * methods, which attach adapters to the two lists and the grid. The "see more" links open
 * full-list activities that carry the same polygonid, and tapping a person's row opens a chat with
 * that user. The presenter is built with this view in initData, but nothing shown here calls it
 * afterwards.
 */
package com.zalmevex.school.map.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.freewu.commons.utils.AdapterViewUtils;
import com.github.freewu.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.activity.ChatInterfaceActivity;
import com.zalmevex.school.map.activity.NearCourseListActivity;
import com.zalmevex.school.map.activity.NearFacilitiesListActivity;
import com.zalmevex.school.map.activity.NearPeopleListActivity;
import com.zalmevex.school.map.bean.NearCourseBean;
import com.zalmevex.school.map.bean.NearFacilitiyBean;
import com.zalmevex.school.map.bean.NearPeopleBean;
import com.zalmevex.school.map.presenter.NearByPresenter;
import com.zalmevex.school.map.viewInterface.NearByInterface;

import java.util.ArrayList;
import java.util.List;

public class MapNearByFragment extends BaseFragment implements NearByInterface, View.OnClickListener, AdapterView.OnItemClickListener {
    private NearByPresenter presenter;
    private ListView listNearCourse;
    private GridView gridNearFacilities;
    private ListView listNearPeople;
    private TextView seeMoreCourse;
    private TextView seeMoreFacilities;
    private TextView seeMorePeople;
    private LinearLayout linearCourse;
    private LinearLayout linearFacilities;
    private LinearLayout linearPeople;
    /**
     * Area id read from the arguments, 0 when the key is absent, and forwarded unchanged to every
     * "see more" activity.
     */
    private long polygonid;

    @Override
    public int getLayout() {
        return R.layout.fragment_map_nearby;
    }

    @Override
    public void initView(View rootView) {
        // The views bound here must exist before initData runs, because its hide and set calls use
        // these fields directly.
        listNearCourse = (ListView) rootView.findViewById(R.id.near_course);
        gridNearFacilities = (GridView) rootView.findViewById(R.id.near_facilities);
        listNearPeople = (ListView) rootView.findViewById(R.id.near_people);
        seeMoreCourse= (TextView) rootView.findViewById(R.id.see_more_course);
        seeMoreFacilities= (TextView) rootView.findViewById(R.id.see_more_facilities);
        seeMorePeople= (TextView) rootView.findViewById(R.id.see_more_people);
        seeMorePeople.setOnClickListener(this);
        seeMoreFacilities.setOnClickListener(this);
        seeMoreCourse.setOnClickListener(this);
        linearCourse= (LinearLayout) rootView.findViewById(R.id.linear_course);
        linearFacilities= (LinearLayout) rootView.findViewById(R.id.linear_facilities);
        linearPeople= (LinearLayout) rootView.findViewById(R.id.linear_people);
        listNearCourse.setOnItemClickListener(this);
        gridNearFacilities.setOnItemClickListener(this);
        listNearPeople.setOnItemClickListener(this);

    }

    @Override
    public void initData() {
        presenter=new NearByPresenter(this);
        //添加数据
        Bundle bundle = getArguments();
        // Each key may be missing and give null; all three lists then follow one pattern: null
        // hides the section, empty hides it but still attaches an empty adapter, and a non-empty
        // list fills it.
        ArrayList<NearCourseBean> fin = bundle.getParcelableArrayList("nearby");
        ArrayList<NearFacilitiyBean> point = bundle.getParcelableArrayList("point");
        ArrayList<NearPeopleBean> people = bundle.getParcelableArrayList("user");
        polygonid=bundle.getLong("polygonid",0);
        if(fin!=null){
            if(fin.size()==0){
                hideCourseList();
            }
            // Runs for an empty list too, so the hidden section still holds an adapter with no
            // rows.
            setNearCourseList(fin);
        }else {
            hideCourseList();
        }

        if (point!=null){
            if(point.size()==0){
                hideNearFacilities();
            }
            setNearFacilities(point);
        }else {
            hideNearFacilities();
        }

        if (people!=null){
            if(people.size()==0){
                hidePeople();
            }
            setNearPeople(people);
        }else {
            hidePeople();
        }

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.see_more_course) {
            // All three links send polygonid as a long under the same "polygonid" key.
            startActivity(new Intent(getContext(), NearCourseListActivity.class).putExtra("polygonid",polygonid));
        } else if (id == R.id.see_more_facilities) {
            startActivity(new Intent(getContext(), NearFacilitiesListActivity.class).putExtra("polygonid",polygonid));
        } else if (id == R.id.see_more_people) {
            startActivity(new Intent(getContext(), NearPeopleListActivity.class).putExtra("polygonid",polygonid));
        }
    }

    @Override
    public void setNearCourseList(List<NearCourseBean> data) {
        // QuickAdapter calls convert for each row it shows, copying four course fields into the
        // row's four text views.
        QuickAdapter<NearCourseBean> nearCourseAdapter =new QuickAdapter<NearCourseBean>(getContext(),R.layout.near_course_item,data) {

            @Override
            protected void convert(BaseAdapterHelper helper, NearCourseBean item) {
                helper.setText(R.id.name,item.getCoursename());
                helper.setText(R.id.location,item.getClassroom());
                helper.setText(R.id.datetime,item.getTime());
                helper.setText(R.id.term,item.getSemaster());
            }
        };
        listNearCourse.setAdapter(nearCourseAdapter);
        // Called after setAdapter so it works on the adapter just installed; the same order is
        // kept for the people list.
        AdapterViewUtils.setListViewHeightBasedOnChildren(listNearCourse);
    }

    @Override
    public void setNearFacilities(List<NearFacilitiyBean> data) {
        // ArrayAdapter fills the item layout's single text view with each bean's toString(), so
        // that method decides the label shown in each grid cell.
        ArrayAdapter<NearFacilitiyBean> arrayAdapter =new ArrayAdapter<>(getContext(),R.layout.near_facilities_textview,data);
        gridNearFacilities.setAdapter(arrayAdapter);
    }

    @Override
    public void setNearPeople(List<NearPeopleBean> data) {
        QuickAdapter<NearPeopleBean> baseAdapter  =new QuickAdapter<NearPeopleBean>(getContext(),R.layout.near_people_item,data) {

            @Override
            protected void convert(BaseAdapterHelper helper, final NearPeopleBean item) {
                helper.setText(R.id.name,item.getUsername());
                // Gender 1 and 2 each get an icon string and a fixed colour; the else branch
                // covers every other value.
                if(item.getGender()==1) {
                    helper.setText(R.id.sex,getResources().getString(R.string.icon_man));
                    helper.setTextColor(R.id.sex,Color.parseColor("#55abe3"));
                }
                else if(item.getGender()==2){
                    helper.setText(R.id.sex,getResources().getString(R.string.icon_woman));
                    helper.setTextColor(R.id.sex,Color.parseColor("#f79494"));
                }else {
                    // Unknown gender clears the icon text but leaves any text colour already set
                    // on a recycled row.
                    helper.setText(R.id.sex,"");
                }
                // The listener is set again on every convert, replacing the old one, and captures
                // the final item, so a tap opens the chat for the user that row currently shows.
                helper.setOnClickListener(R.id.rl,new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), ChatInterfaceActivity.class);
                        intent.putExtra("other",item.getUserid());
                        intent.putExtra("otherName",item.getUsername());
                        startActivity(intent);
                    }
                });
            }
    };
        listNearPeople.setAdapter(baseAdapter);
        AdapterViewUtils.setListViewHeightBasedOnChildren(listNearPeople);
    }

    @Override
    public void hideCourseList() {
        // GONE removes the whole section container from layout, not just its list, and the same
        // holds for the two methods below.
        linearCourse.setVisibility(View.GONE);
    }

    @Override
    public void hideNearFacilities() {
        linearFacilities.setVisibility(View.GONE);
    }

    @Override
    public void hidePeople() {
        linearPeople.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        int id = adapterView.getId();
        if (id == R.id.near_course) {
        } else if (id == R.id.near_facilities) {
        } else if (id == R.id.near_people) {
        }
    }
}
