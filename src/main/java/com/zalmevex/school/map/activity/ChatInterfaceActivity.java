/*
 * Shows a one-to-one chat with the user named by the "other" intent extra. Startup fetches that
 * user's profile, and only on success is the conversation fetched; the first conversation response
 * builds the list header and the adapter over the shared infos list. Pulling down at the top
 * widens pageSize by 10 and refetches, replacing infos, until the server's hasnext value is "0".
 * Sending shows the message locally at once and then posts it, while a separate privilege request
 * disables input when the other user does not accept messages.
 */
package com.zalmevex.school.map.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.ChatInfo;
import com.zalmevex.school.map.bean.ChatListBeen;
import com.zalmevex.school.map.bean.Entity;
import com.zalmevex.school.map.bean.OtherInformation;
import com.zalmevex.school.map.bean.Pasbenn;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import okhttp3.Call;

public class ChatInterfaceActivity extends BaseActivity implements View.OnClickListener {
	private ListView chat_list;
	private Context context;
	private String otherName;
	private String other;
	private String userCode;
	private EditText message;
	String reply;
	private LinkedList<ChatInfo> infos = new LinkedList<>();
	QuickAdapter<ChatInfo> quickAdapter;
	private Button sendBtn;
	private OtherInformation otherInformation;
	private String headUrl;
	/**
	 * Server's hasnext value from the last load; "0" stops further top refreshes, and the empty
	 * start value lets a refresh through before anything has loaded.
	 */
	private String haxNext = "";
	/**
	 * Never changes; older history is reached by growing pageSize instead.
	 */
	private int page = 1;
	private int pageSize = 10;
	private SwipyRefreshLayout srf;
	private String otherHeadUrl;
	/**
	 * Message id from the last conversation response, sent back on refresh requests; the first
	 * request sends it empty.
	 */
	private String messageid = "";
	private SimpleDateFormat sd;
	private RelativeLayout ll;
	private FrameLayout fl;
	SimpleDraweeView sdv;
	@Override
	public int getLayout() {
		return R.layout.activity_chat_interface;
	}

