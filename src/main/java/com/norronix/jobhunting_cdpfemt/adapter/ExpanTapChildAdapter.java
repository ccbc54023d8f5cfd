/*
 * Holds option strings with one selected position and the text at that position, plus an item
 * click callback. setSelectedPosition records a selection and refreshes the list, while
 * setSelectedPositionNoNotify records it without a refresh. getSelectedPosition reports the stored
 * position only while it is below the size of the backing array or list, and -1 otherwise. The
 * selected drawable is resolved at construction, and the normal state keeps only its resource id.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class ExpanTapChildAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private String[] mArrayData;
    private List<String> mListData;
    private List<String> mListValue;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;
    private float textSize;
 
    /**
     * -1 means nothing selected. selectedText stays empty until a position within range is set.
     */
    private int selectedPos = -1;
    private String selectedText = "";
    private Drawable selectedDrawble;
    private int normalDrawbleId;
     
    
    public ExpanTapChildAdapter(Context context, List<String> objects, List<String> values, int selectedDrawbleId, int normalDrawbleId) {
        super(context, 0, objects);
        this.mContext = context;  
        this.mListData = objects;  
        this.mListValue = values;
        this.selectedDrawble = mContext.getResources().getDrawable(selectedDrawbleId);
        this.normalDrawbleId = normalDrawbleId;
        init();  
    }
 
    /**
     * The shared listener reads the row position from the clicked view's Integer tag, so any view
     * given this listener must carry that tag.
     */
    private void init() {  
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = (Integer) v.getTag();
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {  
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }
 
    /**
     * The list is checked before the array. A position at or past the end changes nothing and
     * triggers no refresh. With three items, 2 selects and refreshes, while 3 is ignored.
     */
    public void setSelectedPosition(int pos){
        if (mListData != null && pos < mListData.size()) {
            selectedPos = pos;
            selectedText = mListData.get(pos);
            notifyDataSetChanged();
        } else if (mArrayData != null && pos < mArrayData.length) {
            selectedPos = pos;
            selectedText = mArrayData[pos];
            notifyDataSetChanged();
        }
    }
     
    /**
     * 不刷新界面
     * @param pos
     */
    public void setSelectedPositionNoNotify(int pos){
        // Unlike setSelectedPosition, the position is stored even when it is out of range.
        // selectedText then keeps its previous value.
        selectedPos = pos;
         
        if (mListData != null && pos < mListData.size()) {
            selectedText = mListData.get(pos);
        } else if (mArrayData != null && pos < mArrayData.length) {
            selectedText = mArrayData[pos];
        }
    }
     
     
    /**
     * With three list items, a stored 5 fails both checks and gives -1. A stored -1 passes the
     * first check it meets and is returned as -1.
     */
    public int getSelectedPosition(){
        if (mArrayData != null && selectedPos < mArrayData.length) {
            return selectedPos;
        }
         
        if (mListData != null && selectedPos < mListData.size()) {
            return selectedPos;
        }
         
        return -1;
    }
     
    public void setTextSize(float size){  
        this.textSize = size;  
    }  
 
 
    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
 
 
 
    public static interface OnItemClickListener {
        public void onItemClick(View view , int position);
    }  
 
 
    public void setOnItemClickListener(ExpanTapChildAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
