/*
 * Turns a list of GraphHopper route instructions into rows, each showing an action text and a
 * distance in metres. describe picks the action text from the instruction's sign and adds the road
 * name after its first six characters. bind writes both texts into a row view, and the pager
 * adapter reuses it. A tap on a row passes the row's adapter position to the listener given to the
 * constructor.
 */
package com.zalmevex.mapbox.navigation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.graphhopper.util.Instruction;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.navigation.activity.NavigationResultActivity;

import java.util.List;

/**
 * 导航详情列表: 每段的动作、道路与距离; 点击一行交给 listener (position 取自行视图)
 */
public class NavigationResultAdapter extends RecyclerView.Adapter<NavigationResultAdapter.Holder> {

    private final Context context;
    private final List<Instruction> instructions;
    private final AdapterView.OnItemClickListener listener;

    public NavigationResultAdapter(Context context, List<Instruction> instructions, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.instructions = instructions;
        this.listener = listener;
    }

    /**
     * 一段的说明: 动作, 加上道路名 (去掉前 6 位的楼层编码), 如 "左转 进入 校园南路"
     */
    static String describe(Instruction instruction) {
        // Set by the switch for turn, keep and U-turn signs. START and FINISH return directly
        // instead, so they never get the road suffix.
        String action;
        switch (instruction.getSign()) {
            // START is a constant from NavigationResultActivity. The start row shows the
            // instruction's whole name, with no prefix removed.
            case NavigationResultActivity.START:
                return instruction.getName();
            case Instruction.FINISH:
                return "到达终点";
            case Instruction.TURN_SLIGHT_LEFT:
                action = "稍向左转";
                break;
            case Instruction.TURN_LEFT:
                action = "左转";
                break;
            case Instruction.TURN_SHARP_LEFT:
                action = "向左急转";
                break;
            case Instruction.TURN_SLIGHT_RIGHT:
                action = "稍向右转";
                break;
            case Instruction.TURN_RIGHT:
                action = "右转";
                break;
            case Instruction.TURN_SHARP_RIGHT:
                action = "向右急转";
                break;
            case Instruction.KEEP_LEFT:
                action = "靠左";
                break;
            case Instruction.KEEP_RIGHT:
                action = "靠右";
                break;
            case Instruction.U_TURN_LEFT:
            // All three U-turn signs, left, right and unknown, share one label.
            case Instruction.U_TURN_RIGHT:
            case Instruction.U_TURN_UNKNOWN:
                action = "掉头";
                break;
            // Any sign not listed, including a plain continue, is shown as going straight.
            default:
                action = "直行";
        }
        String name = instruction.getName();
        // A null name, or one of six characters or fewer, gives the bare action. For a
        // 10-character name the text is the action, " 进入 ", and the last 4 characters.
        return name != null && name.length() > 6 ? action + " 进入 " + name.substring(6) : action;
    }

    /**
     * Shared with NavigationResultPagerAdapter so that list rows and pager pages look the same.
     * The distance is rounded to whole metres, so 12.6 shows as "13米".
     */
    static void bind(View view, Instruction instruction) {
        ((TextView) view.findViewById(R.id.text)).setText(describe(instruction));
        ((TextView) view.findViewById(R.id.distance)).setText(Math.round(instruction.getDistance()) + "米");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but does not attach it (false), so the row gets the parent's
        // layout params while RecyclerView adds the view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.map_sdk_navigation_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Binds directly from the list held by the adapter, so changes to that list appear only
        // once the adapter is notified.
        bind(holder.itemView, instructions.get(position));
    }

    @Override
    public int getItemCount() {
        return instructions.size();
    }

    /**
     * Holder is an inner class so that its click handler can reach the adapter's listener.
     */
    class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
            // The AdapterView argument is always null, so listeners may rely only on the view, the
            // position and the id. getAdapterPosition can be RecyclerView.NO_POSITION (-1) while
            // the layout is changing.
            itemView.setOnClickListener(v -> listener.onItemClick(null, v, getAdapterPosition(), getItemId()));
        }
    }
}
