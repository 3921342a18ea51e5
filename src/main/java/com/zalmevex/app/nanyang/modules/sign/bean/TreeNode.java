/*
 * Builds a tree of selectable nodes and keeps selection counts in step as nodes are checked or
 * unchecked. Each node holds its child list, a transient parent link and counters: childCount,
 * checkCount for checked direct children, and allCheckCount for totals. check() pushes a new state
 * down to every descendant and up through each parent whose children become all checked or not all
 * checked. search walks the tree depth-first by id, appendNodeList grafts a top-down chain of
 * nodes, and getAllCount sums getServerCount over the checked nodes.
 */
package com.zalmevex.app.nanyang.modules.sign.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class TreeNode implements Serializable{

    //深搜方式
    public interface SearchCallBack {
        void onResult(TreeNode node);

        void onFinish();
    }

    public interface CountCallBack{
        void onGetCount(int count);
    }

    /**
     * The default constructor leaves the id null, while TreeNode(boolean) sets a random UUID.
     * addChild, search and appendNode call equals on the existing nodes' ids, so nodes already in
     * the tree need a non-null id.
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * 父节点
     */
    private transient TreeNode parent;

    public TreeNode getParent() {
        return parent;
    }

    /**
     * Sets only the link; it changes neither the parent's child list nor any count. The field is
     * transient, so after Java deserialization it is null until addChild or setChild links the
     * node again.
     */
    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * 子节点
     */
    private List<TreeNode> child;

    /**
     * check() marks a parent as checked exactly when its checkCount reaches its childCount.
     */
    private int childCount = 0;
    private int checkCount = 0;
    /**
     * 所有下级需要消息的总数
     */
    private int allCheckCount = 0;

    public TreeNode(){
        child = new LinkedList<>();
    }

    /**
     * 是否需要消息
     */
    private boolean isCheck = false;

    public TreeNode(boolean isCheck) {
        this.isCheck = isCheck;
        child = new LinkedList<>();
        id = UUID.randomUUID().toString();
    }

    public TreeNode(boolean isCheck, String id) {
        this.isCheck = isCheck;
        this.id = id;
        child = new LinkedList<>();
    }

    /**
     * 添加一个子节点
     *
     * @param node 节点
     * @return 是否添加失败，防止id重复
     */
    public boolean addChild(TreeNode node) {
        // On a matching id nothing is added and true is returned. Otherwise the node is linked,
        // appended and counted, and false is returned.
        boolean isEqual = false;
        for (TreeNode n :
                child) {
            if (n.getId().equals(node.getId())) {
                isEqual = true;
                break;
            }
        }
        if (!isEqual) {
            node.parent = this;
            child.add(node);
            childCount++;
            if (node.isCheck) {
                checkCount++;
            }
        }
        return isEqual;
    }

    /**
     * 添加多个子节点
     *
     * @param node 节点
     * @param <T>  子节点类型
     */
    public <T extends TreeNode> void addChild(T... node) {
        for (T n :
                node) {
            addChild(n);
        }
    }

    /**
     * 添加多个子节点
     *
     * @param nodeList 节点列表
     * @param <T>      子节点类型
     */
    public <T extends TreeNode> void addList(List<T> nodeList) {
        for (T n :
                nodeList) {
            addChild(n);
        }
    }

    public <T extends TreeNode> void setChild(List<T> child) {
        // Recounts checked children from zero. The given list object is stored, not copied, so
        // later edits to it bypass childCount and checkCount.
        checkCount = 0;
        for (T c :
                child) {
            ((TreeNode) c).parent = this;
            if (((TreeNode) c).isCheck) {
                checkCount++;
            }

        }
        this.child = (List<TreeNode>) child;
        childCount = child.size();
    }

    public <T extends TreeNode> List<T> getChild() {
        return (List<T>) child;
    }

    /**
     * 是否选中
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Moves the parent's checkCount by one on each call, without checking the previous state. It
     * neither cascades to the children nor re-evaluates the parent as check() does.
     */
    public void setCheck(boolean check) {
        isCheck = check;
        if (parent != null) {
            if (check) {
                parent.checkCount++;
            } else {
                parent.checkCount--;
            }
        }
    }

    /**
     * 选中节点
     * 父级所有子节点选中，改变父级状态
     * 所有子级选中
     */
    public void check() {
        // Example: a parent with childCount 2 and checkCount 1 whose unchecked child is checked
        // here reaches checkCount 2, equal to its childCount, so the parent becomes checked and
        // its own parent's checkCount rises by one.
        if (isCheck) {
            isCheck = false;
            //设置父级所有未选中
            checkParent(false);
            //设置子级所有未选中
            checkChild(false);
        } else {
            isCheck = true;
            //设置父级所有显示选中
            checkParent(true);
            //设置子级所有显示选中
            checkChild(true);
        }
    }

    private void checkParent(boolean check) {
        if (parent != null) {
            if (check) {
                parent.checkCount++;
                //给父级数量+1
                if (parent.childCount == parent.checkCount) {
                    //如果父级全部子节点选中
                    parent.isCheck = check;
                    parent.checkParent(check);
                    //递归
                }
            } else {
                // A parent is cleared only if it was checked, so the upward walk stops at the
                // first parent that was not checked.
                parent.checkCount--;
                //给父级数量-1
                if (parent.isCheck && parent.childCount != parent.checkCount) {
                    //如果父级不是全选中，全部子节点未选中
                    parent.isCheck = check;
                    parent.checkParent(check);
                    //递归
                }
            }
        }
    }

    private void checkChild(boolean check) {
        // Sets the count directly to all children or none, which is correct because every child is
        // set to the same state below.
        checkCount = check ? childCount : 0;
        if (child.size() == 0) {
            return;
        }
        for (TreeNode node : child) {
            node.isCheck = check;
            node.checkChild(check);
        }
    }

    public void search(String id, SearchCallBack call) {
        search(id, call, true);
    }

    /**
     * 深度优先遍历，返回递归的值
     *
     * @param id     节点id
     * @param call   callback
     * @param isBase 是否为最上层调用
     */
    private void search(String id, SearchCallBack call, boolean isBase) {
        // A match among direct children calls onResult and ends this level. A match found deeper
        // ends only the nested call, so later siblings are still searched and onFinish still
        // fires. onFinish never fires when the top node has no children or the match is a direct
        // child.
        if (child.size() == 0) {
            return;
        }
        for (TreeNode n : child) {
            if (n.id.equals(id)) {
                call.onResult(n);
                return;
            } else {
                n.search(id, call, false);
            }
        }
        if (isBase) {
            call.onFinish();
        }
    }

    //from root to top
    public <T extends TreeNode> void appendNodeLists(List<List<T>> nodeLists) {
        for (List<T> nodeList :
                nodeLists) {
            //逐级添加元素
            appendNodeList(nodeList);
        }
    }

    //from root to top
    public <T extends TreeNode> void appendNodeList(List<T> nodeList) {
        // Starts at index 1, so element 0 must already be in the tree. Each element is added under
        // the node carrying the previous element's id, found at depth i below the receiver. For
        // [A, B, C], B goes under A among the direct children, and C goes under B among the
        // grandchildren.
        for (int i = 1; i < nodeList.size(); i++) {
            T node = nodeList.get(i);
            String id = ((TreeNode) nodeList.get(i - 1)).id;
            appendNode(node, id, i, -1);
        }
    }

    /**
     * 在树的中间添加元素
     *
     * @param node       添加的元素
     * @param id         父元素id
     * @param level      到父元素的level
     * @param currentNum 当前的节点层级
     */
    public void appendNode(TreeNode node, String id, int level, int currentNum) {
        // Matches only a node at the requested depth with the parent id. Every other node passes
        // the call to all of its children with the depth plus one.
        if (level == currentNum + 1 && this.id.equals(id)) {
            //两个均为true
            //已经到了当前元素的第一层子元素
            //并且是之前的节点
            boolean flag = false;
            for (TreeNode n :
                    child) {
                if (n.id.equals(node.id)) {
                    flag = true;
                    // An existing child with the same id keeps its place and only takes the new
                    // check flag; checkCount is not adjusted.
                    n.isCheck = node.isCheck;
                    break;
                }
            }
            if (!flag) {
                addChild(node);
            }
        } else {
            //深搜到头
            //如果未搜到
            for (TreeNode n :
                    child) {
                n.appendNode(node, id, level, currentNum + 1);
            }
        }
    }

    public void getAllCheckCountRecursion(CountCallBack back) {
        allCheckCount = 0;
        getAllCheckCountRecursion();
        back.onGetCount(allCheckCount);
    }

    public int getAllCount() {
        allCheckCount = 0;
        getAllCheckCountRecursion();
        return allCheckCount;
    }

    //深度优先
    private void getCheckedCount() {
        if (child.size() == 0) {
            return;
        }
        for (TreeNode n :
                child) {
            if (n.isCheck()) {
                allCheckCount += n.getServerCount();
            } else {
                n.getCheckedCount();
            }
        }
    }

    /**
     * A checked node's base contribution to the totals; FrameworkBean overrides it to return its
     * count.
     */
    public int getServerCount() {
        return 0;
    }


    //深度优先遍历
    public void getAllCheckCountRecursion() {
        // Adds onto allCheckCount without resetting it, which is why both public wrappers zero it
        // first. A checked child adds its getServerCount and its subtree is skipped. An unchecked
        // child with children adds its own recomputed total. Example: checked A with count 5, plus
        // unchecked B holding checked C with 3 and an unchecked leaf D, gives 8.
        for (TreeNode t : child) {
            if (t.isCheck) {
                allCheckCount += t.getServerCount();
            } else {
                if (t.child.size() != 0) {
                    allCheckCount += t.getAllCount();
                }
            }
        }
    }

    public int getAllCheckCount() {
        return allCheckCount;
    }

    public void setAllCheckCount(int allCheckCount) {
        this.allCheckCount = allCheckCount;
    }
}
