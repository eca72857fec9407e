/*
 * Computes the total area covered by a list of AreaRect rectangles, counting overlapped parts
 * once. It sweeps over y with a segment tree over compressed x values. calOverlapArea fills the
 * edge and endpoint arrays, and prepare sorts and compresses the x endpoints and tags each edge
 * with x slots. The edges are then sorted by y, and each one adds or removes its x span in the
 * tree while covered width times y gap is summed. All arrays belong to the instance and are reused
 * on every call, so calls on one instance must not overlap.
 */
package com.norratra.ad.util2;

import com.norratra.ad.geometry.AreaRect;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public final class OverlapAreaCalculator {
    public final SegmentTree tree = new SegmentTree();
    /**
     * Horizontal edges at 1..2*count: each rectangle gives a bottom edge (length y1, cover +1) and
     * a top edge (length y2, cover -1). Entries exist only up to index 301, so at most 150
     * rectangles fit.
     */
    public final Node[] nodes = new Node[310];
    /**
     * x endpoints at 1..2*count. index is +k for a left side x1 and -k for a right side x2, where
     * k is the fill position of that rectangle's bottom edge in nodes.
     */
    public final Endpoint[] endpoints = new Endpoint[310];
    /**
     * After prepare, values[1..distinctCount] holds the distinct x values in ascending order; tree
     * slot i stands for the gap values[i]..values[i+1].
     */
    public final double[] values = new double[310];
    public int count;
    public int distinctCount;

    // 线段树
    public final class SegmentTree {
        /**
         * Heap-style layout from index 1, with the children of i at 2i and 2i+1; build stops at
         * the end of the array.
         */
        public final SegmentNode[] segNodes = new SegmentNode[930];
        // 线段树的节点信息，使用数组代表二叉树

        public SegmentTree() {
            for (int i = 1; i < 930; i++) {
                segNodes[i] = new SegmentNode();
            }
        }

        /**
         * 构建线段树
         * @param left 左边下标
         * @param right 右边下标
         * @param index 当前节点的下标
         */
        public final void build(int left, int right, int index) {
            if (index >= segNodes.length) {
                return;
            }
            segNodes[index].left = left;
            segNodes[index].right = right;
            segNodes[index].length = 0.0d;
            segNodes[index].cover = 0;
            if (left == right) {
                return;
            }
            int mid = (left + right) >> 1;
            build(left, mid, index << 1); // index * 2 左边的树
            build(mid + 1, right, index << 1 | 1); // index * 2 + 1 右边的树
        }

        /**
         * 在区间左右两个端点的值范围内对线段树进行update
         * @param leftPoint 左端点数值
         * @param rightPoint 右端点数值
         * @param index 当前节点的下标
         * @param value 1或者-1
         */
        public final void update(int leftPoint, int rightPoint, int index, int value) {
            // 当前节点
            SegmentNode node = segNodes[index];

            int left = node.left; // 左边下标
            // 只有在左右两个端点所在的范围内
            if (left >= leftPoint && node.right <= rightPoint) {
                node.cover = value + node.cover; // 这里的value只可以是-1或者+1。如果是-1，意味着有节点进行cover数量的-1
                pullUp(index); // 所有需要做的update，都只需要从节点index向上调整
                return;
            }

            // The range only partly covers this node, so it is split at mid and pullUp rebuilds
            // the length from the children.
            int mid = (left + node.right) >> 1; // 求线段树总节点区间起始点值的和的一半，求中间值
            // 如果区间的左端点小于中间值，就去递归地在部分区间执行这件事情
            if (leftPoint <= mid) {
                update(leftPoint, rightPoint, index << 1, value);
            }
            // 如果区间的右端点大于中间值，就去递归地在部分区间执行这件事情
            if (rightPoint > mid) {
                update(leftPoint, rightPoint, (index << 1) | 1, value);
            }
            pullUp(index);
        }

        /**
         * A node held whole by at least one span counts its full width, values[right + 1] -
         * values[left]; otherwise a leaf counts 0 and an inner node the sum of its children. So
         * segNodes[1].length is the x width covered by any span.
         */
        public final void pullUp(int index) {
            SegmentNode rootNode = segNodes[index];
            if (rootNode.cover > 0) {
                double[] coords = values;
                rootNode.length = coords[rootNode.right + 1] - coords[rootNode.left];
            } else {
                if (rootNode.left == rootNode.right) {
                    rootNode.length = 0.0d;
                } else {
                    rootNode.length = segNodes[index << 1].length + segNodes[(index << 1) | 1].length;
                }
            }
        }

        public final class SegmentNode {
            public int cover; // cover区间的数量
            public int left; // 端点左端下标
            public int right; // 端点右端下标
            public double length; // 被覆盖的长度
        }
    }

    public final class Endpoint implements Comparable {
        public int index;
        public double value;

        @Override
        public final int compareTo(Object obj) {
            Endpoint endpoint = (Endpoint) obj;
            // Never returns 0; equal x values still end up adjacent, and prepare merges them into
            // one slot.
            return this.value < endpoint.value ? -1 : 1;
        }
    }

    public final class Node implements Comparable {
        public int cover;
        public int left;
        public int right;
        public double length;

        public Node() {
            this.left = 0;
            this.right = 0;
            this.cover = 0;
            this.length = 0.0d;
        }

        @Override
        public final int compareTo(Object obj) {
            Node node = (Node) obj;
            double thisLength = this.length;
            double otherLength = node.length;
            // Sorts edges by y ascending; at equal y a +1 bottom edge comes before a -1 top edge.
            return thisLength < otherLength || (thisLength == otherLength && this.cover > node.cover) ? -1 : 1;
        }
    }

    public OverlapAreaCalculator() {
        for (int i = 0; i <= 300; i += 2) {
            Node[] nodeArr = this.nodes;
            nodeArr[i] = new Node();
            int next = i + 1;
            nodeArr[next] = new Node();
            Endpoint[] endpointArr = this.endpoints;
            endpointArr[i] = new Endpoint();
            endpointArr[next] = new Endpoint();
        }
    }

    /**
     * 压缩离散化
     */
    public final void prepare() {
        // Equal x values share one slot: x values 0, 2, 2, 5 give values[1..3] = 0, 2, 5 and
        // distinctCount 3.
        Arrays.sort(this.endpoints, 1, (this.count * 2) + 1); // 首先对端点进行排序
        this.distinctCount = 1;

        for (int i = 1; i <= this.count * 2; i++) { // 枚举所有端点
            if (i > 1 && this.endpoints[i].value != this.endpoints[i - 1].value) { // 去重
                this.distinctCount = this.distinctCount + 1;
            }
            // values中存放不重复的数值
            this.values[this.distinctCount] = this.endpoints[i].value;

            // nodes 存入左右下标
            if (this.endpoints[i].index > 0) {
                // nodes[k] and nodes[k+1] are the bottom and top edges of one rectangle, so both
                // get the same slots; this needs nodes still in fill order.
                this.nodes[this.endpoints[i].index + 1].left = this.distinctCount;
                this.nodes[this.endpoints[i].index].left = this.distinctCount;
            } else {
                this.nodes[-this.endpoints[i].index + 1].right = this.distinctCount;
                this.nodes[-this.endpoints[i].index].right = this.distinctCount;
            }
        }

    }

    // 填端点矩阵，即x轴上相应的左右点值
    public final void fillEndpoints(ArrayList<AreaRect> arrayList) {
        int index = 1;
        for (AreaRect rect : arrayList) {
            // x1 and y1 are taken as the left and bottom sides, x2 and y2 as the right and top.
            this.nodes[index].length = rect.y1;
            this.nodes[index].cover = 1;
            this.endpoints[index].index = index;
            this.endpoints[index].value = rect.x1;
            int next = index + 1;
            this.nodes[next].length = rect.y2;
            this.nodes[next].cover = -1;
            this.endpoints[next].index = -index;
            this.endpoints[next].value = rect.x2;
            index += 2;
        }
    }


    /**
     * The nodes sort must come after prepare, which finds edges by fill position. Example:
     * (0,0)-(2,2) and (1,1)-(3,3) give values 0, 1, 2, 3; the sweep adds 1*2, then 1*3, then 1*2,
     * returning 7 = 4 + 4 - 1. Any Throwable is swallowed, and the area summed so far is returned.
     */
    public final double calOverlapArea(ArrayList<AreaRect> arrayList) {
        double area = 0.0d;
        try {
            System.currentTimeMillis();
            this.count = arrayList.size();

            fillEndpoints(arrayList);

            // 初始化
            // values中存放不重复的数值
            // nodes 存入左右下标
            prepare(); // 做了一些初始化工作。压缩离散化

            // 排序，从1开始，共count * 2个节点，按length排序
            Arrays.sort(this.nodes, 1, (this.count * 2) + 1);

            // distinctCount是不重复的数的数量
            tree.build(1, this.distinctCount - 1, 1); // root

            // Right slot minus 1 because slot i spans values[i]..values[i+1]. The first edge goes
            // in before the loop because there is no earlier y to measure from.
            this.tree.update(this.nodes[1].left, this.nodes[1].right - 1, 1, 1);
            for (int i = 2; i <= this.count * 2; i++) {
                // Width covered by edges 1..i-1, which holds over the whole band between the
                // previous edge's y and this one's.
                double coveredLength = this.tree.segNodes[1].length;
                // 当前覆盖长度乘以相邻两条扫描线之间的距离
                area += (this.nodes[i].length - this.nodes[i - 1].length) * coveredLength;
                this.tree.update(this.nodes[i].left, this.nodes[i].right - 1, 1, this.nodes[i].cover);
            }

            System.currentTimeMillis();
            new DecimalFormat("0.00");
        } catch (Throwable th) {
            new StringBuilder("calOverlapArea exception :").append(th.toString());
        }
        return area;
    }
}
