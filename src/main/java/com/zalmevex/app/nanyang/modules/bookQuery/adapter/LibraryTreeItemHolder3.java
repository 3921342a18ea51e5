/*
 * Builds a plain row for a tree node that holds a BookTypeBean, showing only the bean's name.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.bean.BookTypeBean;
import com.unnamed.b.atv.model.TreeNode;

public class LibraryTreeItemHolder3 extends TreeNode.BaseNodeViewHolder<BookTypeBean> {
    private TextView name;

    public LibraryTreeItemHolder3(Context context) {
                super(context);
            }

    @Override
    public View createNodeView(final TreeNode node, BookTypeBean value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        setContainerStyle(R.style.TreeNodeStyleCustom);
        // Inflated without a parent, because the tree view attaches the row.
        final View view = inflater.inflate(R.layout.library_query_item_3, null, false);
        name = (TextView) view.findViewById(R.id.item_name);
        // A null value throws here; it is not checked.
        name.setText(value.getName());
        return view;
    }
}
