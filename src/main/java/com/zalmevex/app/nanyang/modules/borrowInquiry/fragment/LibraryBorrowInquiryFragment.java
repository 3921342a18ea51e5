/*
 * Shows the reader's profile and current loans. initData builds the presenter with this fragment
 * as its view and asks it to load user info. The loaded bean arrives through setUserInfo, which
 * fills the text views and loads the photo from a fixed base path plus photopath. It then builds a
 * list adapter over the loan records, where each row shows borrow and return times, a day count
 * from reckonDate, and the titles in title marks. onResume and onPause bracket analytics tracking
 * under one page name.
 */
package com.zalmevex.app.nanyang.modules.borrowInquiry.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.freewu.commons.libs.IconView;
import com.github.freewu.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.BorrowBookBean;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.UserBean;
import com.zalmevex.app.nanyang.modules.borrowInquiry.presenter.BorrowInquiryPresenter;
import com.zalmevex.app.nanyang.modules.borrowInquiry.viewInterface.BorrowInquiryInterface;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LibraryBorrowInquiryFragment extends BaseFragment implements BorrowInquiryInterface.ViewInterface {

    private SimpleDraweeView headImg;
    private IconView set_up;
    private TextView name;
    private TextView educationlevel;
    private TextView dw;
    private TextView jszh;
    private TextView majorname;
    private TextView fzrq;
    private TextView borrowtime;
    private TextView borrowbookscount;
    private TextView arrears;
    private TextView status;
    /**
     * 登入成功显示
     */
    private LinearLayout LinearUser;
    private ListView borrowListView;
    private BorrowInquiryPresenter borrowInquiryPresenter;

    /**
     * setUserInfo uses these fields directly, so they must be bound before any data is delivered.
     */
    @Override
    public void initView(View view) {
        LinearUser = (LinearLayout) view.findViewById(R.id.linear_user);
        headImg = (SimpleDraweeView) view.findViewById(R.id.head_img);
        name = (TextView) view.findViewById(R.id.name);
        educationlevel = (TextView) view.findViewById(R.id.education_level);
        dw = (TextView) view.findViewById(R.id.dw);
        jszh = (TextView) view.findViewById(R.id.jszh);
        majorname = (TextView) view.findViewById(R.id.majorname);
        fzrq = (TextView) view.findViewById(R.id.fzrq);
        borrowtime = (TextView) view.findViewById(R.id.borrowtime);
        borrowbookscount = (TextView) view.findViewById(R.id.borrowbookscount);
        arrears = (TextView) view.findViewById(R.id.arrears);
        status = (TextView) view.findViewById(R.id.status);
        borrowListView = (ListView) view.findViewById(R.id.borrow_book_listview);

        // The list does not take focus, and rows are drawn with no divider between them.
        borrowListView.setFocusable(false);
        borrowListView.setDividerHeight(0);
    }

    @Override
    public void initData() {
        // The presenter receives this fragment as its view, and the load started here reports back
        // through setUserInfo.
        borrowInquiryPresenter = new BorrowInquiryPresenter(this);
        borrowInquiryPresenter.setUserInfo();
    }

    @Override
    public void setUserInfo(UserBean userBean) {
        // photopath is appended as-is to a fixed server base path, and no separator is added.
        String url = "http://mob.campus.example/eas/" + userBean.getPhotopath();
        headImg.setImageURI(url);// 加载头像
        // Only fzrq is formatted here; every other value arrives already as text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        name.setText(userBean.getXm());
        dw.setText(userBean.getDw());
        jszh.setText(userBean.getJszh());
        majorname.setText(userBean.getMajorname());
        // When fzrq is null, this view keeps whatever text it had before.
        if (userBean.getFzrq() != null) {
            fzrq.setText(sdf.format(userBean.getFzrq()));
        }
        // Null values give empty text rather than a bare unit; for example, a borrowtime of "12"
        // shows as 12 followed by the count suffix.
        borrowtime.setText(
                userBean.getBorrowtime() == null ?
                        "" :
                        (userBean.getBorrowtime() + "次"));
        borrowbookscount.setText(userBean.getBorrowbookscount() == null ? "" : userBean.getBorrowbookscount() + "本");
        arrears.setText(userBean.getArrears() == null ? "" : userBean.getArrears() + "元");
        status.setText(userBean.getStatus());
        // A new adapter is set on each call, so a repeated callback replaces the list instead of
        // adding to it.
        setBorrowBookList(userBean.getNowborrowbook());

    }

    /**
     * Gives the loan length in whole days between two yyyy-MM-dd strings, with a label in front
     * and a day unit after it; for example, dates 14 days apart give 14.
     */
    private String reckonDate(String startTime, String endTime) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            Date date1 = df.parse(startTime);
            Date date2 = df.parse(endTime);
            // 3600 * 24 * 1000 = 86,400,000 ms per day. Integer division drops any partial day,
            // and an end date before the start gives a negative count.
            long days1 = (date2.getTime() - date1.getTime()) / (3600 * 24 * 1000);//从间隔毫秒变成间隔天数
            StringBuffer sb = new StringBuffer();
            sb.append("期限:");
            sb.append(days1);
            sb.append("天");
            return sb.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * convert binds each row from one BorrowBookBean in the given list.
     */
    private void setBorrowBookList(List<BorrowBookBean> data) {
        QuickAdapter<BorrowBookBean> quickAdapter = new QuickAdapter<BorrowBookBean>(getContext(), R.layout.borrow_book_item, data) {
            @Override
            protected void convert(BaseAdapterHelper helper, BorrowBookBean item) {
                helper.setText(R.id.start_time, "借阅时间:" + item.getLibraryTime());
                helper.setText(R.id.end_time, "还书时间:" + item.getAlsoBookTime());
                helper.setText(R.id.use_time, reckonDate(item.getLibraryTime(), item.getAlsoBookTime()));
                StringBuilder stringBuilder = new StringBuilder();
                // Titles are joined with no separator apart from their marks; titles A and B
                // become 《A》《B》.
                for (String s : item.getBookNames()) {
                    stringBuilder.append("《");
                    stringBuilder.append(s);
                    stringBuilder.append("》");
                }
                helper.setText(R.id.book_name, stringBuilder.toString());
            }
        };
        borrowListView.setAdapter(quickAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_borrow_inquiry;
    }

    /**
     * The start and end calls must use the same page name for analytics to pair them.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BorrowInquiry");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BorrowInquiry");
    }


}
