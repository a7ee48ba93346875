/*
 * Draws a dial key with a large number near the top and a row of smaller letter labels centered
 * below it, each drawn with its own paint. The constructor reads both texts from styled
 * attributes, builds the paints and works out their widths once, so onDraw only positions the
 * text. The row width adds padding between labels, is rounded through RoundingFunction and falls
 * back to ZeroSupplier's 0 when there are no labels.
 */
package jp.ad.iij.miodial.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

import jp.ad.iij.miodial.R;

/**
 * 数字配色とローマ字表記があるダイアルボタンの描画を行う
 */
public class NumberView extends Button {
    /**
     * Pixel width of all letter labels plus the padding between them, used to center the row.
     */
    private int totalLabelWidth;

    /**
     * Rounded width of the number text in textPaint, used to center it.
     */
    private int labelWidth;

    private CharSequence[] labels;

    private Paint textPaint;

    private Paint labelPaint;

    private int labelPadding;

    private String label = "";

    public NumberView(final Context context) {
        this(context, null);
    }

    public NumberView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // カスタム属性の取得
        this.labels = new CharSequence[0];
        // Without attributes, label stays empty and labels stays an empty array, so both widths
        // come out as 0.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NumberView, 0, 0);
            this.label = array.getString(0);
            // labels stays an empty array unless attribute 1 is set, so the stream and the draw
            // loop simply see no entries.
            if (array.hasValue(1)) {
                this.labels = array.getTextArray(1);
            }
            array.recycle();
        }

        // ダイアル文字
        this.labelPadding = context.getResources().getDimensionPixelSize(R.dimen.dial_label_padding);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(Typeface.SANS_SERIF);
        this.textPaint.setColor(getContext().getColor(R.color.pink1));
        this.textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dial_text_size));

        // ローマ字表記
        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setColor(getContext().getColor(R.color.gray2));
        this.labelPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dial_label_text_size));

        // 文字表示の横幅
        this.labelWidth = Math.round(this.textPaint.measureText(this.label));

        // ローマ字表記の合計横幅
        final Optional<Float> total = Stream.of(labels).map(label -> labelPaint.measureText(label.toString()))
                .reduce((width1, width2) -> width1 + width2 + labelPadding);
        // Padding is added only between neighbors: labels of width 10, 11 and 12 with padding 4
        // give 10+11+4+12+4 = 41.0, rounded to 41.
        final Function rounding = RoundingFunction.getInstance();
        final Optional rounded;
        // total is empty only when labels has no entries.
        if (!total.isPresent()) {
            rounded = Optional.empty();
        } else {
            final Object value = rounding.apply(total.get());
            if (value == null) {
                rounded = Optional.empty();
            } else {
                rounded = Optional.of(value);
            }
        }
        final Supplier zero = ZeroSupplier.getInstance();
        // The cast holds because RoundingFunction boxes an int from Math.round and ZeroSupplier
        // returns an Integer 0.
        this.totalLabelWidth = (Integer) (rounded.isPresent() ? rounded.get() : zero.get());
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Resources resources = getResources();

        // 外形サイズ
        final int width = resources.getDimensionPixelSize(R.dimen.dial_button_size);
        final int height = resources.getDimensionPixelSize(R.dimen.dial_button_size);
        final int modeWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        final int modeHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        this.setMeasuredDimension(modeWidth, modeHeight);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Resources resources = getResources();

        // ダイアルの数字
        final int textX = Math.round((resources.getDimensionPixelSize(R.dimen.dial_button_size) - this.labelWidth)
                / 2f);
        // A button of 100 and a labelWidth of 30 give textX 35; drawText takes y as the baseline,
        // so adding the text size to the padding keeps the digits below the top padding.
        final int textY = Math.round(resources.getDimensionPixelSize(R.dimen.basic_padding)
                + resources.getDimensionPixelSize(R.dimen.dial_text_size));
        canvas.drawText(this.label, textX, textY, this.textPaint);

        // ローマ字表記
        int labelX = Math.round((resources.getDimensionPixelSize(R.dimen.dial_button_size) - this.totalLabelWidth) / 2f);
        final int labelY = resources.getDimensionPixelOffset(R.dimen.basic_margin)
                        + resources.getDimensionPixelSize(R.dimen.dial_text_area);
        for (final CharSequence label : this.labels) {
            canvas.drawText(label.toString(), labelX, labelY, this.labelPaint);
            // Steps by each label's width plus padding, the same sum as totalLabelWidth, so the
            // row stays centered; the compound assignment cuts the float back to int.
            labelX += this.labelPaint.measureText(label.toString()) + this.labelPadding;
        }
    }
}
