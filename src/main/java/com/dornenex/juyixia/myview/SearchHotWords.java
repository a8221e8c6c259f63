/*
 * Shows a list of words as rounded, single-line, clickable labels that wrap onto as many
 * horizontal rows as the screen width needs, stacked in this vertical layout. setList rebuilds
 * everything: for each word it builds a label, predicts the row width with isOverWidth and
 * calculateTotalWidth from measured text plus padding and margins, and starts a new row when the
 * prediction exceeds mWidth. Every label is also kept in mViewList and tagged with its word, so
 * setOnEachItemClickListener can attach one listener to all of them. Call it after setList,
 * because a later setList creates new labels without a listener. The constructors cast the context
 * to Activity, so the view must be created with an Activity.
 */
package com.dornenex.juyixia.myview;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHotWords extends LinearLayout{
    /**
     * All labels across all rows in input order; setList clears and refills it.
     */
    public List<TextView> mViewList;

    private LinearLayout.LayoutParams mTextLayoutParams;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Row width budget in pixels: the screen width minus 12dp of inset on each side.
     */
    private int mWidth;
    private int textPadding;
    private float textSize;
    private int textMargin;
    private Activity mActivity;
    public SearchHotWords(Context context) {
        super(context);
        // Throws ClassCastException when the context is not an Activity; the Activity is used to
        // load the label text colours.
        this.mActivity = (Activity) context;
        init();
    }

    public SearchHotWords(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = (Activity) context;
        init();
    }

    public SearchHotWords(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mActivity = (Activity) context;
        init();
    }

    private void init(){
        this.setOrientation(VERTICAL);
        mDisplayMetrics = this.getContext().getResources().getDisplayMetrics();  // 全局参数
        mViewList = new ArrayList<>();
        mTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textPadding = ViewUtils.dip2px(7.5f);
        textMargin = ViewUtils.dip2px(5);
        // Top and bottom margins are one and a half times the side margin, using integer division:
        // a 10px margin gives 15px, and a 7px margin gives 10px.
        mTextLayoutParams.setMargins(textMargin, textMargin * 3 / 2, textMargin, textMargin * 3 / 2);
        mWidth = mDisplayMetrics.widthPixels - ViewUtils.dip2px(12) * 2;
    }



    /**
     * Predicts the width a row already uses: each label's text width plus four paddings (a label
     * has twice textPadding on each side), plus two margins per child of the row and one extra
     * margin. An empty list gives 0. Example with texts of 40px and 60px, textPadding 15 and
     * textMargin 10: 100 + 120 + 40 + 10 = 270.
     */
    private int calculateTotalWidth(LinearLayout linearLayout, List<TextView> viewList){
        // 计算给定layout里面的textView预累计起来的宽度
        int tWidth = 0;  // 预累计总宽度

        if(viewList.size() > 0){
            for(TextView textView:viewList){  // 计算之前textView累计宽度
                tWidth += getTextWidth(textView) + textPadding * 4;  // 每个也叠加进去
            }
            tWidth += linearLayout.getChildCount() * 2 * textMargin;
            tWidth += textMargin;
        }
        return tWidth;
    }

    private LinearLayout generateLayout(){
        /**
         * 生成一个布局
         * @return  生成的布局
         */
        LinearLayout llayout = new LinearLayout(this.getContext());
        llayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llayout.setLayoutParams(params);
        return llayout;
    }

    private TextView generateTextView(String text){
        /**
         *  生成一个textView，并有一些属性的默认设置
         * @param text     文字内容
         * @return  生成的textView
         */
        final TextView view = new TextView(getContext());
        view.setText(text);

        view.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.bg_circle_corner));

        ColorStateList color = mActivity.getResources().getColorStateList(R.color.search_text_color);
        if (color != null)
            view.setTextColor(color);

        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Horizontal padding is twice textPadding on each side, which calculateTotalWidth mirrors
        // with four paddings per label; vertical padding is 5px less than textPadding.
        view.setPadding(textPadding * 2, textPadding - 5, textPadding * 2, textPadding - 5);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setClickable(true);  // 生成时允许可点击
        return view;
    }


    /**
     * Measures the text's bounding box with the label's own paint, so it works before the label is
     * laid out; the result leaves out padding.
     */
    private int getTextWidth(TextView textView){
        /**
         * 获取给定textView的宽度
         * @param textView 需要计算宽度的textView
         * @return   计算后的宽度
         */
        Rect rect = new Rect();
        String text = textView.getText().toString();
        TextPaint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    private boolean isOverWidth(LinearLayout linearLayout, TextView textView, List<TextView> viewList){
        // Adds the candidate's text and padding to the row's current total and compares strictly
        // against mWidth; on an empty row only the candidate's own width counts.
        int tWidth = getTextWidth(textView) + calculateTotalWidth(linearLayout, viewList) + textPadding * 4;
        if(tWidth > mWidth){
            return true;
        }else{
            return false;
        }
    }

    public void setList(List<String> list){
        // Removes earlier rows and labels, so repeated calls replace the words instead of
        // appending to them.
        if(this.getChildCount() > 0){  // 之前已有则先清空
            this.removeAllViews();
            mViewList.clear();
        }
        // A null or empty list leaves the view empty.
        if(list !=null){
            ArrayList<TextView> curList = new ArrayList<>();
            if(list.size() > 0) {
                curList.clear();
                LinearLayout curLayout = generateLayout();  // 生成第一层布局
                for (int n = 0; n < list.size(); n++) {
                    String text = list.get(n);
                    TextView textView = generateTextView(text);
                    // Both branches record and add the label the same way. The overflow branch
                    // first commits the current row and starts a fresh one, so the label heads the
                    // new row.
                    if (isOverWidth(curLayout, textView, curList)) {  // 当预计超出时新生成一层
                        this.addView(curLayout);  // 之前的添加到大布局
                        curList.clear();  // 清空当前带添加textView列表，以计算新的
                        curLayout = generateLayout();  // 生成新的布局
                        // The tag carries the word, so a shared click listener can tell the labels
                        // apart.
                        textView.setTag(text);
                        mViewList.add(textView);
                        curList.add(textView);
                        curLayout.addView(textView, mTextLayoutParams);
                    } else {  // 否则直接添加到目标布局
                        textView.setTag(text);
                        mViewList.add(textView);
                        curList.add(textView);
                        curLayout.addView(textView, mTextLayoutParams);
                    }
                }
                // The loop never adds the last row, so it is added here.
                this.addView(curLayout);  // 最后一层也添加到大布局
            }

        }
    }

    public void setOnEachItemClickListener(View.OnClickListener onEachItemClickListener) {
        /**
         * 获取标签热词列表中的某一项的点击事件，自定义动作
         * @param onEachItemClickListener
         */
        for (int i = 0; i < mViewList.size(); i++) {
            // Only labels that exist at this moment get the listener.
            mViewList.get(i).setOnClickListener(onEachItemClickListener);
        }
    }

}
