/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has text and
 * focus. A tap released over the icon empties the field. init loads and sizes the icon, hides it,
 * and registers the view as its own focus listener and text watcher. Text changes and focus
 * changes then switch the icon on and off through setClearIcon.
 */
package com.galvilio.skipJoy.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.galvilio.skipJoy.R;

public final class ClearEditTextView extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
  private Drawable mClearDrawable;

  public void _$_clearFindViewByIdCache() {
  }

  public ClearEditTextView(final Context context) {
    this(context, (AttributeSet)null);
  }

  public ClearEditTextView(final Context context, final AttributeSet set) {
    this(context, set, R.attr.editTextStyle);
  }

  /**
   * Every constructor ends here, so init runs exactly once per instance.
   */
  public ClearEditTextView(final Context context, final AttributeSet set, final int n) {
    super(context, set, n);
    this.init();
  }

  private final void init() {
    final Resources resources = this.getResources();
    this.mClearDrawable = resources.getDrawable(R.drawable.clear_close);
    Drawable drawable = this.mClearDrawable;
    int intrinsicMinimumWidth = mClearDrawable.getIntrinsicWidth();
    // setCompoundDrawables draws each drawable at its own bounds, so without these bounds the icon
    // would have zero size.
    drawable.setBounds(0, 0, intrinsicMinimumWidth, mClearDrawable.getIntrinsicHeight());
    this.setClearIcon(false);
    this.setOnFocusChangeListener((View.OnFocusChangeListener)this);
    this.addTextChangedListener((TextWatcher)this);
  }

  private final void setClearIcon(final boolean b) {
    Drawable drawable;
    if (b) {
      drawable = this.mClearDrawable;
    } else {
      drawable = null;
    }
    // Only slot 2, the right one, changes. The left, top and bottom drawables stay as they were.
    this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], drawable, this.getCompoundDrawables()[3]);
  }

  @Override
  public boolean onTouchEvent(final MotionEvent motionEvent) {
    // The icon counts as visible only when the right slot is non-null.
    final boolean b = this.getCompoundDrawables()[2] != null;
    // Action 1 is ACTION_UP, so the clear happens when the finger lifts.
    if (b && motionEvent.getAction() == 1) {
      // The hit area runs horizontally from the icon's left edge to the right padding. For
      // example, with width 600, paddingRight 20 and an icon width of 48, x must fall strictly
      // between 532 and 580.
      boolean b2 = motionEvent.getX() > (float)(this.getWidth() - this.getPaddingRight() - this.mClearDrawable.getIntrinsicWidth()) && motionEvent.getX() < (float)(this.getWidth() - this.getPaddingRight());
      boolean b3;
      // The icon is vertically centred. With height 100 and an icon height of 48, y must fall
      // strictly between 26 and 74.
      if (motionEvent.getY() > (float)((this.getHeight() - this.mClearDrawable.getIntrinsicHeight()) / 2) && motionEvent.getY() < (float)((this.getHeight() + this.mClearDrawable.getIntrinsicHeight()) / 2)) {
        b3 = true;
      } else {
        b3 = false;
      }
      if (b2 && b3) {
        // Clearing the text fires onTextChanged, which hides the icon again.
        this.setText((CharSequence)"");
      }
    }
    // The event is always passed on, so normal cursor and keyboard handling still happens.
    return super.onTouchEvent(motionEvent);
  }

  @Override
  public void onFocusChange(final View view, final boolean b) {
    boolean clearIcon;
    if (b) {
      final Editable text = this.getText();
      if (text.length() > 0) {
        clearIcon = true;
      } else {
        clearIcon = false;
      }
    } else {
      clearIcon = false;
    }
    this.setClearIcon(clearIcon);
  }

  @Override
  public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
  }

  @Override
  public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    super.onTextChanged(charSequence, n, n2, n3);
    // The icon follows the text even without focus, while onFocusChange hides it whenever focus is
    // lost.
    this.setClearIcon(charSequence.length() > 0);
  }

  @Override
  public void afterTextChanged(final Editable editable) {
  }
}
