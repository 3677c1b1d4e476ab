/*
 * Lays out RecyclerView items in wrapped rows, left to right, with no scrolling. onLayoutChildren
 * measures each item and appends it to the open row as a node in a linked list that runs from the
 * newest item back to the row's first. When an item would cross the right padding edge, the
 * finished row is laid out with its leftover space spread over the gaps between items, and a new
 * row starts with that item. Rows stack down from the top padding, each as tall as its tallest
 * item, and the last row reuses the spacing of the row before it where that fits.
 */
package com.dorteno.hsp.samadhicomics.customview.flowlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式布局
 */
public class FlowFixLayoutManager extends RecyclerView.LayoutManager {
    /**
     * It is null at the start and at the end of every layout pass.
     */
    private ViewItem targetView;//当前行最后一个尚未布局的item，通过next链回本行前面的item
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * With auto-measure on, RecyclerView sizes itself from the children laid out here, so a
     * wrap_content height fits all rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //在布局之前，将所有的子View先Detach掉，放入到Scrap缓存中
        detachAndScrapAttachedViews(recycler);//这个方法在源码里面已经实现
        //如果没有item，直接返回
        if (state.getItemCount() <= 0) {
            return;
        }
        //记录当前行的顶部位置
        int curBottom = getTopWithPadding();
        // Holds the spacing of the last justified row for use by the trailing row; it stays 0 if
        // no row overflowed, so a single row is left-aligned.
        int averageOffset=0;
        //将RecyclerView的Item View 一个个 addView
        for (int i = 0; i < state.getItemCount(); i++) {
            // Every item is added and laid out on each pass, including items below the visible
            // area.
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);

            //一个item占的大小（含margin）
            int itemWidth = getWidthWithMargins(view);
            int itemHeight = getHeightWithMargins(view);
            // A new item starts where the previous one ends, at the open row's top. If it is the
            // first item of its row and is wider than the row on its own, the branch below lays it
            // out past the right edge and closes the row at once.
            ViewItem unLayoutViewItem=targetView;
            if(unLayoutViewItem==null){//第一个View
                targetView=new ViewItem(view,getLeftWithPadding(),curBottom,getLeftWithPadding()+itemWidth,curBottom+itemHeight);
            }else{//后续ItemView
                targetView=new ViewItem(view,unLayoutViewItem.right,curBottom,unLayoutViewItem.right+itemWidth,curBottom+itemHeight);
                targetView.next=unLayoutViewItem;
                targetView.index=unLayoutViewItem.index+1;
            }
            //如果horizontal越界
            if(targetView.right>getRightWithPadding()){//原来在同一行，但是一行放不下，换到下一行
                //横排上只有一个item
                if(targetView.index==0){
                    //单独一个item也放不下，直接占满一行
                    layoutDecoratedWithMargins(targetView.view,targetView.left,targetView.top,targetView.right,targetView.bottom);
                    //更新layout高度
                    curBottom=targetView.bottom;
                    //开始新的一行
                    targetView=null;
                }
                else{//多个item需要拉伸布局
                    //一行结束
                    ViewItem lastItem=targetView.next;
                    //获取平均偏移位置，一行只有一个item时不偏移
                    averageOffset=lastItem.index==0?0:(getRightWithPadding()-lastItem.right)/lastItem.index;
                    // Each item moves right by index times averageOffset, so the first item stays
                    // put and the last meets the right edge, short by at most the division
                    // remainder. E.g. edge 1000 with three items, the last ending at 940:
                    // averageOffset is 60 / 2 = 30, giving shifts of 0, 30 and 60.
                    ViewItem tmp=lastItem;
                    while (tmp!=null){
                        int offset=tmp.index*averageOffset;
                        layoutDecoratedWithMargins(tmp.view,tmp.left+offset,tmp.top,tmp.right+offset,tmp.bottom);
                        //更新layout高度
                        curBottom=Math.max(curBottom,tmp.bottom);
                        tmp=tmp.next;
                    }
                    //新开一行
                    targetView.index=0;
                    targetView.left=getLeftWithPadding();
                    targetView.top=curBottom;
                    targetView.right=getLeftWithPadding()+itemWidth;
                    targetView.bottom=curBottom+itemHeight;
                    targetView.next=null;
                }
            }
        }
        // Lays out the trailing row, which never overflowed. curBottom is no longer needed, so it
        // is not updated. The carried offset is narrowed so the row still ends inside the right
        // edge.
        if(targetView!=null){//如果最后一行还有没拉伸的
            if(targetView.index>0){
                // The trailing row never overflowed, so its free space is not negative. E.g. a
                // carried 30 with 300 px free over 2 gaps gives min(30, 150) = 30, matching the
                // row above.
                averageOffset=Math.min(averageOffset,(getRightWithPadding()-targetView.right)/targetView.index);
            }
            while (targetView!=null){
                int offset=targetView.index*averageOffset;
                layoutDecoratedWithMargins(targetView.view,targetView.left+offset,targetView.top,targetView.right+offset,targetView.bottom);
                targetView=targetView.next;
            }
        }

    }
    /**
     * 获取某个childView在水平方向所占的空间
     * @param view 自己用addView()方法手动添加进来的。不是adapter里面，viewHolder里面，view
     */
    private int getWidthWithMargins(View view) {
        // The decorated width includes item decoration insets, so together with the margins it
        // matches the box that layoutDecoratedWithMargins fills.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    private int getHeightWithMargins(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    private int getLeftWithPadding(){
        return getPaddingLeft();
    }
    private int getRightWithPadding(){
        return getWidth()-getPaddingRight();
    }
    private int getTopWithPadding(){
        return getPaddingTop();
    }
    /**
     * A row node whose bounds include margins and decoration insets; next points to the item on
     * its left, and index 0 marks the row's first item.
     */
    private static class ViewItem{
        private View view;
        private int index=0;//item从左到右顺序排列index
        public ViewItem(View view,int left,int top,int right,int bottom){
            this.view=view;
            this.left=left;
            this.right=right;
            this.top=top;
            this.bottom=bottom;
        }
        private int left;
        private int top;
        private int right;
        private int bottom;
        private ViewItem next;
    }
    /**
     * Neither axis scrolls, so no scroll offset ever applies to the laid-out rows.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
