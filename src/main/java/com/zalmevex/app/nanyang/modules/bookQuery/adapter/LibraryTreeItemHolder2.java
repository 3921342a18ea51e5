/*
 * Builds the row view for a tree node that holds a LibraryBookInfo, showing the book name and its
 * address. Any field that is null, or a null value, leaves the layout's default text in place.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.bean.LibraryBookInfo;
import com.unnamed.b.atv.model.TreeNode;

public class LibraryTreeItemHolder2 extends TreeNode.BaseNodeViewHolder<LibraryBookInfo> {
    private TextView name;
    private TextView address;
    private View location;
    private ImageView ico;

    public LibraryTreeItemHolder2(Context context) {
                super(context);
            }

    @Override
    public View createNodeView(final TreeNode node, LibraryBookInfo value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        setContainerStyle(R.style.TreeNodeStyleCustom);
        final View view = inflater.inflate(R.layout.library_query_item_2, null, false);
        ico = (ImageView) view.findViewById(R.id.left_image);
        name = (TextView) view.findViewById(R.id.item_name);
        // location and address both refer to the location_name view, so that view shows the
        // address.
        location = view.findViewById(R.id.location_name);
        address = (TextView)view.findViewById(R.id.location_name);
        // A null value returns the inflated row with no text set.
        if (value != null) {
            if (value.getAddress() != null) {
                address.setText(value.getAddress());
            }
            if (value.getBookName() != null) {
                name.setText(value.getBookName());
            }
            if(value.getLocation()!=null){
            }
        }
        return view;
    }
}
