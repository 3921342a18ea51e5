/*
 * Displays the free periods of one classroom in a dialog sized to most of the screen. createDialog
 * builds an inner themed FreeRoomDialog together with the list adapter and the view references,
 * then shows it. getData fetches the room's period list and replaces the adapter's rows. getData
 * relies on progressBar, line1 and adapter, all assigned in createDialog, so the calls must come
 * in that order. Dismissing the inner dialog clears its reference, so a later createDialog on the
 * same instance builds it again.
 */
package com.zalmevex.app.nanyang.modules.freeroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.freeroom.bean.ShowFreeRoomBean;
import com.zalmevex.app.nanyang.modules.freeroom.bean.iBecanListBean;
import com.zalmevex.mapbox.bean.ServerListBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FreeRoomDialog extends Dialog {
    private Activity context = null;
    /**
     * Themed inner dialog that createDialog builds and shows; the view fields below are looked up
     * inside it, not inside this instance.
     */
    private FreeRoomDialog customProgressDialog = null;
    private QuickAdapter<ShowFreeRoomBean> adapter;
    /**
     * Starting data for the adapter; each successful load swaps the rows through replaceAll.
     */
    List<ShowFreeRoomBean> listData=new ArrayList<>();
    private ProgressBar progressBar;

    public void setOnClickComplete(CallBack callBack) {
        this.callBack = callBack;
    }

    private CallBack callBack;
    private TextView title;
    private ListView listView;
    private TextView back;
    private ImageView imageView;
    private LinearLayout line1;

    public FreeRoomDialog(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Used to build the themed inner dialog. It leaves context null, while createDialog reads
     * context for the adapter and the display size.
     */
    public FreeRoomDialog(Context context, int theme) {
        super(context, theme);
    }

    public void createDialog(String roomName) {
        // When no inner dialog exists, everything is built. Otherwise the existing dialog is shown
        // again and roomName is not applied to the title.
        if (customProgressDialog == null){
            customProgressDialog = new FreeRoomDialog(context, R.style.CustomProgressDialog);
            adapter = new QuickAdapter<ShowFreeRoomBean>(context, R.layout.free_dialog_list_item, listData) {
                @Override
                protected void convert(BaseAdapterHelper helper, ShowFreeRoomBean item) {
                    helper.setText(R.id.jieci,item.getClasses());
                    // Rows whose status equals the free marker text are coloured blue5, and any
                    // other status is shown in black.
                    if (item.getStatus().equals("空闲")){
                        helper.setTextColor(R.id.status,context.getResources().getColor(R.color.blue5));
                    }else {
                        helper.setTextColor(R.id.status,context.getResources().getColor(R.color.black));
                    }
                    helper.setText(R.id.status,item.getStatus());
                }
            };

            customProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the reference makes the next createDialog on this instance rebuild
                    // the dialog, the adapter and the views.
                    customProgressDialog = null;
                }
            });
            customProgressDialog.setContentView(R.layout.free_room_dialog);
            Window window = customProgressDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            Display d = context.getWindowManager().getDefaultDisplay();
            params.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
            // Width is 85% of the display and height 80%, centred. On a 1080×1920 display that is
            // 918×1536 pixels.
            params.width = (int) (d.getWidth() * 0.85);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            title= (TextView) customProgressDialog.findViewById(R.id.title);
            listView= (ListView) customProgressDialog.findViewById(R.id.listView);
            back= (TextView) customProgressDialog.findViewById(R.id.back);
            line1= (LinearLayout) customProgressDialog.findViewById(R.id.line1);
            progressBar= (ProgressBar) customProgressDialog.findViewById(R.id.progressBar);
            title.setText(roomName+"  "+"空闲时段");
            // setOnClick needs back to be assigned, so it runs after the findViewById calls.
            setOnClick();
            listView.setAdapter(adapter);
            customProgressDialog.show();
        } else {
            customProgressDialog.show();
        }
    }

    private void setOnClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the listener that clears customProgressDialog.
                customProgressDialog.dismiss();
            }
        });
    }

    public void getData(String strId) {
        // progressBar is assigned only in createDialog, so calling getData before it throws
        // NullPointerException.
        progressBar.setVisibility(View.VISIBLE);
        // The room code is appended to the query as is, without URL encoding.
        String url="http://server.example/eas/service/freeClassroom!courseList?roomcode="+strId;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showShort(context,"暂无列表信息!");
            }

            @Override
            public void onSuccess(Call call, String response) {
                progressBar.setVisibility(View.GONE);
                // line1 becomes visible on any successful response, even when the body then fails
                // to parse or reports a non-true status.
                line1.setVisibility(View.VISIBLE);
                ServerListBean<ShowFreeRoomBean> listBean;
                try {
                    listBean = new Gson().fromJson(response, new TypeToken<ServerListBean<ShowFreeRoomBean>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    listBean = null;
                }
                if (listBean!=null&&"true".equals(listBean.getStatus())){
                    // Rows are replaced only when the status is exactly "true"; otherwise the
                    // earlier rows stay.
                    adapter.replaceAll(listBean.getData());
                }else {
                    ToastUtil.showShort(context,"暂无列表信息!");
                }
            }
        });
    }

    public interface CallBack {
        void onClickComplete(iBecanListBean iBecanListBean);
    }
}
