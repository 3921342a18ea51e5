/*
 * Builds the row view for a tree node that holds a BookTypeBean, showing only the bean's name.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.bean.BookTypeBean;
import com.unnamed.b.atv.model.TreeNode;

public class LibraryTreeItemHolder1 extends TreeNode.BaseNodeViewHolder<BookTypeBean> {
    private TextView name;
    private ImageView ico;

    public LibraryTreeItemHolder1(Context context) {
                super(context);
            }

    @Override
    public View createNodeView(final TreeNode node, BookTypeBean value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The container style is applied before the row is created.
        setContainerStyle(R.style.TreeNodeStyleCustom);
        // Inflated with no parent and not attached; the tree view places the returned view itself.
        final View view = inflater.inflate(R.layout.library_query_item_1, null, false);
        ico = (ImageView) view.findViewById(R.id.left_image);
        name = (TextView) view.findViewById(R.id.item_name);
        // A null value throws here, because this holder does not check for null.
        name.setText(value.getName());
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Adds nothing to the base toggle behaviour.
        super.toggle(active);
    }
}