	@Override
	public void initView(View view) {
		context=this;
		initView();
		// Uses the same pattern as compare_date, so times stamped on newly sent messages can be
		// compared there.
		sd=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		initData();
		GetState();
	}
	private void initView() {
		chat_list = (ListView) findViewById(R.id.chat_list);
		other=getIntent().getStringExtra("other");
		otherName=getIntent().getStringExtra("otherName");
		ll = (RelativeLayout)findViewById(R.id.ll);
		fl = (FrameLayout)findViewById(R.id.fl);
		setTitle(otherName);
		userCode= UserUtils.getUserCode(context);
		headUrl= UserUtils.getHeadImg(context);
		sendBtn =  (Button) findViewById(R.id.send_sms);
		message = (EditText) findViewById(R.id.ed_meaage);
		srf = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		sendBtn.setOnClickListener(this);
		// Becomes focusable only after the profile loads successfully.
		srf.setFocusable(false);
		srf.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Only a pull at the top loads more; other directions do nothing here.
				if (direction== SwipyRefreshLayoutDirection.TOP){
					if (!haxNext.equals("0")) {
						// A second pull asks for 20 messages, a third for 30, always starting at
						// page 1.
						pageSize = pageSize + 10;
						chatContent(1);
					} else {
						srf.setRefreshing(false);
						ToastUtil.showShort(context, "没有数据啦");
					}
				}
			}
		});
		OtherInfor(other);
	}
	private void xianshi(OtherInformation otherInformation){
		if (otherInformation != null) {

			// Builds a header with the other user's avatar and up to four profile lines, one
			// TextView per entry of getData; entries past the fourth are ignored.
			View v = getLayoutInflater().inflate(R.layout.chat_lv_head_item, null);
			otherHeadUrl=otherInformation.getHead();
			sdv = (SimpleDraweeView) v.findViewById(R.id.tou_xiang);
			sdv.setImageURI(otherHeadUrl == null ? null : Uri.parse(otherHeadUrl));
			for (int i=0;i<otherInformation.getData().size();i++){
				switch (i){
					case 0:
						TextView t01 = (TextView) v.findViewById(R.id.textView01);
						t01.setVisibility(View.VISIBLE);
						t01.setText(otherInformation.getData().get(0).toString());
						break;
					case 1:
						TextView t02 = (TextView) v.findViewById(R.id.textView02);
						t02.setVisibility(View.VISIBLE);
						t02.setText(otherInformation.getData().get(1).toString());
						break;
					case 2:
						TextView t03 = (TextView) v.findViewById(R.id.textView03);
						t03.setVisibility(View.VISIBLE);
						t03.setText(otherInformation.getData().get(2).toString());
						break;
					case 3:
						TextView t04 = (TextView) v.findViewById(R.id.textView04);
						t04.setVisibility(View.VISIBLE);
						t04.setText(otherInformation.getData().get(3).toString());
						break;
				}
			}
			// The header is attached only when the avatar URL is non-empty, although its views are
			// filled either way.
			if (!TextUtils.isEmpty(otherHeadUrl)){
				chat_list.addHeaderView(v);
			}
		}
		quickAdapter  =new QuickAdapter<ChatInfo>(context, R.layout.chat_lv_item, infos) {
			@Override
			protected void convert(BaseAdapterHelper helper, ChatInfo item) {
				// A timestamp shows on the first row and on any row at least five minutes from the
				// row before it, as decided by compare_date.
				if (helper.getPosition()>0){
					if (compare_date(infos.get(helper.getPosition() - 1).time,item.time)){
						helper.setVisible(R.id.chat_time, true);
						helper.setText(R.id.chat_time,item.time );
					}else {
						helper.setVisible(R.id.chat_time, false);
					}
				}else {
					helper.setVisible(R.id.chat_time, true);
					helper.setText(R.id.chat_time,item.time );
				}
				// fromOrTo 0 is incoming and uses the other user's avatar URL as given; 1 is
				// outgoing and uses the own head path prefixed by rootURL.
				if (item.fromOrTo == 0) {
					helper.setVisible(R.id.chart_to_container, false);
					helper.setVisible(R.id.chart_from_container, true);
					helper.setText(R.id.chatfrom_content, item.content);
					SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView().findViewById(R.id.chatfrom_icon);
					simpleDraweeView.setImageURI(otherHeadUrl == null ? null : Uri.parse(otherHeadUrl));
				} else {
					helper.setVisible(R.id.chart_to_container, true);
					helper.setVisible(R.id.chart_from_container, false);
					helper.setText(R.id.chatto_content, item.content);
					SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView().findViewById(R.id.chatto_icon);
					simpleDraweeView.setImageURI(Uri.parse(URLUtil.rootURL+headUrl));
				}
			}
		};
		chat_list.setAdapter(quickAdapter);
		// Scrolls to the newest message, the last entry of infos.
		chat_list.setSelection(infos.size()-1);
	}
	/**
	 * Outgoing message with a given time, used when rebuilding from server data.
	 */
	private ChatInfo getChatInfoTo(String reply,String time) {
		ChatInfo chatInfo = new ChatInfo();
		chatInfo.content = reply;
		chatInfo.fromOrTo = 1;
		chatInfo.time=time;
		return chatInfo;
	}
	/**
	 * Outgoing message stamped with the current local time, used for text just typed.
	 */
	private ChatInfo getChatInfoTo(String reply) {
		ChatInfo chatInfo = new ChatInfo();
		chatInfo.content = reply;
		chatInfo.fromOrTo = 1;
		chatInfo.time=sd.format(new Date());
		return chatInfo;
	}
	private ChatInfo getChatInfoFrom(String message,String time) {
		ChatInfo chatInfo = new ChatInfo();
		chatInfo.content = message;
		chatInfo.fromOrTo = 0;
		chatInfo.time=time;
		return chatInfo;
	}
	@Override
	public void initData() {
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_sms) {
			// Double quotes become single quotes before the text is shown and sent.
			reply = message.getText().toString().replaceAll("\"", "'");
			if (!TextUtils.isEmpty(reply)) {
				// The message is shown before the send request, so it stays listed even if sending
				// fails; before the first load there is no adapter, so only infos gains it.
				infos.add(getChatInfoTo(reply));
				if (quickAdapter!=null){
					quickAdapter.add(getChatInfoTo(reply));
					quickAdapter.notifyDataSetChanged();
					chat_list.setSelection(infos.size() - 1);
				}
				sendOut(reply);
			} else {
				ToastUtil.showShort(context, "请输入内容");
			}
			// The input is cleared whether or not anything was sent.
			message.setText("");
		}
	}
	private void OtherInfor(String other) {
		// This dialog is closed by this request's failure paths or by chatContent's callbacks.
		CustomProgressDialog.createDialog(this,"加载中");
		String url = URLUtil.rootURL+"service/userCenter!getUser?usercode="+other;
		HttpUtils.getInstance().get(url, new HttpCallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
				CustomProgressDialog.disMissDialog();
				ToastUtil.showShort(context,"数据获取失败");
			}

			@Override
			public void onSuccess(Call call, String response) {
				Gson gson = new Gson();
				otherInformation = gson.fromJson(response,OtherInformation.class);
				if (otherInformation.getStatus().equals("true")) {
					chatContent(0);
					srf.setFocusable(true);
				} else {
					CustomProgressDialog.disMissDialog();
				}
			}
		});
	}
	/**
	 * i is 0 for the first load, which sends an empty messageid, and 1 for top refreshes, which
	 * send the last stored messageid.
	 */
	private void chatContent(final int i) {
		String url;
		if(i==0){
			url = URLUtil.rootURL+"service/message!withSomeone?usercode="
					+ DESUtil.encryptDES(userCode)+"&other="+other
					+"&page="
					+page+"&pageSize="+pageSize+"&messageid="+"";
		}else{
			url = URLUtil.rootURL+"service/message!withSomeone?usercode="
					+ DESUtil.encryptDES(userCode)+"&other="+other
					+"&page="
					+page+"&pageSize="+pageSize+"&messageid="+messageid;
		}
		HttpUtils.getInstance().get(url, new HttpCallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.showShort(context, "数据获取失败");
				CustomProgressDialog.disMissDialog();
				if (srf!=null) {
					srf.setRefreshing(false);
				}
			}

			@Override
			public void onSuccess(Call call, String response) {
				try {
					if (srf!=null) {
						srf.setRefreshing(false);
					}
					CustomProgressDialog.disMissDialog();
					Gson gson = new Gson();
					ChatListBeen chatListBeen = gson.fromJson(response, ChatListBeen.class);
					if (chatListBeen.getStatus().equals("true")) {
						messageid=chatListBeen.getMessageid();
						haxNext=chatListBeen.getHasnext();
						// Each response replaces the whole list; messages whose sender equals
						// userCode become outgoing, all others incoming.
						infos.clear();
						for (int x = 0; x < chatListBeen.getData().size(); x++) {
							if (chatListBeen.getData().get(x).getSender().equals(userCode)) {
								infos.add(getChatInfoTo(chatListBeen.getData().get(x).getMessage(), chatListBeen.getData().get(x).getPosttime()));
							} else {
								infos.add(getChatInfoFrom(chatListBeen.getData().get(x).getMessage(), chatListBeen.getData().get(x).getPosttime()));
							}
						}
						// pageSize only exceeds 10 after a top refresh, so then the existing
						// adapter is refilled and the selection set to pageSize - 10, e.g. row 20
						// when pageSize is 30. Otherwise xianshi builds the header and adapter.
						if (quickAdapter!=null&&pageSize>10){
							quickAdapter.replaceAll(infos);
							chat_list.setSelection(pageSize-10);
						}else{
							xianshi(otherInformation);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
					ToastUtil.showShort(context, "数据获取失败");
				}
			}
		});
	}

	private void sendOut(String rple) {
		String url = URLUtil.rootURL+"service/message!send?usercode="
				+  DESUtil.encryptDES(userCode)+"&other="+other+"&content="+Uri.encode(rple);
		HttpUtils.getInstance().get(url, new HttpCallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.showShort(context,"系统繁忙,请稍后重试");
			}

			@Override
			public void onSuccess(Call call, String response) {
				if (!TextUtils.isEmpty(response)){
					Gson gson = new Gson();
					Entity entity = gson.fromJson(response,Entity.class);
					// Only a non-"true" status in a non-empty response is reported; an empty
					// response gets no message.
					if (!"true".equals(entity.getStatus())) {
						ToastUtil.showShort(context,"系统繁忙,请稍后重试");
					}
				}
			}
		});
	}

	private void GetState() {
		String url = URLUtil.rootURL+"service/userCenter!getPrivilege?usercode="+other;
		HttpUtils.getInstance().get(url, new HttpCallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}
			@Override
			public void onSuccess(Call call, String response) {
				Gson gson = new Gson();
				Pasbenn pasbenn = gson.fromJson(response, Pasbenn.class);
				// An accept value of 0 covers the input area with a translucent overlay, disables
				// the field and the button, and writes the notice into the field.
				if (pasbenn.getStatus().equals("true")&&pasbenn.getAccept()==0){
					ll.setEnabled(false);
					fl.setVisibility(View.VISIBLE);
					fl.getBackground().setAlpha(200);
					message.setFocusable(false);
					sendBtn.setEnabled(false);
					message.setText("对方已关闭私信");
				}
			}
		});
	}
	/**
	 * Returns true when the two "yyyy-MM-dd HH:mm" times are five minutes (300000 ms) or more
	 * apart in either order, or when either fails to parse. On the same day, 10:00 and 10:04
	 * differ by 240000 ms, giving quotient 0 and false; 10:00 and 10:05 give 1 and true.
	 */
	public static boolean compare_date(String DATE1, String DATE2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				int mquot=(int)((dt1.getTime()-dt2.getTime())/300000);
				return mquot>0;
			} else if (dt1.getTime() <= dt2.getTime()) {
				int mquot=(int)((dt2.getTime()-dt1.getTime())/300000);
				return mquot>0;
			}
		} catch (ParseException exception) {
			exception.printStackTrace();
		}
		return true;
	}

	}
