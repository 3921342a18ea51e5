/*
 * Lets the user write a message for a map area and send it through PutInteractionPresenter, which
 * reports back through sendSuccess or sendError. The polygonid extra is read in initData and sent
 * with the user code and the text. On success the screen posts a "sendSuccess" string event on the
 * default EventBus so other screens can react, then closes. On failure it shows the message and
 * stays open.
 */
package com.zalmevex.school.map.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.presenter.PutInteractionPresenter;
import com.zalmevex.school.map.utils.DialogUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.viewInterface.PutInteractionInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布互动信息界面
 */

public class PutInteractionActivity extends BaseActivity
        implements View.OnClickListener, PutInteractionInterface {

    private TextView textLeft, textSend;
    private EditText editMessage;
    private long polygonid;

    private PutInteractionPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.activity_put_interaction;
    }

    @Override
    public void initView(View v) {
        setTitle("发布动态");
        // The toolbar is hidden, and the layout's own btn_left and put views serve as back and
        // send.
        hideToolBar();

        textLeft = (TextView) findViewById(R.id.btn_left);
        editMessage = (EditText) findViewById(R.id.message);
        textSend = (TextView) findViewById(R.id.put);
        textSend.setOnClickListener(this);
        textLeft.setOnClickListener(this);

        //创建Dialog
        DialogUtil dialog = new DialogUtil(this);
        // The mention dialog is shown every time the view is initialised.
        dialog.showMention();
    }

    @Override
    public void initData() {
        presenter = new PutInteractionPresenter(this);

        // A missing extra gives 0, which is sent as the area id.
        polygonid = getIntent().getLongExtra("polygonid", 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.put) {
            //点击发送 判断内容是否为空
            if (editMessage.getText().toString().equals("")) {
                // Only completely empty text is rejected; text made only of spaces is sent.
                ToastUtil.showShortError(getContext(), "发送内容不能为空");
                return;
            }
            // The user code is read fresh on each send, together with the polygonid stored in
            // initData.
            presenter.sendMessage(UserUtils.getUserCode(getContext()), polygonid, editMessage.getText().toString());
        }
    }

    @Override
    public void sendSuccess() {
        ToastUtil.showShortTrue(getContext(), "发送成功");
        // The event is a plain String, so any subscriber to String events receives it and can
        // check for "sendSuccess".
        EventBus.getDefault().post(new String("sendSuccess"));
        getActivity().finish();
    }

    @Override
    public void sendError(String msg) {
        // The screen stays open with the typed text kept, so the user can press send again.
        ToastUtil.showShortWarn(getContext(), msg);
    }
}
