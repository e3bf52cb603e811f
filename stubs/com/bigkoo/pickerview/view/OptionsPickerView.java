// Stand-in for Android-PickerView (not served): a dialog with up to three linked columns
// (NumberPickers) and confirm / cancel buttons.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final PickerOptions options;
    private final List<?>[] columns = new List<?>[3];
    private final int[] selected = new int[3];
    private NumberPicker[] pickers;
    private OnDismissListener onDismissListener;
    private Dialog dialog;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        columns[0] = options1Items;
        columns[1] = options2Items;
        columns[2] = options3Items;
        refresh();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        refresh();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        Context context = options.context;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        pickers = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            final int column = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                selected[column] = newVal;
                if (options.optionsSelectChangeListener != null) {
                    options.optionsSelectChangeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
                }
            });
            pickers[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
        dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(text(options.textContentConfirm, android.R.string.ok), (d, which) -> {
                    if (options.optionsSelectListener != null) {
                        options.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], null);
                    }
                })
                .setNegativeButton(text(options.textContentCancel, android.R.string.cancel), null)
                .setOnDismissListener(d -> {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(this);
                    }
                })
                .show();
    }

    private String text(String text, int fallback) {
        return text != null ? text : options.context.getString(fallback);
    }

    private void refresh() {
        if (pickers == null) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            List<?> items = columns[i];
            NumberPicker picker = pickers[i];
            if (items == null || items.isEmpty()) {
                picker.setVisibility(View.GONE);
                selected[i] = 0;
                continue;
            }
            String[] texts = new String[items.size()];
            for (int j = 0; j < texts.length; j++) {
                Object item = items.get(j);
                texts[j] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            selected[i] = Math.max(0, Math.min(selected[i], texts.length - 1));
            picker.setVisibility(View.VISIBLE);
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(texts.length - 1);
            picker.setDisplayedValues(texts);
            picker.setWrapSelectorWheel(false);
            picker.setValue(selected[i]);
        }
    }
}
