/*
 * A floor picker panel with up and down buttons above and below a list, inflated from a layout,
 * that tracks the current floor as a list position. A button click, a list tap or setFloorIndex
 * each first notify every registered listener with the new and old index, then store the new
 * index. After that they tell the adapter which floor is current and scroll that row to a quarter
 * of the view height from the top. The adapter step and the scroll happen only after setListData.
 * The background is a white rounded rectangle with a shadow, redrawn into a bitmap on every size
 * change.
 */
package com.zalmevex.mapbox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.adapter.FloorListAdapter;
import com.zalmevex.mapbox.floor.MapFloorInfoBean;
import com.zalmevex.mapbox.listener.FloorChangeListener;

import java.util.ArrayList;
import java.util.List;

public class FloorView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView floorUpward;
    private ImageView floorDownward;
    private ListView floorList;

    private FloorListAdapter adapter;

    private List<FloorChangeListener> floorChangeListeners = new ArrayList<>(10);

    /**
     * Position of the current floor in the adapter; it starts at 0 and is not reset when the list
     * data changes.
     */
    private int index;

    /**
     * Taken from onSizeChanged and used as the scroll offset (height/4); it is 0 before the first
     * layout.
     */
    private int height;

    private Bitmap backgroundBitmap;

    private Paint paint;

    public FloorView(Context context) {
        super(context);
        init();
    }

    public FloorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setColor(Color.WHITE);
        LayoutInflater.from(getContext()).inflate(R.layout.map_sdk_view_floor_layout,this);
        floorUpward = findViewById(R.id.floor_upward);
        floorDownward = findViewById(R.id.floor_downward);
        floorList = findViewById(R.id.floor_list);
        floorUpward.setOnClickListener(this);
        floorDownward.setOnClickListener(this);
        floorList.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Up moves toward position 0. Any other clicked view is handled as the down button; only
        // the two buttons have this listener.
        if (v.getId() == R.id.floor_upward) {
            // At index 0 an up click does nothing and notifies no one.
            if ((index - 1) >= 0) {
                onChange(index - 1,index);
                index--;
                if (adapter != null) {
                    adapter.changeFloor(index);
                    floorList.setSelectionFromTop(index, height/4);
                }
            }
        } else {
            // A down click needs list data. With 3 floors and index 2, 3 < 3 fails, so the index
            // stays at 2.
            if (adapter != null && (index + 1) < adapter.getCount()) {
                onChange(index + 1,index);
                index++;
                if (adapter != null) {
                    adapter.changeFloor(index);
                    floorList.setSelectionFromTop(index,height/4);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap is not compared with the current index, so tapping the current row still notifies
        // listeners with equal new and old values.
        onChange(position,index);
        index = position;
        if (adapter != null) {
            adapter.changeFloor(index);
            floorList.setSelectionFromTop(index,height/4);
        }
    }

    /**
     * A new adapter is made on each call, and the stored index is kept as it is.
     */
    public void setListData(List<MapFloorInfoBean> mapFloorList) {
        if (floorList != null) {
            adapter = new FloorListAdapter(getContext(), mapFloorList);
            floorList.setAdapter(adapter);
        }
    }

    /**
     * The index is not range-checked here, and listeners are notified even when it equals the
     * current one.
     */
    public void setFloorIndex(int index){
        onChange(index,this.index);
        this.index = index;
        if (adapter != null) {
            adapter.changeFloor(index);
            floorList.setSelectionFromTop(this.index,height/4);
        }
    }

    private void onChange(int newFloor,int oldFloor){
        if (floorChangeListeners == null)
            return;
        // Listeners run in the order they were added.
        for(int i = 0;i<floorChangeListeners.size();i++){
            floorChangeListeners.get(i).onFloorChange(newFloor,oldFloor);
        }
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice per change.
     */
    public void addFloorChangeListener(FloorChangeListener floorChangeListener){
        floorChangeListeners.add(floorChangeListener);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        createBackGround(w,h);
        // From API 16 the shadowed bitmap becomes the background; older versions get plain white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(new BitmapDrawable(backgroundBitmap));
        }else {
            setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * Returns the live list, so adding to or removing from it changes who gets notified.
     */
    public List<FloorChangeListener> getFloorChangeListeners() {
        return floorChangeListeners;
    }

    private void createBackGround(int w,int h){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setShadowLayer(5,3,3, Color.GRAY);
        backgroundBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        // The 5 px inset leaves room inside the bitmap for the shadow's 5 px blur and 3 px offset.
        canvas.drawRoundRect(new RectF(5,5,w-5,h-5),5,5,paint);
    }

}
