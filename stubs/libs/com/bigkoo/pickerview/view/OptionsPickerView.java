/*
 * A small stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves,
 * written from the app's calls: the options picker, as a plain dialog at the bottom of the screen
 * with a bar (cancel, title, confirm) and one list per level, built in code.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picker as a Dialog at the bottom of the screen, with one ListView per level. The
 * library's picker instead scrolls WheelView wheels in a view it adds to the activity's window.
 * This stub also rebuilds its lists and resets every level to its first item on each show(), where
 * the library's wheels keep the last choice between shows.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String submitText;
    private final int submitColor;
    private final int cancelColor;
    private final int titleBgColor;
    private final int titleColor;
    private final int contentTextSize;

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    // The chosen position of each level; a level starts at its first item, as a wheel does.
    private final int[] selected = new int[3];
    private ListView[] lists;

    /**
     * Made by OptionsPickerBuilder.build().
     */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText,
                             int submitColor, int cancelColor, int titleBgColor, int titleColor,
                             int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.submitText = submitText;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.titleBgColor = titleBgColor;
        this.titleColor = titleColor;
        this.contentTextSize = contentTextSize;
    }

    /**
     * One level.
     */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /**
     * Up to three levels: options2Items.get(o1) holds the second level under the first level's
     * item o1, and options3Items.get(o1).get(o2) the third level under that.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /**
     * Opens the picker. Choosing an item in a list refills the lists below it; the confirm button
     * calls the listener with the chosen positions and closes the picker.
     */
    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = barButton("取消", cancelColor);
        TextView title = barButton("", titleColor);
        TextView submit = barButton(TextUtils.isEmpty(submitText) ? "确定" : submitText, submitColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int levels = options2Items == null ? 1 : options3Items == null ? 2 : 3;
        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        lists = new ListView[levels];
        for (int level = 0; level < levels; level++) {
            final int thisLevel = level;
            ListView list = new ListView(context);
            list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener((parent, view, position, id) -> choose(thisLevel, position));
            lists[level] = list;
            columns.addView(list, new LinearLayout.LayoutParams(0, dp(220), 1));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        selected[0] = 0;
        selected[1] = 0;
        selected[2] = 0;
        fill(0, options1Items);
        refillBelow(0);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            // Closes the dialog before calling the listener, whereas the library's picker hands
            // over the chosen positions first and dismisses after.
            dialog.dismiss();
            listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void choose(int level, int position) {
        selected[level] = position;
        for (int below = level + 1; below < selected.length; below++) {
            selected[below] = 0;
        }
        refillBelow(level);
    }

    /**
     * Fills the lists under the given level from the positions chosen so far.
     */
    private void refillBelow(int level) {
        if (level < 1 && lists.length > 1) {
            fill(1, itemAt(options2Items, selected[0]));
        }
        if (level < 2 && lists.length > 2) {
            fill(2, itemAt(itemAt(options3Items, selected[0]), selected[1]));
        }
    }

    private void fill(int level, List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        ListView list = lists[level];
        list.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                return view;
            }
        });
        if (!texts.isEmpty()) {
            list.setItemChecked(0, true);
        }
    }

    private static <E> E itemAt(List<E> items, int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    private TextView barButton(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
