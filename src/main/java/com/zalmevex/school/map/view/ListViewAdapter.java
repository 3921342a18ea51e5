package com.zalmevex.school.map.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.PrivateLetterContext;

import java.util.List;

public class ListViewAdapter extends BaseAdapter{

	private Context mContext;
	private List<PrivateLetterContext> mList;
	private LayoutInflater mLayoutInflater;
	private int fuck=0;
	private BounceCircle mCircle;
	public ListViewAdapter(Context context,List<PrivateLetterContext> l,BounceCircle mCircle) {
		mContext=context;
		mList=l;
		this.mCircle=mCircle;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the same list given to the constructor, so the caller's list grows too.
	 */
	public void addAll(List<PrivateLetterContext> l){
		mList.addAll(l);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		View view;
		final ViewHolder holder;
		PrivateLetterContext item = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.item_privateletter,null);
			holder.name = (TextView)view.findViewById(R.id.tv_name);
			holder.number=(RoundNumber)view.findViewById(R.id.unread_message);
			holder.sdv = (SimpleDraweeView)view.findViewById(R.id.user_avator);
			holder.tv_content = (TextView)view.findViewById(R.id.tv_content);
			holder.tv_date = (TextView)view.findViewById(R.id.tv_date);
			view.setTag(holder);
			// Only newly inflated rows reach this, and each one replaces the circle's finish
			// listener with an empty one.
			mCircle.setFinishListener(new BounceCircle.FinishListener() {
				@Override
				public void onFinish() {
				}
			});
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.sdv.setImageURI(item.getHead() == null ? null : Uri.parse(item.getHead()));
		holder.name.setText(item.getUsername());
		// Exactly "0" hides the badge; any other string is shown as the count.
		if (item.getUnread().equals("0")){
			holder.number.setVisibility(View.GONE);
		}else {
			holder.number.setVisibility(View.VISIBLE);
			holder.number.setMessage(item.getUnread());
		}
		holder.tv_date.setText(item.getPosttime());
		holder.tv_content.setText(item.getMessage());
		// Set again on every bind because holders are reused, so the listener captures this row's
		// position and holder.
		holder.number.setClickListener(new RoundNumber.ClickListener() {
			@Override
			public void onDown() {
				int[] xy=new int[2];
				holder.number.getLocationOnScreen(xy);
				// For a badge 40 px wide at screen (100, 300): r = 20, and down gets (20, 120,
				// 280, text).
				int r=holder.number.getWidth()/2;
				mCircle.down(r,xy[0]+r,xy[1]-r,holder.number.getMessage());
				mCircle.setVisibility(View.VISIBLE);
				fuck = position;
				// The badge stays hidden while the circle is visible and is handed to it as the
				// origin view.
				holder.number.setVisibility(View.INVISIBLE);
				mCircle.setOrginView(holder.number);
			}

			@Override
			public void onUp() {
				mCircle.up();
			}

			@Override
			public void onMove(float x,float y) {
				mCircle.move(x,y);
			}
		});

		return view;
	}

	static class ViewHolder {
		public TextView name;
		public RoundNumber number;
		public SimpleDraweeView sdv;
		public TextView tv_content;
		public TextView tv_date;
	}

}
