/*
 * Checks how checks spread through a FrameworkBean tree and how the tree counts them. Checking a
 * node's last unchecked child checks the node, checking a node checks everything below it, and
 * unchecking a child unchecks its ancestors. Through the steps root.getAllCount goes 1, 2, 3, 2,
 * 3: a checked node and its checked children never count the same people twice.
 */
package com.zalmevex.app.nanyang.modules.sign.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class TreeNodeTest {

    /**
     * count matches the number of leaves beneath the node in the tree built below: 3 for college,
     * 2 for class, 1 for each person.
     */
    private static FrameworkBean node(String id, int count) {
        FrameworkBean bean = new FrameworkBean();
        bean.setId(id);
        bean.setCount(count);
        return bean;
    }

    @Test
    public void selectionCountsCheckedNodesAtEveryDepthOnce() {
        // root > college(3) > class(2) > a, b ; college > c
        FrameworkBean root = new FrameworkBean();
        FrameworkBean college = node("college", 3);
        FrameworkBean klass = node("class", 2);
        FrameworkBean a = node("a", 1);
        FrameworkBean b = node("b", 1);
        FrameworkBean c = node("c", 1);
        root.addChild(college);
        college.addList(Arrays.asList(klass, c));
        klass.addList(Arrays.asList(a, b));

        // check() toggles: called on a checked node it unchecks it, as a.check() does again
        // further down.
        a.check();
        assertFalse(klass.isCheck());
        assertEquals(1, root.getAllCount());
        int[] counted = new int[1];
        // The recursive variant hands its count to a callback instead of returning it, so a
        // one-element array collects it.
        root.getAllCheckCountRecursion(count -> counted[0] = count);
        assertEquals(1, counted[0]);

        // the last child checks its parent, which counts once for both
        b.check();
        assertTrue(klass.isCheck());
        assertFalse(college.isCheck());
        // a, b and their now-checked parent klass are all checked, yet the total is 2, not 4.
        assertEquals(2, root.getAllCount());

        c.check();
        assertTrue(college.isCheck());
        assertEquals(3, root.getAllCount());

        // unchecking a child unchecks its ancestors; the others stay checked
        a.check();
        assertFalse(klass.isCheck() || college.isCheck());
        assertTrue(b.isCheck() && c.isCheck());
        assertEquals(2, root.getAllCount());

        // checking a department checks everything below it
        college.check();
        // Checking college after a was unchecked checks a and klass again.
        assertTrue(a.isCheck() && klass.isCheck());
        assertEquals(3, root.getAllCount());
    }
}
