/*
 * Builds styled text for TextViews: colored runs, enlarged keywords, clickable keywords and
 * shrunken trailing characters, plus an image span drawn centered on the text line. getBuilder
 * returns a Builder that wraps one SpannableStringBuilder. append and click add text and return
 * the builder for chaining. into, clickInto, replace, bigdicemal and newBigdicemal push the
 * accumulated text into a view. clickInto installs the LinkMovementMethod that clickable spans
 * need in order to receive taps.
 */
package com.ixmenix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class TextSpanUtils {

  public static Builder getBuilder() {
    return new Builder();
  }

  /**
   * The span covers index 0 to 1, so the builder must already hold at least one character, which
   * the image then replaces on screen.
   */
  private static void setImageSpan(Context context, SpannableStringBuilder builder, int drawable) {
    MyImageSpan imageSpan = new MyImageSpan(context, drawable, ImageSpan.ALIGN_CENTER);
    //0 设置占位符 为标签
    builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  public static class Builder {
    private SpannableStringBuilder strBuilder;
    private boolean isChecked = false;

    private Builder() {
      strBuilder = new SpannableStringBuilder();
    }

    public Builder append(CharSequence string) {
      strBuilder.append(string);
      return this;
    }

    public Builder append(CharSequence string, int color) {
      int start = strBuilder.length();
      strBuilder.append(string);
      int end = strBuilder.length();
      // start and end bracket just the text appended here, so earlier text keeps its own styling.
      strBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return this;
    }

    public void replace(final AppCompatTextView text, CharSequence string, int color, String... strings) {
      strBuilder.append(string);

      for (String str : strings) {
        if (TextUtils.isEmpty(str)) {
          // An empty keyword stops the loop, so keywords after it are not styled.
          break;
        }

        // Offsets are searched in string but applied to the whole builder, so they line up only
        // when the builder was empty before this call.
        int indexOf = string.toString().indexOf(str);
        if (indexOf >= 0) {
          strBuilder.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + str.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          strBuilder.setSpan(new RelativeSizeSpan(1.07f), indexOf, indexOf + str.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // The last occurrence gets the same styling. For example, keyword "bc" in "a bc bc" styles
        // ranges 2..4 and 5..7, while a single occurrence gets the same range styled twice.
        indexOf = string.toString().lastIndexOf(str);
        if (indexOf >= 0) {
          strBuilder.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + str.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          strBuilder.setSpan(new RelativeSizeSpan(1.07f), indexOf, indexOf + str.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

      }
      text.setText(strBuilder);
    }

    public Builder click(final CharSequence string, final int color, final OnClickListener onClickListener,
        String... strings) {
      strBuilder.append(string);
      for (int i = 0; i < strings.length; i++) {

        String str = strings[i];
        int indexOf = string.toString().indexOf(str);
        if (indexOf >= 0) {
          // The callback receives the keyword's position in strings, not a character offset. Only
          // each keyword's first occurrence is made clickable, under the same empty-builder offset
          // rule as replace.
          final int postion = i;
          strBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
              if (onClickListener != null) {
                onClickListener.onClick(postion);
              }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
              super.updateDrawState(ds);
              ds.setColor(color);    // 设置文本颜色
              ds.setUnderlineText(false);    // 去掉下划线
            }
          }, indexOf, indexOf + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }

      return this;
    }

    public void bigdicemal(TextView textView) {
      // Shrinks the last two characters, for example the "50" in "12.50". Text shorter than two
      // characters gives a negative start, and setSpan throws.
      strBuilder.setSpan(new RelativeSizeSpan(0.63f), strBuilder.length() - 2, strBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      textView.setText(strBuilder);
    }

    public void newBigdicemal(TextView textView) {
      // Also shrinks the first character, so in "x12.50" both the "x" and the "50" shrink. Text
      // shorter than two characters throws here too.
      strBuilder.setSpan(new RelativeSizeSpan(0.66f), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

      strBuilder.setSpan(new RelativeSizeSpan(0.66f), strBuilder.length() - 2, strBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

      textView.setText(strBuilder);
    }

    public Builder clickInto(TextView text) {
      text.setMovementMethod(LinkMovementMethod.getInstance());
      // A transparent highlight keeps a tapped span from showing a colored background.
      text.setHighlightColor(Color.TRANSPARENT);
      text.setText(strBuilder);
      return this;
    }

    public Builder into(TextView text) {
      text.setText(strBuilder);
      return this;
    }

  }

  public interface OnClickListener {
    void onClick(int postion);
  }

  public interface OnImageClickListener {
    void onChecked();

    void onUnChecked();
  }

  public static class MyImageSpan extends ImageSpan {
    public MyImageSpan(Context context, int resourceId, int verticalAlignment) {
      super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      Drawable b = getDrawable();
      // The save/restore pair keeps the translate below from shifting anything drawn later on the
      // canvas.
      canvas.save();

      int transY = 0;
      // y 是基线位置，bottom 是该行底部
      Paint.FontMetricsInt fm = paint.getFontMetricsInt();
      // 默认与行底部对齐
      transY = bottom - b.getBounds().bottom;
      // Centering puts the image on the midpoint between the ascent and descent lines. With y=40,
      // ascent=-30, descent=8 and a drawable 20 high, the offset is (8+40+10)/2-10=19, so the
      // image spans 19..39 around the text center of 29.
      if (mVerticalAlignment == ALIGN_BASELINE) {
        // 基线对齐：上移 descent
        transY -= fm.descent;
      } else if (mVerticalAlignment == ALIGN_CENTER) {
        // 居中对齐：图片中心与文字中心对齐
        transY = (fm.descent + y + (y + fm.ascent)) / 2 - b.getBounds().bottom / 2;
      }
      canvas.translate(x, transY);
      b.draw(canvas);
      canvas.restore();
    }
  }
}
